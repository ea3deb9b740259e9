/*
 * Holds direct references to the child views of the camera fragment layout: a CameraX preview, a
 * graphic overlay, capture, retake, use-this and switch-camera buttons, direction indicators and
 * message texts. inflate creates the layout and hands its root to bind. bind looks up each child
 * by ID in a fixed order and either builds the binding through the private constructor or stops at
 * the first absent view and throws. After construction the object only returns the stored views
 * and never looks them up again.
 */
package com.torvenor.kyc_ml.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvenor.kyc_ml.R;
import com.torvenor.kyc_ml.visionProcessor.utils.TorvenorGraphicOverlay;

/**
 * View binding for the fragment_torvenor_camera_x layout. Every field is a required child view, and
 * instances come only from bind, which throws rather than leave any field null.
 */
public final class FragmentTorvenorCameraXBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. bind casts whatever root it is given to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnCapture;

  @NonNull
  public final Button btnRetake;

  @NonNull
  public final Button btnUseThis;

  /**
   * Looked up from the capture_button ID, separately from btnCapture, which comes from
   * btn_capture.
   */
  @NonNull
  public final ImageButton captureButton;

  @NonNull
  public final LinearLayout control;

  @NonNull
  public final ImageView torvenorCloseScreen;

  @NonNull
  public final ImageView torvenorDirectionIcon;

  @NonNull
  public final ImageView torvenorDirectionLeft;

  /**
   * A custom view type from the visionProcessor utils package. If the view with this ID has a
   * different class, the typed assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TorvenorGraphicOverlay torvenorGraphicOverlay;

  @NonNull
  public final ImageView torvenorImgPreview;

  @NonNull
  public final LinearLayout torvenorLnrDirectionLayout;

  @NonNull
  public final LinearLayout torvenorLnrError;

  @NonNull
  public final ProgressBar torvenorProgressDirection;

  @NonNull
  public final TextView torvenorTxtCapture;

  @NonNull
  public final TextView torvenorTxtDescription;

  @NonNull
  public final TextView torvenorTxtMessage;

  @NonNull
  public final TextView torvenorTxtMessage1;

  @NonNull
  public final TextView torvenorTxtMessage2;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout lnrRetakeLayout;

  /**
   * The CameraX view that displays the camera stream. Like every other field it is final and set
   * once in the constructor.
   */
  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final ImageButton switchCameraButton;

  @NonNull
  public final TextView txtPoweredTorvenor;

  /**
   * Private, so bind is the only way to construct a binding. The arguments arrive in the same
   * order as the lookups in bind.
   */
  private FragmentTorvenorCameraXBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btnCapture, @NonNull Button btnRetake, @NonNull Button btnUseThis,
      @NonNull ImageButton captureButton, @NonNull LinearLayout control,
      @NonNull ImageView torvenorCloseScreen, @NonNull ImageView torvenorDirectionIcon,
      @NonNull ImageView torvenorDirectionLeft, @NonNull TorvenorGraphicOverlay torvenorGraphicOverlay,
      @NonNull ImageView torvenorImgPreview, @NonNull LinearLayout torvenorLnrDirectionLayout,
      @NonNull LinearLayout torvenorLnrError, @NonNull ProgressBar torvenorProgressDirection,
      @NonNull TextView torvenorTxtCapture, @NonNull TextView torvenorTxtDescription,
      @NonNull TextView torvenorTxtMessage, @NonNull TextView torvenorTxtMessage1,
      @NonNull TextView torvenorTxtMessage2, @NonNull ImageView imageView,
      @NonNull LinearLayout lnrRetakeLayout, @NonNull PreviewView previewView,
      @NonNull ImageButton switchCameraButton, @NonNull TextView txtPoweredTorvenor) {
    this.rootView = rootView;
    this.btnCapture = btnCapture;
    this.btnRetake = btnRetake;
    this.btnUseThis = btnUseThis;
    this.captureButton = captureButton;
    this.control = control;
    this.torvenorCloseScreen = torvenorCloseScreen;
    this.torvenorDirectionIcon = torvenorDirectionIcon;
    this.torvenorDirectionLeft = torvenorDirectionLeft;
    this.torvenorGraphicOverlay = torvenorGraphicOverlay;
    this.torvenorImgPreview = torvenorImgPreview;
    this.torvenorLnrDirectionLayout = torvenorLnrDirectionLayout;
    this.torvenorLnrError = torvenorLnrError;
    this.torvenorProgressDirection = torvenorProgressDirection;
    this.torvenorTxtCapture = torvenorTxtCapture;
    this.torvenorTxtDescription = torvenorTxtDescription;
    this.torvenorTxtMessage = torvenorTxtMessage;
    this.torvenorTxtMessage1 = torvenorTxtMessage1;
    this.torvenorTxtMessage2 = torvenorTxtMessage2;
    this.imageView = imageView;
    this.lnrRetakeLayout = lnrRetakeLayout;
    this.previewView = previewView;
    this.switchCameraButton = switchCameraButton;
    this.txtPoweredTorvenor = txtPoweredTorvenor;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same RelativeLayout that was passed to bind, which satisfies the ViewBinding
    // contract.
    return rootView;
  }

  @NonNull
  public static FragmentTorvenorCameraXBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout params and leaves the attach
    // decision to the next step.
    View root = inflater.inflate(R.layout.fragment_torvenor_camera_x, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    // bind runs after any attachment, so a missing view is reported only after the root is already
    // in parent.
    return bind(root);
  }

  @NonNull
  public static FragmentTorvenorCameraXBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the ID that failed.
    int id;
    // Every break out of this labeled block skips the constructor and falls through to the
    // exception at the end. Reaching the return means all twenty-three lookups succeeded.
    missingId: {
      id = R.id.btn_capture;
      // findChildViewById searches the views below rootView and returns null when none of them has
      // this ID.
      ImageButton btnCapture = ViewBindings.findChildViewById(rootView, id);
      if (btnCapture == null) {
        break missingId;
      }

      id = R.id.btn_retake;
      // Lookups run in declaration order. If both btn_retake and a later view are absent, only
      // btn_retake is reported.
      Button btnRetake = ViewBindings.findChildViewById(rootView, id);
      if (btnRetake == null) {
        break missingId;
      }

      id = R.id.btn_use_this;
      Button btnUseThis = ViewBindings.findChildViewById(rootView, id);
      if (btnUseThis == null) {
        break missingId;
      }

      id = R.id.capture_button;
      ImageButton captureButton = ViewBindings.findChildViewById(rootView, id);
      if (captureButton == null) {
        break missingId;
      }

      id = R.id.control;
      LinearLayout control = ViewBindings.findChildViewById(rootView, id);
      if (control == null) {
        break missingId;
      }

      id = R.id.torvenor_close_screen;
      ImageView torvenorCloseScreen = ViewBindings.findChildViewById(rootView, id);
      if (torvenorCloseScreen == null) {
        break missingId;
      }

      id = R.id.torvenor_direction_icon;
      ImageView torvenorDirectionIcon = ViewBindings.findChildViewById(rootView, id);
      if (torvenorDirectionIcon == null) {
        break missingId;
      }

      id = R.id.torvenor_direction_left;
      ImageView torvenorDirectionLeft = ViewBindings.findChildViewById(rootView, id);
      if (torvenorDirectionLeft == null) {
        break missingId;
      }

      id = R.id.torvenor_graphic_overlay;
      TorvenorGraphicOverlay torvenorGraphicOverlay = ViewBindings.findChildViewById(rootView, id);
      if (torvenorGraphicOverlay == null) {
        break missingId;
      }

      id = R.id.torvenor_img_preview;
      ImageView torvenorImgPreview = ViewBindings.findChildViewById(rootView, id);
      if (torvenorImgPreview == null) {
        break missingId;
      }

      id = R.id.torvenor_lnr_direction_layout;
      LinearLayout torvenorLnrDirectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (torvenorLnrDirectionLayout == null) {
        break missingId;
      }

      id = R.id.torvenor_lnr_error;
      LinearLayout torvenorLnrError = ViewBindings.findChildViewById(rootView, id);
      if (torvenorLnrError == null) {
        break missingId;
      }

      id = R.id.torvenor_progress_direction;
      ProgressBar torvenorProgressDirection = ViewBindings.findChildViewById(rootView, id);
      if (torvenorProgressDirection == null) {
        break missingId;
      }

      id = R.id.torvenor_txt_capture;
      TextView torvenorTxtCapture = ViewBindings.findChildViewById(rootView, id);
      if (torvenorTxtCapture == null) {
        break missingId;
      }

      id = R.id.torvenor_txt_description;
      TextView torvenorTxtDescription = ViewBindings.findChildViewById(rootView, id);
      if (torvenorTxtDescription == null) {
        break missingId;
      }

      id = R.id.torvenor_txt_message;
      TextView torvenorTxtMessage = ViewBindings.findChildViewById(rootView, id);
      if (torvenorTxtMessage == null) {
        break missingId;
      }

      id = R.id.torvenor_txt_message1;
      TextView torvenorTxtMessage1 = ViewBindings.findChildViewById(rootView, id);
      if (torvenorTxtMessage1 == null) {
        break missingId;
      }

      id = R.id.torvenor_txt_message2;
      TextView torvenorTxtMessage2 = ViewBindings.findChildViewById(rootView, id);
      if (torvenorTxtMessage2 == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.lnr_retake_layout;
      LinearLayout lnrRetakeLayout = ViewBindings.findChildViewById(rootView, id);
      if (lnrRetakeLayout == null) {
        break missingId;
      }

      id = R.id.preview_view;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.switch_camera_button;
      ImageButton switchCameraButton = ViewBindings.findChildViewById(rootView, id);
      if (switchCameraButton == null) {
        break missingId;
      }

      id = R.id.txt_powered_torvenor;
      TextView txtPoweredTorvenor = ViewBindings.findChildViewById(rootView, id);
      if (txtPoweredTorvenor == null) {
        break missingId;
      }

      // The cast comes after all lookups, so a root that is not a RelativeLayout fails with
      // ClassCastException only after every child was found.
      return new FragmentTorvenorCameraXBinding((RelativeLayout) rootView, btnCapture, btnRetake,
          btnUseThis, captureButton, control, torvenorCloseScreen, torvenorDirectionIcon,
          torvenorDirectionLeft, torvenorGraphicOverlay, torvenorImgPreview, torvenorLnrDirectionLayout,
          torvenorLnrError, torvenorProgressDirection, torvenorTxtCapture, torvenorTxtDescription,
          torvenorTxtMessage, torvenorTxtMessage1, torvenorTxtMessage2, imageView, lnrRetakeLayout,
          previewView, switchCameraButton, txtPoweredTorvenor);
    }
    // getResourceName gives the full package:type/entry form, so a missing retake button yields a
    // message ending in id/btn_retake.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException even though nothing was dereferenced, so callers
    // that handle lookup failures must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
