/*
 * Shows a spinner of reminder schedules in two groups: times per day (frequency) and every N hours
 * (interval). Each group starts with a header row, and a collapsed group ends with a "more" row.
 * The rows are built from string-array resources into freqIntervalArray, which the adapter
 * displays. Picking a value row stores reminderType and frequencyIntervalNumber and tells the
 * listener. Picking a header jumps to the row below it, and picking "more" expands that group,
 * rebuilds the list and reopens the dropdown. setRangeFrequencyOptions and showIntrvalOptions only
 * store settings, so setSpinnerAdapter must be called after them before they show in the list.
 */
package com.zallavia.android.base.client.views.addmed;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zallavia.android.maestrolink.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HoursFrequencySpinner extends Spinner {

    /**
     * Row kinds: FREQ and INTERVAL rows hold a selectable value, HEADER rows label a group, and
     * the two DOTS kinds are the "more" rows that expand their group.
     */
    private static final int SPINNER_TYPE_FREQ = 0;
    private static final int SPINNER_TYPE_INTERVAL = 1;
    private static final int SPINNER_TYPE_HEADER = 2;
    private static final int SPINNER_TYPE_DOTS_FREQ = 3;
    private static final int SPINNER_TYPE_DOTS_INTERVAL = 4;
    /**
     * Number of values a collapsed group lists before its "more" row.
     */
    private static final int MIN_ITEMS_TO_SHOW = 3;

    private int reminderType; //0=Frequency, 1=interval
    /**
     * Times per day when reminderType is 0, or hours between reminders when it is 1.
     * reminderTyp2SpinnerIndex compares it by exact float equality against each row's number.
     */
    private float frequencyIntervalNumber;

    /**
     * Neither expand flag is reset anywhere here, so once a group is expanded it stays expanded
     * across rebuilds.
     */
    private boolean intervalExpand = false;
    private boolean freqExpand = false;
    private HoursFrequencySpinnerListener mHoursFrequencySpinnerListener;

    /**
     * Number given to header and "more" rows. Their type never equals 0 or 1, so
     * reminderTyp2SpinnerIndex never selects them.
     */
    public static final int FREQUENCY_DEFAULT = -1;

    private List<ReminderTypeObject> freqIntervalArray;
    private RemindersTypesAdapter freqIntervalAdapter;
    /**
     * Both limits are 1-based positions in the frequency_reminders array, and -1 means no range.
     * The maximum must be between 1 and the array length, or the range is ignored.
     */
    private int mMaxFrequencyOptions = -1;
    private int mMinFrequencyOptions = -1;
    private boolean mShowIntervalOptions = true;

    public HoursFrequencySpinner(Context context) {
        super(context);
        init();
    }

    public HoursFrequencySpinner(Context context, int mode) {
        super(context, mode);
        init();
    }

    public HoursFrequencySpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HoursFrequencySpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public HoursFrequencySpinner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, int mode) {
        super(context, attrs, defStyleAttr, defStyleRes, mode);
        init();
    }

    public HoursFrequencySpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode) {
        super(context, attrs, defStyleAttr, mode);
        init();
    }

    @TargetApi(23)
    public HoursFrequencySpinner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, int mode, Resources.Theme popupTheme) {
        super(context, attrs, defStyleAttr, defStyleRes, mode, popupTheme);
        init();
    }

    /**
     * Runs before any range or interval setting can be applied, so the first list uses the
     * defaults. At that point reminderType is 0 and the number is 0.0, so unless a row holds 0 the
     * selection falls back to index 1.
     */
    private void init() {
        loadFrequencyIntervalArray();
        freqIntervalAdapter = new RemindersTypesAdapter(getContext(), R.layout.freq_spinner, freqIntervalArray);
        setAdapter(freqIntervalAdapter);
        updateSpinner();

        this.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                onSpinnerStateChanged(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Using this api, you are able to set range for features frequency options list
     * @param maxFrequencyOptions the maximum options for the frequency list
     * @param minFrequencyOptions the minimum options for the frequency list
     */
    public void setRangeFrequencyOptions(int maxFrequencyOptions, int minFrequencyOptions) {
        mMaxFrequencyOptions = maxFrequencyOptions;
        mMinFrequencyOptions = minFrequencyOptions;
    }

    /**
     *  show interval options (defaults is show interval options)
     * @param showIntrvalOptions show interval options
     */
    public void showIntrvalOptions(boolean showIntrvalOptions) {
        mShowIntervalOptions = showIntrvalOptions;
    }

    public void setHoursFrequencySpinnerListener(HoursFrequencySpinnerListener hoursFrequencySpinnerListener) {
        mHoursFrequencySpinnerListener = hoursFrequencySpinnerListener;
    }

    private void initFrequencyArray() {
        // The header always sits at index 0, which is why index 1 is the fallback selection
        // elsewhere.
        freqIntervalArray.add(new ReminderTypeObject(SPINNER_TYPE_HEADER, FREQUENCY_DEFAULT, getContext().getString(R.string.frequency).toUpperCase()));

        String[] frequencyArray = getResources().getStringArray(R.array.frequency_reminders);
        boolean isRangeExists = false;
        if(mMaxFrequencyOptions > 0 && mMaxFrequencyOptions <= frequencyArray.length) {
            isRangeExists = true;
            int startPosition = 0;
            if(mMinFrequencyOptions > 0) {
                startPosition = mMinFrequencyOptions - 1;
            }

            // The end index is exclusive and never goes past length. For example, with 12
            // entries, max 4 and min 2, copyOfRange(1, 4) keeps entries 1 to 3. With max 12, the end is 12.
            int length = mMaxFrequencyOptions >= frequencyArray.length ? frequencyArray.length : mMaxFrequencyOptions;
            frequencyArray = Arrays.copyOfRange(frequencyArray, startPosition, length);
        }

        // A valid range shows every entry in the slice and adds no "more" row. Without a range a
        // collapsed group shows three entries.
        int itemsToSet = !freqExpand && !isRangeExists ? MIN_ITEMS_TO_SHOW : frequencyArray.length;

        // A single entry is left when the slice is one element wide. For example, min 3 and max 3
        // give copyOfRange(2, 3).
        if (frequencyArray.length == 1) {
            int reminderNumber = Integer.parseInt(frequencyArray[0]);
            switch (reminderNumber) {
                case 1:
                    freqIntervalArray.add(new ReminderTypeObject(SPINNER_TYPE_FREQ, reminderNumber, String.format(getContext().getString(R.string.once_daily))));
                    break;

                case 2:
                    freqIntervalArray.add(new ReminderTypeObject(SPINNER_TYPE_FREQ, reminderNumber, String.format(getContext().getString(R.string.twice_daily))));
                    break;

                default:
                    freqIntervalArray.add(new ReminderTypeObject(SPINNER_TYPE_FREQ, reminderNumber, String.format(getContext().getString(R.string.times_a_day), reminderNumber)));
                    break;
            }
        } else {
            for (int i = 0; i < itemsToSet; i++) {
                float reminderNumber = Float.valueOf(frequencyArray[i]);
                // In the loop the label depends on the row value. A value of 1 is "once daily"
                // and a value of 2 is "twice daily".
                if (reminderNumber == 1) {
                    freqIntervalArray.add(new ReminderTypeObject(SPINNER_TYPE_FREQ, reminderNumber, String.format(getContext().getString(R.string.once_daily))));
                } else if (reminderNumber == 2) {
                    freqIntervalArray.add(new ReminderTypeObject(SPINNER_TYPE_FREQ, reminderNumber, String.format(getContext().getString(R.string.twice_daily))));
                } else {
                    // The value is cast to int so the count fills the times_a_day format as a
                    // whole number.
                    freqIntervalArray.add(new ReminderTypeObject(SPINNER_TYPE_FREQ, reminderNumber, String.format(getContext().getString(R.string.times_a_day), (int) reminderNumber)));
                }
            }

            // The "more" row is added only in the collapsed, unranged case, which is the only case
            // that lists fewer entries than it could.
            if (!freqExpand && !isRangeExists) {
                freqIntervalArray.add(new ReminderTypeObject(SPINNER_TYPE_DOTS_FREQ, FREQUENCY_DEFAULT, getContext().getString(R.string.more)));
            }
        }
    }

    /**
     * Rebuilds the whole row list from the current expand flags and options, and assigns a new
     * list object each time.
     */
    private void loadFrequencyIntervalArray() {

        freqIntervalArray = new ArrayList<>();

        // Now add the Frequency options
        initFrequencyArray();

        // When intervals are hidden, the list ends after the frequency rows, with no interval
        // header.
        if(!mShowIntervalOptions) {
            return;
        }

        String[] intervalsArray = getResources().getStringArray(R.array.interval_reminders);

        freqIntervalArray.add(new ReminderTypeObject(SPINNER_TYPE_HEADER, FREQUENCY_DEFAULT, getContext().getString(R.string.every_number_of_hours)));

        // When expanded, the loop stops one short of the end, because the last resource entry is
        // added below with the every_hour label instead of every_x_hours.
        int itemsToSet = !intervalExpand ? MIN_ITEMS_TO_SHOW : intervalsArray.length - 1;

        for (int j = 0; j < itemsToSet; j++) {
            float reminderNumber = Float.valueOf(intervalsArray[j]);
            freqIntervalArray.add(new ReminderTypeObject(SPINNER_TYPE_INTERVAL, reminderNumber, getContext().getString(R.string.every_x_hours, String.valueOf((int) reminderNumber))));
        }

        if (!intervalExpand) {
            freqIntervalArray.add(new ReminderTypeObject(SPINNER_TYPE_DOTS_INTERVAL, FREQUENCY_DEFAULT, getContext().getString(R.string.more)));
        } else {
            // For example, with eight interval entries the loop adds seven "every x hours" rows,
            // and the eighth gets the every_hour text.
            freqIntervalArray.add(new ReminderTypeObject(SPINNER_TYPE_INTERVAL, Float.valueOf(intervalsArray[intervalsArray.length - 1]), String.format(getContext().getString(R.string.every_hour))));
        }
    }

    /**
     * Selects the row matching the stored type and number, falling back to index 1 when none
     * matches.
     */
    private void updateSpinner() {
        int indexSelected = reminderTyp2SpinnerIndex(reminderType, frequencyIntervalNumber);
        this.setSelection(indexSelected);
    }

    /**
     * Lets a caller set the value from outside. A frequency above 3 or an interval below 6 first
     * expands its group so the value can have a row. For example, type 0 with 4 sets freqExpand,
     * rebuilds the list and then selects the row holding 4. Only one group can expand per call
     * because of the else-if.
     */
    public void updateSpinner(int type, float number) {
        reminderType = type;
        frequencyIntervalNumber = number;

        boolean changed = false;

        if (!freqExpand && reminderType == 0 && number > 3) {
            changed = true;
            freqExpand = true;
        } else if (!intervalExpand && reminderType == 1 && number < 6) {
            changed = true;
            intervalExpand = true;
        }


        if (changed) {
            setSpinnerAdapter();
        }

        updateSpinner();
    }

    /**
     * Linear search that matches both the kind and the value. The fallback of 1 is the first row
     * after the frequency header.
     */
    private int reminderTyp2SpinnerIndex(int type, float number) {
        if (freqIntervalArray != null) {
            for (int i = 0; i < freqIntervalArray.size(); i++) {
                ReminderTypeObject reminderTypeObject = freqIntervalArray.get(i);
                if (type == reminderTypeObject.type && number == reminderTypeObject.number)
                {
                    return i;
                }
            }
        }
        return 1;
    }

    /**
     * Returns the first FREQ or INTERVAL row, or 1 when the list has none.
     */
    private int getFirstValidIndex() {
        int index = 1;
        for (int i = 0; i < freqIntervalArray.size(); i++) {
            if (isValidSelection(i)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Header and "more" rows are not valid choices, and positions past the end return false.
     */
    public boolean isValidSelection(int position) {

        if (position >= freqIntervalArray.size()) {
            return false;
        }

        boolean isValid = false;
        ReminderTypeObject rto = freqIntervalArray.get(position);

        int type = rto.type;

        if ((SPINNER_TYPE_FREQ == type) || (SPINNER_TYPE_INTERVAL == type)) {
            isValid = true;
        }

        return isValid;
    }

    /**
     * Calls the state handler directly as well, so the stored value and the listener follow the
     * new row at once.
     */
    public void setFirstIndexSelection() {
        int indexSelected = getFirstValidIndex();
        this.setSelection(indexSelected);
        onSpinnerStateChanged(indexSelected);
    }

    /**
     * Call this after changing the range or interval visibility. The new list is copied into the
     * adapter with clear and addAll, so the adapter positions line up with freqIntervalArray
     * again.
     */
    public void setSpinnerAdapter() {
        loadFrequencyIntervalArray();
        freqIntervalAdapter.clear();
        freqIntervalAdapter.addAll(freqIntervalArray);
        freqIntervalAdapter.notifyDataSetChanged();
    }

    /**
     * Runs for each selection and turns the chosen row into reminderType and
     * frequencyIntervalNumber. Only value rows notify the listener here.
     */
    private void onSpinnerStateChanged(int position) {
        ReminderTypeObject rto = freqIntervalArray.get(position);

        switch (rto.type) {
            case SPINNER_TYPE_FREQ:
                // Choosing a frequency row switches the type to frequency before the number is
                // stored, so the listener never gets an interval type with a frequency value.
                if (reminderType == 1) {
                    reminderType = 0;
                }
                frequencyIntervalNumber = rto.number;
                if (mHoursFrequencySpinnerListener != null) {
                    mHoursFrequencySpinnerListener.onSelected(reminderType, frequencyIntervalNumber);
                }
                break;

            case SPINNER_TYPE_INTERVAL:
                if (reminderType == 0) {
                    reminderType = 1;
                }
                frequencyIntervalNumber = rto.number;
                if (mHoursFrequencySpinnerListener != null) {
                    mHoursFrequencySpinnerListener.onSelected(reminderType, frequencyIntervalNumber);
                }
                break;

            case SPINNER_TYPE_HEADER:
                // A header hands its role to the row below it. For example, choosing the header at
                // 0 when row 1 is frequency 1 sets type 0 and number 1, and updateSpinner then
                // moves the selection onto row 1.
                ReminderTypeObject rtoNextObj = freqIntervalArray.get(position + 1);
                frequencyIntervalNumber = rtoNextObj.number;
                switch (rtoNextObj.type) {
                    case SPINNER_TYPE_FREQ:
                        reminderType = 0;
                        break;

                    case SPINNER_TYPE_INTERVAL:
                        reminderType = 1;
                        break;
                    // If the next row is neither kind, reminderType is left as it was.
                    default:
                }
                updateSpinner();
                break;

            case SPINNER_TYPE_DOTS_FREQ:
                // After expanding, the row positions shift, so the current value is found again by
                // updateSpinner instead of keeping the old position.
                freqExpand = true;
                setSpinnerAdapter();
                updateSpinner();
                // perform a click just to make the dropdown open
                performClick();
                break;

            case SPINNER_TYPE_DOTS_INTERVAL:
                intervalExpand = true;
                setSpinnerAdapter();
                updateSpinner();
                performClick();
                break;

            default:
                break;
        }
    }

    /**
     * One spinner row: its kind, its numeric value (FREQUENCY_DEFAULT for header and "more" rows)
     * and its label.
     */
    public class ReminderTypeObject {
        int type;
        float number;
        String text;

        public ReminderTypeObject(int type, float number, String text) {
            this.type = type;
            this.number = number;
            this.text = text;
        }

        @Override
        public String toString() {
            return text; // This is used so when you call toString() method in the UI component you will see the Title
        }
    }


    /**
     * Uses the same layout for the closed spinner and the dropdown, reuses convertView when one is
     * given, and leaves the styling to updateView.
     */
    public class RemindersTypesAdapter extends ArrayAdapter<ReminderTypeObject> {

        private int resourceId;

        public RemindersTypesAdapter(Context context, int textViewResourceId, List<ReminderTypeObject> objects) {
            super(context, textViewResourceId, objects);
            resourceId = textViewResourceId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
            }

            // The row layout must contain a TextView with the id freq_spinner_line_text.
            TextView lineTextView = (TextView) convertView.findViewById(R.id.freq_spinner_line_text);
            ReminderTypeObject cellValue = getItem(position);
            updateView(cellValue, lineTextView, convertView);
            return convertView;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
            }

            // The dropdown draws rows the same way as the closed view, so headers and "more" rows
            // look the same in both.
            TextView lineTextView = (TextView) convertView.findViewById(R.id.freq_spinner_line_text);
            ReminderTypeObject cellValue = getItem(position);
            updateView(cellValue, lineTextView, convertView);
            return convertView;

        }
    }

    /**
     * Value rows get regular text in the secondary color. Header and "more" rows get bold text in
     * the tertiary color, so they stand apart from the choices.
     */
    private TextView updateView(ReminderTypeObject cellValue, TextView lineTextView, View parentView) {
        lineTextView.setText(cellValue.text);

        switch (cellValue.type) {
            case SPINNER_TYPE_FREQ:
            case SPINNER_TYPE_INTERVAL:
                lineTextView.setTextColor(getResources().getColor(com.zallavia.orm.R.color.secondary_text_dayNight));
                lineTextView.setTypeface(Typeface.DEFAULT);

                break;
            case SPINNER_TYPE_HEADER:
            case SPINNER_TYPE_DOTS_FREQ:
            case SPINNER_TYPE_DOTS_INTERVAL:
                lineTextView.setTextColor(ContextCompat.getColor(getContext(), com.zallavia.orm.R.color.tertiary_text_dayNight));
                lineTextView.setTypeface(Typeface.DEFAULT_BOLD);
                break;
        }

        return lineTextView;
    }

    /**
     * Receives the chosen type (0 for frequency, 1 for interval) and its number whenever a value
     * row is chosen.
     */
    public interface HoursFrequencySpinnerListener {
        void onSelected(int type, float number);
    }

}
