/*
 * Drives MlCameraActivity end to end under Robolectric: each test builds it from an intent, runs
 * and finishes each screen it starts for a result, feeds camera frames through FileCamera.show,
 * and checks the views shown and the result intent returned. Every helper after start reads the
 * controller and activity fields that start sets, so start must come first in each test. Waits go
 * through await, which idles the paused main looper between real sleeps until a condition holds.
 * Frames are plain PNG files drawn by picture, with or without a face-like oval, so each test
 * controls exactly what the analysis sees.
 */
package com.torvenor.kyc_ml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.WebChromeClient;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import com.jalvilor.New_KYCUpload;
import com.jalvilor.databinding.ActivityKycTorvenorBinding;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.LoginLib;
import com.norvalia.TestSession;
import com.torvenor.kyc_ml.video.TorvenorVideoPreviewFragment;
import com.torvenor.kyc_ml.workflow.viewmodel.MlCameraWorkflowViewModel;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.ReplacementServer;

/**
 * Native graphics mode makes Bitmap drawing, compressing and decoding produce real pixels, which
 * the width, height and colour checks depend on. instrumentedPackages lets shadows apply to
 * androidx.camera classes, which Robolectric does not instrument by default.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xxhdpi", instrumentedPackages = "androidx.camera",
        shadows = {FileCamera.Analysis.class, FileCamera.Capture.class, FileCamera.Pending.class, FileCamera.Record.class,
                KycCameraTest.Picker.class})
public class KycCameraTest {
    /** The file chooser's result as a device's WebView reads it (a run has no WebView): the picked uri, none on a cancel. */
    @Implements(WebChromeClient.FileChooserParams.class)
    public static class Picker {
        /**
         * Replaces the framework's parsing. For example, RESULT_CANCELED gives null, and RESULT_OK
         * with an intent but no data uri also gives null, so a cancelled pick and an empty pick
         * look the same to the caller.
         */
        @Implementation
        protected static Uri[] parseResult(int resultCode, Intent data) {
            return resultCode == Activity.RESULT_OK && data != null && data.getData() != null ? new Uri[]{data.getData()} : null;
        }
    }


    // Set by start and replaced on each call; every test starts exactly one MlCameraActivity
    // through it.
    private ActivityController<MlCameraActivity> controller;
    private MlCameraActivity activity;

    // Runs before each test: the default frame puts a 200x240 oval centred at (240, 320), the
    // middle of the 480x640 frame, which the selfie tests treat as a face inside the mask.
    @Before
    public void camera() throws Exception {
        FileCamera.install();
        FileCamera.photo = picture(140, 200, 340, 440);
    }

    /** A 480x640 frame of a plain wall with a dark face-like blob at the given box (none when left < 0). */
    static File picture(int left, int top, int right, int bottom) throws Exception {
        // The size is fixed, and several assertions rely on it: returned photos are checked for
        // width 480, and the colour test samples the centre pixel (240, 320).
        Bitmap bitmap = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The wall colour has red 230, which the colour assertion looks for; the face oval has red
        // 120, so the two are easy to tell apart.
        canvas.drawColor(Color.rgb(230, 230, 220));
        Paint paint = new Paint();
        paint.setColor(Color.rgb(120, 80, 60));
        // A negative left gives a frame with no oval, as in picture(-1, 0, 0, 0); the other three
        // numbers are then ignored.
        if (left >= 0) canvas.drawOval(left, top, right, bottom, paint);
        File file = File.createTempFile("frame", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG ignores the quality argument and is lossless, so every pixel read back from the
            // file matches the drawn colour exactly.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    // The cameraObject JSON supplies the OTP 4821 that the video tests expect on screen, and a
    // videoLength of 2; the video tests idle the looper 3 seconds at a time, longer than that
    // length.
    private void start(String acceptType, boolean captureEnabled, String... granted) {
        start(new Intent(RuntimeEnvironment.getApplication(), MlCameraActivity.class)
                .putExtra("acceptType", new String[]{acceptType})
                .putExtra("captureEnabled", captureEnabled)
                .putExtra("cameraObject", "{\"preFaceDetectMessageOne\":\"Look at the camera\",\"otp\":\"4821\",\"type\":\"otp_text\",\"videoLength\":2}"), granted);
    }

    private void start(Intent intent, String... granted) {
        // Only the listed permissions are granted; any permission left out stays denied, which is
        // what the storage and refused-permission tests rely on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        // setup() takes the activity through create, start and resume, and the idle after it runs
        // whatever those callbacks posted.
        controller = Robolectric.buildActivity(MlCameraActivity.class, intent).setup();
        activity = controller.get();
        idle();
    }

    /** Runs the activity that MlCameraActivity started for a result (the permission or crop screen). */
    private Activity runStarted() throws Exception {
        // Pops the next started-for-result intent, so each call consumes one screen; if nothing
        // was started, the dereference below fails with a NullPointerException.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Class<? extends Activity> cls = Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The started screen is built with the exact intent MlCameraActivity sent, so it sees the
        // same extras.
        return Robolectric.buildActivity(cls, started.intent).setup().get();
    }

    /** Hands the finished screen's result back to MlCameraActivity. */
    private void finishStarted(Activity other) {
        assertTrue(other.isFinishing());
        // Passing the other screen's own intent as the request lets Robolectric match it to the
        // request code MlCameraActivity used when it started that screen.
        shadowOf(activity).receiveResult(other.getIntent(), shadowOf(other).getResultCode(), shadowOf(other).getResultIntent());
        idle();
    }

    /** Starts a selfie with the camera permission granted, up to the bound camera. */
    private void selfieCamera() throws Exception {
        // Even with CAMERA already granted, a permission screen is still started, and the test
        // expects it to have finished during its setup.
        start("image/*", true, Manifest.permission.CAMERA);
        finishStarted(runStarted());
        await(FileCamera::bound);
    }

    /** Starts a video with the camera and microphone granted, up to the bound camera. */
    private void videoCamera() throws Exception {
        FileCamera.video = File.createTempFile("take", ".mp4");
        // The file only needs to exist with a few bytes; its first bytes are an ftyp box header.
        Files.write(FileCamera.video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        start("video/*", true, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Video starts two screens for result here; each is run and handed back in turn before the
        // camera binds.
        finishStarted(runStarted());
        finishStarted(runStarted());
        await(FileCamera::bound);
    }

    /** Records a take up to the video's limit, then waits for its preview. */
    private void recordToThePreview() throws Exception {
        FileCamera.show(FileCamera.photo);
        await(() -> view(R.id.fab_record_video).getVisibility() == View.VISIBLE);
        view(R.id.fab_record_video).performClick();
        await(() -> view(R.id.fabstop_video).getVisibility() == View.VISIBLE);
        // Advances the fake clock 3 seconds, past the videoLength of 2, so the recording ends
        // without pressing stop; the preview's submit button then appears in the view tree.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(() -> view(R.id.submit_video) != null);
    }

    // Expects the capture button to be showing; it returns the file behind the view model's media
    // uri once the retake layout is visible.
    private File capture() throws Exception {
        view(R.id.capture_button).performClick();
        await(() -> view(R.id.lnr_retake_layout).getVisibility() == View.VISIBLE);
        return new File((new ViewModelProvider(activity).get(MlCameraWorkflowViewModel.class).getMediaUri()).getPath());
    }

    // Fails unless the activity finished with exactly this code; the result intent must carry
    // module KYC_ML, and a missing result intent fails here with a NullPointerException.
    private static Intent result(Activity activity, int code) {
        assertTrue(activity.isFinishing());
        assertEquals(code, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("KYC_ML", result.getStringExtra("module"));
        return result;
    }

    private static void idle() {
        // Runs only the main-looper tasks that are already due; it does not move the fake clock
        // forward, which is what idleFor is for.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Polls up to 200 times with 50 ms real sleeps, about 10 seconds in all, idling the main
    // looper before each sleep. A condition that turns true on the third check returns after two
    // idles; one that never holds fails with the message timed out.
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private View view(int id) {
        // Returns null for an id that is not in the current view tree; the preview waits test for
        // that.
        return activity.findViewById(id);
    }

    @Test
    public void selfieWithAFaceInsideTheMaskEnablesCaptureAndReturnsTheFile() throws Exception {
        selfieCamera();
        // Before any frame arrives, the capture button is hidden.
        assertEquals(View.GONE, view(R.id.capture_button).getVisibility());

        FileCamera.show(FileCamera.photo);
        await(() -> view(R.id.capture_button).getVisibility() == View.VISIBLE);
        assertTrue(view(R.id.capture_button).isEnabled());
        File shot = capture();
        view(R.id.btn_use_this).performClick();
        idle();

        Uri uri = result(activity, Activity.RESULT_OK).getParcelableExtra("mediaFileUri");
        assertEquals(shot.getPath(), uri.getPath());
        // A width of 480 matches the drawn frame, so the returned file holds the full frame at its
        // original size.
        assertEquals(480, BitmapFactory.decodeFile(uri.getPath()).getWidth());
    }

    @Test
    public void profileKycSendsTheFormWithTheSelfie() throws Exception {
        // Login goes to the replacement server, and the wait for the first name Asha makes sure
        // the session is filled in before the KYC form is built.
        ReplacementServer server = TestSession.start();
        LoginLib.doLogin(RuntimeEnvironment.getApplication(), "9876543210", "1234", response -> { });
        TestSession.waitFor(() -> "Asha".equals(ResponseString.getFirstName()));
        New_KYCUpload kyc = Robolectric.buildActivity(New_KYCUpload.class).setup().get();
        // The view binding is attached to the content view's first child, so the test can reach
        // the form's fields without IDs.
        ActivityKycTorvenorBinding form = ActivityKycTorvenorBinding.bind(((ViewGroup) kyc.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals("Asha Verma", form.edtMembername.getText().toString());
        shadowOf(kyc).getNextStartedActivityForResult(); // the base screen's location permission request
        form.btnKycsubmint.performClick();
        // An empty WhatsApp number stops the submit with a field error, and no camera screen is
        // started.
        assertEquals("Please Enter WhatsApp No.", form.edtWhatsappno.getError().toString());
        assertEquals(null, shadowOf(kyc).getNextStartedActivityForResult());

        form.edtWhatsappno.setText("9876500000");
        form.btnKycsubmint.performClick();
        // The second submit starts the camera for result, and that intent is used to launch
        // MlCameraActivity, so the test sees exactly what the form sends.
        Intent camera = shadowOf(kyc).getNextStartedActivityForResult().intent;
        start(camera, Manifest.permission.CAMERA);
        finishStarted(runStarted());
        await(FileCamera::bound);
        FileCamera.show(FileCamera.photo);
        await(() -> view(R.id.capture_button).getVisibility() == View.VISIBLE);
        capture();
        view(R.id.btn_use_this).performClick();
        idle();
        // The camera's own result is fed back into the form, which triggers the upload.
        shadowOf(kyc).receiveResult(camera, Activity.RESULT_OK, result(activity, Activity.RESULT_OK));

        TestSession.waitFor(() -> "KYC submitted".equals(TestSession.latestDialogText()));
        assertEquals("9876543210", server.state.kyc.get(0).get("MNO"));
        // The server recorded the logged-in number as MNO and a photo size above zero.
        assertTrue(Integer.parseInt(server.state.kyc.get(0).get("PHOTOSIZE")) > 0);
        server.stop();
    }

    @Test
    public void noFaceOrAFaceOutsideTheMaskKeepsCaptureOff() throws Exception {
        selfieCamera();
        FileCamera.show(picture(-1, 0, 0, 0));
        // With no oval in the frame, the prompt changes and the error strip is shown while capture
        // stays hidden.
        await(() -> "Position your face in the circle".contentEquals(((TextView) view(R.id.torvenor_txt_capture)).getText()));
        assertEquals(View.GONE, view(R.id.capture_button).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.torvenor_lnr_error).getVisibility());

        // This oval is centred at (240, 140), high above the frame centre, so the face is outside
        // the mask.
        FileCamera.show(picture(140, 20, 340, 260));
        // A fixed ten idles of 50 ms each are used here, since an absence cannot be awaited.
        for (int i = 0; i < 10; i++) { idle(); Thread.sleep(50); }
        assertEquals(View.GONE, view(R.id.capture_button).getVisibility());
        assertFalse(view(R.id.capture_button).isEnabled());

        FileCamera.show(FileCamera.photo);
        await(() -> view(R.id.capture_button).getVisibility() == View.VISIBLE);
    }

    @Test
    public void retakeDropsTheShotAndTheNextOneIsReturned() throws Exception {
        selfieCamera();
        FileCamera.show(FileCamera.photo);
        await(() -> view(R.id.capture_button).getVisibility() == View.VISIBLE);
        File first = capture();

        // In these tests FileCamera.analyzer is cleared before each step that rebinds the camera,
        // paired with an await on FileCamera::bound just after that step.
        FileCamera.analyzer = null;
        view(R.id.btn_retake).performClick();
        await(FileCamera::bound);
        assertEquals(View.GONE, view(R.id.lnr_retake_layout).getVisibility());
        assertEquals(View.GONE, view(R.id.capture_button).getVisibility());
        FileCamera.show(FileCamera.photo);
        await(() -> view(R.id.capture_button).getVisibility() == View.VISIBLE);
        File second = capture();
        view(R.id.btn_use_this).performClick();
        idle();

        Uri uri = result(activity, Activity.RESULT_OK).getParcelableExtra("mediaFileUri");
        assertEquals(second.getPath(), uri.getPath());
        // Each capture writes its own file, so the retaken shot has a new path.
        assertFalse(first.getPath().equals(second.getPath()));
    }

    @Test
    public void aSecondShotTakenBeforeTheFirstIsSavedKeepsItsOwnPicture() throws Exception {
        selfieCamera();
        FileCamera.show(FileCamera.photo);
        await(() -> view(R.id.capture_button).getVisibility() == View.VISIBLE);
        view(R.id.capture_button).performClick();
        // The frame is swapped before the first capture has been confirmed, and then a second
        // capture follows.
        FileCamera.photo = picture(-1, 0, 0, 0);
        File second = capture();

        // A centre pixel with red about 230, within 8, is the wall colour, not the oval's 120, so
        // the second file holds the faceless frame taken after the swap.
        assertEquals(230, Color.red(BitmapFactory.decodeFile(second.getPath()).getPixel(240, 320)), 8);
    }

    @Test
    public void aDocumentPhotoIsCroppedToTheCardRatio() throws Exception {
        // With captureEnabled false, a choice dialog is shown; its negative button leads to the
        // camera and its positive one to the storage picker.
        start("image/*", false, Manifest.permission.CAMERA);
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        choice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        finishStarted(runStarted());
        await(FileCamera::bound);

        assertEquals("FRONT SIDE", ((TextView) view(R.id.torvenor_txt_capture)).getText().toString().toUpperCase());
        capture();
        view(R.id.btn_use_this).performClick();
        idle();
        Activity crop = runStarted();
        crop.findViewById(R.id.torvenor_crop_done).performClick();
        finishStarted(crop);

        Uri uri = result(activity, Activity.RESULT_OK).getParcelableExtra("mediaFileUri");
        Bitmap cropped = BitmapFactory.decodeFile(uri.getPath());
        assertEquals(480, cropped.getWidth());
        // The crop keeps the full width of 480 and cuts the height to 300, a 1.6 to 1 ratio.
        assertEquals(300, cropped.getHeight());
    }

    @Test
    public void aRetakeAfterACancelledCropRestartsTheCameraOnReturn() throws Exception {
        start("image/*", false, Manifest.permission.CAMERA);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        finishStarted(runStarted());
        await(FileCamera::bound);
        capture();
        view(R.id.btn_use_this).performClick();
        idle();
        Activity crop = runStarted();
        // Finishing without pressing done leaves the crop screen's result code at its default, a
        // cancel.
        crop.finish();
        finishStarted(crop);

        FileCamera.analyzer = null;
        view(R.id.btn_retake).performClick();
        await(FileCamera::bound);
        FileCamera.analyzer = null;
        // A full stop and restart checks that the camera binds again on return after a retake.
        controller.pause().stop().restart().start().resume();
        await(FileCamera::bound);
    }

    @Test
    public void aFilePickedFromStorageGoesToTheCropWithoutAskingAgain() throws Exception {
        // No permission is granted here, and choosing storage still proceeds to the picker.
        start("image/*", false);
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        controller.pause().stop();
        // The pick result arrives while the activity is stopped, as it would on a device, before
        // the activity resumes.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(FileCamera.photo)));
        controller.restart().start().resume();
        idle();

        // The same dialog is still the latest one, so returning from the picker did not show the
        // choice again.
        assertEquals(choice, ShadowDialog.getLatestDialog());
        Activity crop = runStarted();
        // Only the crop screen was started for result; nothing else was queued after it.
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
        crop.findViewById(R.id.torvenor_crop_done).performClick();
        finishStarted(crop);
        assertEquals(300, BitmapFactory.decodeFile(((Uri) result(activity, Activity.RESULT_OK).getParcelableExtra("mediaFileUri")).getPath()).getHeight());
    }

    @Test
    public void aVideoPickedFromStorageIsReturned() throws Exception {
        start("video/*", false);
        // With video and no capture, the picker opens at once with no choice dialog.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("video/*", picker.getType());
        Uri video = Uri.fromFile(File.createTempFile("picked", ".mp4"));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(video));
        idle();

        assertEquals(video, result(activity, Activity.RESULT_OK).getParcelableExtra("mediaFileUri"));
    }

    @Test
    public void aMalformedCameraObjectReturnsAnError() {
        start(new Intent(RuntimeEnvironment.getApplication(), MlCameraActivity.class)
                .putExtra("acceptType", new String[]{"image/*"})
                .putExtra("cameraObject", "Look at the camera"));
        // Both the result code and the bundle's error_code are 1002.
        assertEquals(1002, result(activity, 1002).getBundleExtra("bundle").getInt("error_code"));
    }

    @Test
    public void backOnTheWorkflowScreenReturnsItsCancelCode() {
        start("image/*", true);
        activity.getOnBackPressedDispatcher().onBackPressed();
        // The result code is 1010 while the bundle's error_code stays 1002.
        assertEquals(1002, result(activity, 1010).getBundleExtra("bundle").getInt("error_code"));
    }

    @Test
    public void refusedPermissionReturnsItsErrorCode() throws Exception {
        start("image/*", true);
        Activity permissions = runStarted();
        // A denial is delivered with request code 1 straight to the permission screen, which then
        // finishes.
        permissions.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        finishStarted(permissions);

        Bundle bundle = result(activity, 1008).getBundleExtra("bundle");
        assertEquals(1008, bundle.getInt("error_code"));
        // The bundle names the refused permission as its full manifest string.
        assertEquals(Manifest.permission.CAMERA, bundle.getString("permissions"));
    }

    @Test
    public void aVideoIsRecordedAndSubmittedFromThePreview() throws Exception {
        videoCamera();
        assertEquals("4821", ((TextView) view(R.id.txt_otp_torvenor)).getText().toString());

        recordToThePreview();
        // The preview shows the same OTP with an OTP prefix.
        assertEquals("OTP 4821", ((TextView) view(R.id.txt_prev_otp_torvenor)).getText().toString());
        view(R.id.submit_video).performClick();
        idle();

        Uri uri = result(activity, Activity.RESULT_OK).getParcelableExtra("mediaFileUri");
        // The submitted video is returned as a MediaStore video content uri, not a file uri.
        assertTrue(uri.toString().startsWith(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString()));
    }

    @Test
    public void theRecordButtonComesBackWhenTheFaceReturns() throws Exception {
        videoCamera();
        FileCamera.show(FileCamera.photo);
        await(() -> view(R.id.fab_record_video).getVisibility() == View.VISIBLE);
        FileCamera.show(picture(-1, 0, 0, 0));
        // The record button hides while no face is in the frame and comes back when the face
        // returns.
        await(() -> view(R.id.fab_record_video).getVisibility() == View.GONE);
        FileCamera.show(FileCamera.photo);
        await(() -> view(R.id.fab_record_video).getVisibility() == View.VISIBLE);
    }

    @Test
    public void backDuringARecordingLetsTheNextTakeOpenThePreview() throws Exception {
        videoCamera();
        FileCamera.show(FileCamera.photo);
        await(() -> view(R.id.fab_record_video).getVisibility() == View.VISIBLE);
        view(R.id.fab_record_video).performClick();
        await(() -> view(R.id.fabstop_video).getVisibility() == View.VISIBLE);
        FileCamera.analyzer = null;
        activity.getOnBackPressedDispatcher().onBackPressed();
        await(FileCamera::bound);
        // Back during a recording rebinds the camera and keeps the activity open instead of
        // cancelling.
        assertFalse(activity.isFinishing());

        // the timer goes on: at the limit a new take starts, and at the next one it ends
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(() -> view(R.id.submit_video) != null);
    }

    @Test
    public void backOnThePreviewStopsItsProgressTicks() throws Exception {
        videoCamera();
        recordToThePreview();
        TorvenorVideoPreviewFragment preview = (TorvenorVideoPreviewFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.ml_nav_host_fragment);
        // Calling the prepared listener by hand starts the preview's progress ticks, which are
        // posted as message 0 on its handler.
        shadowOf((VideoView) view(R.id.video_view)).getOnPreparedListener().onPrepared(null);
        assertTrue(preview.getHandler().hasMessages(0));

        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        // After back, no message 0 is left pending on the preview's handler.
        assertFalse(preview.getHandler().hasMessages(0));
    }

    @Test
    public void backOnTheRecordingScreenAfterARetakeCancels() throws Exception {
        videoCamera();
        recordToThePreview();
        FileCamera.analyzer = null;
        // A retake from the preview starts one screen for result, which is run and handed back
        // before the camera binds again.
        view(R.id.retake_video).performClick();
        idle();
        finishStarted(runStarted());
        await(FileCamera::bound);
        controller.pause().stop().restart().start().resume();

        activity.getOnBackPressedDispatcher().onBackPressed();
        // After the retake and a stop and restart, back on the recording screen cancels with 1002
        // in both the result code and the bundle.
        assertEquals(1002, result(activity, 1002).getBundleExtra("bundle").getInt("error_code"));
    }
}
