/*
 * Loads the source image once in onCreate and builds the crop view and a button in code, without a
 * layout file. Pressing the button writes the window's crop to a new cache file and returns its
 * uri. If the source cannot be loaded, the activity shows a toast and finishes without a result,
 * which CropImage reads as a crop with no uri.
 */
package com.torvenor.digioimageprocess.cropper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.torvenor.kyc_ml.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Crops the image of a file: or content: uri and returns the crop as a JPEG file: uri (CropImage.getActivityResult). */
public class CropImageActivity extends AppCompatActivity {
    private CropImageView cropImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bitmap bitmap = null;
        // try-with-resources closes the stream as soon as decoding returns or fails.
        try (InputStream in = getContentResolver().openInputStream(intent.getParcelableExtra(CropImage.EXTRA_SOURCE))) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            Toast.makeText(this, R.string.torvenor_crop_failed, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        cropImageView = new CropImageView(this);
        // The fallbacks 1, 1 and false match the builder's defaults.
        cropImageView.setImage(bitmap, intent.getFloatExtra(CropImage.EXTRA_ASPECT_X, 1f),
                intent.getFloatExtra(CropImage.EXTRA_ASPECT_Y, 1f), intent.getBooleanExtra(CropImage.EXTRA_FIX_ASPECT, false));
        cropImageView.setGuidelines(CropImageView.Guidelines.valueOf(intent.getStringExtra(CropImage.EXTRA_GUIDELINES)));
        Button crop = new Button(this);
        crop.setId(R.id.torvenor_crop_done);
        crop.setText(R.string.torvenor_crop);
        crop.setOnClickListener(v -> saveCrop());
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // A height of 0 with weight 1 gives the crop view all the vertical space left after the
        // wrap-content button.
        layout.addView(cropImageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        layout.addView(crop, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
    }

    private void saveCrop() {
        File dir = new File(getCacheDir(), "cropped");
        dir.mkdirs();
        // A millisecond timestamp in the name keeps successive crops in separate files.
        File out = new File(dir, "CROP_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            cropImageView.getCroppedImage().compress(Bitmap.CompressFormat.JPEG, 95, stream);
        } catch (IOException e) {
            Toast.makeText(this, R.string.torvenor_crop_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // Uri.fromFile yields a file: uri pointing into the app cache.
        setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_RESULT, Uri.fromFile(out)));
        finish();
    }
}
