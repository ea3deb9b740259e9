/*
 * Runs a CameraX pipeline that shows a preview, feeds frames to ML Kit face detection and captures
 * still photos. startCamera asynchronously gets the ProcessCameraProvider, then on the main thread
 * builds the face detector, the Preview, the ImageCapture and the ImageAnalysis use cases, and
 * binds them all to the activity's lifecycle with limited retries. Detected faces come back
 * through onFacesDetected, which redraws the overlay and forwards them to the caller. takePhoto
 * writes a capture to a temp file in the cache directory and then decodes and re-encodes that same
 * file as JPEG. The shared mutable fields make the call order startCamera, then takePhoto,
 * necessary.
 */
package com.torvenor.kyc_ml.mlkit

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.util.Log
import android.util.Size
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.AspectRatio
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.core.UseCase
import androidx.camera.core.resolutionselector.AspectRatioStrategy
import androidx.camera.core.resolutionselector.ResolutionSelector
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.torvenor.kyc_ml.R
import com.torvenor.kyc_ml.visionProcessor.utils.TorvenorGraphicOverlay
import com.torvenor.kyc_ml.visionProcessor.utils.FaceContourGraphic
import com.torvenor.kyc_ml.visionProcessor.vision.TorvenorFaceDetection
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetector
import com.google.mlkit.vision.face.FaceDetectorOptions
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.Executors

/**
 * Built only through Builder.build, because the constructor is private.
 */
class TorvenorCameraXHelper private constructor(builder: Builder) {

    /**
     * Bind attempts since the last successful bind; read by bindSafeToLifecycle to stop retrying.
     */
    private var retryCount = 0
    private val MAX_BIND_RETRIES = 3


    /**
     * Replaces the capture and analysis use cases with new ones and binds them together with the
     * current preview. It returns quietly while no provider exists, but it needs mActivity and
     * cameraSelector to be non-null.
     */
    @SuppressLint("RestrictedApi", "UnsafeOptInUsageError")
    private fun bindAnalysisUseCase() {
        val cameraProvider = cameraProvider ?: return
        analysisUseCase?.let { cameraProvider.unbind(it) }
        imageCapture?.let { cameraProvider.unbind(it) }

        // Image Capture Use case
        imageCapture = ImageCapture.Builder()
            .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
            .build()

        // Build and set the analysis use case
        analysisUseCase = ImageAnalysis.Builder().build()

        val resources = mActivity?.resources
        val displayMetrics = resources?.displayMetrics

        val targetSize = if (mActivity != null && displayMetrics != null) {
            val displayWidth = displayMetrics.widthPixels.toDp(mActivity)
            val displayHeight = displayMetrics.heightPixels.toDp(mActivity)
            Size(displayWidth, displayHeight)
        } else {
            Size(360, 480)
        }

        // Asks for 4:3 output and lets CameraX pick the nearest supported ratio when 4:3 is
        // unavailable.
        val resolutionSelector = ResolutionSelector.Builder()
            .setAspectRatioStrategy(AspectRatioStrategy(AspectRatio.RATIO_4_3, AspectRatioStrategy.FALLBACK_RULE_AUTO))
            .build()

        // RGBA_8888 makes each analysis frame arrive as RGBA instead of the default YUV_420_888.
        analysisUseCase = ImageAnalysis.Builder()
            .setResolutionSelector(resolutionSelector)
            .setOutputImageFormat(ImageAnalysis.OUTPUT_IMAGE_FORMAT_RGBA_8888)
            .build()

        // Frames go to the face detection analyzer on the single-thread cameraExecutor, so they
        // are handled one at a time and off the main thread; without a faceDetection no analyzer
        // is set.
        faceDetection?.let {
            analysisUseCase?.setAnalyzer(cameraExecutor, it)
        }

        cameraProvider.unbindAll()
        // previewUseCase can still be null here; bindSafeToLifecycle drops null use cases before
        // binding.
        bindSafeToLifecycle(
            cameraProvider,
            mActivity!!,
            cameraSelector!!,
            imageCapture!!,
            previewUseCase,
            analysisUseCase!!
        )
    }

    /**
     * Rebuilds the selector from the current lensFacing, which lets switchCamera's toggle take
     * effect, then replaces the preview and continues into bindAnalysisUseCase.
     */
    private fun bindPreviewUseCase(){
        cameraSelector = CameraSelector.Builder().requireLensFacing(lensFacing).build()
        if (cameraProvider == null){
            return
        }

        if (previewUseCase != null && cameraProvider != null){
            cameraProvider?.unbind(previewUseCase)
        }

        previewUseCase = Preview.Builder().build()
        previewUseCase?.setSurfaceProvider(previewView?.surfaceProvider)

        bindAnalysisUseCase()
    }

    /**
     * Binds every non-null use case in one call, so they share one camera and one lifecycle. An
     * IllegalArgumentException leads to a rebuild and rebind, and any other exception goes to
     * onError.
     */
    private fun bindSafeToLifecycle(
        provider: ProcessCameraProvider,
        lifecycleOwner: LifecycleOwner,
        cameraSelector: CameraSelector,
        vararg useCases: UseCase?
    ) {


        try {
            // Counts the attempts since the last successful bind, so once three binds in a row
            // have been tried, a further IllegalArgumentException goes straight to onError.
            retryCount++
            provider.unbindAll()
            // When every use case is null, nothing is bound, yet the counter is still reset as if
            // the bind had succeeded.
            val validUseCases = useCases.filterNotNull()
            if (validUseCases.isNotEmpty()) {

                provider.bindToLifecycle(
                    lifecycleOwner,
                    cameraSelector,
                    *validUseCases.toTypedArray()
                )
            }
            retryCount = 0
        }
        catch (e: IllegalArgumentException) {
            Log.e("CameraXDebug", "Failed to bind CameraX use cases (attempt ${retryCount + 1}): ${e.message}", e)

            // The retry is a nested call and runs the same code again. Trace: first failure,
            // retryCount 1, retry; second failure, 2, retry; third failure, 3, not below 3, so
            // onError. A retry rebuilds capture and analysis but keeps the existing preview.
            if (retryCount < MAX_BIND_RETRIES) {
                Log.d("CameraXDebug", "Retrying CameraX bind...")
                bindAnalysisUseCase()
            } else {
                Log.e("CameraXDebug", "Max retries reached for CameraX bind. Camera functionality may be unavailable.")
                onError?.invoke("Failed to launch camera. Please retry")
            }
        }
        catch (e: Exception) {
            Log.e("CameraXDebug", "An unexpected error occurred during CameraX bind: ${e.message}", e)
            onError?.invoke("Failed to launch camera. Please retry")
        }
    }


    /**
     * One background thread shared by every analysis use case this helper creates.
     */
    private val cameraExecutor = Executors.newSingleThreadExecutor()
    private var torvenorGraphicOverlay: TorvenorGraphicOverlay
    private var onError: ((String) -> Unit)? = null
    private var onFaceDetected: ((List<Face>) -> Unit)? = null
    /**
     * The capture file that takePhoto writes and saveBitmap overwrites; null until a photo is
     * taken or when file creation fails.
     */
    internal var photoFile: File? = null

    private var mActivity: AppCompatActivity? = null
    private var analysisUseCase: ImageAnalysis? = null
    private var detectionType: String? = null
    private var previewUseCase: Preview? = null
    /**
     * Assigned only in the initCameraProviders listener; readable from outside and null until that
     * listener has run.
     */
    var cameraProvider: ProcessCameraProvider? = null
        private set
    private var imageCapture: ImageCapture?=null
    private var faceDetection: TorvenorFaceDetection? = null

    private var cameraSelector: CameraSelector? = null
    /**
     * Starts as the builder's value; switchCamera flips it and bindPreviewUseCase reads it.
     */
    private var lensFacing: Int
    private var previewView: PreviewView? = null
    private var landmark: Int? = null
    private var contourMode: Int? = null
    private var classificationMode: Int? = null
    private var performanceMode: Int? = null

    /**
     * Assigned in initFaceDetector; reading it before startCamera's listener has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var faceDetector: FaceDetector

    init {
        onError = builder.onError
        onFaceDetected = builder.onFaceDetected
        mActivity = builder.mActivity
        detectionType = builder.detectionType
        // The builder must set lensFacing and torvenorGraphicOverlay, or build throws
        // NullPointerException. mActivity is required for the preference call below.
        lensFacing = builder.lensFacing!!
        torvenorGraphicOverlay=builder.torvenorGraphicOverlay!!
        previewView = builder.previewView
        landmark = builder.landmark
        contourMode = builder.contourMode
        classificationMode = builder.classificationMode
        performanceMode = builder.performanceMode
        // Passes the builder's live-viewport flag, which may be null, together with its preference
        // key to PreferenceUtils when the helper is built.
        PreferenceUtils.setCameraLiveViewportEnabled(
            mActivity?.applicationContext!!,
            builder.isCameraLiveViewport,
            R.string.pref_key_camera_live_viewport
        )
    }

    /**
     * Setter methods use apply, so calls chain and each returns the same builder. landmark,
     * contourMode and performanceMode have no setter but can be assigned as vars.
     */
    data class Builder(
        var detectionType: String? = null,
        var lensFacing: Int? = null,
        var torvenorGraphicOverlay: TorvenorGraphicOverlay? = null,
        var previewView: PreviewView? = null,
        var landmark: Int? = null,
        var contourMode: Int? = null,
        var classificationMode: Int? = null,
        var performanceMode: Int? = null,
        var mActivity: AppCompatActivity? = null,
        var isCameraLiveViewport: Boolean? = null,
        var onFaceDetected: ((List<Face>) -> Unit)? = null,
        var onError: ((String) -> Unit)? = null
    ) {
        fun build(): TorvenorCameraXHelper = TorvenorCameraXHelper(this)

        fun withContext(context: AppCompatActivity) = apply { mActivity = context }
        fun setDetectionType(detectionType: String) = apply { this.detectionType = detectionType }
        fun setLensFacing(lensFacing: Int) = apply { this.lensFacing = lensFacing }
        fun setCameraLiveViewport(isCameraLiveViewport: Boolean) = apply { this.isCameraLiveViewport = isCameraLiveViewport }
        fun setClassificationMode(classificationMode: Int) = apply { this.classificationMode = classificationMode }
        fun setFaceDetectedCallback(faceDetectedCallback: (List<Face>) -> Unit) = apply { this.onFaceDetected = faceDetectedCallback }
        fun setOnErrorCallback(onError: (String) -> Unit) = apply { this.onError = onError }
        fun setTorvenorOverlay(torvenorGraphicOverlay : TorvenorGraphicOverlay) = apply { this.torvenorGraphicOverlay=torvenorGraphicOverlay}
        fun setPreview(previewView: PreviewView) = apply { this.previewView = previewView }
    }

    companion object

    /**
     * Decodes the image behind a URI. Below API 28 it uses MediaStore.getBitmap; from API 28 it
     * uses ImageDecoder at full size (sample size 1) with a mutable result. Without an activity,
     * source!! throws.
     */
    @SuppressLint("SuspiciousIndentation")
    private fun getBitmapFromUri(selectedPhotoUri: Uri): Bitmap? {
        return when {
            Build.VERSION.SDK_INT < Build.VERSION_CODES.P -> {
            MediaStore.Images.Media.getBitmap(
                mActivity?.contentResolver,
                selectedPhotoUri
            )
        }
            else -> {
                val source = mActivity?.let {
                    ImageDecoder.createSource(
                        it.getContentResolver(), selectedPhotoUri)
                }


                    ImageDecoder.decodeBitmap(source!!) { decoder, _, _ ->
                        decoder.setTargetSampleSize(1)
                        decoder.setMutableRequired(true)
                    }
                }
            }
    }

    /**
     * Re-encodes the image at the URI as quality-100 JPEG into photoFile. Only IOException is
     * caught and printed; other exceptions reach the caller.
     */
    fun saveBitmap(selectedPhotoUri: Uri) {
        var out: FileOutputStream? = null
        try {
            // The decode must finish before the stream opens: opening FileOutputStream truncates
            // photoFile, which in onImageSaved is the same file being read.
            val bitmap = getBitmapFromUri(selectedPhotoUri)
            out = FileOutputStream(photoFile)
            bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, out)
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                out?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    fun startCamera() {
        initCameraProviders()
    }
    fun stopVisionProcessor() {
        faceDetection?.stop()
    }
    /**
     * Any value other than front becomes front. The full startup chain then runs again, including
     * a new provider request and a new detector.
     */
    fun switchCamera() {
        lensFacing =
            if (lensFacing == CameraSelector.LENS_FACING_FRONT) {
                CameraSelector.LENS_FACING_BACK
            } else {
                CameraSelector.LENS_FACING_FRONT
            }
        startCamera()
    }

    /**
     * Makes a unique file such as JPEG_<yyyyMMdd_HHmmss>_<random>.JPEG in cacheDir/torvenor. The
     * mkdir result is not checked, and an IOException yields null.
     */
    private fun getOutputMediaFile(): File? {

        return try {
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
            val imageFileName = "JPEG_" + timeStamp + "_"
            val mediaStorageDir = File(mActivity?.cacheDir?.path + File.separator + "torvenor")
            if (!mediaStorageDir.exists()) {
                mediaStorageDir.mkdir()
            }
            File.createTempFile(imageFileName, ".JPEG", mediaStorageDir)
        } catch (e: IOException) {
            null
        }
    }

    /**
     * Creates a new ML Kit client in fast mode on each call and wraps it in TorvenorFaceDetection
     * together with this helper's face and crop handlers.
     */
    private fun initFaceDetector() {
        val options = FaceDetectorOptions.Builder()
            .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
            .build()
        faceDetector = FaceDetection.getClient(options)


        faceDetection =
            TorvenorFaceDetection(
                mActivity!!,
                torvenorGraphicOverlay,
                faceDetector,
                { faces ->
                    onFacesDetected(faces)
                },
                { face ->
                    onFaceCropped(face)
                },
                CameraSelector.LENS_FACING_FRONT
            )
        bindPreviewUseCase()
    }

    /**
     * Reports the outcome on the main thread through one of the two callbacks.
     */
    fun takePhoto(
        onImageCaptured: (Uri) -> Unit,
        onImageCapturedFailed: (String) -> Unit
    ) {
    photoFile = getOutputMediaFile()
        val outputFile = photoFile

        // If no capture use case is bound yet, it returns without calling either callback, even
        // though photoFile has already been replaced.
        val imageCapture = imageCapture ?: return


        // For the front lens the saved image is flipped horizontally, so it matches the mirrored
        // preview.
        val metadata = ImageCapture.Metadata().apply {
            isReversedHorizontal = lensFacing == CameraSelector.LENS_FACING_FRONT
        }


        val options = photoFile?.let {
            ImageCapture.OutputFileOptions.Builder(it)
                .setMetadata(metadata)
                .build()
        } ?: return onImageCapturedFailed("Failed to create image file")

        // Uses the main executor so the callbacks run on the UI thread; executor!! throws when
        // there is no activity.
        val executor = mActivity?.applicationContext?.let { ContextCompat.getMainExecutor(it) }

        imageCapture.takePicture(
            options,
            executor!!,
            object : ImageCapture.OnImageSavedCallback {
                override fun onError(exception: ImageCaptureException) {
                    onImageCapturedFailed(exception.message ?: "unknown")
                }

                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    // Points back at this capture's own file, which a later takePhoto may have
                    // replaced before this callback runs.
                    photoFile = outputFile
                    // savedUri may be null for file output, so the code falls back to a file URI
                    // for photoFile.
                    val uri = outputFileResults.savedUri ?: Uri.fromFile(photoFile)
                    // Rewrites the capture in place on the main thread before the caller is handed
                    // the URI.
                    saveBitmap(uri)
                    onImageCaptured(uri)
                }
            }
        )
    }

    /**
     * Does nothing without an activity. The listener runs on the main thread after the future
     * completes, so get() returns at once, and only then does detector and use case setup begin.
     */
    private fun initCameraProviders() {
        mActivity?.applicationContext?.let {
            val cameraProviderFuture = ProcessCameraProvider.getInstance(it)
            cameraProviderFuture.addListener({
                cameraProvider = cameraProviderFuture.get()
                initFaceDetector()

            }, ContextCompat.getMainExecutor(it))
        }
    }

    /**
     * Both branches clear the overlay first, so an empty list just leaves it blank; otherwise one
     * contour graphic is added per face. The result is the caller's callback result, or null when
     * no callback is set, and the callback receives a mutable copy of the list.
     */
    internal fun onFacesDetected(faces : List<Face>): Unit? {
        if (faces.isEmpty()) {
            torvenorGraphicOverlay.clear()
        } else {
            torvenorGraphicOverlay.clear()
            for (i in 0 until faces.size) {
                val faceGraphic = FaceContourGraphic(torvenorGraphicOverlay)
                torvenorGraphicOverlay.add(faceGraphic)
                faceGraphic.updateFace(faces[i])
                 }
        }
        return onFaceDetected?.invoke(faces.toMutableList())
    }

    internal fun onFaceCropped(face: Bitmap) {

    }


    // Converts a pixel value to dp using the context's screen density
    private fun Int.toDp(context: Context?): Int {
        val density = context?.resources?.displayMetrics?.densityDpi ?: 0
        // densityDpi divided by 160 gives the scale factor. For example, 1080 px at 480 dpi gives
        // 1080 / 3.0 = 360 dp, truncated to an Int.
        return (this / (density / DisplayMetrics.DENSITY_DEFAULT.toFloat())).toInt()
    }

}
