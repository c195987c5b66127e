/*
 * Tints a spinner's existing background drawable and reapplies it through the setter available on
 * the running API level.
 */
package com.zallavia.common.helpers;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.Spinner;

import androidx.annotation.ColorInt;

public class ColorHelper {

    public static void setSpinnerBackgroundColor(Spinner spinner, @ColorInt int color) {
        Drawable bg = spinner.getBackground();
        // SRC_ATOP paints the colour only over the drawable's non-transparent pixels, keeping its
        // shape and alpha.
        bg.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        // setBackground exists only from API 16, so older devices need setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            spinner.setBackground(bg);
        } else {
            spinner.setBackgroundDrawable(bg);
        }
    }
}
