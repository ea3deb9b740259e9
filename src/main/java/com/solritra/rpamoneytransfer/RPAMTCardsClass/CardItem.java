/*
 * Declares the RPA report's card record as a subclass of the DMRCMN CardItem. It adds no fields or
 * behaviour of its own, and the constructor only forwards its nineteen arguments.
 */
package com.solritra.rpamoneytransfer.RPAMTCardsClass;

/**
 * One card of the RPA report: the same record, in the same constructor order, as DMRCMN's.
 */
public class CardItem extends com.solritra.dmrcmnmoneytransfer.DMRCMNCardsClass.CardItem {

    public CardItem(String transactionID, String transactionDate, String customerName, String recipientName,
                    String bankName, String accountNo, String transactionFee, String channel, String status,
                    String remarks, String amount, String bankRefNo, String customerMobileNo, String recipientMobileNo,
                    long recNo, String batch_refno, String batch_id, String batch_amount, String batch_no) {
        // Arguments pass through in the order they arrive, so callers must follow the DMRCMN
        // parameter order exactly, including recNo as a long between recipientMobileNo and
        // batch_refno.
        super(transactionID, transactionDate, customerName, recipientName, bankName, accountNo, transactionFee, channel,
                status, remarks, amount, bankRefNo, customerMobileNo, recipientMobileNo, recNo, batch_refno, batch_id,
                batch_amount, batch_no);
    }
}
