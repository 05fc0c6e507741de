package com.vallevel.rbt.baseline.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.vallevel.rbt.baseline.R;

/**
 * Circular preview progress: a rim with a bar drawn over it. The bar either shows a fixed
 * progress in degrees (0 to 360) or, while spinning, a short arc that runs round the rim.
 */
public class ProgressWheelIndicator extends View {

    /**
     * Length in degrees of the arc shown while spinning.
     */
    private static final int SPIN_BAR_LENGTH = 60;
    private static final int FRAME_DELAY_MILLIS = 16;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF wheelBounds = new RectF();

    private int progress = 0;
    private int spinSpeed = 2;
    private boolean isSpinning = false;

    public ProgressWheelIndicator(Context context) {
        super(context);
        init();
    }

    public ProgressWheelIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressWheelIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float strokeWidth = 3 * getResources().getDisplayMetrics().density;
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(strokeWidth);
        barPaint.setColor(ContextCompat.getColor(getContext(), R.color.progress_wheel_indicator));
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(strokeWidth);
        rimPaint.setColor(ContextCompat.getColor(getContext(), R.color.progress_wheel_ideal));
    }

    public void setBarColor(int color) {
        barPaint.setColor(color);
        invalidate();
    }

    public void setRimColor(int color) {
        rimPaint.setColor(color);
        invalidate();
    }

    /**
     * Degrees the spinning arc moves on each frame.
     */
    public void setSpinSpeed(int speed) {
        spinSpeed = speed;
    }

    public void spin() {
        isSpinning = true;
        invalidate();
    }

    /**
     * Stops the spinning arc and clears the progress.
     */
    public void stopSpinning() {
        isSpinning = false;
        progress = 0;
        invalidate();
    }

    /**
     * Shows the given progress in degrees, e.g. 180 fills half of the rim.
     */
    public void incrementProgress(int degrees) {
        isSpinning = false;
        progress = degrees;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float inset = barPaint.getStrokeWidth() / 2;
        float size = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - size) / 2;
        wheelBounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(wheelBounds, 360, 360, false, rimPaint);
        if (isSpinning) {
            canvas.drawArc(wheelBounds, progress - 90, SPIN_BAR_LENGTH, false, barPaint);
            progress = (progress + spinSpeed) % 360;
            postInvalidateDelayed(FRAME_DELAY_MILLIS);
        } else {
            canvas.drawArc(wheelBounds, -90, progress, false, barPaint);
        }
    }
}
