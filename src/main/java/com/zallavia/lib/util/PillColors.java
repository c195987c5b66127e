/*
 * Maps pill color names to color resources and checks whether a color and shape name are known,
 * using string and typed arrays from resources. A name's index in addmed_color_names selects the
 * entry at the same index in addmed_color_values, so those two arrays must stay in the same order.
 */
package com.zallavia.lib.util;

import android.content.Context;
import android.content.res.TypedArray;

import com.zallavia.lib.R;

public class PillColors {
	
	public static int getColorResource(String color, Context ctx) {
		String[] colorsArray = ctx.getResources().getStringArray(R.array.addmed_color_names);
		// An unknown color falls back to index 0, the first listed color.
		int index = getArrayIndexByShapeOrColor(colorsArray, color);
		if (index == -1)
			index = 0;

		TypedArray typedArray =  ctx.getResources().obtainTypedArray(R.array.addmed_color_values);
		// Yields -1 if the entry at that index is not a resource reference.
		int resource = typedArray.getResourceId(index, -1);
		typedArray.recycle();
		return resource;
	}
	
	/**
	 * The loop does not stop at a match, so a duplicated name resolves to its last position; a
	 * null target never matches and gives -1.
	 */
	private static int getArrayIndexByShapeOrColor(String[] array, String shape) {
		int index = -1;

		for (int i = 0; i < array.length; i++) {
			if (array[i].equals(shape))
				index = i;
		}

		return index;
	}

	public static boolean isMedHasShapeAndColor(boolean otc, String color, String shape, Context ctx) {
		// OTC items pass without any color or shape check.
		if (otc) {
			return true;
		}

		boolean colorOk = false;
		boolean shapeOk = true;
		String[] colorNames = ctx.getResources().getStringArray(R.array.addmed_color_names);
		String[] shapeNames = ctx.getResources().getStringArray(R.array.med_shapes);
		// Split over 2 colors
		if (color.contains("_")) {
			String[] colorArray = color.split("_");
			int colorId = getArrayIndexByShapeOrColor(colorNames, colorArray[0]);
			if (colorId == -1 || colorArray.length < 2)
				colorOk =  false;
			else {
				colorId = getArrayIndexByShapeOrColor(colorNames, colorArray[1]);				
				if (colorId == -1)
					colorOk =  false;
				else  {
					colorOk = true;
				}
			}

		} else {
			int colorId = getArrayIndexByShapeOrColor(colorNames, color);
			if (colorId == -1)
				colorOk = false;
			else {
				colorOk =  true;
			}
		}

		int shapeId = getArrayIndexByShapeOrColor(shapeNames, shape);
		if (shapeId == -1)
			shapeOk = false;
		else  {
			shapeOk = true;		
		}

		return (colorOk && shapeOk);
	}
}
