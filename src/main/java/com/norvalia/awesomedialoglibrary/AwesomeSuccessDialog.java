/*
 * Builds a success dialog entirely in code: a white vertical column holding an icon on an oval
 * coloured backdrop, a centred title, a centred message and a full-width button. The constructor
 * creates every view once and keeps references to them. The setters then only change text,
 * colours, the icon or the click action, and each returns this for chaining. show displays the
 * dialog and returns it. A button tap runs the stored Closure, if there is one, and then
 * dismisses.
 */
package com.norvalia.awesomedialoglibrary;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvalia.awesomedialoglibrary.interfaces.Closure;

/**
 * Success dialog: an icon in a coloured circle, a title, a message and one positive button that runs
 * its Closure and then closes the dialog.
 */
public class AwesomeSuccessDialog {

    private final Context context;
    private final Dialog dialog;
    /**
     * Kept as a field because it is the icon's background, so setColoredCircle recolours this same
     * drawable and the change shows even after the dialog is up.
     */
    private final GradientDrawable circle = new GradientDrawable();
    private final ImageView icon;
    private final TextView title;
    private final TextView message;
    private final Button positiveButton;
    /**
     * Null until setPositiveButtonClick is called; while it is null the button only dismisses.
     */
    private Closure positiveClick;

    public AwesomeSuccessDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        // 16 dp converted to pixels and truncated by the cast; at density 2.0 pad is 32, so the
        // icon below is 160 px square.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(0xFFFFFFFF);

        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(0xFF4CAF50);
        icon = new ImageView(context);
        icon.setBackground(circle);
        icon.setPadding(pad, pad, pad, pad);
        // The icon is 5 × pad on each side with pad padding all round, which leaves 3 × pad for
        // the image itself.
        root.addView(icon, new LinearLayout.LayoutParams(pad * 5, pad * 5));

        title = new TextView(context);
        title.setTextSize(20);
        title.setTextColor(0xFF212121);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, pad, 0, pad / 2);
        root.addView(title);

        message = new TextView(context);
        message.setTextColor(0xFF424242);
        message.setGravity(Gravity.CENTER);
        message.setPadding(0, 0, 0, pad);
        root.addView(message);

        positiveButton = new Button(context);
        positiveButton.setText(android.R.string.ok);
        positiveButton.setOnClickListener(v -> {
            // The Closure runs before dismiss, so an exception thrown from exec leaves the dialog
            // open.
            if (positiveClick != null) positiveClick.exec();
            dialog.dismiss();
        });
        root.addView(positiveButton, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Android requires window features to be requested before content is set, so this call
        // must stay ahead of setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        // A fully transparent window background leaves only the root's white area visible;
        // getWindow can return null, hence the check.
        if (window != null) window.setBackgroundDrawable(new ColorDrawable(0));
    }

    public AwesomeSuccessDialog setTitle(CharSequence text) {
        title.setText(text);
        return this;
    }

    public AwesomeSuccessDialog setMessage(CharSequence text) {
        message.setText(text);
        return this;
    }

    /**
     * Takes a colour resource id, resolved through the Context, not an ARGB value; the other
     * colorRes setters work the same way.
     */
    public AwesomeSuccessDialog setColoredCircle(int colorRes) {
        circle.setColor(context.getColor(colorRes));
        return this;
    }

    public AwesomeSuccessDialog setDialogIconAndColor(int drawableRes, int colorRes) {
        icon.setImageResource(drawableRes);
        // The tint colours the image drawn over the circle, not the circle itself.
        icon.setImageTintList(ColorStateList.valueOf(context.getColor(colorRes)));
        return this;
    }

    public AwesomeSuccessDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public AwesomeSuccessDialog setPositiveButtonText(String text) {
        positiveButton.setText(text);
        return this;
    }

    public AwesomeSuccessDialog setPositiveButtonbackgroundColor(int colorRes) {
        positiveButton.setBackgroundColor(context.getColor(colorRes));
        return this;
    }

    public AwesomeSuccessDialog setPositiveButtonTextColor(int colorRes) {
        positiveButton.setTextColor(context.getColor(colorRes));
        return this;
    }

    public AwesomeSuccessDialog setPositiveButtonClick(Closure closure) {
        this.positiveClick = closure;
        return this;
    }

    /**
     * Returning the Dialog lets the caller attach listeners to it or dismiss it later.
     */
    public Dialog show() {
        dialog.show();
        return dialog;
    }
}
