/*
 * Two static hooks whose empty bodies make every call a no-op.
 */
package com.zallavia.android.base;

import android.content.Context;

public class BuildTypeApplication {
    public static void onCreate(Context context) {
    }

    public static void markDebug() {
    }
}
