package com.norvalia.customView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The app's input field: an EditText (callers read it with getText().toString() and cast it to
 * EditText).
 */
public class SmartInputField extends AppCompatEditText {

    public SmartInputField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
