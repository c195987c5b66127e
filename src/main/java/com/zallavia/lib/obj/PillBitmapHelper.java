/*
 * Renders a pill icon by loading a white shape drawable by name and redrawing it through a
 * lighting color filter that tints it with the requested color. A color string such as "red_blue"
 * splits the picture at its vertical center, tinting the left half with the first color and the
 * right half with the second. getShapeDrawable resolves the shape, falling back to a default
 * drawable when the name is unknown, and createPillBitmap sizes its ARGB_8888 output from that
 * drawable's bitmap.
 */
package com.zallavia.lib.obj;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.zallavia.lib.util.PillColors;

public class PillBitmapHelper {
	
	public static Bitmap createPillBitmap(String shape, String color, Context ctx) {
		
		Drawable shapeDrawable = getShapeDrawable(shape, ctx);
		// The cast requires the resolved drawable to be a BitmapDrawable; any other drawable type
		// throws ClassCastException.
		Bitmap shapeBitmap = ((BitmapDrawable)shapeDrawable).getBitmap();
		int outWidth = shapeBitmap.getWidth();
	    int outHeight = shapeBitmap.getHeight();
		Bitmap bmOut = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
		
		// A null or empty color is rendered as white.
		if (TextUtils.isEmpty(color))
			color = "white";
		
		// found double color: color_color2
		String color2 = null;
		// indexOf must be above zero, so "_red" stays unsplit and is looked up whole; a match
		// guarantees at least two pieces. The -1 limit keeps trailing empties, so "red_" gives
		// ["red", ""] and only red is drawn, while "red_blue" sets color to red and color2 to
		// blue.
		if (color != null && color.indexOf('_') > 0) {
			String[] colors = color.split("_", -1);
			if (!TextUtils.isEmpty(colors[0]) && !"null".equals(colors[0]))
				color = colors[0];
			
			if (!TextUtils.isEmpty(colors[1]) && !"null".equals(colors[1]))
				color2 = colors[1];
		}
			
		// Draw in the path icon color
		if (color != null) {
			int pillColorResource = PillColors.getColorResource(color, ctx);
			int filterColor = ctx.getResources().getColor(pillColorResource);

			// The filter multiplies each channel of the white shape by filterColor, so white
			// pixels take on that color.
			LightingColorFilter pathFilter = new LightingColorFilter(filterColor, 1);
			Paint mPathPaint = new Paint();
			mPathPaint.setColorFilter(pathFilter);
			
			Canvas canvas = new Canvas(bmOut);
			// Two colors: left half with the first, right half with the second
			if (color2 != null) {
				int color2Resource = PillColors.getColorResource(color2, ctx);
				int filterColor2 = ctx.getResources().getColor(color2Resource);
				LightingColorFilter pathFilter2 = new LightingColorFilter(filterColor2, 1);
				Paint mPathPaint2 = new Paint();
				mPathPaint2.setColorFilter(pathFilter2);
				
				// Source and destination rectangles are the same, so each half stays in place; for
				// a width of 101, outWidth/2 is 50, giving columns 0 to 49 on the left and 50 to
				// 100 on the right.
				Rect srcLeftRect = new Rect(0, 0, outWidth/2, outHeight);
				canvas.drawBitmap(shapeBitmap, srcLeftRect, srcLeftRect, mPathPaint);
				Rect srcRightRect = new Rect(outWidth/2, 0, outWidth, outHeight);
				canvas.drawBitmap(shapeBitmap, srcRightRect, srcRightRect, mPathPaint2);
			} else {
				canvas.drawBitmap(shapeBitmap, 0, 0, mPathPaint);
			}
		}
		
		return bmOut;
	}

	public static Drawable getShapeDrawable(String shape, Context ctx) {
    	// Looks up "<shape>_white" among drawables; getIdentifier returns 0 when no such resource
    	// exists.
    	int shapeId = ctx.getResources().getIdentifier(shape + "_white", "drawable", ctx.getPackageName());
    	if(shapeId == 0){
    		Log.w("constants", "shape [" + shape + "] not found, replacing with default= 'default_default'");
    		shapeId = ctx.getResources().getIdentifier("default_default", "drawable", ctx.getPackageName());
    	}
    	
    	return ctx.getResources().getDrawable(shapeId);
    }
}
