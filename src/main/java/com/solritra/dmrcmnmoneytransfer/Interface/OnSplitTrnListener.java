package com.solritra.dmrcmnmoneytransfer.Interface;

/** The split-transfer rows ask for a row's OTP, send a row, and tell when every row is sent. */
public interface OnSplitTrnListener {
    void onDone();

    void senotprequest(int index);

    void transactionrequest(int index, String otp);
}
