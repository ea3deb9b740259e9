package com.jalvilor;

import android.widget.TextView;

import com.norvalia.BasePage;

/** Base of the app's own screens: BasePage with the toolbar title and the Volley timeout. */
public class BaseActivity extends BasePage {

    /** Timeout of the Volley requests, in milliseconds. */
    public int connectTimeout = 30000;

    /** Shows the title in the toolbar include (hometitle), else in the action bar. */
    public void updateToolbarTitle(String title) {
        TextView titleView = findViewById(com.norvalia.R.id.hometitle);
        if (titleView != null) {
            titleView.setText(title);
        } else if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }
}
