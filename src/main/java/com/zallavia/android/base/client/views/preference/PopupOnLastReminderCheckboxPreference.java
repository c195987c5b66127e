/*
 * A checkbox preference that is forced off and stops toggling itself while the app is protected by
 * a passcode. init reads the passcode state once, at construction. Otherwise it acts as a normal
 * persisted checkbox.
 */
package com.zallavia.android.base.client.views.preference;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;

import com.zallavia.android.base.helpers.Config;

public class PopupOnLastReminderCheckboxPreference extends CheckBoxPreference {
    private boolean passcodeSet;

    public PopupOnLastReminderCheckboxPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public PopupOnLastReminderCheckboxPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PopupOnLastReminderCheckboxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PopupOnLastReminderCheckboxPreference(Context context) {
        super(context);
        init();
    }

    /**
     * With a passcode, the box is unchecked immediately regardless of the stored value.
     */
    private void init() {
        passcodeSet = Config.isAppProtectedByPasscode(getContext());
        if (passcodeSet) {
            setChecked(false);
        }
    }

    @Override
    protected boolean getPersistedBoolean(boolean defaultReturnValue) {
        if (!passcodeSet) {
            return super.getPersistedBoolean(defaultReturnValue);
        }
        return false;
    }

    @Override
    protected void onClick() {
        if (!passcodeSet) {
            super.onClick();
        } else {
            callChangeListener(!isChecked());
        }
    }
}
