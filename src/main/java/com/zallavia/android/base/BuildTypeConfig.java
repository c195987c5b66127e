/*
 * Boolean constants marking this build as production and not debug; the compiler inlines them into
 * callers.
 */
package com.zallavia.android.base;

public class BuildTypeConfig {
    public static final boolean PRODUCTION_FLAG = true;

    public static final boolean DEBUG_FLAG = false;
}
