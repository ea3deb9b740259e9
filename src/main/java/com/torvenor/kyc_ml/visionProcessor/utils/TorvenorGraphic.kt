/*
 * Base for shapes drawn on a TorvenorGraphicOverlay. Subclasses implement draw and use translateX
 * and translateY to map image coordinates to overlay pixels through the overlay's scale factors.
 */
package com.torvenor.kyc_ml.visionProcessor.utils

import android.graphics.Canvas
import androidx.camera.core.CameraSelector

  abstract class TorvenorGraphic(private val overlay: TorvenorGraphicOverlay) {
    abstract fun draw(canvas: Canvas?)
    private fun scaleX(horizontal: Float): Float {
      return horizontal * overlay.widthScaleFactor
    }

    private fun scaleY(vertical: Float): Float {
      return vertical * overlay.heightScaleFactor
    }

    /**
     * Example: with widthScaleFactor 2, x 100 and the front lens on a 1080-wide overlay, the
     * result is 1080 - 200 = 880.
     */
    fun translateX(x: Float): Float {
      // The front lens's preview is mirrored horizontally
      return if (overlay.facing == CameraSelector.LENS_FACING_FRONT) {
        overlay.width - scaleX(x)
      } else {
        scaleX(x)
      }
    }

    fun translateY(y: Float): Float {
      return scaleY(y)
    }

    fun postInvalidate() {
      overlay.postInvalidate()
    }
}
