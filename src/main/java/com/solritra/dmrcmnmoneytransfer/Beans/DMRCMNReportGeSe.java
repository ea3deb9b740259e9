/*
 * One row of a money-transfer report, held as a mutable record: transaction id and date, customer
 * and recipient names and mobile numbers, bank, account, fee, channel, status, remarks, amount,
 * reference numbers and batch details. Every field except the recipient number is a String that
 * starts empty, so amounts and fees come in and go out as text and any parsing is left to the
 * caller. The accessors are plain gets and sets with no validation.
 */
package com.solritra.dmrcmnmoneytransfer.Beans;

public class DMRCMNReportGeSe {

    /**
     * This is the only numeric field; it starts at 0, so a row whose setter never ran reads as
     * recipient 0 rather than as empty.
     */
    private long RecipientNo;
    private String TransactionID = "";
    private String TransactionDate = "";
    private String CustomerName = "";
    private String CustomerMobileNo = "";
    private String RecipientName = "";
    private String RecipientMobileNo = "";
    private String BankName = "";
    private String AccountNo = "";
    private String TransactionFee = "";
    private String Channel = "";
    private String Status = "";
    private String Remarks = "";
    /**
     * Amount, TransactionFee and BatchAmount are text, so their formatting is kept exactly as set,
     * and they must be parsed before any arithmetic.
     */
    private String Amount = "";
    private String BankRefNo = "";
    /**
     * BTrnID and BBankRefNo sit beside TransactionID and BankRefNo as a second, separate id and
     * reference pair; each is set and read on its own and nothing links them.
     */
    private String BTrnID = "";
    private String BBankRefNo = "";
    /**
     * BatchAmount and BatchNo are stored apart from Amount, and nothing here checks that they
     * agree.
     */
    private String BatchAmount = "";
    private String BatchNo = "";

    public String getAccountNo() {
        return AccountNo;
    }

    public String getAmount() {
        return Amount;
    }

    public String getBBankRefNo() {
        return BBankRefNo;
    }

    public String getBTrnID() {
        return BTrnID;
    }

    public String getBankName() {
        return BankName;
    }

    public String getBankRefNo() {
        return BankRefNo;
    }

    public String getBatchAmount() {
        return BatchAmount;
    }

    public String getBatchNo() {
        return BatchNo;
    }

    public String getChannel() {
        return Channel;
    }

    public String getCustomerMobileNo() {
        return CustomerMobileNo;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public String getRecipientMobileNo() {
        return RecipientMobileNo;
    }

    public String getRecipientName() {
        return RecipientName;
    }

    public long getRecipientNo() {
        return RecipientNo;
    }

    public String getRemarks() {
        return Remarks;
    }

    public String getStatus() {
        return Status;
    }

    public String getTransactionDate() {
        return TransactionDate;
    }

    public String getTransactionFee() {
        return TransactionFee;
    }

    public String getTransactionID() {
        return TransactionID;
    }

    public void setAccountNo(String accountNo) {
        AccountNo = accountNo;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public void setBBankRefNo(String BBankRefNo) {
        this.BBankRefNo = BBankRefNo;
    }

    public void setBTrnID(String BTrnID) {
        this.BTrnID = BTrnID;
    }

    public void setBankName(String bankName) {
        BankName = bankName;
    }

    public void setBankRefNo(String bankRefNo) {
        BankRefNo = bankRefNo;
    }

    public void setBatchAmount(String batchAmount) {
        BatchAmount = batchAmount;
    }

    public void setBatchNo(String batchNo) {
        BatchNo = batchNo;
    }

    public void setChannel(String channel) {
        Channel = channel;
    }

    public void setCustomerMobileNo(String customerMobileNo) {
        CustomerMobileNo = customerMobileNo;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public void setRecipientMobileNo(String recipientMobileNo) {
        RecipientMobileNo = recipientMobileNo;
    }

    public void setRecipientName(String recipientName) {
        RecipientName = recipientName;
    }

    public void setRecipientNo(long recipientNo) {
        RecipientNo = recipientNo;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    /**
     * Each setter stores what it is given, null included, which replaces the empty default.
     */
    public void setStatus(String status) {
        Status = status;
    }

    public void setTransactionDate(String transactionDate) {
        TransactionDate = transactionDate;
    }

    public void setTransactionFee(String transactionFee) {
        TransactionFee = transactionFee;
    }

    public void setTransactionID(String transactionID) {
        TransactionID = transactionID;
    }
}
