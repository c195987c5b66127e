/*
 * Stand-in for MPAndroidChart v3.1 (com.github.PhilJay:MPAndroidChart, not served): Utils.formatNumber.
 */
package com.github.mikephil.charting.utils;

import java.text.NumberFormat;

public final class Utils {
    private Utils() {
    }

    /**
     * The number with digitCount decimals in the default locale, with grouping separators if
     * separateThousands is set.
     */
    public static String formatNumber(float number, int digitCount, boolean separateThousands) {
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setGroupingUsed(separateThousands);
        format.setMinimumFractionDigits(digitCount);
        format.setMaximumFractionDigits(digitCount);
        return format.format(number);
    }
}
