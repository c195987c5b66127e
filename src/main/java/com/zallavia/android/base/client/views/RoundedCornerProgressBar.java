/*
 * Draws a progress bar with rounded ends. A light-grey rounded track fills the whole view, and a
 * rounded bar in a caller-chosen colour is drawn over it, sized as a percentage of the track
 * width. initProgress stores the value and colour, then invalidates the view so onDraw repaints
 * it. Until initProgress is called, progress is 0 and the colour is 0, which is fully transparent.
 */
package com.zallavia.android.base.client.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;

public class RoundedCornerProgressBar extends View {
    private int mProgressBarValue;
    private int mColor;

    public RoundedCornerProgressBar(Context context) {
        super(context);
    }

    public RoundedCornerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The paints and rectangles are created once and reused, so onDraw allocates nothing on each
     * frame.
     */
    final Paint backgroundPaint = new Paint();
    final Paint barPaint = new Paint();
    final RectF mBackgroundRect = new RectF();
    /**
     * The corner radius is in pixels and is used for both x and y on the track and on the bar.
     */
    final float mCornerRadius = 30;
    final RectF mBarRect = new RectF();
    final Rect mBounds = new Rect();

    public void initProgress(int progressValue, @ColorInt int color) {
        mProgressBarValue = progressValue;
        mColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        backgroundPaint.setColor(Color.LTGRAY);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setAntiAlias(true);
        mBackgroundRect.set(0, 0, canvas.getWidth(), canvas.getHeight()); // use width and height
        canvas.drawRoundRect(mBackgroundRect, mCornerRadius, mCornerRadius, backgroundPaint);

        barPaint.setColor(mColor);
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setAntiAlias(true);
        // The bar takes its height from the bottom of the canvas clip bounds, while the track uses
        // the full canvas height.
        canvas.getClipBounds(mBounds);
        // The division is done in float before multiplying. For example, a width of 300 and
        // progress of 40 give 300 / 100 * 40 = 120 px, and progress 100 spans the whole track.
        final float barWidth = mBackgroundRect.width() / 100 * mProgressBarValue;
        mBarRect.set(0, 0, barWidth, mBounds.bottom);
        canvas.drawRoundRect(mBarRect, mCornerRadius, mCornerRadius, barPaint);
    }
}
