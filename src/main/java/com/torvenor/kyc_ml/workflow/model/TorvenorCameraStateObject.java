package com.torvenor.kyc_ml.workflow.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The capture settings a caller passes as the JSON string "cameraObject", one key a setting, each optional:
 * description, preFaceDetectMessageOne, preFaceDetectMessageTwo, allowRearCamera, videoLength (seconds), otp,
 * type (otp_text, otp_audio, otp_none), otpTextMessage, otpAudioMessage, typeInstruction, userInstructionList.
 */
public class TorvenorCameraStateObject {
    private final JSONObject json;

    public TorvenorCameraStateObject(String cameraObject) throws JSONException {
        json = new JSONObject(cameraObject);
    }

    private String text(String key) {
        return json.has(key) && !json.isNull(key) ? json.optString(key) : null;
    }

    public String getDescription() {
        return text("description");
    }

    public String getPreFaceDetectMessageOne() {
        return text("preFaceDetectMessageOne");
    }

    public String getPreFaceDetectMessageTwo() {
        return text("preFaceDetectMessageTwo");
    }

    public Boolean getAllowRearCamera() {
        return json.has("allowRearCamera") ? json.optBoolean("allowRearCamera") : null;
    }

    public Integer getVideoLength() {
        return json.has("videoLength") ? json.optInt("videoLength") : null;
    }

    public String getOtp() {
        return text("otp");
    }

    public String getType() {
        return text("type");
    }

    public String getOtpTextMessage() {
        return text("otpTextMessage");
    }

    public String getOtpAudioMessage() {
        return text("otpAudioMessage");
    }

    public String getTypeInstruction() {
        return text("typeInstruction");
    }

    public List<String> getUserInstructionList() {
        JSONArray array = json.optJSONArray("userInstructionList");
        if (array == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }
}
