package com.torvenor.kyc_ml.visionProcessor.utils

import android.graphics.Bitmap
import android.graphics.Matrix

/** The bitmap turned clockwise by the given degrees; the same bitmap when there is nothing to turn. */
fun rotateBitmap(bitmap: Bitmap, degrees: Float): Bitmap {
    if (degrees % 360f == 0f) return bitmap
    val matrix = Matrix().apply { postRotate(degrees) }
    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
}
