package com.alvizo.easyscan.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.SparseArray;

import androidx.annotation.NonNull;

/**
 * Caches resolved theme colors per attribute id so each attribute is read from the theme at most
 * once.
 */
class StyledColors {
    int DEFAULT = Color.RED;
    private final SparseArray<Integer> mColorMap = new SparseArray<>();
    private final Context mContext;

    StyledColors(@NonNull Context context) {
        mContext = context;
    }

    StyledColors(@NonNull Context context, @NonNull int[] colors) {
        this(context);
        readAttributes(colors);
    }

    private void readAttributes(@NonNull int[] colors) {
        // The TypedArray is indexed by position in the requested array, so index ix maps back to
        // colors[ix].
        final TypedArray styledColors = mContext.obtainStyledAttributes(colors);
        for (int ix = 0; ix < colors.length; ++ix) {
            int color = styledColors.getColor(ix, DEFAULT);
            mColorMap.put(colors[ix], color);
        }
        // Must be recycled after reading; the resolved values are already copied into the map.
        styledColors.recycle();
    }

    /**
     * @param attr styleable attribute
     * @return stored color for the attribute. If the attribute was unknown, try to read it and remember. Else return {@link #DEFAULT}
     */
    int getColor(int attr) {
        Integer color = mColorMap.get(attr);
        // An attribute missing from the map is resolved on demand; a resolved but absent attribute
        // is stored as DEFAULT, so it is not read again.
        if (color == null) {
            readAttributes(new int[]{attr});
            color = mColorMap.get(attr);
        }
        return color != null ? color : DEFAULT;
    }
}
