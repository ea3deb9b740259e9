/*
 * Shows the recorded video held in the activity-scoped view model so the user can play it, scrub
 * through it, retake it or submit it. onCreateView gets the view model, inflates the binding and
 * then runs initView, which sets up the OTP banner, the player and the buttons. Once the VideoView
 * is prepared, a one-second main-thread loop keeps the seekbar and time label in step with
 * playback. Retake and back both stop that loop and swap TorvenorVideoFragment into the nav host.
 * Submit stops the loop and returns the media URI to the caller.
 */
package com.torvenor.kyc_ml.video

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.torvenor.kyc_ml.R
import com.torvenor.kyc_ml.databinding.TorvenorPreviewVideoBinding
import com.torvenor.kyc_ml.workflow.viewmodel.MlCameraWorkflowViewModel

import `in`.torvenor.sdk.gateway.enums.ModuleType

class TorvenorVideoPreviewFragment : Fragment() {

    private lateinit var torvenorPreviewVideoBinding: TorvenorPreviewVideoBinding
    private lateinit var mlCameraWorkFlowViewModel: MlCameraWorkflowViewModel
    /**
     * Playback position in milliseconds, written by the progress loop and by the seekbar when the
     * user lets go.
     */
    var currentPos: Double = 0.0
    private var totalDuration: Double = 0.0
    private lateinit var mActivity: AppCompatActivity
    private var onBackPressedCallback: OnBackPressedCallback? = null
    /**
     * Replaced in setVideoProgress, so stopProgress clears whichever handler is currently running
     * the loop.
     */
    var handler = Handler(Looper.getMainLooper())
    /**
     * Assigned only once the video is prepared.
     */
    private lateinit var runnable: Runnable

    /**
     * If mediaUri is null nothing happens and the activity stays open; otherwise the caller
     * receives RESULT_OK with the URI and the module name.
     */
    private fun finishActivityWithData() {
        mlCameraWorkFlowViewModel.mediaUri?.let { uri ->
            val intent = Intent().apply {
                putExtra("mediaFileUri", uri)
                putExtra("module", ModuleType.KYC_ML.toString())
            }
            requireActivity().setResult(Activity.RESULT_OK, intent)
            requireActivity().finish()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Scoped to the activity, so this reads the mediaUri and camera state left by the
        // recording screen; it must be set before initView, which reads it.
        mlCameraWorkFlowViewModel =
            ViewModelProvider(requireActivity())[MlCameraWorkflowViewModel::class.java]
        mActivity = activity as AppCompatActivity
        torvenorPreviewVideoBinding = TorvenorPreviewVideoBinding.inflate(inflater, container, false)
        initView()
        // The loop is stopped before the screen is replaced so it does not keep posting to the old
        // views.
        onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                isEnabled = true
                stopProgress()
                // Back returns to the recording screen instead of leaving the activity
                requireActivity().supportFragmentManager.beginTransaction().replace(R.id.ml_nav_host_fragment, TorvenorVideoFragment()).commit()
            }
        }

        // Tied to this fragment's view, so the callback goes when the preview is replaced.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressedCallback as OnBackPressedCallback)
        return torvenorPreviewVideoBinding.root
    }

    private fun initView() {
        // The OTP banner is hidden by default and shown only when an OTP exists and the type is
        // not "otp_none".
        torvenorPreviewVideoBinding.torvenorLnrPrevOtp.visibility = View.GONE
        torvenorPreviewVideoBinding.imagePreview.visibility = View.VISIBLE
        if (mlCameraWorkFlowViewModel.cameraStateObject?.otp?.isNotEmpty() == true) {
            if (mlCameraWorkFlowViewModel.cameraStateObject?.type != "otp_none") {
                torvenorPreviewVideoBinding.torvenorLnrPrevOtp.visibility = View.VISIBLE
                torvenorPreviewVideoBinding.txtPrevOtpTorvenor.text =
                    "OTP " + (mlCameraWorkFlowViewModel.cameraStateObject?.otp ?: "")
            }
        }

        initPlayer()

        torvenorPreviewVideoBinding.retakeVideo.setOnClickListener {
            stopProgress()
            requireActivity().supportFragmentManager.beginTransaction().replace(R.id.ml_nav_host_fragment, TorvenorVideoFragment()).commit()
        }
        torvenorPreviewVideoBinding.imagePlay.setOnClickListener { startPlayer() }
        torvenorPreviewVideoBinding.submitVideo.setOnClickListener {
            stopProgress()
            finishActivityWithData()
        }
    }

    private fun initPlayer() {
        torvenorPreviewVideoBinding.videoView.setVideoURI(mlCameraWorkFlowViewModel.mediaUri)
        // On completion only the icon goes back to play; the progress loop keeps posting.
        torvenorPreviewVideoBinding.videoView.setOnCompletionListener {
            torvenorPreviewVideoBinding.imagePlay.setImageResource(R.drawable.ic_play_arrow)
        }
        torvenorPreviewVideoBinding.videoView.setOnPreparedListener {
            // Duration is only known after preparation, so the seekbar and labels are set up here
            // rather than in initPlayer.
            setVideoProgress()
        }
    }

    private fun startPlayer() {
        if (torvenorPreviewVideoBinding.videoView.isPlaying) {
            torvenorPreviewVideoBinding.videoView.pause()
            torvenorPreviewVideoBinding.imagePlay.setImageResource(R.drawable.ic_play_arrow)
        } else {
            torvenorPreviewVideoBinding.videoView.start()
            torvenorPreviewVideoBinding.imagePlay.setImageResource(R.drawable.ic_pause)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setVideoProgress() {
        //get the current position and the video duration
        currentPos = torvenorPreviewVideoBinding.videoView.currentPosition.toDouble()
        totalDuration = torvenorPreviewVideoBinding.videoView.duration.toDouble()

        //display video duration
        torvenorPreviewVideoBinding.txtTotalTime.text =
            TorvenorVideoUtils.timeConversion(totalDuration.toLong())
        torvenorPreviewVideoBinding.txtCurrentTime.text =
            TorvenorVideoUtils.timeConversion(currentPos.toLong())
        // The max is in milliseconds, so progress, currentPosition and seekTo all share one unit;
        // a 65000 ms clip gives a max of 65000.
        torvenorPreviewVideoBinding.playerSeekbar.max = totalDuration.toInt()
        handler = Handler(Looper.getMainLooper())
        runnable = Runnable {
            try {
                currentPos = torvenorPreviewVideoBinding.videoView.currentPosition.toDouble()
                torvenorPreviewVideoBinding.playerSeekbar.progress = currentPos.toInt()
                torvenorPreviewVideoBinding.txtCurrentTime.text =
                    TorvenorVideoUtils.timeConversion(currentPos.toLong())
                // The runnable reposts itself, so the loop runs every second until stopProgress
                // clears the handler. If an IllegalStateException is caught, the repost is skipped
                // and the loop ends.
                handler.postDelayed(runnable, 1000)
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
        handler.postDelayed(runnable, 1000)
        torvenorPreviewVideoBinding.playerSeekbar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            // Seeking happens only when the finger lifts, so dragging does not issue a seek for
            // every step.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                currentPos = seekBar.progress.toDouble()
                torvenorPreviewVideoBinding.videoView.seekTo(currentPos.toInt())
            }
        })
    }

    private fun stopProgress() {
        handler.removeCallbacksAndMessages(null)
    }

}
