package com.torvenor.kyc_ml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xxhdpi", instrumentedPackages = "androidx.camera",
        shadows = {FileCamera.Analysis.class, FileCamera.Capture.class, FileCamera.Pending.class, FileCamera.Record.class})
public class KycCameraTest {
    private ActivityController<MlCameraActivity> controller;
    private MlCameraActivity activity;

    @Before
    public void camera() throws Exception {
        FileCamera.install();
        FileCamera.photo = picture(140, 200, 340, 440);
    }

    /** A 480x640 frame of a plain wall with a dark face-like blob at the given box (none when left < 0). */
    static File picture(int left, int top, int right, int bottom) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(230, 230, 220));
        Paint paint = new Paint();
        paint.setColor(Color.rgb(120, 80, 60));
        if (left >= 0) canvas.drawOval(left, top, right, bottom, paint);
        File file = File.createTempFile("frame", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private void start(String acceptType, boolean captureEnabled, String... granted) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MlCameraActivity.class)
                .putExtra("acceptType", new String[]{acceptType})
                .putExtra("captureEnabled", captureEnabled)
                .putExtra("cameraObject", "{\"preFaceDetectMessageOne\":\"Look at the camera\",\"otp\":\"4821\",\"type\":\"otp_text\"}");
        controller = Robolectric.buildActivity(MlCameraActivity.class, intent).setup();
        activity = controller.get();
        idle();
    }

    /** Runs the activity MlCameraActivity started for a result, and hands its result back. */
    private Activity runStarted() throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Class<? extends Activity> cls = Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity other = Robolectric.buildActivity(cls, started.intent).setup().get();
        return other;
    }

    private void finishStarted(Activity other) {
        ShadowActivity.IntentForResult started = shadowOf(activity).peekNextStartedActivityForResult();
        shadowOf(activity).receiveResult(other.getIntent(), shadowOf(other).getResultCode(), shadowOf(other).getResultIntent());
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    @Test
    public void selfieWithAFaceInsideTheMaskEnablesCaptureAndReturnsTheFile() throws Exception {
        start("image/*", true, Manifest.permission.CAMERA);
        Activity permissions = runStarted();
        finishStarted(permissions);
        await(FileCamera::bound);
        assertEquals(View.GONE, view(R.id.capture_button).getVisibility());

        FileCamera.show(FileCamera.photo);
        await(() -> view(R.id.capture_button).getVisibility() == View.VISIBLE);
        assertTrue(view(R.id.capture_button).isEnabled());

        view(R.id.capture_button).performClick();
        await(() -> view(R.id.lnr_retake_layout).getVisibility() == View.VISIBLE);
        view(R.id.btn_use_this).performClick();
        idle();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("KYC_ML", result.getStringExtra("module"));
        Uri uri = result.getParcelableExtra("mediaFileUri");
        assertTrue(new File(uri.getPath()).length() > 0);
    }
}
