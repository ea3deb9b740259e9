/*
 * Binds the report-input layout, whose root RelativeLayout is exposed both privately as rootView
 * and publicly as reportLayout. It also binds a LinearLayout and a RecyclerView found by id.
 * inflate builds R.layout.activity_credit_card_reort_input and passes the root to bind, which
 * checks the two children in order and throws a NullPointerException naming the first one missing.
 */
package com.jalvilor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvilor.R;

public final class ActivityCreditCardReortInputBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout container1;

  @NonNull
  public final RecyclerView listccReport;

  @NonNull
  public final RelativeLayout reportLayout;

  private ActivityCreditCardReortInputBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout container1, @NonNull RecyclerView listccReport,
      @NonNull RelativeLayout reportLayout) {
    this.rootView = rootView;
    this.container1 = container1;
    this.listccReport = listccReport;
    this.reportLayout = reportLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreditCardReortInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreditCardReortInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_credit_card_reort_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreditCardReortInputBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.container1;
      LinearLayout container1 = ViewBindings.findChildViewById(rootView, id);
      if (container1 == null) {
        break missingId;
      }

      id = R.id.listccReport;
      RecyclerView listccReport = ViewBindings.findChildViewById(rootView, id);
      if (listccReport == null) {
        break missingId;
      }

      // reportLayout is the root itself, so it needs no lookup and cannot be missing. Its cast
      // comes after the lookups, so a wrong root type fails with ClassCastException only when both
      // children exist.
      RelativeLayout reportLayout = (RelativeLayout) rootView;

      return new ActivityCreditCardReortInputBinding((RelativeLayout) rootView, container1,
          listccReport, reportLayout);
    }
    // Reached only through break, with id holding R.id.container1 or R.id.listccReport depending
    // on which lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
