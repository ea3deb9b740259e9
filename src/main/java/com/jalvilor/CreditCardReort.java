package com.jalvilor;

import android.os.Bundle;

/**
 * Target of the credit card screen's report button: a screen that shows its title.
 */
public class CreditCardReort extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Updatetollfrg("Credit Card Report");
    }
}
