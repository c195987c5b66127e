/*
 * A ListPreference whose selection dialog can be turned off through the public showDialog flag.
 * While the flag is false, showDialog returns without calling the superclass, so tapping the row
 * opens no dialog. The constructors and setValue simply pass through to ListPreference.
 */
package com.zallavia.android.base.client.views.preference;

import android.content.Context;
import android.os.Bundle;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * showDialog defaults to true; callers can set it to false to block the dialog and set it back to
 * true to allow it again.
 */
public class SelfRefreshListPreference extends ListPreference {
    // ---------------------------------------------------------------------------------------------
    // CONSTANTS
    // ---------------------------------------------------------------------------------------------

    private static final String TAG = "SelfRefreshListPreference";

    // ---------------------------------------------------------------------------------------------
    // FIELDS
    // ---------------------------------------------------------------------------------------------

    public boolean showDialog = true;

    // ---------------------------------------------------------------------------------------------
    // CONSTRUCTORS
    // ---------------------------------------------------------------------------------------------

    public SelfRefreshListPreference(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public SelfRefreshListPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SelfRefreshListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelfRefreshListPreference(Context context) {
        super(context);
    }

    // ---------------------------------------------------------------------------------------------
    // METHODS
    // ---------------------------------------------------------------------------------------------

    @Override
    public void setValue(String value) {
        super.setValue(value);
    }

    @Override
    protected void showDialog(Bundle state) {
        if (showDialog) {
            super.showDialog(state);
        }
    }
    
}
