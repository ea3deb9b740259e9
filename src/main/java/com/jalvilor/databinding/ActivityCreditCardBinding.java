/*
 * Wraps the credit-card screen's view tree in typed, non-null fields, so callers reach its ten
 * required children without repeated lookups. Both inflate overloads build the tree from
 * R.layout.activity_credit_card and pass its root to bind. bind casts the root, then looks up each
 * child by id in a fixed order. Only when every lookup succeeds does bind call the private
 * constructor; the first miss leaves the labelled block and throws a NullPointerException naming
 * that id. The root is stored twice, as rootView and as Scroll.
 */
package com.jalvilor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvalia.customView.CustomEditText;
import com.jalvilor.R;

public final class ActivityCreditCardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the same RelativeLayout object as rootView, because bind takes it from the root itself
   * rather than from a child lookup.
   */
  @NonNull
  public final RelativeLayout Scroll;

  @NonNull
  public final Button btnReport;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final Button btnVerify;

  @NonNull
  public final CustomEditText etAmount;

  @NonNull
  public final CustomEditText etBankreference;

  @NonNull
  public final CustomEditText etCardhname;

  @NonNull
  public final CustomEditText etCardno;

  @NonNull
  public final CustomEditText etMobno;

  @NonNull
  public final TextView lblRef;

  @NonNull
  public final AutoCompleteTextView spSelectbank;

  /**
   * Private, so bind is the only way to build an instance, and bind passes only views it has
   * already checked for null.
   */
  private ActivityCreditCardBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout Scroll, @NonNull Button btnReport, @NonNull Button btnSubmit,
      @NonNull Button btnVerify, @NonNull CustomEditText etAmount,
      @NonNull CustomEditText etBankreference, @NonNull CustomEditText etCardhname,
      @NonNull CustomEditText etCardno, @NonNull CustomEditText etMobno, @NonNull TextView lblRef,
      @NonNull AutoCompleteTextView spSelectbank) {
    this.rootView = rootView;
    this.Scroll = Scroll;
    this.btnReport = btnReport;
    this.btnSubmit = btnSubmit;
    this.btnVerify = btnVerify;
    this.etAmount = etAmount;
    this.etBankreference = etBankreference;
    this.etCardhname = etCardhname;
    this.etCardno = etCardno;
    this.etMobno = etMobno;
    this.lblRef = lblRef;
    this.spSelectbank = spSelectbank;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreditCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the returned root is detached and the caller
    // must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreditCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, because a true value would make inflate return the parent
    // instead of the layout root, and bind would then search and cast the wrong view. The parent
    // is still passed so the root's layout params can be generated from it.
    View root = inflater.inflate(R.layout.activity_credit_card, parent, false);
    if (attachToParent) {
      // Attaching is done by hand after inflation. A true attachToParent with a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreditCardBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // A failed lookup breaks out to the throw below, while a full run of lookups returns from
    // inside the block, so the code after the block runs only on a miss.
    missingId: {
      // The cast runs before any lookup, so a root that is not a RelativeLayout fails with
      // ClassCastException rather than a missing-view message.
      RelativeLayout Scroll = (RelativeLayout) rootView;

      id = R.id.btnReport;
      // ViewBindings.findChildViewById searches rootView's descendants for the id and returns null
      // when none matches, which the check below turns into the missing-id path.
      Button btnReport = ViewBindings.findChildViewById(rootView, id);
      if (btnReport == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.btnVerify;
      Button btnVerify = ViewBindings.findChildViewById(rootView, id);
      if (btnVerify == null) {
        break missingId;
      }

      id = R.id.et_amount;
      CustomEditText etAmount = ViewBindings.findChildViewById(rootView, id);
      if (etAmount == null) {
        break missingId;
      }

      id = R.id.et_bankreference;
      CustomEditText etBankreference = ViewBindings.findChildViewById(rootView, id);
      if (etBankreference == null) {
        break missingId;
      }

      id = R.id.et_cardhname;
      CustomEditText etCardhname = ViewBindings.findChildViewById(rootView, id);
      if (etCardhname == null) {
        break missingId;
      }

      id = R.id.et_cardno;
      CustomEditText etCardno = ViewBindings.findChildViewById(rootView, id);
      if (etCardno == null) {
        break missingId;
      }

      id = R.id.et_mobno;
      CustomEditText etMobno = ViewBindings.findChildViewById(rootView, id);
      if (etMobno == null) {
        break missingId;
      }

      id = R.id.lbl_ref;
      TextView lblRef = ViewBindings.findChildViewById(rootView, id);
      if (lblRef == null) {
        break missingId;
      }

      id = R.id.sp_selectbank;
      AutoCompleteTextView spSelectbank = ViewBindings.findChildViewById(rootView, id);
      if (spSelectbank == null) {
        break missingId;
      }

      return new ActivityCreditCardBinding((RelativeLayout) rootView, Scroll, btnReport, btnSubmit,
          btnVerify, etAmount, etBankreference, etCardhname, etCardno, etMobno, lblRef,
          spSelectbank);
    }
    // id still holds the value set just before the failed lookup, so the message names only the
    // first missing view. For example, if btnVerify and etAmount are both absent, only
    // R.id.btnVerify is reported, because the lookups stop there.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
