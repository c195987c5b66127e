/*
 * Oval shape drawn twice: first filled with the paint passed to draw, then outlined with its own
 * stroke paint in the border color given to the constructor.
 */
package com.zallavia.android.base.client.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.shapes.OvalShape;

public class OvalStrokeShape extends OvalShape {

    private Paint strokePaint = new Paint();

  @Override
  public void draw ( Canvas canvas, Paint paint ) {
    canvas.drawOval(rect(), paint);
    canvas.drawOval(rect(), strokePaint);
  }

  public OvalStrokeShape(int pillBorderColor) {
      strokePaint.setAntiAlias(true);
      strokePaint.setStyle(Paint.Style.STROKE);
      // A stroke width of 0 draws a hairline, one pixel wide whatever the canvas scale.
      strokePaint.setStrokeWidth(0);
      strokePaint.setColor(pillBorderColor);

  }
}
