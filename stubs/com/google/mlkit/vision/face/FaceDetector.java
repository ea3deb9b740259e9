// Stand-in for ML Kit face detection (com.google.mlkit:face-detection), which no registry here serves.
// In place of the on-device model it finds the one region that stands out from the image's background: the box
// around every pixel whose colour differs from the colour of the image's border. An image of the plain background
// has no face. The answer is a real play-services Task, resolved on the main thread as ML Kit's are.
package com.google.mlkit.vision.face;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.mlkit.vision.common.InputImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaceDetector {
    private static final int TOLERANCE = 48;

    public Task<List<Face>> process(InputImage image) {
        List<Face> faces = detect(image.getBitmapInternal());
        TaskCompletionSource<List<Face>> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> source.setResult(faces));
        return source.getTask();
    }

    private static List<Face> detect(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        int background = borderColour(px, w, h);
        int left = w, top = h, right = -1, bottom = -1;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (differs(px[y * w + x], background)) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        List<Face> faces = new ArrayList<>();
        if (right >= 0) {
            faces.add(new Face(new Rect(left, top, right + 1, bottom + 1)));
        }
        return faces;
    }

    /** The commonest colour along the image's edge. */
    private static int borderColour(int[] px, int w, int h) {
        Map<Integer, Integer> counts = new HashMap<>();
        int best = px[0], bestCount = 0;
        for (int i = 0; i < px.length; i++) {
            int x = i % w, y = i / w;
            if (x == 0 || y == 0 || x == w - 1 || y == h - 1) {
                int c = counts.merge(px[i], 1, Integer::sum);
                if (c > bestCount) {
                    bestCount = c;
                    best = px[i];
                }
            }
        }
        return best;
    }

    private static boolean differs(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) > TOLERANCE
                || Math.abs(Color.green(a) - Color.green(b)) > TOLERANCE
                || Math.abs(Color.blue(a) - Color.blue(b)) > TOLERANCE;
    }
}
