/*
 * Mutable holder of one settlement account with five String fields that start empty and are stored
 * as given, with no format check on the IFSC or account number.
 */
package com.norvalia.BeansLib;

/** One settlement bank account. */
public class STACCGESE {
    private String bankName = "";
    private String accountname = "";
    private String accountno = "";
    private String masterIFSC = "";
    private String recipientID = "";

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getAccountname() {
        return accountname;
    }

    public void setAccountname(String accountname) {
        this.accountname = accountname;
    }

    public String getAccountno() {
        return accountno;
    }

    /**
     * Kept as text, which preserves any leading zeros a numeric type would drop.
     */
    public void setAccountno(String accountno) {
        this.accountno = accountno;
    }

    public String getMasterIFSC() {
        return masterIFSC;
    }

    public void setMasterIFSC(String masterIFSC) {
        this.masterIFSC = masterIFSC;
    }

    public String getRecipientID() {
        return recipientID;
    }

    /**
     * Setters accept null here, and the getter then returns null.
     */
    public void setRecipientID(String recipientID) {
        this.recipientID = recipientID;
    }
}
