/*
 * Defines the six generator modes as int constants, with a source-only IntDef so lint can check
 * values passed to mode parameters; in GroupItemsGenerator, MODE_SUSPEND triggers no cleanup, no
 * date cutoff and no timestamp.
 */
package com.zallavia.core.scheduling;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GroupItemsGeneratorModes {
    public static final int MODE_DAILY_ITEM_CREATION = 0;
    public static final int MODE_ADD = 1;
    public static final int MODE_EDIT = 2;
    public static final int MODE_RESUME = 3;
    public static final int MODE_TIME_ZONE = 4;
    public static final int MODE_SUSPEND = 5;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({MODE_DAILY_ITEM_CREATION, MODE_ADD, MODE_EDIT, MODE_RESUME, MODE_TIME_ZONE, MODE_SUSPEND})
    public @interface GeneratorMode {}
}
