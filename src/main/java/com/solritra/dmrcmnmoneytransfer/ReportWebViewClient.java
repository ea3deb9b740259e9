package com.solritra.dmrcmnmoneytransfer;

import android.content.Context;

/** The client of the money-transfer receipt: it prints the same way as the first receipt's. */
public final class ReportWebViewClient extends ReceiptPrintWebViewClient {
    public ReportWebViewClient(DMRCMNBasePage page, Context context) {
        super(page, context);
    }
}
