/*
 * Runs a single media capture or pick step for the KYC flow and hands the result back to the host
 * activity through setResult and finish. On resume it reads the accepted types and the capture
 * flag from the activity-scoped view model. It then either asks for permissions and swaps in a
 * camera or video fragment, or opens the system file picker; for images it first offers a dialog
 * to choose between storage and camera. A picked image passes through the cropper and then
 * compression before its URI is returned, while cancellations and failures return a bundle with a
 * response code, message and error code. The view model's mediaUri is the shared slot that each
 * step reads and overwrites, and isLaunched stops a later resume from restarting the flow.
 */
package com.torvenor.kyc_ml.workflow.ui

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebChromeClient
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.net.toFile
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.torvenor.torvenor_permissions.PermissionsActivity
import com.torvenor.digioimageprocess.compressor.TorvenorCompressor
import com.torvenor.digioimageprocess.cropper.CropImage
import com.torvenor.digioimageprocess.cropper.CropImageView
import com.torvenor.kyc_ml.R
import com.torvenor.kyc_ml.mlkit.TorvenorMLCameraFragment
import com.torvenor.kyc_ml.video.TorvenorVideoFragment
import com.torvenor.kyc_ml.workflow.viewmodel.MlCameraWorkflowViewModel
import com.google.mlkit.common.MlKit
import `in`.torvenor.sdk.gateway.enums.TorvenorErrorCode
import `in`.torvenor.sdk.gateway.enums.ModuleType
import java.io.File

class MlCameraWorkflowFragment : Fragment() {
    /**
     * Set in onCreate from the activity scope, so it is shared with the camera fragments the
     * activity hosts; every launcher callback needs it to be initialised first.
     */
    private lateinit var mlCameraWorkFlowViewModel: MlCameraWorkflowViewModel
    private var imageBitmap: Bitmap? = null
    private var mediaPath: File? = null
    /**
     * The 1:1 ratio with fixRatio false is the default; cropImage switches to a fixed 4:2.5 ratio
     * (1.6 wide per 1 high) when isSelfie is false.
     */
    private var ratioX = 1F
    private var ratioY = 1F
    private var fixRatio = false
    private var imageTaken: ImageView? = null
    private var compressedFile: File? = null
    /**
     * Set only in startCameraEvent and only ever turned on; false means the video picker, the
     * video fragment and an added RECORD_AUDIO permission.
     */
    private var isImage = false
    private var isSelfie = false
    /**
     * Copied into the view model's selfie flag by openCameraFragments; it is true on the
     * captureEnabled path and false when camera is chosen from the dialog.
     */
    private var isFrontCamera = true
    private var storageSelectionDialog: AlertDialog? = null
    private var isCropping = false
    /**
     * Set just before the permission screen or the picker is launched, so the onResume that
     * follows their return does not start the flow again.
     */
    private var isLaunched = false

    private val fileChooserLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
        if (activityResult.data?.data != null) {
            // Only the first returned URI is used; if parseResult gives null nothing further
            // happens, and the activity stays open.
            val results: Array<Uri?>? = WebChromeClient.FileChooserParams.parseResult(activityResult.resultCode, activityResult.data)
            if (results != null) {
                results[0]?.let { fileUri ->
                    mlCameraWorkFlowViewModel.mediaUri = fileUri
                    // Only an image goes to the cropper; a video is returned as picked.
                    if (isImage) cropImage() else finishActivityWithData()
                }
            }
        } else {
            // A result with no data URI, such as a cancelled picker, ends the activity with code
            // 1002.
            close(1002, "Failed to get file from storage", 1002)
        }
    }

    private lateinit var cropLauncher: ActivityResultLauncher<Intent>


    /**
     * The crop launcher is registered during construction because registerForActivityResult must
     * be called before the fragment is created.
     */
    init {
        cropLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val cropResult = CropImage.getActivityResult(result.data)
            // On a non-OK crop result, mediaUri keeps the uncropped URI and nothing is returned.
            if (result.resultCode == Activity.RESULT_OK) {
                mlCameraWorkFlowViewModel.mediaUri = cropResult.uri
                compressImage()
            }
        }
    }
    private val takePicture = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode != Activity.RESULT_OK) {
            Toast.makeText(requireContext(), "Media capture failed", Toast.LENGTH_SHORT).show()
            close(1002, "Media capture failed", 1002)
        } else {
            handleMediaCaptureResult()
        }
    }
    private val cameraPermissionsActivityLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
    ) { activityResult ->
        when (activityResult.resultCode) {
            // PermissionsActivity answers RESULT_OK when the permissions are granted; any other
            // code closes with the permissions-required error and forwards the "permissions"
            // string extra it sent back.
            Activity.RESULT_OK -> {
                openCameraFragments()
            }
            else -> {
                close(
                    TorvenorErrorCode.TORVENOR_PERMISSIONS_REQUIRED.errorCode,
                    TorvenorErrorCode.TORVENOR_PERMISSIONS_REQUIRED.message,
                    TorvenorErrorCode.TORVENOR_PERMISSIONS_REQUIRED.errorCode,permissions = activityResult.data?.getStringExtra("permissions"))
            }
        }
    }

    /**
     * The camera permission is always requested and the microphone only for video: image true
     * gives [CAMERA], and false gives [CAMERA, RECORD_AUDIO].
     */
    private fun checkRequiredPermission(image: Boolean){
        val permissionList = arrayListOf<String>(Manifest.permission.CAMERA)
        if(!image){
            permissionList.add(Manifest.permission.RECORD_AUDIO)
        }
        val intent = Intent(requireActivity(), PermissionsActivity::class.java)
        intent.putExtra("permissions", permissionList.toTypedArray())
        isLaunched = true
        cameraPermissionsActivityLauncher.launch(intent)
    }

    /**
     * responseCode becomes the activity result code itself, so the caller receives custom values
     * such as 1002, 1010 or -1000 instead of RESULT_CANCELED.
     */
    private fun close(
        responseCode: Int,
        message: String?,
        errorCode: Int,
        failingUrl: String = "",
        permissions: String? = ""
    ){
        val intent = Intent()
        intent.putExtra("module",ModuleType.KYC_ML.toString())
        // The current state is read, but last_state and step are always sent as null
        mlCameraWorkFlowViewModel.currentStateObject
        mlCameraWorkFlowViewModel.currentStateObject
        // document_id is always empty here; permissions is filled only by the permission-denied
        // path and defaults to an empty string.
        val dataBundle = bundleOf(
            Pair(first = "document_id", ""),
            Pair(first = "message", message),
            Pair(first = "last_state", null),
            Pair(first = "screen_name", "Kyc workflow screen"),
            Pair(first = "step", null),
            Pair(first = "response_code", responseCode),
            Pair(first = "permissions", permissions),
            Pair(first = "error_code", errorCode),
            Pair(first = "failing_url", failingUrl)
        )
        intent.putExtra("bundle", dataBundle)
        requireActivity().setResult(responseCode, intent)
        requireActivity().finish()
    }

    /**
     * Always ends in finishActivityWithData, so a failed compression still returns the cropped
     * image.
     */
    private fun compressImage(){
        try {
            val compressor = TorvenorCompressor(requireContext())
            // toFile() accepts only file-scheme URIs and throws otherwise; the catch then leaves
            // compressedFile unchanged, so the uncompressed URI is returned.
            compressedFile = compressor.compressToFile(mlCameraWorkFlowViewModel.mediaUri?.toFile())
        } catch (e:Exception){
            Log.e("Image_error","compression not done")
        }
        compressedFile?.let {
            mlCameraWorkFlowViewModel.mediaUri = it.toUri()
        }
        finishActivityWithData()
    }

    /**
     * With isSelfie false, the ratio is fixed at 4:2.5; otherwise the 1:1 default stays free to
     * change.
     */
    private fun cropImage(){
        if (!isSelfie) {
            ratioX = 4.0F
            ratioY = 2.5F
            fixRatio = true
        }
        isCropping = true
        // Starting through cropLauncher sends the crop result to the callback registered in init,
        // which then calls compressImage.
        CropImage.activity(mlCameraWorkFlowViewModel.mediaUri)
                .setAspectRatio(ratioX,ratioY)
                .setFixAspectRatio(fixRatio)
                .setGuidelines(CropImageView.Guidelines.ON)
                .start(cropLauncher,requireActivity(),this)
    }

    /**
     * Does nothing when mediaUri is null, so the activity is not finished on that path.
     */
    private fun finishActivityWithData() {
        val resultUri = mlCameraWorkFlowViewModel.mediaUri
        if (resultUri != null) {
            val resultIntent = Intent()
            resultIntent.putExtra("mediaFileUri", resultUri)
            resultIntent.putExtra("module",ModuleType.KYC_ML.toString())
            requireActivity().setResult(Activity.RESULT_OK, resultIntent)
            requireActivity().finish()
        }
    }

    private fun handleMediaCaptureResult() {
        imageBitmap = BitmapFactory.decodeFile(mediaPath?.absolutePath)
        imageTaken?.scaleType = ImageView.ScaleType.FIT_XY
        imageTaken?.setImageBitmap(imageBitmap)
        mlCameraWorkFlowViewModel.mediaUri = mediaPath?.let { file -> Uri.fromFile(file) }
            cropImage()
    }

    /**
     * CATEGORY_OPENABLE limits the picker to content that can be opened as a stream, and the MIME
     * filter follows isImage.
     */
    private fun launchFilePicker() {
        val fileChooserIntent = Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
        }
        if(isImage) fileChooserIntent.type = "image/*" else fileChooserIntent.type = "video/*"
        isLaunched = true
        fileChooserLauncher.launch(fileChooserIntent)
    }

    /**
     * Sets the view model's selfie flag from isFrontCamera, then replaces the ml_nav_host_fragment
     * container with the image camera fragment, or with the video fragment when isImage is false.
     */
    private fun openCameraFragments(){
        if(isImage){
            if(isFrontCamera){
                mlCameraWorkFlowViewModel.selfie = true
                requireActivity().supportFragmentManager.beginTransaction()
                        .replace(R.id.ml_nav_host_fragment,TorvenorMLCameraFragment())
                        .commit()
            } else {
                mlCameraWorkFlowViewModel.selfie = false
                requireActivity().supportFragmentManager.beginTransaction()
                        .replace(R.id.ml_nav_host_fragment,TorvenorMLCameraFragment())
                        .commit()
            }
        } else {
            requireActivity().supportFragmentManager.beginTransaction()
                    .replace(R.id.ml_nav_host_fragment, TorvenorVideoFragment())
                    .commit()
        }
    }

    private fun startCameraEvent() {
        mlCameraWorkFlowViewModel.acceptType?.let {
            for (acceptType in it) {
                isImage = isImage || acceptType.contains("image")
            }
        }
        // With capture enabled the front camera is used directly; otherwise images get the
        // storage-or-camera dialog and videos go straight to the picker.
        if (mlCameraWorkFlowViewModel.captureEnabled) {
            isFrontCamera = true
            checkRequiredPermission(isImage)
        } else {
            if(isImage){
                storageSelectionDialog = AlertDialog.Builder(requireContext())
                        .setMessage(R.string.storage_selection)
                        .setPositiveButton(R.string.file_storage) { _: DialogInterface, _: Int ->
                            launchFilePicker()
                            storageSelectionDialog?.dismiss()
                        }
                        .setNegativeButton(R.string.camera_capture) { _: DialogInterface, _: Int ->
                            isFrontCamera = false
                            checkRequiredPermission(isImage)
                            storageSelectionDialog?.dismiss()
                        }
                        .show()
                // Only a real cancel, such as back or a tap outside, fires this; the button
                // handlers call dismiss, which does not count as a cancel.
                storageSelectionDialog?.setOnCancelListener {
                    close(
                            -1000,
                            "File selection cancelled",
                            -1000
                    )
                }
            } else {
                launchFilePicker()
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any failure to initialise ML Kit is ignored and the flow continues.
        try {
            MlKit.initialize(requireContext())
        } catch (exception: Exception){
        }
        mlCameraWorkFlowViewModel = ViewModelProvider(requireActivity()).get(MlCameraWorkflowViewModel::class.java)
    }

    override fun onResume() {
        super.onResume()
        // Once the permission screen or the file picker has been launched, a resume is the return
        // from it (or from the crop that follows), and the flow goes on from its result.
        if (!isLaunched) startCameraEvent()
    }

    /**
     * Closing the dialog here does not trigger its cancel listener; if nothing was launched,
     * isLaunched is still false and the next resume builds a new dialog.
     */
    override fun onStop() {
        storageSelectionDialog?.dismiss()
        super.onStop()
    }

    // A plain view, so that onViewCreated runs and registers the back callback.
    override fun onCreateView(inflater: android.view.LayoutInflater, container: android.view.ViewGroup?, savedInstanceState: Bundle?) = View(requireContext())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The callback is tied to the view lifecycle, so it is removed with the view; a back press
        // returns response code 1010 with error code 1002.
        requireActivity().onBackPressedDispatcher.addCallback(
                viewLifecycleOwner,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        close(
                                1010,
                                "User cancelled by back press",
                                1002
                        )
                    }
                })
    }
}
