package com.jalvilor;

import android.os.Bundle;

/**
 * A screen that shows its title (its label in the manifest) and nothing more.
 */
public class PlainScreen extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_screen);
        updateToolbarTitle(getTitle().toString());
    }
}
