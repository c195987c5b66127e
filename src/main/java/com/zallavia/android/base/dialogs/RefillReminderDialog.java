/*
 * Lets the user edit the pill count that triggers a refill reminder, starting from the count given
 * to newInstance. A text watcher keeps mRefillsReminder in step with the field as the user types,
 * and the OK button passes that value to a listener. The listener is a view in the host activity,
 * found by the view id stored in the arguments, which has to implement
 * RefillReminderDialogListener.
 */
package com.zallavia.android.base.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.zallavia.android.base.helpers.TextWatcherAdapter;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Mlog;

public class RefillReminderDialog extends DialogFragment {
    private static final String ARG_DEFAULT_PILLS = "default_pills";
    private static final String ARG_VIEW_LISTENER_ID = "view_id";

    public static final String TAG = "RefillReminderDialog";

    /**
     * Current threshold; starts from the argument and follows each edit, with empty or unparseable
     * text counting as 0.
     */
    private int mRefillsReminder;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mRefillsReminder = getArguments().getInt(ARG_DEFAULT_PILLS);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_refill_reminder, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MaterialTheme_Dialog);
        builder.setTitle(R.string.refill_reminder);
        // The value is delivered only on OK; Cancel has no listener, and a null result from
        // getListener is skipped without a message.
        builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                RefillReminderDialogListener listener = getListener();
                if (listener != null) {
                    listener.onReminderSaved(mRefillsReminder);
                }
            }
        });
        builder.setCancelable(true);
        builder.setNegativeButton(R.string.button_cancel, null);

        builder.setView(view);
        EditText refillMinPillsNumber = (EditText) view.findViewById(R.id.refill_min_pills);
        // The initial text is set before the watcher is added, so it does not pass through the
        // watcher.
        refillMinPillsNumber.setText(String.valueOf(mRefillsReminder));

        refillMinPillsNumber.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                String intValue = s.toString();
                // Clearing the field gives 0; text such as "12a", or a number beyond int range,
                // makes parseInt throw and also gives 0.
                if (TextUtils.isEmpty(intValue)) {
                    mRefillsReminder = 0;
                } else {
                    try {
                        mRefillsReminder = Integer.parseInt(intValue);

                    } catch (Exception e) {
                        Mlog.e(TAG, e.getMessage(), e);
                        mRefillsReminder = 0;
                    }
                }
            }
        });

        return builder.create();
    }


    /**
     * Returns the index of refillAmount among the strings in amountArray, searching from index 1;
     * an amount of 0 or no match gives 0. Example: {"", "10", "20"} with 20 returns 2.
     */
    private int getPosition(String[] amountArray, int refillAmount) {
        int result;
        if (refillAmount == 0) {
            result = 0;
        } else {
            String value = String.valueOf(refillAmount);
            result = 0;
            for (int i = 1, size = amountArray.length; i < size; i++) {
                if (amountArray[i].equals(value)) {
                    result = i;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Looks the view up by id in the activity; a missing view comes back as null through the cast,
     * and any exception, such as a view of the wrong type, also gives null.
     */
    private RefillReminderDialogListener getListener() {
        try {
            int viewId = getArguments().getInt(ARG_VIEW_LISTENER_ID);
            return (RefillReminderDialogListener) getActivity().findViewById(viewId);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * viewId has to name a view in the host activity that implements RefillReminderDialogListener.
     */
    public static RefillReminderDialog newInstance(@IdRes int viewId, int defaultPillsCount) {
        RefillReminderDialog dialog = new RefillReminderDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_VIEW_LISTENER_ID, viewId);
        args.putInt(ARG_DEFAULT_PILLS, defaultPillsCount);
        dialog.setArguments(args);
        return dialog;
    }

    public interface RefillReminderDialogListener {
        void onReminderSaved(int reminder);
    }
}
