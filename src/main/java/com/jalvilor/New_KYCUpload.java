/*
 * Collects the member's KYC details and a selfie, then uploads them. Name, mobile and email are
 * prefilled from ResponseString, and the WhatsApp number must be typed. Submit checks that all
 * four fields are filled, then launches the KYC camera. Its result comes back to onSelfie, which
 * reads the image, encodes it as Base64, builds the KYCU request and sends it through
 * AsyncTaskCommon. On success the screen closes from the toast's listener.
 */
package com.jalvilor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.EditText;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.norvalia.AsyncLib.AsyncTaskCommon;
import com.norvalia.BeansLib.ResponseString;
import com.jalvilor.databinding.ActivityKycTorvenorBinding;
import com.torvenor.kyc_ml.MlCameraActivity;

import java.io.InputStream;

import okio.Okio;

/**
 * The member's KYC: name, mobile, WhatsApp number and email, with a selfie taken by the KYC camera, sent to
 * the server (REQTYPE KYCU, method KYCUpload).
 */
public class New_KYCUpload extends BaseActivity {

    ActivityKycTorvenorBinding binding;
    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity is started.
     */
    final ActivityResultLauncher<Intent> kycCamera = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onSelfie);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityKycTorvenorBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        updateToolbarTitle(getTitle().toString());

        // The WhatsApp field gets no value here, so it is always typed by hand.
        binding.edtMembername.setText(ResponseString.getFirstName() + " " + ResponseString.getLastName());
        binding.edtMobileno.setText(ResponseString.getMobno());
        binding.edtEmailid.setText(ResponseString.getFirmEmail());
        binding.tvClose.setOnClickListener(v -> finish());
        binding.btnKycsubmint.setOnClickListener(v -> {
            // Fields are checked in this order. The first empty one gets an error built from its
            // hint, takes focus and stops the submit, so at most one error shows at a time.
            for (EditText field : new EditText[]{binding.edtMembername, binding.edtMobileno, binding.edtWhatsappno, binding.edtEmailid}) {
                if (field.getText().toString().trim().isEmpty()) {
                    field.setError("Please Enter " + field.getHint());
                    field.requestFocus();
                    return;
                }
            }
            // The camera is opened only after all four fields are filled, so a returned selfie
            // always comes with complete text.
            kycCamera.launch(new Intent(this, MlCameraActivity.class)
                    .putExtra("acceptType", new String[]{"image/*"})
                    .putExtra("captureEnabled", true)
                    .putExtra("cameraObject", "{\"preFaceDetectMessageOne\":\"Look at the camera\"}"));
        });
    }

    /**
     * A cancel without data, such as backing out, returns silently. A failure with data shows the
     * message from its "bundle" extra.
     */
    private void onSelfie(ActivityResult result) {
        if (result.getResultCode() != RESULT_OK) {
            if (result.getData() != null) {
                showErrorDialog(this, result.getData().getBundleExtra("bundle").getString("message"));
            }
            return;
        }
        String photo;
        Uri selfie = result.getData().getParcelableExtra("mediaFileUri");
        // The whole image is read into memory. NO_WRAP keeps line breaks out of the PHOTO element,
        // and try-with-resources closes the stream.
        try (InputStream in = getContentResolver().openInputStream(selfie)) {
            photo = Base64.encodeToString(Okio.buffer(Okio.source(in)).readByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            showErrorDialog(this, getResources().getString(com.example.commonutils.R.string.common_error));
            return;
        }
        // The text fields are html-encoded for the XML. The Base64 photo needs no encoding because
        // its alphabet has no XML special characters.
        String request = "<MRREQ>" + AsyncTaskCommon.credentials("KYCU")
                + "<NAME>" + TextUtils.htmlEncode(binding.edtMembername.getText().toString().trim()) + "</NAME>"
                + "<MNO>" + TextUtils.htmlEncode(binding.edtMobileno.getText().toString().trim()) + "</MNO>"
                + "<WNO>" + TextUtils.htmlEncode(binding.edtWhatsappno.getText().toString().trim()) + "</WNO>"
                + "<EMAIL>" + TextUtils.htmlEncode(binding.edtEmailid.getText().toString().trim()) + "</EMAIL>"
                + "<PHOTO>" + photo + "</PHOTO></MRREQ>";
        showProgressDialog(this);
        AsyncTaskCommon.send("KYCUpload", request, response -> {
            closeProgressDialog();
            // Only on success does the toast get a listener that finishes the screen. On failure
            // the form stays open so the member can retry.
            if ("0".equals(ResponseString.getStcode())) {
                toastValidationMessage(this, ResponseString.getStmsg(), com.example.commonutils.R.drawable.success, v -> finish());
            } else {
                toastValidationMessage(this, ResponseString.getStmsg(), com.example.commonutils.R.drawable.error);
            }
        });
    }
}
