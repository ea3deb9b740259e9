/*
 * Binds the KYC form of R.layout.activity_kyc_torvenor: a submit button, four CustomEditText
 * inputs and a close TextView under a LinearLayout root. Each inflate overload builds the tree and
 * passes the root to bind, which finds the six children in a fixed order. When all are present,
 * bind casts the root and calls the private constructor. On the first miss it leaves the labelled
 * block and throws a NullPointerException naming that id.
 */
package com.jalvilor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvalia.customView.CustomEditText;
import com.jalvilor.R;

/**
 * Holds the views of R.layout.activity_kyc_torvenor. Fields stay non-null because bind never returns
 * a partial binding.
 */
public final class ActivityKycTorvenorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnKycsubmint;

  @NonNull
  public final CustomEditText edtEmailid;

  @NonNull
  public final CustomEditText edtMembername;

  @NonNull
  public final CustomEditText edtMobileno;

  @NonNull
  public final CustomEditText edtWhatsappno;

  @NonNull
  public final TextView tvClose;

  /**
   * Private, so only bind supplies the views, and only after its null checks.
   */
  private ActivityKycTorvenorBinding(@NonNull LinearLayout rootView, @NonNull Button btnKycsubmint,
      @NonNull CustomEditText edtEmailid, @NonNull CustomEditText edtMembername,
      @NonNull CustomEditText edtMobileno, @NonNull CustomEditText edtWhatsappno,
      @NonNull TextView tvClose) {
    this.rootView = rootView;
    this.btnKycsubmint = btnKycsubmint;
    this.edtEmailid = edtEmailid;
    this.edtMembername = edtMembername;
    this.edtMobileno = edtMobileno;
    this.edtWhatsappno = edtWhatsappno;
    this.tvClose = tvClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityKycTorvenorBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root's layout params are not resolved against any container
    // and the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKycTorvenorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, because a true value would return the parent, and bind would
    // then search and cast the parent instead of the layout root.
    View root = inflater.inflate(R.layout.activity_kyc_torvenor, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityKycTorvenorBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.btn_kycsubmint;
      Button btnKycsubmint = ViewBindings.findChildViewById(rootView, id);
      if (btnKycsubmint == null) {
        break missingId;
      }

      id = R.id.edt_emailid;
      CustomEditText edtEmailid = ViewBindings.findChildViewById(rootView, id);
      if (edtEmailid == null) {
        break missingId;
      }

      id = R.id.edt_membername;
      CustomEditText edtMembername = ViewBindings.findChildViewById(rootView, id);
      if (edtMembername == null) {
        break missingId;
      }

      id = R.id.edt_mobileno;
      CustomEditText edtMobileno = ViewBindings.findChildViewById(rootView, id);
      if (edtMobileno == null) {
        break missingId;
      }

      id = R.id.edt_whatsappno;
      CustomEditText edtWhatsappno = ViewBindings.findChildViewById(rootView, id);
      if (edtWhatsappno == null) {
        break missingId;
      }

      // Last lookup, so tv_close is reported only if the five earlier children exist.
      id = R.id.tv_close;
      TextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      // The cast comes after the lookups, so a non-LinearLayout root with all children present
      // fails here with ClassCastException.
      return new ActivityKycTorvenorBinding((LinearLayout) rootView, btnKycsubmint, edtEmailid,
          edtMembername, edtMobileno, edtWhatsappno, tvClose);
    }
    // id holds the first failing lookup's id. For example, if edt_mobileno and tv_close are both
    // absent, only edt_mobileno is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
