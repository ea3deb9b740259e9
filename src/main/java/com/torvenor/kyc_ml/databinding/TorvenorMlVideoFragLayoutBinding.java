/*
 * Looks up the twenty views of the camera video layout once and holds them as final fields, so
 * callers reach each view without searching again. inflate creates the layout and hands its root
 * to bind. bind resolves each id under that root in a fixed order and either builds the binding or
 * throws, naming the first id it could not find. The root itself must be a RelativeLayout, because
 * bind casts it to one.
 */
package com.torvenor.kyc_ml.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.torvenor.kyc_ml.R;
import com.torvenor.kyc_ml.visionProcessor.utils.TorvenorGraphicOverlay;

/** View binding for the torvenor_ml_video_frag_layout layout. */
public final class TorvenorMlVideoFragLayoutBinding implements ViewBinding {
  /**
   * Root of the bound layout. It is kept private and exposed only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The camera preview view. Like every public field below, it is non-null on any instance,
   * because bind throws before constructing when a lookup fails.
   */
  @NonNull
  public final PreviewView viewFinder;

  /**
   * Typed as the module's own overlay class. The view found under R.id.ml_camera_graphic_overlay
   * must be of that class, or the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final TorvenorGraphicOverlay mlCameraGraphicOverlay;

  /**
   * The chronometer and the total-time text are separate views with their own ids; bind checks the
   * chronometer first.
   */
  @NonNull
  public final Chronometer chronometer;

  @NonNull
  public final TextView txtChronometerTotal;

  @NonNull
  public final TextView txtOtpTorvenor;

  @NonNull
  public final TextView txtCallOtp;

  @NonNull
  public final TextView txtInstruction;

  @NonNull
  public final TextView txtButtonMsg;

  /**
   * This row and the two after it are LinearLayouts; each is required in the same way as the plain
   * views.
   */
  @NonNull
  public final LinearLayout torvenorLnrError;

  @NonNull
  public final LinearLayout torvenorLnrOtp;

  /**
   * Two floating buttons, each with its own id. bind requires both, so a layout that drops either
   * one fails to bind.
   */
  @NonNull
  public final FloatingActionButton fabRecordVideo;

  @NonNull
  public final FloatingActionButton fabstopVideo;

  @NonNull
  public final LinearLayout torvenorToastLayout;

  @NonNull
  public final TextView torvenorTxtToast;

  @NonNull
  public final TextView txtPoweredTorvenor;

  /**
   * The two instruction images differ only by the _up suffix in their ids, and both are required.
   */
  @NonNull
  public final ImageView torvenorInstructionImg;

  @NonNull
  public final ImageView torvenorInstructionImgUp;

  @NonNull
  public final TextView torvenorTxtUserInstruction;

  @NonNull
  public final TextView torvenorTxtUserInstructionMore;

  @NonNull
  public final TextView torvenorTxtSmallInstruction;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private TorvenorMlVideoFragLayoutBinding(@NonNull RelativeLayout rootView, @NonNull PreviewView viewFinder, @NonNull TorvenorGraphicOverlay mlCameraGraphicOverlay, @NonNull Chronometer chronometer, @NonNull TextView txtChronometerTotal, @NonNull TextView txtOtpTorvenor, @NonNull TextView txtCallOtp, @NonNull TextView txtInstruction, @NonNull TextView txtButtonMsg, @NonNull LinearLayout torvenorLnrError, @NonNull LinearLayout torvenorLnrOtp, @NonNull FloatingActionButton fabRecordVideo, @NonNull FloatingActionButton fabstopVideo, @NonNull LinearLayout torvenorToastLayout, @NonNull TextView torvenorTxtToast, @NonNull TextView txtPoweredTorvenor, @NonNull ImageView torvenorInstructionImg, @NonNull ImageView torvenorInstructionImgUp, @NonNull TextView torvenorTxtUserInstruction, @NonNull TextView torvenorTxtUserInstructionMore, @NonNull TextView torvenorTxtSmallInstruction) {
    this.rootView = rootView;
    this.viewFinder = viewFinder;
    this.mlCameraGraphicOverlay = mlCameraGraphicOverlay;
    this.chronometer = chronometer;
    this.txtChronometerTotal = txtChronometerTotal;
    this.txtOtpTorvenor = txtOtpTorvenor;
    this.txtCallOtp = txtCallOtp;
    this.txtInstruction = txtInstruction;
    this.txtButtonMsg = txtButtonMsg;
    this.torvenorLnrError = torvenorLnrError;
    this.torvenorLnrOtp = torvenorLnrOtp;
    this.fabRecordVideo = fabRecordVideo;
    this.fabstopVideo = fabstopVideo;
    this.torvenorToastLayout = torvenorToastLayout;
    this.torvenorTxtToast = torvenorTxtToast;
    this.txtPoweredTorvenor = txtPoweredTorvenor;
    this.torvenorInstructionImg = torvenorInstructionImg;
    this.torvenorInstructionImgUp = torvenorInstructionImgUp;
    this.torvenorTxtUserInstruction = torvenorTxtUserInstruction;
    this.torvenorTxtUserInstructionMore = torvenorTxtUserInstructionMore;
    this.torvenorTxtSmallInstruction = torvenorTxtSmallInstruction;
  }

  /**
   * Returns the root bind received, typed as RelativeLayout so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TorvenorMlVideoFragLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding the root by hand afterwards still gives it layout params from
    // parent, and bind always sees the layout's own root. A true attachToParent requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.torvenor_ml_video_frag_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TorvenorMlVideoFragLayoutBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block, so after a break it still holds the id whose lookup
    // failed.
    int id;
    // Every lookup below follows one pattern: set id, search under the root, break out on null.
    // The order only decides which missing id gets reported when several are absent.
    missingId: {
      // First check: a layout without the preview fails here and reports R.id.view_finder.
      id = R.id.view_finder;
      PreviewView viewFinder = ViewBindings.findChildViewById(rootView, id);
      if (viewFinder == null) {
        break missingId;
      }

      id = R.id.ml_camera_graphic_overlay;
      TorvenorGraphicOverlay mlCameraGraphicOverlay = ViewBindings.findChildViewById(rootView, id);
      if (mlCameraGraphicOverlay == null) {
        break missingId;
      }

      id = R.id.chronometer;
      Chronometer chronometer = ViewBindings.findChildViewById(rootView, id);
      if (chronometer == null) {
        break missingId;
      }

      id = R.id.txt_chronometer_total;
      TextView txtChronometerTotal = ViewBindings.findChildViewById(rootView, id);
      if (txtChronometerTotal == null) {
        break missingId;
      }

      id = R.id.txt_otp_torvenor;
      TextView txtOtpTorvenor = ViewBindings.findChildViewById(rootView, id);
      if (txtOtpTorvenor == null) {
        break missingId;
      }

      id = R.id.txt_call_otp;
      TextView txtCallOtp = ViewBindings.findChildViewById(rootView, id);
      if (txtCallOtp == null) {
        break missingId;
      }

      id = R.id.txt_instruction;
      TextView txtInstruction = ViewBindings.findChildViewById(rootView, id);
      if (txtInstruction == null) {
        break missingId;
      }

      id = R.id.txt_button_msg;
      TextView txtButtonMsg = ViewBindings.findChildViewById(rootView, id);
      if (txtButtonMsg == null) {
        break missingId;
      }

      id = R.id.torvenor_lnr_error;
      LinearLayout torvenorLnrError = ViewBindings.findChildViewById(rootView, id);
      if (torvenorLnrError == null) {
        break missingId;
      }

      id = R.id.torvenor_lnr_otp;
      LinearLayout torvenorLnrOtp = ViewBindings.findChildViewById(rootView, id);
      if (torvenorLnrOtp == null) {
        break missingId;
      }

      // From here the two buttons are checked; their id names differ in form, fab_record_video
      // versus fabstop_video.
      id = R.id.fab_record_video;
      FloatingActionButton fabRecordVideo = ViewBindings.findChildViewById(rootView, id);
      if (fabRecordVideo == null) {
        break missingId;
      }

      id = R.id.fabstop_video;
      FloatingActionButton fabstopVideo = ViewBindings.findChildViewById(rootView, id);
      if (fabstopVideo == null) {
        break missingId;
      }

      id = R.id.torvenor_toast_layout;
      LinearLayout torvenorToastLayout = ViewBindings.findChildViewById(rootView, id);
      if (torvenorToastLayout == null) {
        break missingId;
      }

      id = R.id.torvenor_txt_toast;
      TextView torvenorTxtToast = ViewBindings.findChildViewById(rootView, id);
      if (torvenorTxtToast == null) {
        break missingId;
      }

      id = R.id.txt_powered_torvenor;
      TextView txtPoweredTorvenor = ViewBindings.findChildViewById(rootView, id);
      if (txtPoweredTorvenor == null) {
        break missingId;
      }

      id = R.id.torvenor_instruction_img;
      ImageView torvenorInstructionImg = ViewBindings.findChildViewById(rootView, id);
      if (torvenorInstructionImg == null) {
        break missingId;
      }

      id = R.id.torvenor_instruction_img_up;
      ImageView torvenorInstructionImgUp = ViewBindings.findChildViewById(rootView, id);
      if (torvenorInstructionImgUp == null) {
        break missingId;
      }

      id = R.id.torvenor_txt_user_instruction;
      TextView torvenorTxtUserInstruction = ViewBindings.findChildViewById(rootView, id);
      if (torvenorTxtUserInstruction == null) {
        break missingId;
      }

      id = R.id.torvenor_txt_user_instruction_more;
      TextView torvenorTxtUserInstructionMore = ViewBindings.findChildViewById(rootView, id);
      if (torvenorTxtUserInstructionMore == null) {
        break missingId;
      }

      // Last lookup; passing it means all twenty views exist.
      id = R.id.torvenor_txt_small_instruction;
      TextView torvenorTxtSmallInstruction = ViewBindings.findChildViewById(rootView, id);
      if (torvenorTxtSmallInstruction == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeeded. The cast assumes the root view is a
      // RelativeLayout.
      return new TorvenorMlVideoFragLayoutBinding((RelativeLayout) rootView, viewFinder, mlCameraGraphicOverlay, chronometer, txtChronometerTotal, txtOtpTorvenor, txtCallOtp, txtInstruction, txtButtonMsg, torvenorLnrError, torvenorLnrOtp, fabRecordVideo, fabstopVideo, torvenorToastLayout, torvenorTxtToast, txtPoweredTorvenor, torvenorInstructionImg, torvenorInstructionImgUp, torvenorTxtUserInstruction, torvenorTxtUserInstructionMore, torvenorTxtSmallInstruction);
    }
    // Turns the numeric id into its full resource name, for example one ending in id/chronometer
    // if that view were absent, so the exception text names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers need no try block. It reports only the first missing id,
    // even when more are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
