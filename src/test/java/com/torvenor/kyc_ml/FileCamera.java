/*
 * Stands in for the device camera in Robolectric tests: camera shadows supply a front and back
 * camera so CameraX can bind, and Robolectric shadows take over the calls that would need real
 * frames. The static photo and video files, and the analyzer with its executor, are shared between
 * the shadows and the test. install must come first; bound then reports once the screen has set an
 * analyzer, and only after that may show push frames. Photo capture copies the photo file, and a
 * recording posts a start event at once and on stop writes the video file into MediaStore. Private
 * CameraX members are reached by reflection through small field, construct and call helpers.
 */
package com.torvenor.kyc_ml;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.Image;
import android.net.Uri;
import android.util.Size;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.impl.TagBundle;
import androidx.camera.core.impl.utils.ExifData;
import androidx.camera.video.MediaStoreOutputOptions;
import androidx.camera.video.OutputOptions;
import androidx.camera.video.PendingRecording;
import androidx.camera.video.Recording;
import androidx.camera.video.VideoRecordEvent;
import androidx.core.util.Consumer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.concurrent.Executor;

/**
 * The camera of a run on this host. CameraX finds a front and a back camera through Robolectric's camera shadows
 * and binds its use cases to them; those cameras give no pictures, so what the lens would see comes from files the
 * run supplies: {@link #show(File)} hands the image to the bound analyzer as one RGBA frame, a photo taken is
 * {@link #photo}, and a recording writes {@link #video} to its MediaStore output.
 * Use with {@code @Config(shadows = {FileCamera.Analysis.class, FileCamera.Capture.class, FileCamera.Pending.class,
 * FileCamera.Record.class}, instrumentedPackages = "androidx.camera")}.
 */
public class FileCamera {
    /**
     * Copied to each capture's output file; must be set before a photo is taken.
     */
    public static File photo;
    /**
     * Copied into the MediaStore entry when a recording stops; must be set before stop.
     */
    public static File video;
    static ImageAnalysis.Analyzer analyzer;
    static Executor analyzerExecutor;

    /** Puts a front (id "1") and a back (id "0") camera on the device. */
    public static void install() {
        // Clearing the analyzer makes bound() false until the screen binds again, since the static
        // survives from an earlier test.
        analyzer = null;
        CameraManager manager = RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);
        shadowOf(manager).addCamera("0", characteristics(CameraCharacteristics.LENS_FACING_BACK));
        shadowOf(manager).addCamera("1", characteristics(CameraCharacteristics.LENS_FACING_FRONT));
    }

    private static CameraCharacteristics characteristics(int facing) {
        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics s = Shadow.extract(c);
        s.set(CameraCharacteristics.LENS_FACING, facing);
        s.set(CameraCharacteristics.SENSOR_ORIENTATION, 0);
        s.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED);
        s.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES,
                new int[]{CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE});
        // Each of the three formats is offered at 1280x960 and 640x480, matching the active array
        // size.
        s.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 1280, 960));
        StreamConfigurationMapBuilder map = StreamConfigurationMapBuilder.newBuilder();
        // formats as the camera HAL names them: implementation-defined (PRIVATE), YUV_420_888 and BLOB (JPEG)
        for (int format : new int[]{0x22, 0x23, 0x21}) {
            map.addOutputSize(format, new Size(1280, 960)).addOutputSize(format, new Size(640, 480));
        }
        s.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, map.build());
        return c;
    }

    /** Whether CameraX has bound an analyzer (the screen has reached its camera). */
    public static boolean bound() {
        return analyzer != null;
    }

    /** One frame of what the lens sees: the image file, as the RGBA frame ImageAnalysis would deliver. */
    public static void show(File image) {
        // The copy yields an ARGB_8888 bitmap whose bytes copyPixelsToBuffer writes in RGBA order,
        // 4 per pixel.
        Bitmap bitmap = BitmapFactory.decodeFile(image.getAbsolutePath()).copy(Bitmap.Config.ARGB_8888, false);
        ByteBuffer buffer = ByteBuffer.allocateDirect(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        // copyPixelsToBuffer leaves the position at the end, so without the rewind the analyzer
        // would read no bytes.
        buffer.rewind();
        // Only valid once bound() is true; taking a local copy keeps this frame going to the
        // analyzer bound now even if another is set before it runs.
        ImageAnalysis.Analyzer a = analyzer;
        // A 640x480 image gives a buffer of 640*480*4 = 1,228,800 bytes and a row stride of 2560.
        analyzerExecutor.execute(() -> a.analyze(new Frame(bitmap.getWidth(), bitmap.getHeight(), buffer)));
    }

    @Implements(ImageAnalysis.class)
    public static class Analysis {
        @Implementation
        protected void setAnalyzer(Executor executor, ImageAnalysis.Analyzer a) {
            // Storing the executor lets show run the analyzer on the thread CameraX was asked to
            // use.
            analyzerExecutor = executor;
            analyzer = a;
        }
    }

    /** A photo: the photo file, written where the capture was asked to save it, whose uri it reports as CameraX does. */
    @Implements(ImageCapture.class)
    public static class Capture {
        @Implementation
        protected void takePicture(ImageCapture.OutputFileOptions options, Executor executor,
                                   ImageCapture.OnImageSavedCallback callback) throws Exception {
            // Only file-based output options work, since the copy goes to getFile(); an existing
            // file there is overwritten.
            Files.copy(photo.toPath(), options.getFile().toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            // The callback reports the file's uri and runs on the caller's executor, not directly.
            executor.execute(() -> callback.onImageSaved(new ImageCapture.OutputFileResults(Uri.fromFile(options.getFile()))));
        }
    }

    /** A recording: starts at once, and on stop() writes the video file to its MediaStore entry. */
    @Implements(PendingRecording.class)
    public static class Pending {
        @RealObject PendingRecording real;

        @Implementation
        protected Recording start(Executor executor, Consumer<VideoRecordEvent> listener) throws Exception {
            // outputOptions and recorder are private fields of the real pending recording, read by
            // reflection.
            OutputOptions options = (OutputOptions) field(real, "outputOptions");
            // The Recording is built through the declared constructor taking five arguments,
            // matched by count only.
            Recording recording = (Recording) construct(Recording.class, field(real, "recorder"), 1L, options, false, false);
            Record shadow = Shadow.extract(recording);
            shadow.executor = executor;
            shadow.listener = listener;
            // The cast means only MediaStore output options are supported; stop needs their
            // collection uri and content values.
            shadow.options = (MediaStoreOutputOptions) options;
            // The start event is posted to the executor, so the listener sees it after start has
            // returned.
            executor.execute(() -> listener.accept((VideoRecordEvent) call(VideoRecordEvent.class, "start", options, stats())));
            return recording;
        }
    }

    @Implements(Recording.class)
    public static class Record {
        Executor executor;
        Consumer<VideoRecordEvent> listener;
        MediaStoreOutputOptions options;

        @Implementation
        protected void stop() throws Exception {
            Context context = RuntimeEnvironment.getApplication();
            // A new entry is inserted into the options' collection with a copy of their content
            // values, then filled with the video file's bytes.
            Uri uri = context.getContentResolver().insert(options.getCollectionUri(), new ContentValues(options.getContentValues()));
            try (InputStream in = new FileInputStream(video); OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                in.transferTo(out);
            }
            // The finalize event carries the inserted uri, so the caller can find the saved video.
            Object results = call(Class.forName("androidx.camera.video.OutputResults"), "of", uri);
            executor.execute(() -> listener.accept((VideoRecordEvent) call(VideoRecordEvent.class, "finalize", options, stats(), results)));
        }
    }

    private static Object stats() {
        try {
            Class<?> audio = Class.forName("androidx.camera.video.AudioStats");
            // Fixed stats with an active audio state; the same values are attached to both the
            // start and finalize events.
            Object audioStats = call(audio, "of", audio.getField("AUDIO_STATE_ACTIVE").getInt(null), null, 0.0, 0L);
            return call(Class.forName("androidx.camera.video.RecordingStats"), "of", 1_000_000_000L, 1000L, audioStats);
        } catch (ReflectiveOperationException e) {
            // Reflection failures are rethrown unchecked so the lambdas in start and stop can call
            // this.
            throw new IllegalStateException(e);
        }
    }

    private static Object field(Object o, String name) throws ReflectiveOperationException {
        // The search climbs from the object's own class through its superclasses, since the field
        // may be declared on any of them.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    private static Object construct(Class<?> c, Object... args) throws ReflectiveOperationException {
        Constructor<?> k = c.getDeclaredConstructors()[0];
        for (Constructor<?> each : c.getDeclaredConstructors()) {
            // The last constructor with a matching count wins; parameter types are not checked,
            // and the first constructor is the fallback.
            if (each.getParameterCount() == args.length) k = each;
        }
        k.setAccessible(true);
        return k.newInstance(args);
    }

    private static Object call(Class<?> c, String name, Object... args) {
        try {
            for (Method m : c.getDeclaredMethods()) {
                // Only static methods are matched, so invoke needs no receiver; the first match by
                // name and argument count is used.
                if (m.getName().equals(name) && m.getParameterCount() == args.length && java.lang.reflect.Modifier.isStatic(m.getModifiers())) {
                    m.setAccessible(true);
                    return m.invoke(null, args);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("no " + name);
    }

    /**
     * A single-plane RGBA frame over the bitmap's buffer, with full-frame crop, no rotation and
     * timestamp zero.
     */
    private static class Frame implements ImageProxy {
        private final int width;
        private final int height;
        private final ByteBuffer buffer;

        Frame(int width, int height, ByteBuffer buffer) {
            this.width = width;
            this.height = height;
            this.buffer = buffer;
        }

        /**
         * Nothing is pooled, so closing releases nothing; the buffer stays with the frame.
         */
        @Override public void close() { }
        @Override public Rect getCropRect() { return new Rect(0, 0, width, height); }
        @Override public void setCropRect(Rect rect) { }
        @Override public int getFormat() { return PixelFormat.RGBA_8888; }
        @Override public int getHeight() { return height; }
        @Override public int getWidth() { return width; }
        @Override public Image getImage() { return null; }

        @Override
        public PlaneProxy[] getPlanes() {
            return new PlaneProxy[]{new PlaneProxy() {
                // Rows are packed with no padding, as copyPixelsToBuffer writes them, so the
                // stride is exactly four bytes per pixel.
                @Override public int getRowStride() { return width * 4; }
                @Override public int getPixelStride() { return 4; }
                @Override public ByteBuffer getBuffer() { return buffer; }
            }};
        }

        @Override
        public ImageInfo getImageInfo() {
            return new ImageInfo() {
                @Override public TagBundle getTagBundle() { return TagBundle.emptyBundle(); }
                @Override public long getTimestamp() { return 0; }
                @Override public int getRotationDegrees() { return 0; }
                @Override public void populateExifData(ExifData.Builder builder) { }
            };
        }
    }
}
