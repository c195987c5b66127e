/*
 * setSelection notes whether the position is already selected before calling super. The base
 * spinner tells its listener only when the selection changes, so for a repeat this class calls the
 * listener itself, synchronously.
 */
package com.zallavia.android.base.client.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * Spinner that reports a selection even when the already selected item is chosen again.
 */
public class CustomSpinner extends AppCompatSpinner {

    public CustomSpinner(Context context) {
        super(context);
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setSelection(int position) {
        // Checked before super runs, because afterwards the positions match. For example, with 2
        // selected, setSelection(2) calls the listener here, while setSelection(3) leaves it to
        // the base class.
        boolean sameSelected = position == getSelectedItemPosition();
        super.setSelection(position);
        if (sameSelected && getOnItemSelectedListener() != null) {
            getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }
}
