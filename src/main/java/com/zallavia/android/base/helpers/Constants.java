/*
 * Maps color names to Android color resource ids and exposes the ordered list of selectable names.
 * The map is filled once, in a static initializer, from three resource classes. A lookup with an
 * unknown name falls back to the white resource. Each of the 28 names in the list has a map entry,
 * while the map also holds plain names such as "yellow" and "gold" that the list leaves out.
 */
package com.zallavia.android.base.helpers;

import com.zallavia.common.Mlog;
import com.zallavia.orm.R;

import java.util.HashMap;

/**
 * Holds major application constants
 */
public class Constants {

    //colors..
    private static String[] colorsArr = new String[]{
            "blue1", "blue2", "blue3",
            "green1", "green2", "green3",
            "orange1", "orange2", "orange3",
            "white", "brown1", "brown2", "brown3", "red1", "red2", "red3", "salmon1", "salmon2", "salmon3", "salmon4",
            "purple1", "purple2", "purple3",
            "grey1", "grey2", "grey3", "grey4", "black"
    };

    /**
     * Filled only by the static block below and read by getColorResource. No method adds or
     * removes entries.
     */
    private static final HashMap<String, Integer> colors = new HashMap<>();
    static {
        // Both "white" puts store R.color.white and both "purple" puts store the same resource, so
        // the later put leaves those mappings unchanged.
        colors.put("white", R.color.white);
        colors.put("yellow", com.zallavia.lib.R.color.yellow);
        colors.put("silver", com.zallavia.lib.R.color.silver);
        colors.put("gray", com.zallavia.lib.R.color.gray);
        colors.put("purple", com.zallavia.lib.R.color.purple);
        colors.put("gold", com.zallavia.lib.R.color.gold);
        colors.put("maroon", com.zallavia.lib.R.color.maroon);
        colors.put("green", com.zallavia.lib.R.color.green);
        colors.put("blue", com.zallavia.lib.R.color.blue);
        colors.put("orange", com.zallavia.lib.R.color.orange);
        colors.put("pink", com.zallavia.android.maestrolink.R.color.pink);
        colors.put("purple", com.zallavia.lib.R.color.purple);
        colors.put("blue1",     com.zallavia.lib.R.color.blue1);
        colors.put("blue2",     com.zallavia.lib.R.color.blue2);
        colors.put("blue3",     com.zallavia.lib.R.color.blue3);
        colors.put("green1",    com.zallavia.lib.R.color.green1);
        colors.put("green2",    com.zallavia.lib.R.color.green2);
        colors.put("green3",    com.zallavia.lib.R.color.green3);
        colors.put("orange1",   com.zallavia.lib.R.color.orange1);
        colors.put("orange2",   com.zallavia.lib.R.color.orange2);
        colors.put("orange3",   com.zallavia.lib.R.color.orange3);
        colors.put("brown1",    com.zallavia.lib.R.color.brown1);
        colors.put("brown2",    com.zallavia.lib.R.color.brown2);
        colors.put("brown3",    com.zallavia.lib.R.color.brown3);
        colors.put("red1",      com.zallavia.lib.R.color.red1);
        colors.put("red2",      com.zallavia.lib.R.color.red2);
        colors.put("red3",      com.zallavia.lib.R.color.red3);
        colors.put("salmon1",   com.zallavia.lib.R.color.salmon1);
        colors.put("salmon2",   com.zallavia.lib.R.color.salmon2);
        colors.put("salmon3",   com.zallavia.lib.R.color.salmon3);
        colors.put("salmon4",   com.zallavia.lib.R.color.salmon4);
        colors.put("purple1",   com.zallavia.lib.R.color.purple1);
        colors.put("purple2",   com.zallavia.lib.R.color.purple2);
        colors.put("purple3",   com.zallavia.lib.R.color.purple3);
        colors.put("grey1",     com.zallavia.lib.R.color.grey1);
        colors.put("grey2",     com.zallavia.lib.R.color.grey2);
        colors.put("grey3",     com.zallavia.lib.R.color.grey3);
        colors.put("grey4",     com.zallavia.lib.R.color.grey4);
        colors.put("white",     R.color.white);
        colors.put("black",     com.zallavia.lib.R.color.black);

    }

    /**
     * Converts a string representation of a color to int representation in this application resources
     *
     * @return the resource int, if the color string is not in list the resource of 'white' will be returned
     */
    public static int getColorResource(String aColor) {
        // A null name also misses, because no null key is ever stored, and takes the fallback
        // below.
        Integer res = colors.get(aColor);

        if (res == null) {
            Mlog.w("constants", "no value for color [" + aColor + "], replacing with default= 'white'");
            res = colors.get("white");
        }

        // The fallback key "white" is always registered, so res is non-null here and intValue
        // cannot throw.
        return res.intValue();
    }

    /**
     * Returns the list of colors available ids in string representation
     */
    public static String[] getColorsArr() {
        // Returns the field itself, not a copy, so a caller that writes into the array changes
        // what later callers see.
        return colorsArr;
    }
}
