/*
 * Holds one transaction row of the credit card report as plain strings, with getters and setters
 * for each value.
 */
package com.jalvilor;

/**
 * One credit card bill payment of the card report.
 */
public class CreditCardListGeSe {
    /**
     * Every field starts as an empty string, so a getter returns "" rather than null until its
     * setter is called.
     */
    private String trnId = "";
    /**
     * The date is kept as received, unparsed.
     */
    private String trnDate = "";
    private String bankName = "";
    private String cardNo = "";
    private String customerMob = "";
    /**
     * The amount stays text, and no numeric parsing or formatting happens in this class.
     */
    private String amount = "";
    private String status = "";

    public String getTrnId() {
        return trnId;
    }

    public void setTrnId(String trnId) {
        this.trnId = trnId;
    }

    public String getTrnDate() {
        return trnDate;
    }

    public void setTrnDate(String trnDate) {
        this.trnDate = trnDate;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCustomerMob() {
        return customerMob;
    }

    public void setCustomerMob(String customerMob) {
        this.customerMob = customerMob;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
