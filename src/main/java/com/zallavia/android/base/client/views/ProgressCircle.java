/*
 * Draws a circular progress indicator whose value moves between percentages by animation.
 * setProgress clamps the target to 0–100 and starts a ValueAnimator from the value now shown. Each
 * frame stores the animated value in mProgress and invalidates the view. onDraw turns mProgress
 * into a ring, an arc swept clockwise from the top and a rounded percentage label. Every
 * constructor calls init, which sets up the paints once with sizes scaled by screen density, and
 * setMaxAnimationDuration caps how long any change may take.
 */
package com.zallavia.android.base.client.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Circular percentage indicator: a grey ring with an arc for the progress and the percentage in
 * the middle. Changes animate, taking at most the max animation duration.
 */
public class ProgressCircle extends View {

    private static final long DEFAULT_MAX_ANIMATION_DURATION = 1000L;
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private long mMaxAnimationDuration = DEFAULT_MAX_ANIMATION_DURATION;
    /**
     * The value drawn, 0 to 100; it starts at 0 and holds the last animated value, so a new
     * animation starts from wherever the previous one had reached.
     */
    private float mProgress;
    private ValueAnimator mAnimator;

    public ProgressCircle(Context context) {
        super(context);
        init();
    }

    public ProgressCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(8 * density);
        mRingPaint.setColor(0xFFE0E0E0);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(8 * density);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setColor(0xFF43A047);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(24 * density);
        mTextPaint.setColor(0xFF212121);
    }

    public void setMaxAnimationDuration(long maxAnimationDuration) {
        mMaxAnimationDuration = maxAnimationDuration;
    }

    /**
     * Animates to the given percentage over the max animation duration.
     */
    public void setProgress(int percent) {
        setProgress(percent, (int) mMaxAnimationDuration);
    }

    /**
     * Animates to the given percentage; the duration is capped by the max animation duration.
     */
    public void setProgress(int percent, int duration) {
        if (mAnimator != null) {
            // Cancelling stops the old update callbacks, so two animators never write mProgress at
            // the same time.
            mAnimator.cancel();
        }
        // Clamps the target, so 150 becomes 100 and -5 becomes 0.
        int target = Math.max(0, Math.min(100, percent));
        mAnimator = ValueAnimator.ofFloat(mProgress, target);
        // The shorter of the two wins: asking for 3000 ms with the default cap of 1000 ms gives
        // 1000 ms.
        mAnimator.setDuration(Math.min(duration, mMaxAnimationDuration));
        mAnimator.addUpdateListener(animation -> {
            mProgress = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = mRingPaint.getStrokeWidth();
        // The circle fits the shorter side and is centred on the longer one. For a 200×300 px view
        // with an 8 px stroke, the oval is (8,8,192,192), then shifted down by 50 to
        // (8,58,192,242).
        float size = Math.min(getWidth(), getHeight());
        mOval.set(inset, inset, size - inset, size - inset);
        mOval.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
        canvas.drawOval(mOval, mRingPaint);
        // An angle of -90 degrees starts the arc at 12 o'clock, and 25 percent sweeps 90 degrees
        // clockwise.
        canvas.drawArc(mOval, -90, 360 * mProgress / 100f, false, mArcPaint);
        // Ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // until the glyphs are centred vertically on the oval.
        float textY = mOval.centerY() - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        // The animated value is rounded, so 42.6 shows as 43%.
        canvas.drawText(Math.round(mProgress) + "%", mOval.centerX(), textY, mTextPaint);
    }
}
