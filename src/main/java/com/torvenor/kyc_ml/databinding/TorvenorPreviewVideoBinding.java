/*
 * Looks up the ten views of the preview-video layout under one RelativeLayout root and keeps them
 * as final fields. They are a video view, two images, a seek bar, two time texts, a row with its
 * text, and two buttons. bind checks them in declaration order and throws, naming the first absent
 * id, before any binding is built.
 */
package com.torvenor.kyc_ml.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.torvenor.kyc_ml.R;

/** View binding for the torvenor_preview_video layout. */
public final class TorvenorPreviewVideoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public view field is non-null on any instance, since the private constructor is reached
   * only after every lookup succeeds.
   */
  @NonNull
  public final VideoView videoView;

  @NonNull
  public final ImageView imagePlay;

  @NonNull
  public final ImageView imagePreview;

  @NonNull
  public final SeekBar playerSeekbar;

  @NonNull
  public final TextView txtTotalTime;

  @NonNull
  public final TextView txtCurrentTime;

  /**
   * The row and the text after it are separate required views; the text is looked up by its own
   * id, not taken from inside the row.
   */
  @NonNull
  public final LinearLayout torvenorLnrPrevOtp;

  @NonNull
  public final TextView txtPrevOtpTorvenor;

  @NonNull
  public final Button retakeVideo;

  @NonNull
  public final Button submitVideo;

  private TorvenorPreviewVideoBinding(@NonNull RelativeLayout rootView, @NonNull VideoView videoView, @NonNull ImageView imagePlay, @NonNull ImageView imagePreview, @NonNull SeekBar playerSeekbar, @NonNull TextView txtTotalTime, @NonNull TextView txtCurrentTime, @NonNull LinearLayout torvenorLnrPrevOtp, @NonNull TextView txtPrevOtpTorvenor, @NonNull Button retakeVideo, @NonNull Button submitVideo) {
    this.rootView = rootView;
    this.videoView = videoView;
    this.imagePlay = imagePlay;
    this.imagePreview = imagePreview;
    this.playerSeekbar = playerSeekbar;
    this.txtTotalTime = txtTotalTime;
    this.txtCurrentTime = txtCurrentTime;
    this.torvenorLnrPrevOtp = torvenorLnrPrevOtp;
    this.txtPrevOtpTorvenor = txtPrevOtpTorvenor;
    this.retakeVideo = retakeVideo;
    this.submitVideo = submitVideo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TorvenorPreviewVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and then added by hand when asked, so bind always receives the layout's
    // own root. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.torvenor_preview_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TorvenorPreviewVideoBinding bind(@NonNull View rootView) {
    // Lives outside the labelled block, so it still names the failing id after a break.
    int id;
    missingId: {
      // First lookup: a layout without the video view reports R.id.video_view.
      id = R.id.video_view;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.image_play;
      ImageView imagePlay = ViewBindings.findChildViewById(rootView, id);
      if (imagePlay == null) {
        break missingId;
      }

      id = R.id.image_preview;
      ImageView imagePreview = ViewBindings.findChildViewById(rootView, id);
      if (imagePreview == null) {
        break missingId;
      }

      id = R.id.player_seekbar;
      SeekBar playerSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (playerSeekbar == null) {
        break missingId;
      }

      id = R.id.txt_total_time;
      TextView txtTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (txtTotalTime == null) {
        break missingId;
      }

      id = R.id.txt_current_time;
      TextView txtCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (txtCurrentTime == null) {
        break missingId;
      }

      id = R.id.torvenor_lnr_prev_otp;
      LinearLayout torvenorLnrPrevOtp = ViewBindings.findChildViewById(rootView, id);
      if (torvenorLnrPrevOtp == null) {
        break missingId;
      }

      id = R.id.txt_prev_otp_torvenor;
      TextView txtPrevOtpTorvenor = ViewBindings.findChildViewById(rootView, id);
      if (txtPrevOtpTorvenor == null) {
        break missingId;
      }

      id = R.id.retake_video;
      Button retakeVideo = ViewBindings.findChildViewById(rootView, id);
      if (retakeVideo == null) {
        break missingId;
      }

      // Last check; passing it means all ten views exist.
      id = R.id.submit_video;
      Button submitVideo = ViewBindings.findChildViewById(rootView, id);
      if (submitVideo == null) {
        break missingId;
      }

      // Casting the root requires the layout's top element to be a RelativeLayout.
      return new TorvenorPreviewVideoBinding((RelativeLayout) rootView, videoView, imagePlay, imagePreview, playerSeekbar, txtTotalTime, txtCurrentTime, torvenorLnrPrevOtp, txtPrevOtpTorvenor, retakeVideo, submitVideo);
    }
    // getResourceName gives the full package:id/name form for the message, for example one ending
    // in id/submit_video if that button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
