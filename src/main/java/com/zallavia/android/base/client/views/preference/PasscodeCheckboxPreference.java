/*
 * A checkbox preference whose checked state follows whether the app is protected by a passcode
 * rather than a stored value. init reads the passcode state once, at construction. When no
 * passcode exists, clicks only notify the change listener, and the listener decides what happens
 * next.
 */
package com.zallavia.android.base.client.views.preference;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;

import com.zallavia.android.base.helpers.Config;

public class PasscodeCheckboxPreference extends CheckBoxPreference {
    /**
     * Defaults to true; init sets it to false when the app has no passcode.
     */
    private boolean passcodeSet = true;

    public PasscodeCheckboxPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public PasscodeCheckboxPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PasscodeCheckboxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PasscodeCheckboxPreference(Context context) {
        super(context);
        init();
    }

    /**
     * Lets the owner update the flag after construction. getPersistedBoolean and onClick read it
     * on every call.
     */
    public void passcodeWasSet(boolean set) {
        this.passcodeSet = set;
    }

    private void init() {
        if (!Config.isAppProtectedByPasscode(getContext())) {
            passcodeWasSet(false);
            setChecked(false);
        } else {
            setChecked(true);
        }
    }

    /**
     * Ignores the stored value and the default, reporting the passcode flag as the persisted
     * state.
     */
    @Override
    protected boolean getPersistedBoolean(boolean defaultReturnValue) {
        return passcodeSet;
    }

    @Override
    protected void onClick() {
        if (passcodeSet) {
            super.onClick();
        } else {
            callChangeListener(!isChecked());
        }
    }
}
