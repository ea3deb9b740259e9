/*
 * Turns CameraX frames into face detections and face crops. analyze sizes the overlay from the
 * upright frame dimensions. It then copies an RGBA_8888 frame into a bitmap, rotates and
 * downscales it, and passes it to processImage for the ML Kit detector. handleFaceDetectionSuccess
 * then reports the faces and one crop per face through the callbacks. Every path closes the
 * ImageProxy once so the camera can deliver the next frame.
 */
package com.torvenor.kyc_ml.visionProcessor.vision

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.graphics.Rect
import android.os.Build
import android.util.DisplayMetrics
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.torvenor.kyc_ml.visionProcessor.utils.TorvenorGraphicOverlay
import com.torvenor.kyc_ml.visionProcessor.utils.rotateBitmap
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceDetector
import java.nio.ByteBuffer
import kotlin.math.max

/** Analyzes camera frames, reporting detected faces and a cropped bitmap of each face. */
class TorvenorFaceDetection(
	private val activity: ComponentActivity,
	private val graphicOverlay: TorvenorGraphicOverlay,
	private val faceDetector: FaceDetector ,
	private val onFacesDetected: (List<Face>) -> Unit,
	private val onFaceCropped: (Bitmap) -> Unit,
	private val lensFacing: Int
) : ImageAnalysis.Analyzer {
	private var needUpdateGraphicOverlayImageSourceInfo = false
	private var isAnalysisActive = true

	/**
	 * Frames already handed to the detector still finish and report. Only later frames are closed
	 * unprocessed.
	 */
	fun stop() {
		isAnalysisActive = false
	}

	private fun toDp(pixels: Int, context: Context?): Int {
		val px = pixels.toFloat()
		val dpi = context?.resources?.displayMetrics?.densityDpi ?: 0
		return (px / (dpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)).toInt()
	}

	/**
	 * Clamps the top-left corner to 0 and trims the size to the bitmap edge. For example, left 50
	 * and width 100 on a 120-wide bitmap gives width 70. A non-positive size makes createBitmap
	 * throw, and the caller catches it.
	 */
	private fun cropFaceBitmap(bitmapImage: Bitmap, boundingBox: Rect): Bitmap {
		val x = (boundingBox.left.coerceAtLeast(0))
		val y = (boundingBox.top.coerceAtLeast(0))
		// Keep the crop inside the source bitmap
		val width = boundingBox.width().coerceAtMost(bitmapImage.width - x)
		val height = boundingBox.height().coerceAtMost(bitmapImage.height - y)
		return Bitmap.createBitmap(
			bitmapImage, x, y,
			width, height)
	}

	private fun handleFaceDetectionSuccess(
		faces: List<Face>,
		bitmapImage: Bitmap
	) {
		// onFacesDetected runs for every result, so an empty list also reaches the callback.
		if(faces.isNotEmpty()) {
			onFacesDetected.invoke(faces)
		} else {
			onFacesDetected.invoke(faces)
		}
		for (face in faces) {
			// Each crop has its own try, so one failure is logged and the remaining faces are
			// still handled.
			try {
				val boundingBox = face.boundingBox
				val bitmap = cropFaceBitmap(bitmapImage, boundingBox)
				onFaceCropped.invoke(bitmap)
			}
			catch (e : Exception){
				Log.e("FaceDetector","Error: $e")
			}
		}
	}

	private fun processImage(bitmap: Bitmap?, imageProxy: ImageProxy) {
		val image = if (bitmap != null) InputImage.fromBitmap(bitmap, 0) else null
		if (image != null) {
			graphicOverlay.setCameraInfo(image.width, image.height, CameraSelector.LENS_FACING_BACK)
		}
		if (image != null) {
			faceDetector.process(image)
				.addOnSuccessListener { faces ->
					handleFaceDetectionSuccess(faces, bitmap!!)
				}
				.addOnFailureListener { }
				.addOnCompleteListener {
					// The frame is released only after the detector finishes, whether it succeeded
					// or failed.
					imageProxy.close()
				}
			return
		}
		imageProxy.close()
	}

	private fun resizePreviewImage(
		bitmap: Bitmap
	) : Bitmap {
		val displayWidth: Int
		val displayHeight: Int
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			val displayMetrics = activity.resources.displayMetrics
			displayWidth = toDp(displayMetrics.widthPixels, activity)
			displayHeight = toDp(displayMetrics.heightPixels, activity)
		} else {
			displayWidth = 640
			displayHeight = 720
		}
		// Taking the larger ratio keeps the aspect ratio and fits the result inside the display
		// box. For example, 1280x960 into 640x720 gives max(2.0, 1.33) = 2, which yields 640x480.
		val scalingFactor = max(
			bitmap.width / displayWidth.toFloat(),
			bitmap.height / displayHeight.toFloat()
		)

		return Bitmap.createScaledBitmap(
			bitmap,
			(bitmap.width / scalingFactor).toInt() ,
			(bitmap.height / scalingFactor).toInt() ,
			true
		)
	}

	override fun analyze(imageProxy: ImageProxy) {
		if (!isAnalysisActive) {
			imageProxy.close()
			return
		}
		needUpdateGraphicOverlayImageSourceInfo = true
		val isImageFlipped = lensFacing == CameraSelector.LENS_FACING_FRONT
		val rotationDegrees = imageProxy.imageInfo.rotationDegrees
		// At 90 or 270 degrees the frame is sideways, so width and height are swapped.
		if (rotationDegrees == 0 || rotationDegrees == 180) {
			graphicOverlay.setImageSourceInfo(imageProxy.width, imageProxy.height, isImageFlipped)
		} else {
			graphicOverlay.setImageSourceInfo(imageProxy.height, imageProxy.width, isImageFlipped)
		}
		needUpdateGraphicOverlayImageSourceInfo = false
		// Only RGBA frames are decoded, by copying plane 0 straight into an ARGB_8888 bitmap.
		// Other formats are closed below.
		if (imageProxy.format == PixelFormat.RGBA_8888) {
			val rotation = imageProxy.imageInfo.rotationDegrees.toFloat()
			val buffer: ByteBuffer = imageProxy.planes[0].buffer
			val bitmap = Bitmap.createBitmap(imageProxy.width, imageProxy.height, Bitmap.Config.ARGB_8888)
			bitmap.copyPixelsFromBuffer(buffer)
			processImage(resizePreviewImage(rotateBitmap(bitmap, rotation)), imageProxy)
			return
		}
		imageProxy.close()
	}

	companion object
}
