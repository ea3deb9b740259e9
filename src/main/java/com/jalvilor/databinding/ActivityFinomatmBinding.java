/*
 * Binds a proceed button, amount and mobile-number inputs, and a RadioGroup with two RadioButtons.
 * inflate builds R.layout.activity_finomatm and passes the root to bind. bind finds the six
 * children in order and casts the root to LinearLayout only when all are present. The first
 * missing child stops the lookups and throws a NullPointerException naming its id.
 */
package com.jalvilor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvalia.customView.CustomEditText;
import com.jalvilor.R;

public final class ActivityFinomatmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnProceed;

  @NonNull
  public final CustomEditText etAmount;

  @NonNull
  public final CustomEditText etMobno;

  @NonNull
  public final RadioButton rbBe;

  @NonNull
  public final RadioButton rbCw;

  @NonNull
  public final RadioGroup rgTransType;

  private ActivityFinomatmBinding(@NonNull LinearLayout rootView, @NonNull Button btnProceed,
      @NonNull CustomEditText etAmount, @NonNull CustomEditText etMobno,
      @NonNull RadioButton rbBe, @NonNull RadioButton rbCw, @NonNull RadioGroup rgTransType) {
    this.rootView = rootView;
    this.btnProceed = btnProceed;
    this.etAmount = etAmount;
    this.etMobno = etMobno;
    this.rbBe = rbBe;
    this.rbCw = rbCw;
    this.rgTransType = rgTransType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFinomatmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFinomatmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root, not the parent; attaching
    // happens on the next lines.
    View root = inflater.inflate(R.layout.activity_finomatm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFinomatmBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.btn_proceed;
      Button btnProceed = ViewBindings.findChildViewById(rootView, id);
      if (btnProceed == null) {
        break missingId;
      }

      id = R.id.et_amount;
      CustomEditText etAmount = ViewBindings.findChildViewById(rootView, id);
      if (etAmount == null) {
        break missingId;
      }

      id = R.id.et_mobno;
      CustomEditText etMobno = ViewBindings.findChildViewById(rootView, id);
      if (etMobno == null) {
        break missingId;
      }

      id = R.id.rb_be;
      // Both radio buttons are looked up from rootView, not from rgTransType, so they are found
      // anywhere under the root. The binding does not check that they sit inside the group.
      RadioButton rbBe = ViewBindings.findChildViewById(rootView, id);
      if (rbBe == null) {
        break missingId;
      }

      id = R.id.rb_cw;
      RadioButton rbCw = ViewBindings.findChildViewById(rootView, id);
      if (rbCw == null) {
        break missingId;
      }

      id = R.id.rg_trans_type;
      // The group is looked up after its buttons, so if a button and the group are both missing,
      // the message names the button.
      RadioGroup rgTransType = ViewBindings.findChildViewById(rootView, id);
      if (rgTransType == null) {
        break missingId;
      }

      // The cast comes after the lookups, so a root that is not a LinearLayout fails here with
      // ClassCastException.
      return new ActivityFinomatmBinding((LinearLayout) rootView, btnProceed, etAmount, etMobno,
          rbBe, rbCw, rgTransType);
    }
    // id holds the failed lookup's id, for example R.id.rb_cw when only rb_cw is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
