package com.zallavia.android.base.neura.actions;

import android.content.Context;

/**
 * Base Neura action
 */
public abstract class NeuraBaseAction {

    /**
     * override this and implement the required logic
     * @param context
     */
    public abstract void start(Context context);
}
