/*
 * Sets up a text field that styles itself the same way with or without layout attributes: a
 * rounded card background, fixed sdp padding, black text, a gray hint and the Lato typeface, with
 * a text size derived from an sdp dimension. Each constructor stores the context and then calls
 * init, which applies the styling and adds a text watcher that feeds getStoredValue.
 */
package com.norvalia.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.res.ResourcesCompat;

import com.example.commonutils.R;

public class CustomEditText extends AppCompatEditText {

    /**
     * Starts as the trimmed text the field was created with and afterwards always holds the trimmed
     * current text, so leading and trailing spaces never reach getStoredValue().
     */
    private String storedValue = "";
    /**
     * Set by each constructor before init runs, because init and both conversion methods read
     * resources through it.
     */
    Context context;

    public CustomEditText(Context context) {
        super(context);
        this.context = context;
        // Passes null, which takes the same styling path as a field inflated from a layout.
        init(null);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(attrs);
    }

    // ✅ CONVERT PIXELS TO DP
    public int convertPxToDp(int px) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Divides by the display density and rounds to the nearest whole number; for example 42 px
        // at density 3.0 gives 14.
        return Math.round(px / dm.density);
    }

    // ✅ CONVERT SDP → PX
    public int sdpToPx(float sdp) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Multiplies by scaledDensity, which includes the user's font scale, and truncates toward
        // zero: 10.3 at 2.5 gives 25.75, stored as 25.
        return (int) (sdp * dm.scaledDensity);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomEditText);

            // Runs after the super constructor, so it replaces any background that a layout or
            // style set.
            setBackground(context.getDrawable(R.drawable.ic_bg_card_rounded_corners));

            int paddingLeft = (int) context.getResources().getDimension(com.intuit.sdp.R.dimen._8sdp);
            int paddingTop = (int) context.getResources().getDimension(com.intuit.sdp.R.dimen._10sdp);
            int paddingRight = (int) context.getResources().getDimension(com.intuit.sdp.R.dimen._8sdp);
            int paddingBottom = (int) context.getResources().getDimension(com.intuit.sdp.R.dimen._10sdp);

            int px = (int) context.getResources().getDimension(com.intuit.sdp.R.dimen._14sdp);
            // setTextSize takes a value in sp, so the pixel size is turned back into a
            // density-independent number first; 42 px at density 3.0 becomes a size of 14.
            int dpValue = convertPxToDp(px);

            setTextSize(dpValue);
            setTextColor(context.getResources().getColor(R.color.black));
            setHintTextColor(context.getResources().getColor(R.color.gray_txt));
            // Set after setBackground, which can apply the drawable's own padding and would
            // otherwise override these values.
            setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            setTypeface(ResourcesCompat.getFont(context, R.font.lato_regular));

            a.recycle();

        } else {

            setBackground(context.getDrawable(R.drawable.ic_bg_card_rounded_corners));

            int paddingLeft = (int) context.getResources().getDimension(com.intuit.sdp.R.dimen._8sdp);
            int paddingTop = (int) context.getResources().getDimension(com.intuit.sdp.R.dimen._10sdp);
            int paddingRight = (int) context.getResources().getDimension(com.intuit.sdp.R.dimen._8sdp);
            int paddingBottom = (int) context.getResources().getDimension(com.intuit.sdp.R.dimen._10sdp);

            int px = (int) context.getResources().getDimension(com.intuit.sdp.R.dimen._14sdp);
            int dpValue = convertPxToDp(px);

            setTextSize(dpValue);
            setTextColor(context.getResources().getColor(R.color.black));
            setHintTextColor(context.getResources().getColor(R.color.gray_txt));
            setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

            setTypeface(ResourcesCompat.getFont(context, R.font.lato_regular));
        }

        // ✅ Keep the trimmed text in storedValue
        addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including setText, so the stored value never lags
                // behind the field.
                storedValue = s.toString().trim();
            }
        });
        // Text that a layout gives is set by the super constructor, before the watcher is added.
        storedValue = String.valueOf(getText()).trim();
    }

    // ✅ GETTER
    public String getStoredValue() {
        return storedValue;
    }
}
