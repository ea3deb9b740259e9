/*
 * Stand-in for dxloadingbutton's LoadingButton (JitPack only): a Button that shows its state in its text
 * and takes no taps while loading.
 */
package com.dx.dxloadingbutton.lib;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class LoadingButton extends AppCompatButton {

    private CharSequence idleText;

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startLoading() {
        if (idleText == null) idleText = getText();
        setEnabled(false);
        setText("…");
    }

    public void loadingSuccessful() {
        setEnabled(true);
        setText("✓");
    }

    public void loadingFailed() {
        setEnabled(true);
        setText("✗");
    }

    public void reset() {
        setEnabled(true);
        if (idleText != null) setText(idleText);
        idleText = null;
    }
}
