/*
 * Mutable record for one bank: id, name, IFSC status text and an account-verification value, the
 * four values the database helper's bulk insert reads.
 */
package com.solritra.dmrcmnmoneytransfer.Beans;

public class DMRCMNBankGeSe {

    private int bankid;
    private int acc_verify;
    private String bankname;
    private String ifsc_status;

    public int getAccountVerification() {
        return acc_verify;
    }

    public int getBankId() {
        return bankid;
    }

    public String getBankName() {
        return bankname;
    }

    /**
     * The IFSC getter and setter read and write the ifsc_status field.
     */
    public String getIFSCCode() {
        return ifsc_status;
    }
    public void setAccountVerification(int acc_verify) {
        this.acc_verify = acc_verify;
    }

    public void setBankId(int bankid) {
        this.bankid = bankid;
    }

    public void setBankName(String bankname) {
        this.bankname = bankname;
    }

    public void setIFSCCode(String IFSCCode) {
        this.ifsc_status = IFSCCode;
    }

    /**
     * Returns only the bank name, or null if it was never set, so any text built from the object
     * shows just the name.
     */
    public String toString()
    {
        return this.bankname;
    }

}
