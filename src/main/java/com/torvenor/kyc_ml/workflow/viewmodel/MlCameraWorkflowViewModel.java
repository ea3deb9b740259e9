package com.torvenor.kyc_ml.workflow.viewmodel;

import android.net.Uri;

import androidx.lifecycle.ViewModel;

import com.torvenor.kyc_ml.workflow.model.TorvenorCameraStateObject;

import in.torvenor.sdk.gateway.model.TorvenorTheme;

/** What MlCameraActivity was asked for and what its screens have captured, shared by all of them. */
public class MlCameraWorkflowViewModel extends ViewModel {
    private Uri mediaUri;
    private Object currentStateObject;
    private TorvenorTheme theme;
    private TorvenorCameraStateObject cameraStateObject;
    private String[] acceptType;
    private boolean captureEnabled = true;
    private boolean selfie;

    public Uri getMediaUri() {
        return mediaUri;
    }

    public void setMediaUri(Uri mediaUri) {
        this.mediaUri = mediaUri;
    }

    public Object getCurrentStateObject() {
        return currentStateObject;
    }

    public TorvenorTheme getTheme() {
        return theme;
    }

    public void setTheme(TorvenorTheme theme) {
        this.theme = theme;
    }

    public TorvenorCameraStateObject getCameraStateObject() {
        return cameraStateObject;
    }

    public void setCameraStateObject(TorvenorCameraStateObject cameraStateObject) {
        this.cameraStateObject = cameraStateObject;
    }

    public String[] getAcceptType() {
        return acceptType;
    }

    public void setAcceptType(String[] acceptType) {
        this.acceptType = acceptType;
    }

    public boolean getCaptureEnabled() {
        return captureEnabled;
    }

    public void setCaptureEnabled(boolean captureEnabled) {
        this.captureEnabled = captureEnabled;
    }

    public boolean getSelfie() {
        return selfie;
    }

    public boolean isSelfie() {
        return selfie;
    }

    public void setSelfie(boolean selfie) {
        this.selfie = selfie;
    }
}
