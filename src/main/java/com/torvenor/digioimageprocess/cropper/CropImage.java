/*
 * Holds the intent keys shared with CropImageActivity. A builder packs the source uri, aspect
 * ratio, fixed-ratio flag and guideline mode into a launch intent, and a reader unwraps the uri
 * the activity returns. The keys are package-private, so only the cropper package writes and reads
 * them.
 */
package com.torvenor.digioimageprocess.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;

/** Starts CropImageActivity on an image and reads back the cropped file it returns. */
public class CropImage {
    static final String EXTRA_SOURCE = "crop_source";
    static final String EXTRA_ASPECT_X = "crop_aspect_x";
    static final String EXTRA_ASPECT_Y = "crop_aspect_y";
    static final String EXTRA_FIX_ASPECT = "crop_fix_aspect";
    static final String EXTRA_GUIDELINES = "crop_guidelines";
    static final String EXTRA_RESULT = "crop_result";

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** Never null: a cancelled crop gives a result with no uri. */
    public static ActivityResult getActivityResult(Intent data) {
        // A finish without setResult delivers a null Intent, which maps here to a result whose uri
        // is null.
        return new ActivityResult(data == null ? null : data.getParcelableExtra(EXTRA_RESULT));
    }

    public static class ActivityBuilder {
        private final Uri source;
        /**
         * These defaults match the fallbacks CropImageActivity uses when reading the extras (1, 1,
         * false), so an unset ratio behaves the same on both sides.
         */
        private float aspectX = 1f;
        private float aspectY = 1f;
        private boolean fixAspectRatio;
        private CropImageView.Guidelines guidelines = CropImageView.Guidelines.ON_TOUCH;

        ActivityBuilder(Uri source) {
            this.source = source;
        }

        public ActivityBuilder setAspectRatio(float aspectX, float aspectY) {
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            return this;
        }

        public ActivityBuilder setFixAspectRatio(boolean fixAspectRatio) {
            this.fixAspectRatio = fixAspectRatio;
            return this;
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            this.guidelines = guidelines;
            return this;
        }

        /**
         * The activity only supplies the Context for the explicit intent. The guideline mode
         * travels as its enum name and the activity turns it back with valueOf, so the names must
         * stay in step.
         */
        public void start(ActivityResultLauncher<Intent> launcher, Activity activity, Fragment fragment) {
            launcher.launch(new Intent(activity, CropImageActivity.class)
                    .putExtra(EXTRA_SOURCE, source)
                    .putExtra(EXTRA_ASPECT_X, aspectX)
                    .putExtra(EXTRA_ASPECT_Y, aspectY)
                    .putExtra(EXTRA_FIX_ASPECT, fixAspectRatio)
                    .putExtra(EXTRA_GUIDELINES, guidelines.name()));
        }
    }

    public static class ActivityResult {
        private final Uri uri;

        ActivityResult(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
