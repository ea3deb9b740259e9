/*
 * Runs a CameraX capture screen for either a selfie or an identity document, draws a round or
 * rectangular mask over the preview, and returns the chosen image URI to the hosting activity as
 * its result. onCreateView first copies settings from the shared MlCameraWorkflowViewModel
 * (bundleData), then builds and starts TorvenorCameraXHelper (initializeCamera), then wires the
 * views (initView). The mask view is added on the first global layout and reports its rectangle
 * back through onShapeCreated, which the face-position checks need. Each batch of detected faces
 * goes to onFaceDetected, which either runs the liveness prompts or enables the capture button
 * when a face sits inside the mask. A manual capture is stored in the view model's mediaUri and
 * the review layout is shown; "Use this" returns a selfie at once, while a document first goes
 * through the cropper and receivedOnActivityResult.
 */
package com.torvenor.kyc_ml.mlkit

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.CameraSelector
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.torvenor.digioimageprocess.cropper.CropImage
import com.torvenor.digioimageprocess.cropper.CropImageView
import com.torvenor.kyc_ml.R
import com.torvenor.kyc_ml.databinding.FragmentTorvenorCameraXBinding
import com.torvenor.kyc_ml.sdk_utils.TorvenorUtil
import com.torvenor.kyc_ml.shape.TorvenorRoundBorderView
import com.torvenor.kyc_ml.workflow.viewmodel.MlCameraWorkflowViewModel
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceDetectorOptions

import `in`.torvenor.sdk.gateway.enums.ModuleType

import kotlin.math.roundToInt
import kotlin.random.Random

/**
 * Implements OnGlobalLayoutListener so the mask is sized only once the preview has real
 * dimensions, and ShapeListener so the mask view can hand back the rectangle that face boxes are
 * compared against.
 */
class TorvenorMLCameraFragment : Fragment(), ViewTreeObserver.OnGlobalLayoutListener,
    TorvenorRoundBorderView.ShapeListener {

    /**
     * Liveness challenges. UNKNOWN is passed by onFaceDetected when no challenge is pending but
     * auto-capture is still armed, so detectLiveness then runs only its capture check.
     */
    enum class DetectionType {
        LOOK_RIGHT, LOOK_LEFT, LOOK_UP, LOOK_DOWN, SMILE, EYE_BLINK, UNKNOWN
    }

    private lateinit var mActivity: AppCompatActivity
    /**
     * Built in initializeCamera; every use goes through ?., so calls made before it is built, or
     * after the build threw, do nothing.
     */
    private var torvenorCameraXHelper: TorvenorCameraXHelper? = null
    private lateinit var torvenorMlCameraFragmentBinding: FragmentTorvenorCameraXBinding
    /**
     * Written by detectLiveness with the box of the last face it examined.
     */
    private lateinit var faceBoundingBox: Rect

    /**
     * Holds a CameraSelector lens constant; -1 until bundleData runs.
     */
    private var lensFacing = -1
    private var description: String? = null
    private var preFaceDetectMessageOne: String? = null
    private var preFaceDetectMessageTwo: String? = null
    private lateinit var captureInstructionMsg: String
    /**
     * When false, face detection runs without classification and onFaceDetected skips every
     * liveness prompt.
     */
    private var isLiveDetectionON = false
    /**
     * How many challenges selectRandomElements picks from the six in liveDetectionList.
     */
    private var numberOfDetection = 0
    /**
     * Cropped document images; receivedOnActivityResult chooses which one to set from takeBackSide
     * and isRetakeBack.
     */
    private var backSideUri: Uri? = null
    private var frontSideUri: Uri? = null
    private var isSelfie = false
    /**
     * When true for a document, the first cropped image is kept as the front side and the screen
     * returns to capture for a back side.
     */
    private var isbackRequired = false
    private var isRetakeBack = false
    private var isFaceDetection = false
    private var isBlinkSeen = false
    /**
     * Armed auto-capture; capturePicture clears it so only one frame can trigger a capture.
     */
    private var isAutoCapture = false
    /**
     * Marks that the next captured image came from capturePicture rather than the capture button;
     * onImageCaptured reads and clears it.
     */
    private var isAutoCaptureSaved = false
    /**
     * Set after a manual capture removes the mask view; reTake and onResume call onGlobalLayout
     * while it is true to add the mask back, and onGlobalLayout clears it.
     */
    private var reDrawMask = false
    private var isClicked = false

    /**
     * Crop aspect ratio; stays 1:1 and unfixed for a selfie, while cropImage sets a fixed 4:2.5
     * for a document.
     */
    private var ratioX: Float = 1f
    /**
     * Set by onShapeCreated. It must be set before detectFace or detectLiveness reads it, since
     * reading a lateinit property before assignment throws.
     */
    private lateinit var shapeBoundingBox: RectF
    /**
     * Derived from shapeBoundingBox in onShapeCreated by dividing by 1.2.
     */
    private var shapeBottom: Int = 0
    private var shapeRight: Int = 0
    private var ratioY: Float = 1f
    private var fixRatio = false
    private lateinit var mlCameraWorkFlowViewModel: MlCameraWorkflowViewModel
    private var autoCapturedUri: Uri? = null
    /**
     * True once the front side of a document is cropped and a back side is still required; it
     * switches the capture label and where the next crop result is stored.
     */
    private var takeBackSide = false
    private var shouldShowCameraSwitch = false
    private var onBackPressedCallback: OnBackPressedCallback? = null
    private var torvenorRoundBorderView: TorvenorRoundBorderView? = null

    /* liveness flags start as true and are set to false once the matching check passes */
    private var isLookLeftPending = true
    private var isLookRightPending = true
    private var isSmilePending = true
    private var isLookDownPending = true
    private var isLookUpPending = true
    /**
     * Holds all six challenges after addDetectionType; selectedLiveness is the random subset that
     * onFaceDetected prompts for.
     */
    private var liveDetectionList = ArrayList<DetectionType>()
    private var selectedLiveness = ArrayList<DetectionType>()
    private var isCropping = false
    /**
     * Set to 203 just before the cropper is launched and reset to -1 after its result, so
     * receivedOnActivityResult can tell which launch answered.
     */
    private var requestCode = -1
    /**
     * Registered in a property initializer, which runs at construction; the Activity Result API
     * requires registration before the fragment is created.
     */
    private val launchTorvenorActivityForResult: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            receivedOnActivityResult(requestCode, result.resultCode, result.data)
            // Reset after handling so a later result is not taken for a crop result.
            requestCode = -1
        }


    /**
     * Clears first, so repeated calls leave exactly the six challenges and no duplicates for
     * selectRandomElements to draw.
     */
    private fun addDetectionType() {
        liveDetectionList.clear()
        liveDetectionList.add(DetectionType.EYE_BLINK)
        liveDetectionList.add(DetectionType.LOOK_DOWN)
        liveDetectionList.add(DetectionType.LOOK_LEFT)
        liveDetectionList.add(DetectionType.LOOK_RIGHT)
        liveDetectionList.add(DetectionType.LOOK_UP)
        liveDetectionList.add(DetectionType.SMILE)
    }


    /**
     * Copies the capture settings into fields. It must run before initializeCamera and initView,
     * which read isSelfie, isFaceDetection and isLiveDetectionON. A null cameraStateObject leaves
     * the texts null and hides the camera switch.
     */
    private fun bundleData() {
        val cameraStateObject = mlCameraWorkFlowViewModel.cameraStateObject
        // initializeCamera overwrites this with the front lens for a selfie and the back lens
        // otherwise.
        lensFacing = CameraSelector.LENS_FACING_FRONT

        isLiveDetectionON = false
        numberOfDetection = 1
        description = cameraStateObject?.description
        preFaceDetectMessageOne = cameraStateObject?.preFaceDetectMessageOne
        preFaceDetectMessageTwo = cameraStateObject?.preFaceDetectMessageTwo
        isSelfie = mlCameraWorkFlowViewModel.isSelfie
        isbackRequired = false
        isRetakeBack = false
        isFaceDetection = true
        // Auto-capture is armed only when live detection is on.
        isAutoCapture = isLiveDetectionON
        shouldShowCameraSwitch = cameraStateObject?.allowRearCamera ?: false
    }

    /**
     * Takes a photo for the liveness flow. Both flags are set before takePhoto, so onImageCaptured
     * treats the result as an auto capture and later frames cannot start a second capture.
     */
    private fun capturePicture() {
        torvenorCameraXHelper?.let {
            isAutoCaptureSaved = true
            isAutoCapture = false
            torvenorCameraXHelper?.takePhoto(
                {
                    onImageCaptured(it)
                },
                { }
            )
        }
    }

    /**
     * Opens the cropper on the view model's mediaUri; its result comes back through
     * launchTorvenorActivityForResult to receivedOnActivityResult.
     */
    private fun cropImage(uri: Uri) {
        if (!isSelfie) {
            ratioX = 4f
            ratioY = 2.5f
            fixRatio = true
        }
        this.requestCode = 203 // request code to know the calling API in the onActivityResult
        // While this is true, onResume does not restart the camera and onPause leaves the capture
        // UI as it is. The back-side branch of receivedOnActivityResult and reTake clear it.
        isCropping = true
        CropImage.activity(mlCameraWorkFlowViewModel.mediaUri)
            .setAspectRatio(ratioX, ratioY)
            .setFixAspectRatio(fixRatio).setGuidelines(CropImageView.Guidelines.ON)
            .start(launchTorvenorActivityForResult, mActivity, this)
    }

    /**
     * Ends the host activity with responseCode as both its result code and the bundle's
     * response_code; called with -1000 for a user cancel and 1002 for a camera error.
     */
    private fun close(responseCode: Int, message: String, errorCode: Int, failingUrl: String?) {
        val returnIntent = Intent()
        returnIntent.putExtra("module", ModuleType.KYC_ML.toString())

        val bundle = bundleOf(
            "message" to message,
            "last_state" to null,
            "screen_name" to "Selfie/Image Capture",
            "step" to null,
            "response_code" to responseCode,
            "permissions" to emptyList<String>(),
            "error_code" to errorCode,
            "failing_url" to failingUrl
        )
        returnIntent.putExtra("bundle", bundle)
        // setResult comes before finish so the result reaches the caller.
        requireActivity().setResult(responseCode, returnIntent)
        requireActivity().finish()
    }

    /**
     * Returns true as soon as one face box lies inside the mask bounds; a null or empty list gives
     * false. Example: a shape of (100, 300, 900, 1200) gives shapeRight 750 and shapeBottom 1000,
     * and a face box of (200, 250, 600, 800) passes since 200 > 100, 250 < 300, 250 > 100, 800 <
     * 1000 and 600 < 750.
     */
    private fun detectFace(faces: List<Face>?): Boolean {
        faces?.forEach { face ->
            if (face != null) {
                if ((face.boundingBox.left > shapeBoundingBox.left
                            && face.boundingBox.top < shapeBoundingBox.top)
                    && (face.boundingBox.top > 100)
                    && (shapeBottom > face.boundingBox.bottom)
                    && (face.boundingBox.right < shapeRight)
                ) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Applies the same inside-the-mask test as detectFace, then checks this frame's face only
     * against the challenge named by livenessType; each passing check clears its pending flag and
     * vibrates. Always returns true, and callers ignore the result.
     */
    private fun detectLiveness(faces: List<Face>?, livenessType: DetectionType): Boolean {
        faces?.forEach { face ->
            if (face != null) {
                faceBoundingBox = face.boundingBox
                if ((faceBoundingBox.left > shapeBoundingBox.left
                            && faceBoundingBox.top < shapeBoundingBox.top)
                    && (faceBoundingBox.top > 100)
                    && (shapeBottom > faceBoundingBox.bottom)
                    && (faceBoundingBox.right < shapeRight)
                ) {

                    torvenorMlCameraFragmentBinding.torvenorTxtCapture.visibility = View.GONE
                    torvenorMlCameraFragmentBinding.torvenorLnrDirectionLayout.visibility = View.VISIBLE
                    torvenorRoundBorderView!!.setFrameColor(Color.parseColor("#0060AB"))

                    // Thresholds are 25 degrees on the Y Euler angle for left and right, and 8
                    // degrees on the X angle for up and down.
                    if (face.headEulerAngleY >= 25 && livenessType == DetectionType.LOOK_LEFT) {
                        torvenorMlCameraFragmentBinding.torvenorProgressDirection.visibility =
                            View.GONE
                        torvenorMlCameraFragmentBinding.torvenorDirectionLeft.visibility = View.GONE
                        isLookLeftPending = false
                        TorvenorUtil.doVibration(mActivity)
                    } else if (face.headEulerAngleY <= -25 && livenessType == DetectionType.LOOK_RIGHT) {
                        isLookRightPending = false
                        torvenorMlCameraFragmentBinding.torvenorDirectionIcon.visibility = View.GONE
                        TorvenorUtil.doVibration(mActivity)

                    } else if (face.headEulerAngleX >= 8 && livenessType == DetectionType.LOOK_UP) {
                        isLookUpPending = false
                        TorvenorUtil.doVibration(mActivity)

                    } else if (face.headEulerAngleX <= -8 && livenessType == DetectionType.LOOK_DOWN) {
                        isLookDownPending = false
                        TorvenorUtil.doVibration(mActivity)

                    } else {
                        // smilingProbability is null unless the detector ran with classification,
                        // and in that case the smile check cannot pass.
                        face.smilingProbability?.let {
                            if (it >= 0.7 && livenessType == DetectionType.SMILE) {
                                isSmilePending = false
                                TorvenorUtil.doVibration(mActivity)
                            }
                        }
                    }

                    // Passes only when both eye-open probabilities are present and at most 0.4.
                    // Unlike the other flags, isBlinkSeen turns true on success.
                    if (livenessType == DetectionType.EYE_BLINK &&
                        face.rightEyeOpenProbability != null && face.rightEyeOpenProbability!! <= 0.4 &&
                        face.leftEyeOpenProbability != null && face.leftEyeOpenProbability!! <= 0.4
                    ) {
                        isBlinkSeen = true
                        TorvenorUtil.doVibration(mActivity)
                    }

                    /* capture once a liveness check has passed and the head faces forward */
                    if (!(isSmilePending && isLookDownPending && isLookUpPending && isLookLeftPending && isLookRightPending && !isBlinkSeen)) {
                        // A check counts as passed once any liveness flag has turned false or
                        // isBlinkSeen has turned true. Capture then also needs both Euler angles
                        // strictly between -10 and 15 degrees, and isAutoCapture still set.
                        // capturePicture clears isAutoCapture, so only one frame can fire a
                        // capture.
                        if ((face.headEulerAngleY > -10 && face.headEulerAngleY < 15) &&
                            (face.headEulerAngleX > -10 && face.headEulerAngleX < 15) && isAutoCapture) {
                            capturePicture()
                        }
                    }

                } else {
                    // Face outside the mask: hide the direction prompt and fall back to the
                    // no-face capture state.
                    torvenorMlCameraFragmentBinding.torvenorLnrDirectionLayout.visibility = View.GONE
                    enableCapture(null)
                }
            }
        }
        return true
    }

    /**
     * Returns the screen from the review layout to live capture. Clearing lastMessage keeps the
     * next updateMessage call from being skipped as a repeat; the capture state is then recomputed
     * as if no face were present.
     */
    private fun disableRetakeUI() {
        torvenorMlCameraFragmentBinding.lnrRetakeLayout.visibility = View.GONE
        torvenorMlCameraFragmentBinding.torvenorLnrDirectionLayout.visibility = View.VISIBLE
        torvenorMlCameraFragmentBinding.torvenorTxtMessage.text = ""
        torvenorMlCameraFragmentBinding.torvenorDirectionIcon.visibility = View.GONE
        torvenorMlCameraFragmentBinding.torvenorDirectionLeft.visibility = View.GONE

        lastMessage = ""
        /*Preview mask and selfie after retake*/
        torvenorMlCameraFragmentBinding.torvenorImgPreview.visibility = View.GONE

        if (shouldShowCameraSwitch) {
            torvenorMlCameraFragmentBinding.switchCameraButton.visibility = View.VISIBLE
        } else {
            torvenorMlCameraFragmentBinding.switchCameraButton.visibility = View.GONE
        }

        enableCapture(null)
    }

    /**
     * Chooses the capture state. A non-empty list means a face was found inside the mask, so the
     * button is enabled in the theme colour. Otherwise a document is always capturable, a selfie
     * without face detection is capturable, and a selfie with face detection waits with the button
     * hidden and the pre-detection instructions shown.
     */
    private fun enableCapture(faces: List<Face>?) {
        torvenorMlCameraFragmentBinding.torvenorTxtCapture.visibility = View.VISIBLE

        if (faces != null && faces.isNotEmpty()) {
            torvenorMlCameraFragmentBinding.captureButton.isEnabled = true

            try {
                // Colour order is a resource id above zero, then the hex string, then the default.
                // Any exception from lookup or parsing is swallowed and leaves the frame colour as
                // it was.
                if (mlCameraWorkFlowViewModel.theme?.primaryColor != null && mlCameraWorkFlowViewModel.theme?.primaryColor!! > 0) {
                    torvenorRoundBorderView!!.setFrameColor(
                        ContextCompat.getColor(requireContext(), mlCameraWorkFlowViewModel.theme?.primaryColor!!)
                    )
                } else if (!TextUtils.isEmpty(mlCameraWorkFlowViewModel.theme?.primaryColorHex)) {
                    torvenorRoundBorderView!!.setFrameColor(Color.parseColor(mlCameraWorkFlowViewModel.theme?.primaryColorHex))
                } else {
                    torvenorRoundBorderView!!.setFrameColor(Color.parseColor("#0060AB"))
                }
            } catch (exception: Exception) {

            }

            captureInstructionMsg = "Capture Selfie"
            torvenorMlCameraFragmentBinding.torvenorTxtCapture.text = captureInstructionMsg
            torvenorMlCameraFragmentBinding.captureButton.visibility = View.VISIBLE
            setDescription()
        } else if (!isSelfie) {
            torvenorMlCameraFragmentBinding.captureButton.isEnabled = true
            // The label follows the side that the next crop result will be stored as.
            captureInstructionMsg = if (!takeBackSide && !isRetakeBack) {
                "Front Side"
            } else {
                "Back Side"
            }
            torvenorMlCameraFragmentBinding.torvenorTxtCapture.textSize = 18f
            torvenorMlCameraFragmentBinding.torvenorTxtCapture.isAllCaps = true
            torvenorMlCameraFragmentBinding.torvenorTxtCapture.text = captureInstructionMsg
            torvenorMlCameraFragmentBinding.captureButton.visibility = View.VISIBLE
            setDescription()
        } else if (!isFaceDetection) {
            torvenorMlCameraFragmentBinding.captureButton.isEnabled = true
            torvenorRoundBorderView!!.setFrameColor(Color.parseColor("#0060AB"))
            captureInstructionMsg = "Position your face in the circle\n& capture Selfie"
            torvenorMlCameraFragmentBinding.torvenorTxtCapture.text = captureInstructionMsg
            torvenorMlCameraFragmentBinding.captureButton.visibility = View.VISIBLE
            setDescription()
        } else {
            torvenorMlCameraFragmentBinding.captureButton.isEnabled = false
            captureInstructionMsg = "Position your face in the circle"
            torvenorMlCameraFragmentBinding.torvenorTxtCapture.text = captureInstructionMsg
            torvenorRoundBorderView!!.setFrameColor(Color.parseColor("#F5F5F5")) // gray
            torvenorMlCameraFragmentBinding.captureButton.visibility = View.GONE
            setInstructions()
        }
    }

    /**
     * Switches to the review layout after a manual capture. The mask view is removed here and
     * re-added later by onGlobalLayout, because adding a view that is still attached to a parent
     * throws. resetLiveness rearms the challenges for the next attempt.
     */
    private fun enableRetakeUI() {
        Handler(Looper.getMainLooper()).post {
            torvenorMlCameraFragmentBinding.captureButton.visibility = View.GONE
            torvenorMlCameraFragmentBinding.switchCameraButton.visibility = View.GONE
        }
        torvenorMlCameraFragmentBinding.lnrRetakeLayout.visibility = View.VISIBLE

        val relativeLayout = torvenorMlCameraFragmentBinding.previewView.parent as RelativeLayout
        relativeLayout.removeView(torvenorRoundBorderView)
        resetLiveness()
    }

    /**
     * Returns mediaUri with RESULT_OK; when mediaUri is null nothing happens and the screen stays
     * open.
     */
    private fun finishActivityWithData() {
        mlCameraWorkFlowViewModel.mediaUri?.let { uri ->
            val intent = Intent()
            intent.putExtra("mediaFileUri", uri)
            intent.putExtra("module", ModuleType.KYC_ML.toString())
            requireActivity().setResult(AppCompatActivity.RESULT_OK, intent)
            requireActivity().finish()
        }
    }

    /**
     * Registers the layout listener that places the mask, and builds the mask view with this
     * fragment as its ShapeListener. It also sets the first visibility states and click handlers,
     * and for a selfie picks the liveness challenges.
     */
    private fun initView() {
        torvenorMlCameraFragmentBinding.previewView
            .viewTreeObserver.addOnGlobalLayoutListener(this)
        /*Create border view*/
        torvenorRoundBorderView = TorvenorRoundBorderView(mActivity, this)

        torvenorMlCameraFragmentBinding.captureButton.visibility = View.GONE

        /*Preview mask and selfie after retake*/
        torvenorMlCameraFragmentBinding.torvenorImgPreview.visibility = View.GONE

        if (shouldShowCameraSwitch) {
            torvenorMlCameraFragmentBinding.switchCameraButton.visibility = View.VISIBLE
        } else {
            torvenorMlCameraFragmentBinding.switchCameraButton.visibility = View.GONE
        }

        enableCapture(null)

        initializeOnClick()

        torvenorMlCameraFragmentBinding.torvenorTxtDescription.visibility = View.GONE
        torvenorMlCameraFragmentBinding.torvenorLnrError.visibility = View.GONE
        setInstructions()

        if (isSelfie) {
            captureInstructionMsg = "Position your face in the circle"
            addDetectionType()
            enableCapture(null)
            // With numberOfDetection at 1, this picks one of the six challenges at random.
            selectedLiveness = selectRandomElements(liveDetectionList, numberOfDetection)
        }

        try {
            if (mlCameraWorkFlowViewModel.theme?.primaryColor != null
                                && mlCameraWorkFlowViewModel.theme?.primaryColor!! > 0) {
                val colorStateList = ContextCompat.getColorStateList(requireContext(),
                    mlCameraWorkFlowViewModel.theme?.primaryColor!!)
                torvenorMlCameraFragmentBinding.captureButton.backgroundTintList = colorStateList
                torvenorMlCameraFragmentBinding.btnRetake.backgroundTintList = colorStateList
                torvenorMlCameraFragmentBinding.btnUseThis.backgroundTintList = colorStateList
            }
            // The hex colour is applied after the resource colour, so it wins when both are set.
            if (!TextUtils.isEmpty(mlCameraWorkFlowViewModel.theme?.primaryColorHex)) {
                val colorStateList = ColorStateList.valueOf(Color.parseColor(mlCameraWorkFlowViewModel.theme?.primaryColorHex))
                torvenorMlCameraFragmentBinding.captureButton.backgroundTintList = colorStateList
                torvenorMlCameraFragmentBinding.btnRetake.backgroundTintList = colorStateList
                torvenorMlCameraFragmentBinding.btnUseThis.backgroundTintList = colorStateList
            }
        } catch (exception: Exception) {

        }
    }

    /**
     * Picks detector options from the bundleData flags and starts the camera, with every detection
     * batch delivered to onFaceDetected. Face detection runs only for a selfie with
     * isFaceDetection set, and classification (smile and eye-open probabilities) only when live
     * detection is on.
     */
    private fun initializeCamera() {
        try {
            val classificationMode =
                if (isLiveDetectionON) {
                    FaceDetectorOptions.CLASSIFICATION_MODE_ALL
                } else FaceDetectorOptions.CLASSIFICATION_MODE_NONE

            var detectionType = if (isSelfie && isFaceDetection) {
                "Face_Detection"
            } else {
                "NOT_REQUIRED"
            }

            /*StartCamera for capture picture */
            lensFacing = if (isSelfie) CameraSelector.LENS_FACING_FRONT else CameraSelector.LENS_FACING_BACK
            torvenorCameraXHelper = TorvenorCameraXHelper.Builder()
                .withContext(mActivity)
                .setLensFacing(lensFacing)
                .setTorvenorOverlay(torvenorMlCameraFragmentBinding.torvenorGraphicOverlay)
                .setPreview(torvenorMlCameraFragmentBinding.previewView)
                .setDetectionType(detectionType)
                .setCameraLiveViewport(isLiveDetectionON)
                .setClassificationMode(classificationMode)
                .setFaceDetectedCallback { faces -> onFaceDetected(faces) }
                .setOnErrorCallback {
                    // A camera error shows a toast and closes with 1002 as both the result code
                    // and the error code.
                    error ->
                    Toast.makeText(requireContext(), error, Toast.LENGTH_LONG).show()
                    close(1002, error, 1002, null)
                }
                .build()
            torvenorCameraXHelper?.startCamera()
        } catch (ex: Exception) {
            Toast.makeText(requireContext(), ex.message ?: "Something went wrong", Toast.LENGTH_SHORT).show()
            // Any setup exception goes through the back-press callback, which closes with the
            // cancel code -1000.
            onBackPressedCallback?.handleOnBackPressed()
        }
    }

    private fun initializeOnClick() {
        torvenorMlCameraFragmentBinding.btnUseThis.setOnClickListener {
            // For a selfie with live detection on, "Use this" does nothing; a document always goes
            // to the cropper first.
            if (isSelfie) {
                if (!isLiveDetectionON) {
                    sendImageUri()
                }
            } else {
                mlCameraWorkFlowViewModel.mediaUri?.let { uri ->
                    cropImage(uri)
                }
            }
        }

        torvenorMlCameraFragmentBinding.btnRetake.setOnClickListener {
            reTake()
        }

        torvenorMlCameraFragmentBinding.captureButton.setOnClickListener {
            // isAutoCaptureSaved is false for a button press, so onImageCaptured moves to the
            // review layout.
            torvenorCameraXHelper?.takePhoto({ onImageCaptured(it) }, { })
        }

        torvenorMlCameraFragmentBinding.torvenorCloseScreen.setOnClickListener {
            // Goes through the dispatcher, so the callback registered in onCreate closes with the
            // cancel code.
            mActivity.onBackPressed()
        }

        torvenorMlCameraFragmentBinding.switchCameraButton.setOnClickListener {
            torvenorCameraXHelper?.switchCamera()
        }
    }

    /**
     * Handles each detection batch. With live detection on and a face present, each frame prompts
     * and checks only the first selected challenge still pending, in the order blink, smile, look
     * right, look up, look down, look left. Once none is pending, an armed auto-capture keeps
     * checking pose via UNKNOWN; otherwise the plain mask check controls the button. Example: with
     * selectedLiveness [SMILE], frames show "Smile please" until one has smilingProbability of 0.7
     * or more.
     */
    private fun onFaceDetected(faces: List<Face>?) {
        if (faces != null && faces.isNotEmpty() && isLiveDetectionON) {
            if (!isBlinkSeen && selectedLiveness.contains(DetectionType.EYE_BLINK)) {
                updateMessage(
                    torvenorMlCameraFragmentBinding.torvenorTxtMessage,
                    "Blink your eyes",
                    null
                )
                detectLiveness(faces, DetectionType.EYE_BLINK)
            } else if (isSmilePending && selectedLiveness.contains(DetectionType.SMILE)) {
                updateMessage(
                    torvenorMlCameraFragmentBinding.torvenorTxtMessage,
                    "Smile please",
                    null
                )
                detectLiveness(faces, DetectionType.SMILE)
            } else if (isLookRightPending && selectedLiveness.contains(DetectionType.LOOK_RIGHT)) {
                updateMessage(
                    torvenorMlCameraFragmentBinding.torvenorTxtMessage,
                    "Look over right shoulder",
                    torvenorMlCameraFragmentBinding.torvenorDirectionIcon
                )
                detectLiveness(faces, DetectionType.LOOK_RIGHT)
            } else if (isLookUpPending && selectedLiveness.contains(DetectionType.LOOK_UP)) {
                updateMessage(
                    torvenorMlCameraFragmentBinding.torvenorTxtMessage,
                    "Look up side",
                    null
                )
                detectLiveness(faces, DetectionType.LOOK_UP)
            } else if (isLookDownPending && selectedLiveness.contains(DetectionType.LOOK_DOWN)) {
                updateMessage(
                    torvenorMlCameraFragmentBinding.torvenorTxtMessage,
                    "Look down Side",
                    null
                )
                detectLiveness(faces, DetectionType.LOOK_DOWN)
            } else if (isLookLeftPending && selectedLiveness.contains(DetectionType.LOOK_LEFT)) {
                updateMessage(
                    torvenorMlCameraFragmentBinding.torvenorTxtMessage,
                    "Look left Side",
                    torvenorMlCameraFragmentBinding.torvenorDirectionLeft
                )
                detectLiveness(faces, DetectionType.LOOK_LEFT)
            } else if (isAutoCapture) {
                detectLiveness(faces, DetectionType.UNKNOWN)
            } else {
                torvenorMlCameraFragmentBinding.torvenorLnrDirectionLayout.visibility = View.GONE
                torvenorMlCameraFragmentBinding.torvenorDirectionIcon.visibility = View.GONE
                torvenorMlCameraFragmentBinding.torvenorDirectionLeft.visibility = View.GONE
                torvenorMlCameraFragmentBinding.captureButton.visibility = View.VISIBLE
                if (detectFace(faces)) {
                    enableCapture(faces)
                } else {
                    enableCapture(null)
                }
            }
        } else {
            torvenorMlCameraFragmentBinding.torvenorLnrDirectionLayout.visibility = View.GONE
            if (detectFace(faces)) {
                enableCapture(faces)
            } else {
                enableCapture(null)
            }
        }
    }

    /**
     * Receives the saved image URI. An auto capture is kept in autoCapturedUri and the camera
     * restarts through reTake; a manual capture becomes the view model's mediaUri and opens the
     * review layout.
     */
    private fun onImageCaptured(it: Uri) {
        if (isAutoCaptureSaved) {
            /*Keep the auto captured image aside and restart the camera */
            isAutoCaptureSaved = false
            autoCapturedUri = it
            reTake()
        } else {
            mlCameraWorkFlowViewModel.mediaUri = it
            reDrawMask = true
            torvenorMlCameraFragmentBinding.torvenorTxtCapture.visibility = View.GONE
            enableRetakeUI()
        }
    }

    /**
     * Leaves the review or crop state: clears isCropping, re-adds the mask if a capture removed
     * it, restarts the camera and restores the capture UI. Exceptions close the screen through the
     * back-press callback.
     */
    private fun reTake() {
        isCropping = false
        try {
            if (reDrawMask) {
                onGlobalLayout()
            }
            torvenorCameraXHelper?.startCamera()
            disableRetakeUI()
        } catch (ex: Exception) {
            Toast.makeText(requireContext(), ex.message ?: "Something went wrong", Toast.LENGTH_SHORT).show()
            onBackPressedCallback?.handleOnBackPressed()
        }
    }

    /**
     * The view model is scoped to the activity, so this fragment shares its state with the rest of
     * the workflow. The back callback is tied to this fragment's lifecycle and disables itself
     * before closing, so a second back press does not run close again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mlCameraWorkFlowViewModel = ViewModelProvider(requireActivity()).get(MlCameraWorkflowViewModel::class.java)
        onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                isEnabled = false
                close(-1000, "User cancelled image capture.", -1000, "")
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(this, onBackPressedCallback!!)
    }

    /**
     * The binding must exist before the three setup calls, and bundleData must precede the other
     * two because they read the flags it fills.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mActivity = activity as AppCompatActivity
        torvenorMlCameraFragmentBinding = FragmentTorvenorCameraXBinding.inflate(inflater, container, false)
        bundleData()
        initializeCamera()
        initView()
        return torvenorMlCameraFragmentBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops frame analysis when the fragment is destroyed.
        torvenorCameraXHelper?.stopVisionProcessor()
    }

    /**
     * Runs once per listener registration, since it unregisters itself; reTake and onResume also
     * call it directly when reDrawMask is set. It fixes the preview's layout size to its measured
     * size and adds the mask view over it with the same params. Radius is half the smaller side in
     * integer math: a 1080 by 1920 preview gives 1080 * 100 / 2 / 100 = 540.
     */
    override fun onGlobalLayout() {
        /*Create border view*/
        reDrawMask = false
        torvenorMlCameraFragmentBinding.previewView.viewTreeObserver.removeOnGlobalLayoutListener(this)

        val layoutParams = torvenorMlCameraFragmentBinding.previewView.layoutParams
        layoutParams.width = torvenorMlCameraFragmentBinding.previewView.width
        layoutParams.height = torvenorMlCameraFragmentBinding.previewView.height
        torvenorMlCameraFragmentBinding.previewView.layoutParams = layoutParams

        val relativeLayout = torvenorMlCameraFragmentBinding.previewView.parent as RelativeLayout
        relativeLayout.addView(
            torvenorRoundBorderView,
            torvenorMlCameraFragmentBinding.previewView.layoutParams
        )

        val minWidthHeight = Math.min(
            torvenorMlCameraFragmentBinding.previewView.width,
            torvenorMlCameraFragmentBinding.previewView.height
        )
        val radius: Int = minWidthHeight * 100 / 2 / 100
        torvenorRoundBorderView!!.setRadius(radius)
        torvenorRoundBorderView!!.setMaskColor(0x77000000)
        // The circle is drawn only for a selfie.
        torvenorRoundBorderView!!.setDrawCircle(isSelfie)
        // A selfie without face detection can be captured at once, so it starts in the active
        // frame colour; otherwise the frame stays white until a face is found.
        if (isSelfie && !isFaceDetection) {
            torvenorRoundBorderView!!.setFrameColor(Color.parseColor("#0060AB"))
        } else {
            torvenorRoundBorderView!!.setFrameColor(Color.WHITE)
        }
        torvenorRoundBorderView!!.turnRound()
    }

    /**
     * Stops analysis while paused and rearms the liveness checks. The capture UI is reset unless
     * the cropper is in front, so the review layout survives the trip to the cropper.
     */
    override fun onPause() {
        super.onPause()
        torvenorCameraXHelper?.let {
            torvenorCameraXHelper?.stopVisionProcessor()
            resetLiveness()
            if (!isCropping) enableCapture(null)
        }
    }

    /**
     * Restarts the camera and capture UI on return, except while cropping, where the review state
     * is kept until the crop result arrives. It also runs on the first resume, after
     * initializeCamera has already started the camera.
     */
    override fun onResume() {
        super.onResume()
        try {
            if (!isCropping) {
                if (reDrawMask) {
                    onGlobalLayout()
                }
                if (torvenorCameraXHelper != null) {
                    torvenorCameraXHelper?.startCamera()
                    disableRetakeUI()
                }
            }
        } catch (ex: Exception) {
            Toast.makeText(requireContext(), ex.message ?: "Something went wrong", Toast.LENGTH_SHORT).show()
            onBackPressedCallback?.handleOnBackPressed()
        }
    }

    /**
     * Handles the cropper result. On RESULT_OK the cropped URI is stored as the front or back
     * side; if a back side is still needed the screen returns to capture, otherwise the URI
     * becomes mediaUri and is returned to the caller. Other result codes change nothing.
     */
    private fun receivedOnActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 203) {
            val cropResult = CropImage.getActivityResult(data)
            if (resultCode == AppCompatActivity.RESULT_OK) {
                val imageUrl = cropResult.uri
                if (!takeBackSide && !isRetakeBack) {
                    frontSideUri = imageUrl
                } else {
                    backSideUri = imageUrl
                }
                if (isbackRequired && !takeBackSide && !isSelfie) {
                    takeBackSide = true
                    isCropping = false
                    disableRetakeUI()
                } else {
                    mlCameraWorkFlowViewModel.mediaUri = imageUrl
                    sendImageUri()
                }
            }
        }
    }

    /**
     * ShapeListener callback. Each bound is divided by 1.2 and rounded: a shape with right 900 and
     * bottom 1200 gives shapeRight 750 and shapeBottom 1000. A null shape keeps the earlier
     * values.
     */
    override fun onShapeCreated(newShape: RectF?) {
        if (newShape != null) {
            shapeBoundingBox = newShape
            shapeBottom = (shapeBoundingBox.bottom / 1.2).roundToInt()
            shapeRight = (shapeBoundingBox.right / 1.2).roundToInt()
        }
    }

    /**
     * isBlinkSeen is not reset here, so a blink seen earlier still counts as a passed check.
     */
    private fun resetLiveness() {
        isLookLeftPending = true
        isLookRightPending = true
        isSmilePending = true
        isLookDownPending = true
        isLookUpPending = true
        isClicked = false
    }

    /**
     * Returns numberToPick distinct challenges by drawing random indexes and skipping repeats.
     * When numberToPick is at least the list size, the same list object is returned rather than a
     * copy; zero or less gives an empty list. Example: six entries and numberToPick 1 give one
     * entry, each equally likely.
     */
    private fun selectRandomElements(liveDetectionList: ArrayList<DetectionType>, numberToPick: Int): ArrayList<DetectionType> {
        if (numberToPick >= liveDetectionList.size) {
            return liveDetectionList
        }
        val selectedElements = ArrayList<DetectionType>()
        val random = Random.Default
        val size = liveDetectionList.size
        while (selectedElements.size < numberToPick) {
            val randomElement = liveDetectionList[random.nextInt(size)]
            if (!selectedElements.contains(randomElement)) {
                selectedElements.add(randomElement)
            }
        }
        return selectedElements
    }

    /**
     * Disables the cancel callback before returning mediaUri to the caller.
     */
    private fun sendImageUri() {
        onBackPressedCallback?.isEnabled = false
        finishActivityWithData()
    }

    /**
     * Shows the description and hides the instruction block; a null or blank description leaves
     * both views unchanged.
     */
    private fun setDescription() {
        if (description != null && description!!.trim().isNotEmpty()) {
            Handler(Looper.getMainLooper()).post {
                torvenorMlCameraFragmentBinding.torvenorLnrError.visibility = View.GONE
                torvenorMlCameraFragmentBinding.torvenorTxtDescription.visibility = View.VISIBLE
                torvenorMlCameraFragmentBinding.torvenorTxtDescription.text = description
            }
        }
    }


    /**
     * Shows the two pre-detection messages in place of the description, but only when the first
     * message is not blank; the second message is set even when it is null.
     */
    private fun setInstructions() {
        if (preFaceDetectMessageOne != null && preFaceDetectMessageOne!!.trim().isNotEmpty()) {
            Handler(Looper.getMainLooper()).post {
                torvenorMlCameraFragmentBinding.torvenorTxtDescription.visibility = View.GONE
                torvenorMlCameraFragmentBinding.torvenorLnrError.visibility = View.VISIBLE
                torvenorMlCameraFragmentBinding.torvenorTxtMessage1.text = preFaceDetectMessageOne
                torvenorMlCameraFragmentBinding.torvenorTxtMessage2.text = preFaceDetectMessageTwo
            }

        }

    }

    /**
     * Last prompt applied by updateMessage; disableRetakeUI clears it.
     */
    private var lastMessage = ""

    /**
     * Shows the message after 1.5 s unless it equals the last message applied. lastMessage is only
     * updated when the delayed post runs.
     */
    private fun updateMessage(textView: TextView, message: String, imageView: View?) {
        // Frames arriving within the 1.5 s window each post another update of the same text,
        // because lastMessage changes only when a post runs.
        if (message != lastMessage) {
            Handler(Looper.getMainLooper()).postDelayed({
                lastMessage = message
                textView.text = message
                // The id of the passed view picks which direction arrow is shown; a null view
                // hides both arrows.
                when (imageView?.id) {
                    R.id.torvenor_direction_icon -> {
                        torvenorMlCameraFragmentBinding.torvenorDirectionIcon.visibility = View.VISIBLE
                        torvenorMlCameraFragmentBinding.torvenorDirectionLeft.visibility = View.GONE
                    }

                    R.id.torvenor_direction_left -> {
                        torvenorMlCameraFragmentBinding.torvenorDirectionLeft.visibility = View.VISIBLE
                        torvenorMlCameraFragmentBinding.torvenorDirectionIcon.visibility = View.GONE
                    }

                    else -> {
                        torvenorMlCameraFragmentBinding.torvenorDirectionLeft.visibility = View.GONE
                        torvenorMlCameraFragmentBinding.torvenorDirectionIcon.visibility = View.GONE
                    }
                }
            }, 1500)
        }
    }
}
