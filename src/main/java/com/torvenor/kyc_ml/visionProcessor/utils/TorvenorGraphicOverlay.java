package com.torvenor.kyc_ml.visionProcessor.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.camera.core.CameraSelector;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws graphics over the camera preview. Graphics give their points in the coordinates of the analysed image,
 * whose size comes with setCameraInfo; the scale factors turn them into this view's pixels.
 */
public class TorvenorGraphicOverlay extends View {
    private final Object lock = new Object();
    private final List<TorvenorGraphic> graphics = new ArrayList<>();
    private int imageWidth;
    private int imageHeight;
    private int facing = CameraSelector.LENS_FACING_BACK;

    public TorvenorGraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getWidthScaleFactor() {
        return imageWidth > 0 ? (float) getWidth() / imageWidth : 1f;
    }

    public float getHeightScaleFactor() {
        return imageHeight > 0 ? (float) getHeight() / imageHeight : 1f;
    }

    /** CameraSelector.LENS_FACING_FRONT for the front lens, whose picture is mirrored. */
    public int getFacing() {
        return facing;
    }

    public void setCameraInfo(int width, int height, int facing) {
        synchronized (lock) {
            imageWidth = width;
            imageHeight = height;
            this.facing = facing;
        }
        postInvalidate();
    }

    /** The sizes the graphics use come with setCameraInfo; the mirroring with its facing. */
    public void setImageSourceInfo(int width, int height, boolean isFlipped) {
    }

    public void clear() {
        synchronized (lock) {
            graphics.clear();
        }
        postInvalidate();
    }

    public void add(TorvenorGraphic graphic) {
        synchronized (lock) {
            graphics.add(graphic);
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (lock) {
            for (TorvenorGraphic graphic : graphics) {
                graphic.draw(canvas);
            }
        }
    }
}
