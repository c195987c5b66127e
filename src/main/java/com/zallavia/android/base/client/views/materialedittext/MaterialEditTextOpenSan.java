/*
 * Every constructor applies the Open Sans font to a MaterialEditText once the parent constructor
 * has finished. The font is not loaded in the layout editor. If the font resource cannot be found,
 * the typeface the parent set up stays.
 */
package com.zallavia.android.base.client.views.materialedittext;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import androidx.core.content.res.ResourcesCompat;

import com.zallavia.android.maestrolink.R;

/**
 * A {@link MaterialEditText} in the Open Sans font.
 */
public class MaterialEditTextOpenSan extends MaterialEditText {

    public MaterialEditTextOpenSan(Context context) {
        super(context);
        init();
    }

    public MaterialEditTextOpenSan(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MaterialEditTextOpenSan(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (isInEditMode()) {
            return;
        }
        try {
            // MaterialEditText's onDraw copies getTypeface() into its label paint, so the floating
            // label and the helper or error text use this font too.
            setTypeface(ResourcesCompat.getFont(getContext(), R.font.opensans_regular));
        } catch (Resources.NotFoundException e) {
            // keeps the default typeface
        }
    }
}
