/*
 * Draws one rectangular pillbox compartment: a filled rounded rectangle in the primary colour with
 * a rounded outline in the stroke colour on top. Both paints and all sizes come from dimension
 * resources in the constructor, and draw scales everything to the canvas it is given.
 */
package com.zallavia.android.base.client.views.pillbox;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.zallavia.android.maestrolink.R;

public class QuarterBoxDrawable extends Drawable {

    private final Paint primaryPaint;

    private final int circularStrokeWidth;
    private final int sideStrokeHalfWidth;

    private final Paint strokePaint;

    /**
     * Corner radius in pixels; the fill uses twice this value and the outline uses it as is.
     */
    private final int radius;

    public QuarterBoxDrawable(Quarter.QUARTER quarter, int primaryColor, int strokeColor, Context context, boolean isAllTaken) {
        primaryPaint = new Paint();
        primaryPaint.setAntiAlias(true);
        primaryPaint.setStyle(Paint.Style.FILL);
        primaryPaint.setColor(primaryColor);
        primaryPaint.setAntiAlias(true);


        circularStrokeWidth = (int) context.getResources().getDimension(R.dimen.pillbox_stroke_width);
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(circularStrokeWidth);
        strokePaint.setAntiAlias(true);

        // Half the divider width, used to inset the outline rectangle on each side. A stroke is
        // centred on its path, so with a 4 px divider, for example, the outline rectangle sits 2
        // px inside each edge.
        sideStrokeHalfWidth = (int) (context.getResources().getDimension(R.dimen.pillbox_divider_stroke_width) / 2);

        radius = (int) context.getResources().getDimension(R.dimen.pillbox_radius);

    }

    @Override
    public void draw(Canvas canvas) {

        // Sizes come from the canvas, not from getBounds.
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Draw Inner Primary Color
        RectF fillRect = new RectF(new Rect(0, 0, width, height));
        canvas.drawRoundRect(fillRect, radius * 2, radius * 2, primaryPaint);

        // Draw stroke
        RectF strokeRect = new RectF(new Rect(sideStrokeHalfWidth + 0, sideStrokeHalfWidth + 0, width - sideStrokeHalfWidth, height - sideStrokeHalfWidth));
        canvas.drawRoundRect(strokeRect, radius, radius, strokePaint);


    }

    @Override
    public void setAlpha(int alpha) {
        // Only the fill takes the alpha; the outline keeps the full opacity of its colour.
        if (primaryPaint != null) {
            primaryPaint.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        // The rounded corners are never painted, so the result always has transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }
}
