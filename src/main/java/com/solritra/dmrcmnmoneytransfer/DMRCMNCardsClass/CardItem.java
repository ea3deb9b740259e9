/*
 * Holds one money-transfer transaction record for display on a card: mostly strings, plus a
 * numeric recipient number and four batch values. All values arrive through the single
 * constructor. Afterwards, only the bank reference, batch number, batch transaction ID and batch
 * amount can be changed, through setters; the other fields are read-only.
 */
package com.solritra.dmrcmnmoneytransfer.DMRCMNCardsClass;

public class CardItem {

    private String TransactionID;
    private String TransactionDate;
    private String CustomerName;
    private String RecipientName;
    private String BankName;
    private String AccountNo;
    private String TransactionFee;
    private String Channel;
    private String Status;
    private String Remarks;
    private String Amount;
    private String BankRefNo;
    private String RecipientMobileNo;
    private String CustomerMobileNo;
    /**
     * Kept as a primitive long, so unlike the String fields it cannot hold null.
     */
    private long recNo;
    private String batch_no;
    private String batch_id;
    private String batch_refno;
    private String batch_amount;

    /**
     * The parameter order differs from the field order: customer mobile comes before recipient
     * mobile, and the batch values arrive as ref no, id, amount, then no. Nearly every parameter
     * is a String, so swapped arguments still compile and silently land in the wrong fields.
     */
    public CardItem(String transactionID, String transactionDate, String customerName, String recipientName,
                    String bankName, String accountNo, String transactionFee, String channel, String status,
                    String remarks, String amount, String bankRefNo, String customerMobileNo, String recipientMobileNo,
                    long recNo, String batch_refno, String batch_id, String batch_amount, String batch_no) {
        TransactionID = transactionID;
        TransactionDate = transactionDate;
        CustomerName = customerName;
        RecipientName = recipientName;
        BankName = bankName;
        AccountNo = accountNo;
        TransactionFee = transactionFee;
        Channel = channel;
        Status = status;
        Remarks = remarks;
        Amount = amount;
        BankRefNo = bankRefNo;
        this.recNo = recNo;
        RecipientMobileNo = recipientMobileNo;
        CustomerMobileNo = customerMobileNo;
        this.batch_refno = batch_refno;
        this.batch_id = batch_id;
        this.batch_amount = batch_amount;
        this.batch_no = batch_no;
    }

    public String getTransactionID() {
        return TransactionID;
    }

    public String getTransactionDate() {
        return TransactionDate;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public String getRecipientName() {
        return RecipientName;
    }

    public String getBankName() {
        return BankName;
    }

    public String getAccountNo() {
        return AccountNo;
    }

    public String getTransactionFee() {
        return TransactionFee;
    }

    public String getChannel() {
        return Channel;
    }

    public String getStatus() {
        return Status;
    }

    public String getRemarks() {
        return Remarks;
    }

    public String getAmount() {
        return Amount;
    }

    public String getBankRefNo() {
        return BankRefNo;
    }

    public void setBankRefNo(String bankRefNo) {
        BankRefNo = bankRefNo;
    }

    public String getRecipientMobileNo() {
        return RecipientMobileNo;
    }

    public String getCustomerMobileNo() {
        return CustomerMobileNo;
    }

    /**
     * Returns recNo, the fifteenth constructor argument.
     */
    public long getRecipientNo() {
        return recNo;
    }

    public void setBatchNo(String batch_no) {
        this.batch_no = batch_no;
    }

    /**
     * The B-prefixed accessors work on the batch fields, not the plain transaction ones: BTrnID
     * maps to batch_id and BBankRefNo to batch_refno. They are separate from TransactionID and
     * BankRefNo.
     */
    public void setBTrnID(String batch_id) {
        this.batch_id = batch_id;
    }

    public String getBTrnID() {
        return batch_id;
    }

    public String getBBankRefNo() {
        return batch_refno;
    }

    public String getBatchNo() {
        return batch_no;
    }

    public String getBatchAmount() {
        return batch_amount;
    }

    public void setBatchAmount(String batch_amount) {
        this.batch_amount = batch_amount;
    }
}
