/*
 * Draws one quarter of a pillbox circle: a curved border, the filled interior, and straight
 * divider bars along the two edges that meet at the circle's centre. Each quarter's oval is placed
 * so its centre sits on the corner of the w by h area that faces the other quarters. Its boxes and
 * angles are worked out on the first bounds change or draw, rebuilt on each bounds change, and
 * otherwise reused.
 */
package com.zallavia.android.base.client.views.pillbox;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.zallavia.android.maestrolink.R;

public class QuarterCircleDrawable extends Drawable {
    /**
     * Width in pixels of the curved border ring; halved, it also pulls the divider bars back from
     * the curved edge.
     */
    private final int circularStrokeWidth;
    private final Paint primaryPaint;
    /**
     * Thickness of each straight divider bar.
     */
    private final float sideStrokeHalfWidth;
    private final Paint strokePaint;
    private RectF fillBox = null;
    private RectF circularStrokeBox = null;
    private RectF horizStrokeBox = null;
    private RectF vertStrokeBox = null;
    private Quarter.QUARTER quarter;
    /**
     * Passed to drawArc as start and sweep angles in degrees. The third argument of drawArc is a
     * sweep, so 360 covers the whole oval and 180 covers half of it.
     */
    int startAngle = 0;
    int endAngle = 0;

    public QuarterCircleDrawable(Quarter.QUARTER quarter, int primaryColor, int strokeColor, Context context) {
        this.quarter = quarter;
        primaryPaint = new Paint();
        primaryPaint.setAntiAlias(true);
        primaryPaint.setStyle(Paint.Style.FILL);
        primaryPaint.setColor(primaryColor);
        circularStrokeWidth = (int) context.getResources().getDimension(R.dimen.pillbox_stroke_width);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        // Fill style, so the border arc and the bars are drawn as solid shapes rather than
        // outlines.
        strokePaint.setStyle(Paint.Style.FILL);
        strokePaint.setColor(strokeColor);

        sideStrokeHalfWidth = context.getResources().getDimension(R.dimen.pillbox_divider_stroke_width) / 2;
    }

    @Override
    public void draw(Canvas canvas) {
        // The border arc is drawn first and the fill arc on top. The fill oval is the border oval
        // moved in by circularStrokeWidth on its outer sides only, so a ring of the stroke colour
        // stays visible along the curve.
        initArcBox(canvas.getWidth(), canvas.getHeight());
        //Draw border
        canvas.drawArc(circularStrokeBox, startAngle, endAngle, false, strokePaint);

        // Draw filled center
        canvas.drawArc(fillBox, startAngle, endAngle, false, primaryPaint);

        // Draw straight line
        canvas.drawRect(vertStrokeBox, strokePaint);
        canvas.drawRect(horizStrokeBox, strokePaint);
    }

    private void initArcBox(int w, int h) {
        // Runs only while fillBox is null; a bounds change clears it so the boxes are rebuilt
        // for the new size.
        if (fillBox == null) {
            switch (quarter) {
                case TOP_LEFT:
                    startAngle = 180;
                    endAngle = 360;
                    // Example with w = h = 100, circularStrokeWidth 4 and sideStrokeHalfWidth 2:
                    // the oval is (0,0,200,200), centred on the corner (100,100), and fillBox
                    // becomes (4,4,200,200). The vertical bar is (98,2,100,100) and the horizontal
                    // bar is (2,98,100,100).
                    circularStrokeBox= new RectF(0, 0, w * 2, h * 2);
                    fillBox = new RectF(circularStrokeBox);

                    fillBox.left += circularStrokeWidth;
                    fillBox.top += circularStrokeWidth;
                    vertStrokeBox = new RectF(w - sideStrokeHalfWidth, circularStrokeWidth / 2, w, h);
                    horizStrokeBox = new RectF(circularStrokeWidth / 2, h - sideStrokeHalfWidth, w, h);
                    break;
                case BOTTOM_LEFT:
                    startAngle = 0;
                    endAngle = 180;
                    // The oval (0,-h,2w,h) is centred on the top-right corner, and a sweep from 0
                    // through 180 covers its lower half, which is the part inside the area.
                    circularStrokeBox= new RectF(0, -h, w * 2, h);
                    fillBox = new RectF(circularStrokeBox);

                    fillBox.left += circularStrokeWidth;
                    fillBox.bottom -= circularStrokeWidth;

                    vertStrokeBox = new RectF(w - sideStrokeHalfWidth, 0, w, h - circularStrokeWidth/2);
                    horizStrokeBox = new RectF(circularStrokeWidth/2, 0, w, sideStrokeHalfWidth);
                    break;
                case TOP_RIGHT:
                    startAngle = 180;
                    endAngle = 360;
                    // Centred on the bottom-left corner; the fill is pulled in from the oval's
                    // right and top edges.
                    circularStrokeBox= new RectF(-w, 0, w, h * 2);
                    fillBox = new RectF(circularStrokeBox);

                    fillBox.right -= circularStrokeWidth;
                    fillBox.top += circularStrokeWidth;

                    vertStrokeBox = new RectF(0, circularStrokeWidth/2, sideStrokeHalfWidth, h);
                    horizStrokeBox = new RectF(0, h - sideStrokeHalfWidth, w - circularStrokeWidth/2, h);
                    break;
                case BOTTOM_RIGHT:
                    startAngle = 0;
                    endAngle = 180;
                    // Centred on the top-left corner (0,0); the bars run along the left and top
                    // edges.
                    circularStrokeBox= new RectF(-w, -h, w, h);
                    fillBox = new RectF(circularStrokeBox);

                    fillBox.right -= circularStrokeWidth;
                    fillBox.bottom -= circularStrokeWidth;

                    vertStrokeBox = new RectF(0, 0, sideStrokeHalfWidth, h - circularStrokeWidth/2);
                    horizStrokeBox = new RectF(0, 0, w - circularStrokeWidth/2, sideStrokeHalfWidth);
                    break;
            }
        }
    }


    @Override
    public void setAlpha(int alpha) {
        // Only the fill takes the alpha; the border and bars keep theirs.
        if (primaryPaint != null) {
            primaryPaint.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Bounds changes also reach initArcBox, and boxes that already exist are rebuilt for the new
     * size.
     */
    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        fillBox = null;
        initArcBox(bounds.width(), bounds.height());
    }

    /**
     * Scales red, green and blue by fraction, capping each at 255 and keeping alpha. For example,
     * (200,100,50) with 1.5 gives (255,150,75), and a fraction below 1 darkens the colour.
     */
    public int brighten(int color, float fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = Color.alpha(color);

        red = (int) Math.min(255, red * fraction);
        green = (int) Math.min(255, green * fraction);
        blue = (int) Math.min(255, blue * fraction);

        return Color.argb(alpha, red, green, blue);
    }


}
