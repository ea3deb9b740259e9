/*
 * Wraps the credit-card report screen's views in typed fields: a button, a Spinner, two
 * CustomEditText inputs, a RecyclerView and two TextViews. Both inflate overloads build
 * R.layout.activity_credit_card_reort and hand the root to bind. bind looks up the seven children
 * in a fixed order and constructs the binding only when all are found. Otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.jalvilor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvalia.customView.CustomEditText;
import com.jalvilor.R;

public final class ActivityCreditCardReortBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnCcreport;

  @NonNull
  public final Spinner cctrnStatus;

  @NonNull
  public final CustomEditText edtCcno;

  @NonNull
  public final CustomEditText edtMobileno;

  @NonNull
  public final RecyclerView rvReport;

  @NonNull
  public final TextView setTrnFromdate;

  @NonNull
  public final TextView setTrnTodate;

  private ActivityCreditCardReortBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnCcreport, @NonNull Spinner cctrnStatus, @NonNull CustomEditText edtCcno,
      @NonNull CustomEditText edtMobileno, @NonNull RecyclerView rvReport,
      @NonNull TextView setTrnFromdate, @NonNull TextView setTrnTodate) {
    this.rootView = rootView;
    this.btnCcreport = btnCcreport;
    this.cctrnStatus = cctrnStatus;
    this.edtCcno = edtCcno;
    this.edtMobileno = edtMobileno;
    this.rvReport = rvReport;
    this.setTrnFromdate = setTrnFromdate;
    this.setTrnTodate = setTrnTodate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreditCardReortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreditCardReortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // the parent while still returning the layout root, which bind needs.
    View root = inflater.inflate(R.layout.activity_credit_card_reort, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreditCardReortBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Lookups run in declaration order and stop at the first null, so each call reports at most
    // one missing id.
    missingId: {
      id = R.id.btn_ccreport;
      Button btnCcreport = ViewBindings.findChildViewById(rootView, id);
      if (btnCcreport == null) {
        break missingId;
      }

      id = R.id.cctrn_status;
      Spinner cctrnStatus = ViewBindings.findChildViewById(rootView, id);
      if (cctrnStatus == null) {
        break missingId;
      }

      id = R.id.edt_ccno;
      CustomEditText edtCcno = ViewBindings.findChildViewById(rootView, id);
      if (edtCcno == null) {
        break missingId;
      }

      id = R.id.edt_mobileno;
      CustomEditText edtMobileno = ViewBindings.findChildViewById(rootView, id);
      if (edtMobileno == null) {
        break missingId;
      }

      id = R.id.rv_report;
      RecyclerView rvReport = ViewBindings.findChildViewById(rootView, id);
      if (rvReport == null) {
        break missingId;
      }

      id = R.id.setTrnFromdate;
      TextView setTrnFromdate = ViewBindings.findChildViewById(rootView, id);
      if (setTrnFromdate == null) {
        break missingId;
      }

      id = R.id.setTrnTodate;
      TextView setTrnTodate = ViewBindings.findChildViewById(rootView, id);
      if (setTrnTodate == null) {
        break missingId;
      }

      // The root is cast only after all lookups, so a root of another type with every child
      // present fails here with ClassCastException instead of a missing-view message.
      return new ActivityCreditCardReortBinding((RelativeLayout) rootView, btnCcreport, cctrnStatus,
          edtCcno, edtMobileno, rvReport, setTrnFromdate, setTrnTodate);
    }
    // Converts the numeric id left in id into its resource name for the message. For example, a
    // missing rv_report yields a message ending in that entry's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
