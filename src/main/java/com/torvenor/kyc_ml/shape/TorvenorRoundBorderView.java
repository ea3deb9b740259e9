package com.torvenor.kyc_ml.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/**
 * The mask laid over the camera preview: a translucent cover with one clear window and a frame round it. For a
 * selfie (setDrawCircle(true)) the window is a circle of the given radius; otherwise it is a document window of
 * 4 : 2.5. The window, in view pixels, goes to the listener when turnRound() is called and whenever the view's size
 * changes.
 */
public class TorvenorRoundBorderView extends View {

    public interface ShapeListener {
        void onShapeCreated(RectF newShape);
    }

    private final ShapeListener shapeListener;
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF shape = new RectF();
    private int radius;
    private boolean drawCircle;

    public TorvenorRoundBorderView(Context context, ShapeListener shapeListener) {
        super(context);
        this.shapeListener = shapeListener;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        framePaint.setColor(Color.WHITE);
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setMaskColor(int maskColor) {
        maskPaint.setColor(maskColor);
    }

    public void setDrawCircle(boolean drawCircle) {
        this.drawCircle = drawCircle;
    }

    public void setFrameColor(int frameColor) {
        framePaint.setColor(frameColor);
        invalidate();
    }

    public void turnRound() {
        int w = getWidth() > 0 ? getWidth() : getLayoutParams() != null ? getLayoutParams().width : 0;
        int h = getHeight() > 0 ? getHeight() : getLayoutParams() != null ? getLayoutParams().height : 0;
        makeShape(w, h);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        makeShape(w, h);
    }

    private void makeShape(int w, int h) {
        if (w <= 0 || h <= 0) {
            return;
        }
        if (drawCircle) {
            int r = Math.min(radius, Math.min(w, h) / 2);
            shape.set(w / 2f - r, h / 2f - r, w / 2f + r, h / 2f + r);
        } else {
            float width = w * 0.9f;
            float height = width * 2.5f / 4f;
            shape.set((w - width) / 2f, (h - height) / 2f, (w + width) / 2f, (h + height) / 2f);
        }
        shapeListener.onShapeCreated(new RectF(shape));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Path window = new Path();
        if (drawCircle) {
            window.addOval(shape, Path.Direction.CW);
        } else {
            window.addRect(shape, Path.Direction.CW);
        }
        Path mask = new Path();
        mask.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        mask.op(window, Path.Op.DIFFERENCE);
        canvas.drawPath(mask, maskPaint);
        canvas.drawPath(window, framePaint);
    }
}
