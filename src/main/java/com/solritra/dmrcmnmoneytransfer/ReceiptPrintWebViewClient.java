package com.solritra.dmrcmnmoneytransfer;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Prints the receipt once its page has loaded; the page's own context is not attached, so printing uses context. */
public class ReceiptPrintWebViewClient extends WebViewClient {
    public final DMRCMNBasePage page;
    public final Context context;

    public ReceiptPrintWebViewClient(DMRCMNBasePage page, Context context) {
        this.page = page;
        this.context = context;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        DMRCMNBasePage.printWebView(page, context, view);
    }
}
