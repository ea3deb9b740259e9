/*
 * compressToFile is the only operation: decode the file, downscale it uniformly if needed, write a
 * JPEG and return the new file.
 */
package com.torvenor.digioimageprocess.compressor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Writes a smaller JPEG of an image file: at most 1280 px on its longer side, quality 80, in cacheDir/compressor. */
public class TorvenorCompressor {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;
    private final Context context;

    public TorvenorCompressor(Context context) {
        this.context = context;
    }

    public File compressToFile(File file) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        // An undecodable file surfaces as an IOException instead of a null bitmap.
        if (bitmap == null) {
            throw new IOException("Not an image: " + file);
        }
        // The cap at 1 means images are never enlarged: 4000x3000 gives 1280/4000 = 0.32 and a
        // 1280x960 result, while 800x600 gives 1 and keeps its size.
        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        }
        File dir = new File(context.getCacheDir(), "compressor");
        dir.mkdirs();
        // The output keeps the input's file name, so two inputs with the same name overwrite each
        // other's result.
        File out = new File(dir, file.getName());
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
        }
        return out;
    }
}
