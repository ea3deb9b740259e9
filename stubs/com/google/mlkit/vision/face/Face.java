// Stand-in for ML Kit face detection (com.google.mlkit:face-detection), which no registry here serves: one detected face.
package com.google.mlkit.vision.face;

import android.graphics.Rect;

import androidx.annotation.Nullable;

public class Face {
    private final Rect boundingBox;

    Face(Rect boundingBox) {
        this.boundingBox = boundingBox;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }

    /** The stand-in sees no head pose: every face looks straight at the camera. */
    public float getHeadEulerAngleX() {
        return 0f;
    }

    public float getHeadEulerAngleY() {
        return 0f;
    }

    /** Null, as with a detector that does not classify. */
    @Nullable
    public Float getSmilingProbability() {
        return null;
    }

    @Nullable
    public Float getLeftEyeOpenProbability() {
        return null;
    }

    @Nullable
    public Float getRightEyeOpenProbability() {
        return null;
    }
}
