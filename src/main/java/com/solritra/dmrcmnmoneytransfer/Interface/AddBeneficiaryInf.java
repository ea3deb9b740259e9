package com.solritra.dmrcmnmoneytransfer.Interface;

/** A picked old beneficiary fills the add-beneficiary form. */
public interface AddBeneficiaryInf {
    void bankdetails(String bank_name, String acc_verification, String ac_no, String accountHolderName, String bank_ifsc);
}
