package com.zallavia.android.base.dialogs;

import android.app.TimePickerDialog;
import android.content.Context;
import android.text.format.DateFormat;

/**
 * Time picker alert dialog for views that are not hosted by a fragment; the chosen time goes to
 * the given listener.
 */
public class TimePickerAlertDialog extends TimePickerDialog {

    public interface OnTimePickerDialogListener {
        void onTimeSet(int hourOfDay, int minute);
    }

    public TimePickerAlertDialog(Context context, int hourOfDay, int minute, OnTimePickerDialogListener listener) {
        super(context, (view, h, m) -> listener.onTimeSet(h, m), hourOfDay, minute, DateFormat.is24HourFormat(context));
    }
}
