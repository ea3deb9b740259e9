/*
 * Binds the views of R.layout.activity_iciciupi: an amount input, three buttons and a QR-code
 * ImageView. The root RelativeLayout is held as both rootView and Scroll. bind casts the root
 * first, then finds the five children in order. Any miss throws a NullPointerException naming that
 * id, and success calls the private constructor with every reference non-null.
 */
package com.jalvilor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvalia.customView.CustomEditText;
import com.jalvilor.R;

public final class ActivityIciciupiBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView; bind fills it from the cast root, not from a lookup.
   */
  @NonNull
  public final RelativeLayout Scroll;

  @NonNull
  public final CustomEditText amount;

  @NonNull
  public final Button btndownload;

  @NonNull
  public final Button btnshare;

  @NonNull
  public final Button btnupipayment;

  @NonNull
  public final ImageView ivQrcode;

  private ActivityIciciupiBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout Scroll,
      @NonNull CustomEditText amount, @NonNull Button btndownload, @NonNull Button btnshare,
      @NonNull Button btnupipayment, @NonNull ImageView ivQrcode) {
    this.rootView = rootView;
    this.Scroll = Scroll;
    this.amount = amount;
    this.btndownload = btndownload;
    this.btnshare = btnshare;
    this.btnupipayment = btnupipayment;
    this.ivQrcode = ivQrcode;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIciciupiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIciciupiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_iciciupi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIciciupiBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      // Casting first means a root of the wrong type fails with ClassCastException before any
      // child is searched.
      RelativeLayout Scroll = (RelativeLayout) rootView;

      id = R.id.amount;
      CustomEditText amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.btndownload;
      Button btndownload = ViewBindings.findChildViewById(rootView, id);
      if (btndownload == null) {
        break missingId;
      }

      id = R.id.btnshare;
      Button btnshare = ViewBindings.findChildViewById(rootView, id);
      if (btnshare == null) {
        break missingId;
      }

      id = R.id.btnupipayment;
      Button btnupipayment = ViewBindings.findChildViewById(rootView, id);
      if (btnupipayment == null) {
        break missingId;
      }

      // Looked up last, so it is reported as missing only when every earlier child is present.
      id = R.id.iv_qrcode;
      ImageView ivQrcode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrcode == null) {
        break missingId;
      }

      // Casts rootView again, so rootView and Scroll end up holding the same object.
      return new ActivityIciciupiBinding((RelativeLayout) rootView, Scroll, amount, btndownload,
          btnshare, btnupipayment, ivQrcode);
    }
    // Builds the message from id's resource name; for example, with amount absent the message
    // names the R.id.amount entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
