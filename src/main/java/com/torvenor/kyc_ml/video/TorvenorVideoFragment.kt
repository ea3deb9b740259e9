/*
 * Runs a front-camera video capture screen: it asks for camera and microphone access, binds a
 * CameraX preview, an ML Kit face-analysis stream and a video recorder to this fragment, and first
 * shows the record button once a face has been seen. A granted permission leads to startCamera,
 * which gets the camera provider and calls initVideoRecorder to rebuild and bind the use cases.
 * initView, otpInstruction and setMessages fill the screen from the activity-scoped workflow view
 * model. A take is started by recordVideo and ended by the stop button, the chronometer limit or
 * back; its Finalize event either rebinds the camera for a new take or hands the MediaStore URI to
 * the view model and swaps in the preview fragment. The isRecording, restartOnStop and
 * isFaceDetected flags are shared by the click handlers, the face callback and the recording
 * events, and cancellations or failures end the activity through close.
 */
package com.torvenor.kyc_ml.video

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.util.Log
import android.util.Range
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Chronometer.OnChronometerTickListener
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.MirrorMode
import androidx.camera.core.Preview
import androidx.camera.core.resolutionselector.ResolutionSelector
import androidx.camera.core.resolutionselector.ResolutionStrategy
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.MediaStoreOutputOptions
import androidx.camera.video.Quality
import androidx.camera.video.QualitySelector
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.camera.video.VideoRecordEvent
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import com.torvenor.torvenor_permissions.PermissionsActivity
import com.torvenor.kyc_ml.MlCameraActivity
import com.torvenor.kyc_ml.R
import com.torvenor.kyc_ml.databinding.TorvenorMlVideoFragLayoutBinding
import com.torvenor.kyc_ml.sdk_utils.TorvenorUtil
import com.torvenor.kyc_ml.visionProcessor.vision.TorvenorFaceDetection
import com.torvenor.kyc_ml.workflow.viewmodel.MlCameraWorkflowViewModel
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetector
import com.google.mlkit.vision.face.FaceDetectorOptions
import `in`.torvenor.sdk.gateway.enums.TorvenorErrorCode
import `in`.torvenor.sdk.gateway.enums.ModuleType
import `in`.torvenor.sdk.gateway.ui.BaseFragment
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * onCreate must run before onCreateView, because mActivity, set there, is read when the view model
 * is created and by most later callbacks.
 */
class TorvenorVideoFragment : BaseFragment(R.layout.torvenor_ml_video_frag_layout) {
    private var cameraSelector: CameraSelector? = null
    /**
     * Recording limit in seconds; initView replaces it with the view model's videoLength, and
     * showTime uses it both for the total label and for the automatic stop.
     */
    private var threshold: Int = 10
    /**
     * Single thread that receives the face-analysis frames; it is shut down in onDestroy.
     */
    private val cameraExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    private lateinit var videoFragmentBinding: TorvenorMlVideoFragLayoutBinding
    /**
     * When true, a successful Finalize rebinds the camera for a new take instead of opening the
     * preview, just as restartOnStop does.
     */
    private var cameraPause = false
    private var faceDetection: TorvenorFaceDetection? = null
    private lateinit var faceDetector: FaceDetector
    private lateinit var mlCameraWorkFlowViewModel: MlCameraWorkflowViewModel
    private var videoCapture: VideoCapture<Recorder>? = null
    private var previewUseCase: Preview? = null
    private var analysisUseCase: ImageAnalysis? = null
    private var recording: Recording? = null
    private var videoFile: File? = null
    /**
     * recordVideo flips this as soon as a take is asked for, and the Start and Finalize events set
     * it again; the face callback uses it to choose between the record and the stop button.
     */
    private var isRecording: Boolean = false
    private var preFaceDetectMessageTwo: String? = null
    private var preFaceDetectMessageOne: String? = null
    /**
     * Set by the first non-empty face result and gates the one-time switch from the waiting layout
     * to the recording layout.
     */
    private var isFaceDetected: Boolean = false
    private var cameraProvider: ProcessCameraProvider? = null
    /**
     * Armed by the first stop tap (disarmed 3000 ms later) and by back; while set, a finished take
     * restarts the camera instead of going to the preview.
     */
    private var restartOnStop = false
    private var onBackPressedCallback: OnBackPressedCallback? = null
    private lateinit var mActivity: AppCompatActivity

    /**
     * Registered as a field initializer so that it exists before the fragment starts, as the
     * Activity Result API requires; RESULT_OK from PermissionsActivity starts the camera, and any
     * other result ends the activity with the permissions error.
     */
    private val cameraAudioPermissionsLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { activityResult ->
            if (activityResult.resultCode == Activity.RESULT_OK) {
                startCamera()
            } else {
                // The denied-permissions extra is passed as close's last parameter, so it lands
                // under "failing_url" in the result bundle.
                close(
                    TorvenorErrorCode.TORVENOR_PERMISSIONS_REQUIRED.errorCode,
                    TorvenorErrorCode.TORVENOR_PERMISSIONS_REQUIRED.message,
                    TorvenorErrorCode.TORVENOR_PERMISSIONS_REQUIRED.errorCode,
                    activityResult.data?.getStringExtra("permissions")
                )
            }
        }

    private fun startCamera() {
        // The provider future completes asynchronously; its listener runs on the main thread,
        // where CameraX binding must happen, and only then can initVideoRecorder build and bind
        // the use cases.
        ProcessCameraProvider.getInstance(requireContext()).also { cameraProviderFuture ->
            cameraProviderFuture.addListener({
                cameraProvider = cameraProviderFuture.get()
                initVideoRecorder()
            }, ContextCompat.getMainExecutor(requireContext()))
        }
    }

    /** Initialize CameraX, and prepare to bind the camera use cases  */
    private fun initVideoRecorder() {
        // Rebuilds every use case from scratch; it runs on the first start and again after each
        // restarted take, so the old preview is unbound and the old analyzer stopped before new
        // ones are made.
        cameraSelector = CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_FRONT)
            .build()
        // Nothing is built until the provider future has delivered.
        if (cameraProvider == null) return

        if (previewUseCase != null && cameraProvider != null) {
            cameraProvider!!.unbind(previewUseCase!!)
        }

        // The old TorvenorFaceDetection is stopped before initFaceDetector overwrites
        // faceDetection, which holds the only reference to it.
        faceDetection?.stop()
        initFaceDetector()

        previewUseCase = Preview.Builder().build()
        previewUseCase!!.setSurfaceProvider(videoFragmentBinding.viewFinder.surfaceProvider)

        // The screen size in dp becomes the analysis resolution target; for example 1080 x 2340 px
        // at 440 dpi gives a factor of 2.75 and a target of 392 x 850.
        val metrics = mActivity.resources.displayMetrics
        val widthDip = toDp(metrics.widthPixels, requireActivity())
        val heightDip = toDp(metrics.heightPixels, requireActivity())
        val screenTarget = Size(widthDip, heightDip)

        // FALLBACK_RULE_CLOSEST_LOWER makes CameraX prefer the nearest supported size below the
        // target when the exact size is not offered.
        val resolutionSelector = ResolutionSelector.Builder()
            .setResolutionStrategy(ResolutionStrategy(screenTarget, ResolutionStrategy.FALLBACK_RULE_CLOSEST_LOWER)).build()

        val imageAnalysis = ImageAnalysis.Builder().setResolutionSelector(resolutionSelector)
            .setOutputImageFormat(ImageAnalysis.OUTPUT_IMAGE_FORMAT_RGBA_8888).build()
        // If faceDetection is null, no analyzer is set and the analysis use case is bound without
        // one.
        faceDetection?.let { imageAnalysis.setAnalyzer(cameraExecutor, it) }
        analysisUseCase = imageAnalysis

        val recorder = Recorder.Builder().setQualitySelector(QualitySelector.from(Quality.SD)).build()
        // MIRROR_MODE_ON_FRONT_ONLY mirrors the recorded video here, because the selector always
        // picks the front lens.
        videoCapture = VideoCapture.Builder(recorder).setTargetFrameRate(Range(24,60)).setMirrorMode(MirrorMode.MIRROR_MODE_ON_FRONT_ONLY).build()

        bindLifeCycle()
    }

    /**
     * Once the chronometer is stopped, the tick listener from showTime no longer fires, so the
     * automatic stop cannot trigger a second time.
     */
    private fun stopTime() {
        videoFragmentBinding.chronometer.visibility = View.GONE
        videoFragmentBinding.txtChronometerTotal.visibility = View.GONE
        videoFragmentBinding.chronometer.stop()
    }

    /**
     * Only the fragment's references to the three use cases are cleared here; unbinding them from
     * CameraX happens in other steps.
     */
    private fun stopVisionProcessor() {
        faceDetection?.stop()
        analysisUseCase = null
        previewUseCase = null
        videoCapture = null
    }

    /** Declare and bind preview, capture and analysis use cases  */
    @SuppressLint("RestrictedApi")
    private fun bindLifeCycle() {
        // unbindAll runs first so that the new use cases are not bound alongside ones left from an
        // earlier take; the fragment is the lifecycle owner, so the camera follows its start and
        // stop, and a binding error is only logged.
        try {
            cameraProvider?.unbindAll()
            cameraSelector?.let { selector ->
                cameraProvider?.bindToLifecycle(
                    this, selector, previewUseCase, analysisUseCase,videoCapture
                )
            }
        } catch (exception: Exception) {
            Log.e("FaceDetectionTorvenor", "Use case binding failed", exception)
        }
    }

    /**
     * Divides pixels by densityDpi / 160; at 480 dpi the factor is 3, so 1080 px becomes 360.
     */
    private fun toDp(pixels: Int, activity: Context?): Int {
        val densityDpi = activity?.resources?.displayMetrics?.densityDpi ?: 0
        return (pixels / (densityDpi / DisplayMetrics.DENSITY_DEFAULT.toFloat())).toInt()
    }

    private fun initView() {
        // A null camera state leaves the limit at 10 seconds.
        threshold = mlCameraWorkFlowViewModel.cameraStateObject?.videoLength ?: 10
        videoFragmentBinding.txtOtpTorvenor.text = mlCameraWorkFlowViewModel.cameraStateObject?.otp ?: ""
        videoFragmentBinding.txtInstruction.text =
            mlCameraWorkFlowViewModel.cameraStateObject?.description ?: ""
        // The first layout shows only the button message and the waiting panel; the record and
        // stop buttons stay hidden until onFacesDetected sees a face.
        videoFragmentBinding.txtInstruction.visibility = View.GONE
        videoFragmentBinding.txtButtonMsg.visibility = View.VISIBLE
        videoFragmentBinding.torvenorLnrError.visibility = View.VISIBLE
        videoFragmentBinding.torvenorLnrOtp.visibility = View.GONE
        videoFragmentBinding.fabRecordVideo.visibility = View.GONE
        videoFragmentBinding.fabstopVideo.visibility = View.GONE
        videoFragmentBinding.torvenorToastLayout.visibility = View.GONE
        videoFragmentBinding.txtPoweredTorvenor.visibility = View.GONE
        videoFragmentBinding.torvenorInstructionImg.visibility = View.GONE
        videoFragmentBinding.torvenorInstructionImgUp.visibility = View.GONE
        videoFragmentBinding.torvenorTxtUserInstruction.visibility = View.GONE
        videoFragmentBinding.torvenorTxtUserInstructionMore.visibility = View.GONE

        // The expand arrow swaps the clipped instruction text for the full list and changes into
        // the collapse arrow; the listener below does the reverse.
        videoFragmentBinding.torvenorInstructionImg.setOnClickListener {
            videoFragmentBinding.torvenorInstructionImg.visibility = View.GONE
            videoFragmentBinding.torvenorInstructionImgUp.visibility = View.VISIBLE
            TorvenorUtil.expand(videoFragmentBinding.torvenorInstructionImgUp)
            videoFragmentBinding.torvenorTxtUserInstruction.visibility = View.GONE
            videoFragmentBinding.torvenorTxtUserInstructionMore.visibility = View.VISIBLE
        }
        videoFragmentBinding.torvenorInstructionImgUp.setOnClickListener {
            videoFragmentBinding.torvenorTxtUserInstructionMore.visibility = View.GONE
            videoFragmentBinding.torvenorInstructionImgUp.visibility = View.GONE
            TorvenorUtil.collapse(videoFragmentBinding.torvenorInstructionImgUp)
            videoFragmentBinding.torvenorTxtUserInstruction.visibility = View.VISIBLE
            videoFragmentBinding.torvenorInstructionImg.visibility = View.VISIBLE
        }
        videoFragmentBinding.fabRecordVideo.setOnClickListener {
            recordVideo()
        }
        // Stopping needs two taps within 3000 ms: the first only shows a hint and arms
        // restartOnStop, and the second stops the take with the flag still set, so Finalize
        // rebinds the camera for a fresh take instead of opening the preview.
        videoFragmentBinding.fabstopVideo.setOnClickListener {
            if (restartOnStop) {
                // isRecording is cleared here because this path calls stopVideoRecording directly
                // and skips recordVideo's toggle.
                isRecording = false
                stopVideoRecording()
                return@setOnClickListener
            }
            videoFragmentBinding.torvenorTxtToast.text = "Click again to restart recording"
            videoFragmentBinding.torvenorToastLayout.visibility = View.VISIBLE
            this.restartOnStop = true
            // If no second tap comes in time, the delayed task disarms the flag and hides the
            // hint; a second tap does not cancel it.
            Handler(Looper.getMainLooper()).postDelayed({
                restartOnStop = false
                videoFragmentBinding.torvenorToastLayout.visibility = View.GONE
            }, 3000)
        }
    }

    private fun setMessages() {
        preFaceDetectMessageTwo =
            mlCameraWorkFlowViewModel.cameraStateObject?.preFaceDetectMessageTwo
        preFaceDetectMessageOne =
            mlCameraWorkFlowViewModel.cameraStateObject?.preFaceDetectMessageOne

        // Parentheses are stripped before display, so "(hold still)" becomes "hold still"; a null
        // message stays null.
        preFaceDetectMessageTwo = preFaceDetectMessageTwo?.replace("(", "")
        preFaceDetectMessageTwo = preFaceDetectMessageTwo?.replace(")", "")
        videoFragmentBinding.torvenorTxtSmallInstruction.text = preFaceDetectMessageTwo
        videoFragmentBinding.txtButtonMsg.text = preFaceDetectMessageOne
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast ties this fragment to MlCameraActivity; any other host throws
        // ClassCastException here.
        mActivity = requireActivity() as MlCameraActivity
        // Back during a take stops it and arms restartOnStop, so Finalize restarts the camera
        // instead of leaving; back while not recording ends the activity with code 1002.
        onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                isEnabled = true
                recording?.stop()
                restartOnStop = true
                if (!isRecording)
                    close(
                        1002,
                        "User cancelled video capture",
                        1002,
                        ""
                    )
            }
        }
        // With the fragment as owner, the callback only intercepts back while the fragment is
        // started and is removed when the fragment is destroyed.
        mActivity.onBackPressedDispatcher.addCallback(this, onBackPressedCallback!!)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Activity-scoped, so the instance outlives this fragment and is shared with other
        // fragments that ask the same activity's provider.
        mlCameraWorkFlowViewModel =
            ViewModelProvider(mActivity)[MlCameraWorkflowViewModel::class.java]
        videoFragmentBinding =
            TorvenorMlVideoFragLayoutBinding.inflate(inflater, container, false)
        // The permission result arrives asynchronously after onCreateView has returned, so the
        // binding used by startCamera already exists.
        requestPermissions()
        otpInstruction()
        initView()
        setMessages()
        return videoFragmentBinding.root
    }

    private fun initFaceDetector() {
        // Fast mode favours speed over accuracy; each call makes a new client and a new
        // TorvenorFaceDetection, which gets onFacesDetected and onFaceCropped as callbacks.
        val fastOpts = FaceDetectorOptions.Builder()
            .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
            .build()
        faceDetector = FaceDetection.getClient(fastOpts)
        faceDetection = TorvenorFaceDetection(
            requireActivity(),
            videoFragmentBinding.mlCameraGraphicOverlay,
            faceDetector,
            ::onFacesDetected,
            ::onFaceCropped,
            CameraSelector.LENS_FACING_FRONT
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Shutting down lets the analysis thread end; CameraX unbinds the use cases itself when
        // their lifecycle owner is destroyed.
        cameraExecutor.shutdown()
    }

    internal fun onFaceCropped(face: Bitmap) {
    }

    private fun requestPermissions() {
        // The two permissions go to PermissionsActivity as a String array under "permissions", and
        // cameraAudioPermissionsLauncher handles its result.
        val permissionIntent = Intent(requireActivity(), PermissionsActivity::class.java)
        permissionIntent.putExtra(
            "permissions",
            arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        )
        cameraAudioPermissionsLauncher.launch(permissionIntent)
    }

    internal fun onFacesDetected(faceList: List<Face>) {
        // An empty result hides the button for the current state and clears the overlay, so a take
        // cannot be started or stopped with no face in view; a toast appears for each empty
        // result.
        if (faceList.isEmpty()) {
            showToast("No face found")
            if(!isRecording) {
                videoFragmentBinding.fabRecordVideo.visibility = View.GONE
            }
            else
            {
                videoFragmentBinding.fabstopVideo.visibility = View.GONE
            }
            videoFragmentBinding.mlCameraGraphicOverlay.clear()
            return
        }
        videoFragmentBinding.mlCameraGraphicOverlay.clear()
        // isFaceDetected is never cleared here, so this block runs once per fragment instance;
        // later non-empty results show again the button that a frame without a face hid.
        if (faceList.isNotEmpty() && !isFaceDetected) {
            isFaceDetected = true
            videoFragmentBinding.txtButtonMsg.visibility = View.GONE
            videoFragmentBinding.fabRecordVideo.visibility = View.VISIBLE
            videoFragmentBinding.torvenorLnrOtp.visibility = View.VISIBLE
            videoFragmentBinding.txtPoweredTorvenor.visibility = View.VISIBLE
            videoFragmentBinding.torvenorLnrError.visibility = View.GONE
            videoFragmentBinding.fabstopVideo.visibility = View.GONE
            setInstructions()
        } else if (!isRecording) {
            videoFragmentBinding.fabRecordVideo.visibility = View.VISIBLE
        } else {
            videoFragmentBinding.fabstopVideo.visibility = View.VISIBLE
        }
    }

    private fun otpInstruction() {
        // Text and audio types show their own message, otp_none hides the whole OTP area, and any
        // other value leaves the layout unchanged.
        when (mlCameraWorkFlowViewModel.cameraStateObject?.type) {
            "otp_text" -> {
                videoFragmentBinding.txtOtpTorvenor.visibility = View.VISIBLE
                videoFragmentBinding.txtCallOtp.text =
                    mlCameraWorkFlowViewModel.cameraStateObject?.otpTextMessage ?: ""
            }
            "otp_audio" -> {
                videoFragmentBinding.txtOtpTorvenor.visibility = View.VISIBLE
                videoFragmentBinding.txtCallOtp.text =
                    mlCameraWorkFlowViewModel.cameraStateObject?.otpAudioMessage ?: ""
            }
            "otp_none" -> {
                videoFragmentBinding.txtCallOtp.visibility = View.GONE
                videoFragmentBinding.torvenorLnrOtp.visibility = View.GONE
                videoFragmentBinding.txtOtpTorvenor.visibility = View.GONE
            }
            else -> {
            }
        }
    }

    /**
     * Works as a toggle: when idle it starts a MediaStore recording with audio, and when recording
     * it stops it; isRecording is flipped at the end in both cases.
     */
    private fun recordVideo() {
        // A new temp file is made on every call, including a stop call; only its name is used, as
        // the MediaStore display name.
        videoFile = getOutputMediaFile()
        if (!isRecording) {
            videoFragmentBinding.fabRecordVideo.isEnabled = false
            videoFragmentBinding.fabRecordVideo.alpha = 0.5f
            showTime()
            val file = File(videoFile?.path ?: "")
            val contentValues = ContentValues()
            contentValues.put(
                MediaStore.Video.Media.DISPLAY_NAME,
                file.name ?: ""
            )
            // The video goes to the shared external video collection, not to the cache file.
            val mediaStoreOutput = MediaStoreOutputOptions.Builder(
                requireContext().contentResolver,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            )
                .setContentValues(contentValues)
                .build()

            // Without RECORD_AUDIO, the method returns before a recorder is prepared and before
            // isRecording is flipped.
            if (ActivityCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.RECORD_AUDIO
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return
            }

            // If stopVisionProcessor has cleared videoCapture, pendingRec is null and nothing
            // starts.
            val pendingRec = videoCapture?.output?.prepareRecording(requireContext(), mediaStoreOutput)
                ?.withAudioEnabled()

            if (pendingRec != null) {
                recording = pendingRec.start(MainExecutor()) {
                    // Start confirms the take, and the stop button replaces the record button.
                    if(it is VideoRecordEvent.Start) {
                        isRecording = true
                        videoFragmentBinding.fabstopVideo.visibility = View.VISIBLE
                        videoFragmentBinding.fabstopVideo.isEnabled = true
                        videoFragmentBinding.fabRecordVideo.visibility = View.GONE
                    }
                    else if(it is VideoRecordEvent.Finalize)
                    {
                        // Finalize arrives for every ended take, both a clean stop and a failure.
                        isRecording = false
                        if(!it.hasError()) {
                            val uri = it.outputResults.outputUri

                            // The use cases are unbound before the code decides whether to rebuild
                            // the camera or leave.
                            cameraProvider?.unbind(previewUseCase,videoCapture)
                            cameraProvider?.unbind(previewUseCase,analysisUseCase)

                            // A stop from the second tap within the 3000 ms window, or from a back
                            // press, leaves this flag set, so the camera is rebound for a new take
                            // instead of opening the preview. The flag is cleared, so the new take
                            // opens the preview when it ends.
                            if (restartOnStop || cameraPause)
                            {
                                restartOnStop = false
                                initVideoRecorder()
                                return@start
                            }
                            // The URI is stored in the shared view model before the preview
                            // fragment replaces this one in ml_nav_host_fragment.
                            mlCameraWorkFlowViewModel.setMediaUri(uri)
                                mActivity.supportFragmentManager.beginTransaction()
                                    .replace(R.id.ml_nav_host_fragment, TorvenorVideoPreviewFragment())
                                    .commit()
                        } else {
                            // Close the failed recording session and report the error
                            recording?.close()
                            recording = null
                            // The cause's message becomes the result message; a null cause gives
                            // the text "null", since toString on a null receiver returns that.
                            val error = it.cause
                            close(
                                1002,
                                error?.message.toString(),
                                1002,
                                ""
                            )
                            error?.printStackTrace()
                        }
                    }
                }
            }
        } else {
            stopVideoRecording()
        }
        // For example, an idle call sets this to true right away, before Start arrives, and a call
        // during a take, from the chronometer, sets it back to false after stopVideoRecording.
        isRecording = !isRecording
    }

    private fun setInstructions() {
        val typeInstruction = mlCameraWorkFlowViewModel.cameraStateObject?.typeInstruction
        val userInstructionList =
            mlCameraWorkFlowViewModel.cameraStateObject?.userInstructionList?.toList()
        // A null typeInstruction makes equals return false, so no instructions are shown.
        if (typeInstruction.equals("USER_INSTRUCTION")) {
            videoFragmentBinding.torvenorTxtUserInstruction.visibility = View.VISIBLE
            if (userInstructionList != null && userInstructionList.isNotEmpty()) {
                val instructionBuilder = StringBuilder()
                for (instruction in userInstructionList) {
                    // Each item becomes "* item" on its own line, and the last newline is trimmed,
                    // so ["Face the camera", "Say the OTP"] gives two bullet lines with no
                    // trailing break.
                    instructionBuilder.append("* $instruction" + "\n")
                }
                instructionBuilder.setLength(instructionBuilder.length - 1)
                videoFragmentBinding.torvenorTxtUserInstructionMore.text =
                    instructionBuilder
                videoFragmentBinding.torvenorTxtUserInstruction.text =
                    instructionBuilder
                // lineCount is only known after layout, so the check is posted; more than three
                // lines shows the expand arrow.
                videoFragmentBinding.torvenorTxtUserInstruction.post {
                    if (videoFragmentBinding.torvenorTxtUserInstruction.lineCount > 3) {
                        videoFragmentBinding.torvenorInstructionImg.visibility =
                            View.VISIBLE
                    }
                }
            }
        }
    }

    private fun getOutputMediaFile(): File? {
        val mediaStorageDir = File(
            this.mActivity.cacheDir.path +
                    File.separator
                    + "torvenor"
        )
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // The mkdir result is ignored; if the directory is still missing, createTempFile
            // throws and the method returns null.
            mediaStorageDir.mkdir()
        }
        // Create a media file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        return try {
            // createTempFile adds random digits between the timestamp prefix and ".mp4", so two
            // files made in the same second still get different names.
            File.createTempFile(timeStamp + "_", ".mp4", mediaStorageDir)
        } catch (ex: IOException) {
            null
        }
    }

    /**
     * Builds a result Intent tagged with the KYC_ML module and a bundle that describes the
     * outcome, then finishes the host activity; responseCode also serves as the activity's result
     * code.
     */
    private fun close(responseCode: Int, message: String?, errorCode: Int, failingUrl: String?) {
        val intent = Intent()
        intent.putExtra("module", ModuleType.KYC_ML.toString())
        mlCameraWorkFlowViewModel.getCurrentStateObject()
        mlCameraWorkFlowViewModel.getCurrentStateObject()
        intent.putExtra(
            "bundle", bundleOf(
                "message" to message,
                "last_state" to null,
                "screen_name" to "Video Capture",
                "step" to null,
                "response_code" to responseCode,
                "permissions" to emptyList<String>(),
                "error_code" to errorCode,
                "failing_url" to failingUrl
            )
        )
        mActivity.setResult(responseCode, intent)
        mActivity.finish()
    }


    private fun showTime()
    {
        videoFragmentBinding.chronometer.visibility = View.VISIBLE
        videoFragmentBinding.txtChronometerTotal.visibility = View.VISIBLE
        // The limit is not zero-padded: 10 gives "/00:10" and 5 gives "/00:5".
        videoFragmentBinding.txtChronometerTotal.text = "/00:"+threshold
        videoFragmentBinding.chronometer.base = SystemClock.elapsedRealtime()
        videoFragmentBinding.chronometer.start()
        videoFragmentBinding.chronometer.onChronometerTickListener = OnChronometerTickListener {
            chronometer ->

            val elapsedMillis = SystemClock.elapsedRealtime() - chronometer.base
            // Each tick compares whole elapsed seconds with the limit; with threshold 10, the tick
            // at 10 s calls recordVideo, which stops the take because isRecording is true.
            if (TimeUnit.MILLISECONDS.toSeconds(elapsedMillis) >= threshold) {
                recordVideo()
            }

        }
    }

    private fun showToast(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    /**
     * The Finalize event for the stopped take arrives later on the recording's executor; any
     * exception here is printed, and the rest of the try is skipped.
     */
    private fun stopVideoRecording() {

        try {
            recording?.stop()
            stopVisionProcessor()
            stopTime()
            videoFragmentBinding.fabRecordVideo.isEnabled = true
            videoFragmentBinding.fabRecordVideo.alpha = 1f
            videoFragmentBinding.fabRecordVideo.visibility = View.VISIBLE
            videoFragmentBinding.fabstopVideo.visibility = View.GONE
        }
        catch (error: Exception)
        {
            error.printStackTrace()
        }
    }

    companion object
}
