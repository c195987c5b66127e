/*
 * Subclass that adds no behaviour of its own. Each of the three standard view constructors passes
 * its arguments unchanged to the base Open Sans edit text, so layouts can inflate it from this
 * package.
 */
package com.zallavia.onboarding.ui.views.materialedittext;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The onboarding screens' name for the Open Sans material edit text.
 */
public class MaterialEditTextOpenSan extends com.zallavia.android.base.client.views.materialedittext.MaterialEditTextOpenSan {

    public MaterialEditTextOpenSan(Context context) {
        super(context);
    }

    public MaterialEditTextOpenSan(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialEditTextOpenSan(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
