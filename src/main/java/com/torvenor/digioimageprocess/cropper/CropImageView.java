/*
 * Keeps the crop window in bitmap pixels. setImage sizes it, onTouchEvent moves it after
 * converting finger motion from view pixels to bitmap pixels, onDraw maps it back to view pixels
 * to draw the frame, and getCroppedImage cuts that rectangle from the bitmap. The window only
 * moves and never resizes, and each move is clamped to the bitmap bounds.
 */
package com.torvenor.digioimageprocess.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows an image with a crop window over it, which the user moves by dragging. The window is the largest one of
 * the aspect ratio that fits the image, centred; with a free ratio it starts as the whole image.
 */
public class CropImageView extends AppCompatImageView {

    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF window = new RectF();
    private Bitmap bitmap;
    private Guidelines guidelines = Guidelines.ON_TOUCH;
    /**
     * True from a down through the moves of a gesture, false after any other action; it drives the
     * ON_TOUCH guideline mode.
     */
    private boolean touching;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setImage(Bitmap bitmap, float aspectX, float aspectY, boolean fixAspectRatio) {
        this.bitmap = bitmap;
        setImageBitmap(bitmap);
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        if (fixAspectRatio) {
            // Picks the widest window that still fits the height at the ratio. At 1:1, 4000x3000
            // gives 3000x3000 starting at (500,0); at 16:9, 1000x1000 gives 1000x562.5 starting at
            // (0,218.75).
            float ww = Math.min(w, h * aspectX / aspectY);
            float wh = ww * aspectY / aspectX;
            window.set((w - ww) / 2f, (h - wh) / 2f, (w + ww) / 2f, (h + wh) / 2f);
        } else {
            window.set(0, 0, w, h);
        }
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    public Bitmap getCroppedImage() {
        // Edges are rounded to whole pixels, so the 16:9 window above yields y 219 and height 563.
        return Bitmap.createBitmap(bitmap, Math.round(window.left), Math.round(window.top),
                Math.round(window.width()), Math.round(window.height()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        // With FIT_CENTER the matrix scales uniformly, so the mapped radius of 1 is the
        // bitmap-to-view factor.
        float scale = getImageMatrix().mapRadius(1f);
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // The finger delta is converted to bitmap pixels and then clamped so the window stays
            // inside. At scale 0.25 a 40 px drag is 160 px, cut to 100 if only 100 px remain to
            // the right edge.
            float dx = Math.max(-window.left, Math.min(bitmap.getWidth() - window.right, (event.getX() - lastX) / scale));
            float dy = Math.max(-window.top, Math.min(bitmap.getHeight() - window.bottom, (event.getY() - lastY) / scale));
            window.offset(dx, dy);
        }
        touching = event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE;
        // Recorded on every event, so the first move after a down is measured from the down point.
        lastX = event.getX();
        lastY = event.getY();
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        RectF shown = new RectF();
        getImageMatrix().mapRect(shown, window);
        // The image matrix maps into the padded content area, so the padding is added to reach
        // view coordinates.
        shown.offset(getPaddingLeft(), getPaddingTop());
        canvas.drawRect(shown, framePaint);
        if (guidelines == Guidelines.ON || (guidelines == Guidelines.ON_TOUCH && touching)) {
            // i = 1 and 2 draw the two inner lines in each direction, splitting the window into
            // thirds.
            for (int i = 1; i < 3; i++) {
                float x = shown.left + shown.width() * i / 3f;
                float y = shown.top + shown.height() * i / 3f;
                canvas.drawLine(x, shown.top, x, shown.bottom, framePaint);
                canvas.drawLine(shown.left, y, shown.right, y, framePaint);
            }
        }
    }
}
