/*
 * Builds confirmation dialogs from the dialog_confirmation layout. All three showCustomDialog
 * overloads create a Dialog, fill its container through commonStringView, make Cancel dismiss the
 * dialog, and make Confirm dismiss it and then call the optional listener. commonStringView turns
 * a newline-separated message into rows, and a line that holds a colon becomes a label and value
 * pair. The overload that takes a cancel listener also blocks dismissal by back press or outside
 * touch, and skips showing on a finishing or destroyed activity.
 */
package com.example.commonutils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DialogUtils {

    /**
     * The dialog stays cancelable, so back or an outside touch closes it without calling
     * onConfirmClick. A null onConfirmClick makes Confirm a plain close button.
     */
    public static void showCustomDialog(Context context, String message, View.OnClickListener onConfirmClick) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_confirmation);
        dialog.setCancelable(true);

        LinearLayout containerLayout = dialog.findViewById(R.id.container);
        Button btnCancel = dialog.findViewById(R.id.btnCancel);
        Button btnConfirm = dialog.findViewById(R.id.btnConfirm);

        commonStringView(context, message, containerLayout);

        btnCancel.setOnClickListener(v -> dialog.dismiss());

        btnConfirm.setOnClickListener(v -> {
            // Dismissal happens before the listener runs, and the listener receives the Confirm
            // button as its view.
            dialog.dismiss();
            if (onConfirmClick != null) {
                onConfirmClick.onClick(v);
            }
        });

        dialog.show();
    }

    /**
     * Appends one view per line of message to containerLayout and keeps any views already there.
     * For "Time: 10:30\nDone", the first line splits at its first colon only, giving label "Time"
     * and value "10:30", and "Done" becomes a plain TextView.
     */
    public static void commonStringView(Context context, String message, LinearLayout containerLayout) {
        // A null message throws here. An empty message yields a single empty line, so one blank
        // TextView is added, and trailing newlines produce no rows.
        String[] lines = message.split("\n");
        for (String line : lines) {
            if (line.contains(":")) {
                String[] parts = line.split(":", 2);
                String label = parts[0].trim();
                String value = parts[1].trim();

                // Because of this cast, context must be an Activity whenever a line has a colon.
                // Inflating with attachToRoot false gives the row the container's layout params
                // without adding it; addView adds it below.
                View rowView = ((Activity) context).getLayoutInflater()
                        .inflate(R.layout.item_row, containerLayout, false);

                TextView txtLabel = rowView.findViewById(R.id.txtLabel);
                TextView txtValue = rowView.findViewById(R.id.txtValue);

                txtLabel.setText(label);
                txtValue.setText(value);

                containerLayout.addView(rowView);

            } else {
                TextView txt = new TextView(context);
                txt.setText(line);
                // These padding values are raw pixels, not density-independent units.
                txt.setPadding(0, 8, 0, 8);
                containerLayout.addView(txt);
            }
        }
    }

    public static void showCustomDialog(Context context, String title, String message, View.OnClickListener onConfirmClick) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_confirmation);
        dialog.setCancelable(true);

        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        LinearLayout containerLayout = dialog.findViewById(R.id.container);
        Button btnCancel = dialog.findViewById(R.id.btnCancel);
        Button btnConfirm = dialog.findViewById(R.id.btnConfirm);

        txtTitle.setText(title);
        commonStringView(context, message, containerLayout);

        btnCancel.setOnClickListener(v -> dialog.dismiss());

        btnConfirm.setOnClickListener(v -> {
            dialog.dismiss();
            if (onConfirmClick != null) {
                onConfirmClick.onClick(v);
            }
        });

        dialog.show();
    }

    public static void showCustomDialog(Context context, String message, View.OnClickListener onConfirmClick, View.OnClickListener onCancelClick) {
        Dialog dialog = new Dialog(context);
        // requestWindowFeature has to run before setContentView, so this step must keep its place
        // ahead of it. The transparent window background leaves only the layout's own drawing
        // visible.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_confirmation);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        LinearLayout containerLayout = dialog.findViewById(R.id.container);
        Button btnCancel = dialog.findViewById(R.id.btnCancel);
        Button btnConfirm = dialog.findViewById(R.id.btnConfirm);

        commonStringView(context, message, containerLayout);

        btnCancel.setOnClickListener(v -> {
            dialog.dismiss();
            onCancelClick.onClick(v);
        });

        btnConfirm.setOnClickListener(v -> {
            dialog.dismiss();
            if (onConfirmClick != null) {
                onConfirmClick.onClick(v);
            }
        });

        // Don't show the dialog on an activity that is finishing or already destroyed
        if (!(context instanceof Activity) || (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed())) {
            dialog.show();
        }

    }

}
