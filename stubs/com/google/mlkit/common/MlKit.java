// Stand-in for ML Kit (com.google.mlkit:common), which no registry here serves: only what the KYC camera calls.
package com.google.mlkit.common;

import android.content.Context;

public class MlKit {
    /** The stand-in detector has no model to load. */
    public static void initialize(Context context) {
    }
}
