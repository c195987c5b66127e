/*
 * Lets the user pick an "every N days" interval with minus and plus buttons that stay within a
 * minimum and maximum. Under the number it previews four weekday names, starting at the start date
 * and spaced N days apart. The chosen value goes to a callback: the view with the given id in the
 * activity if one exists, otherwise the activity. The current value is kept across recreation
 * through the saved instance state.
 */
package com.zallavia.android.base.client.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zallavia.android.maestrolink.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DaysIntervalDialog extends DialogFragment {

    public interface DaysIntervalCallback {
        void onDaysIntervalSet(int newVal);

        void onDaysIntervalCancel();
    }

    /**
     * Hard limits: newInstance clamps any requested range to at most 365 and at least 2.
     */
    public final static int MAX_VALID_VALUE = 365;
    public final static int MIN_VALID_VALUE = 2;

    private Date startDate;
    private int mCurrentValue = MIN_VALID_VALUE;
    private int mMinValue;
    private int mMaxValue;
    private TextView numberText;
    private TextView exampleText;
    private ImageButton btnMinus;
    private ImageButton btnPlus;


    private static final String EXTRA_CURRENT_VALUE = "EXTRA_CURRENT_VALUE";


    /**
     * Example: min 1, max 400 and current 500 give min 2 and max 365. Current is then out of
     * range, so it is not stored and the dialog starts at 2.
     */
    public static DaysIntervalDialog newInstance(int listenerResId, Date startDate, int minValue, int maxValue, int currentValue) {
        Bundle bundle = new Bundle();
        bundle.putInt("listenerResId", listenerResId);
        bundle.putLong("startDate", startDate.getTime());

        maxValue = maxValue >= MAX_VALID_VALUE ? MAX_VALID_VALUE : maxValue;
        minValue = minValue < MIN_VALID_VALUE ? MIN_VALID_VALUE : minValue;

        bundle.putInt("daysIntervalMin", minValue);
        bundle.putInt("daysIntervalMax", maxValue);

        // this means we got a current value which is also not out of range.
        if ((currentValue <= maxValue) && (currentValue >= minValue)) {
            bundle.putInt("currentValue", currentValue);
        }
        DaysIntervalDialog dialog = new DaysIntervalDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        startDate = new Date();
        // Falls back to the current time when the arguments carry no start date.
        startDate.setTime(getArguments().getLong("startDate", System.currentTimeMillis()));

        mMinValue = getArguments().getInt("daysIntervalMin");
        mMaxValue = getArguments().getInt("daysIntervalMax");
        mCurrentValue = getArguments().getInt("currentValue", mMinValue);

        // A value saved on recreation takes precedence over the value from the arguments.
        if (savedInstanceState != null) {
            mCurrentValue = savedInstanceState.getInt(EXTRA_CURRENT_VALUE);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.addmed_set_days_interval);
        builder.setPositiveButton(R.string.button_set, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                onSetClicked();
            }
        });

        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onCancelClicked();
            }
        });

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.days_interval_picker, null);
        builder.setView(view);

        numberText = (TextView) view.findViewById(R.id.days_interval_picker_qunatity);
        btnMinus = (ImageButton) view.findViewById(R.id.days_interval_picker_qunat_minus);

        btnMinus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicks at a bound leave the value unchanged but still refresh the views.
                if (mCurrentValue > mMinValue) mCurrentValue--;
                updateViews();
            }
        });

        btnPlus = (ImageButton) view.findViewById(R.id.days_interval_picker_qunat_plus);

        btnPlus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCurrentValue < mMaxValue) mCurrentValue++;
                updateViews();
            }
        });

        exampleText = (TextView) view.findViewById(R.id.days_interval_picker_example);

        // Renders the starting value before the dialog is shown.
        updateViews();

        return builder.create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(EXTRA_CURRENT_VALUE, mCurrentValue);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Runs for a back press, for a touch outside the dialog, and for the Cancel button, since
        // Dialog.cancel triggers onCancel.
        getCallback().onDaysIntervalCancel();
    }

    @SuppressLint("SimpleDateFormat")
    private void updateViews() {

        Resources res = getResources();
        // The number is formatted with the default locale and the whole label is lowercased.
        String daysStr = res.getString(R.string.addmed_dayspicker_everyXdays, String.format(Locale.getDefault(), "%d", mCurrentValue));

        daysStr = daysStr.toLowerCase(Locale.getDefault());
        numberText.setText(daysStr);

        // "EEE" gives the abbreviated weekday name.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE");
        StringBuilder stringBuilder = new StringBuilder();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);

        // Shows the start date plus 0, N, 2N and 3N days. With N = 2 from a Monday: Mon, Wed, Fri,
        // Sun.
        for (int i = 0; i < 4; i++) {
            stringBuilder.append(sdf.format(calendar.getTime()));
            stringBuilder.append(", ");
            calendar.add(Calendar.DAY_OF_MONTH, mCurrentValue);
        }

        // Cuts the trailing ", " left by the loop and appends ", ..." to show that the series
        // continues.
        String exampleStr = stringBuilder.substring(0, stringBuilder.length() - 2) + ", ...";
        exampleText.setText(exampleStr);

        // Each button is disabled and tinted gray when it is at its bound.
        enablePlusMinusBtn(btnMinus, mCurrentValue > mMinValue);
        enablePlusMinusBtn(btnPlus, mCurrentValue < mMaxValue);
    }

    private void enablePlusMinusBtn(ImageButton btn, boolean enabled) {
        btn.setEnabled(enabled);
        if (!enabled) {
            btn.setColorFilter(ContextCompat.getColor(getActivity(), R.color.sgButtonGraySecondary), PorterDuff.Mode.SRC_ATOP);
        } else {
            // A null filter removes the gray tint again.
            btn.setColorFilter(null);
        }
    }

    protected void onCancelClicked() {
        getDialog().cancel();
    }

    protected void onSetClicked() {
        // Dismiss, unlike cancel, does not run onCancel, so a set never also reports a cancel.
        getCallback().onDaysIntervalSet(mCurrentValue);
        getDialog().dismiss();
    }

    private DaysIntervalCallback getCallback() {
        // A view found under listenerResId must implement DaysIntervalCallback; otherwise the
        // activity must implement it, or the cast throws.
        View fragment = getActivity().findViewById(getArguments().getInt("listenerResId"));
        return fragment != null ? (DaysIntervalCallback) fragment : (DaysIntervalCallback) getActivity();
    }
}
