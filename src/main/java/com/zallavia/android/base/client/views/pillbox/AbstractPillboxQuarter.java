/*
 * Base RelativeLayout for a pillbox quarter that holds a Quarter.QUARTER position, which
 * subclasses can set and callers read through getGuarter.
 */
package com.zallavia.android.base.client.views.pillbox;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class AbstractPillboxQuarter extends RelativeLayout {

    /**
     * Stays null until a subclass assigns it.
     */
    protected Quarter.QUARTER quarterPos;

    public AbstractPillboxQuarter(Context context) {
        super(context);
    }

    public AbstractPillboxQuarter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractPillboxQuarter(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
    }

    public Quarter.QUARTER getGuarter() {
        return this.quarterPos;
    }
}
