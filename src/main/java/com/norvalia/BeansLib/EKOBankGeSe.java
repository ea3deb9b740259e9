/*
 * Holds one bank's id, name and logo as Strings that start empty; setters store values as given,
 * and toString gives the name.
 */
package com.norvalia.BeansLib;

/** Bank of the credit-card bill-payment list. */
public class EKOBankGeSe {
    private String bankId = "";
    private String bankName = "";
    private String banklogo = "";

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBanklogo(String banklogo) {
        this.banklogo = banklogo;
    }

    /**
     * Views that draw items through toString, such as ArrayAdapter, show the bank name.
     */
    @Override
    public String toString() {
        return bankName;
    }
}
