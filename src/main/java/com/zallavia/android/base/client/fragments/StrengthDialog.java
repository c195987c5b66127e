/*
 * Collects a dose strength as numeric text plus a unit chosen from every StrengthUnit value, and
 * reports the result to a callback view in the host activity whose id comes from the arguments.
 * newInstance stores that id, the starting value and the unit key, and onCreateDialog reads them
 * and builds the dialog. The plus and minus buttons, the spinner and a filtered text field all
 * write into the shared strengthValue and selectedIndex fields. A tap steps the value by one
 * through a gesture detector, and a long press starts a handler loop that steps by ten until the
 * finger lifts. onStart replaces the Set button's listener so that an invalid value keeps the
 * dialog open.
 */
package com.zallavia.android.base.client.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import com.zallavia.android.base.enums.StrengthUnit;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Mlog;
import com.zallavia.common.helpers.StringHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Dialog for dose strength collection.
 *
 */
public class StrengthDialog extends DialogFragment {
    /**
     * This is the fallback when no starting value is passed, and also when the step methods find
     * the current text empty or unparsable.
     */
    private static final int DEFAULT_STRENGTH_VALUE = 100;

    private EditText doseValueText;
    private View errorText;
    private Spinner typesSpinner;
    /**
     * Spinner positions follow this array's order, so selectedIndex indexes both the spinner and
     * this array.
     */
    private final StrengthUnit[] strengthUnits = StrengthUnit.values();
    /**
     * Holds the current value as text; it is written by the text watcher, the step methods and
     * onSetClicked.
     */
    private String strengthValue;
    private String strengthUnit;
    private int selectedIndex;


    private ImageButton btnMinus;
    private ImageButton btnPlus;
    GestureDetector gestureDetector;
    /**
     * Set on every touch event of either button, so the gesture callbacks know whether to step up
     * or down.
     */
    private ButtonEnum button;
    public enum ButtonEnum{
        NONE, PLUS, MINUS
    }

    /**
     * Signed step for the long-press repeater, +10 for plus and -10 for minus.
     */
    private int interval = 0;
    final int REPEAT_INTERVAL = 10;


    /**
     * A null or empty value is not stored, so onCreateDialog falls back to DEFAULT_STRENGTH_VALUE;
     * listenerResId must be the id of a view in the host activity that implements
     * StrengthDialogCallback.
     */
    public static StrengthDialog newInstance(int listenerResId, String value, String key) {
        Bundle args = new Bundle();
        args.putInt("listenerResId",listenerResId);
        if (value != null && !value.isEmpty())
            args.putString("strengthValue", value);
        args.putString("strengthUnit",key);
        StrengthDialog fragment = new StrengthDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        gestureDetector = new GestureDetector(getActivity(), new MyGestureDetector());
        // Strips non-numeric characters from the starting value, e.g. "1,5 mg" becomes "1.5".
        strengthValue = getValidNumberString(getArguments().getString("strengthValue", String.valueOf(DEFAULT_STRENGTH_VALUE)));
        strengthUnit = getArguments().getString("strengthUnit", StrengthUnit.getText(getActivity(), StrengthUnit.G.getKey()));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.addmed_strength_set);
        // The listener is null because onStart attaches one to the created button, and a listener
        // set through the builder would always dismiss the dialog.
        builder.setPositiveButton(R.string.button_set, null);
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onCancelClicked();
            }
        });
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dosage_picker, null);
        builder.setView(view);

        doseValueText = ((EditText) view.findViewById(R.id.dosage_picker_qunatity));

        btnMinus = (ImageButton) view.findViewById(R.id.dosage_picker_qunat_minus);
        btnPlus = (ImageButton) view.findViewById(R.id.dosage_picker_qunat_plus);

        typesSpinner = (Spinner) view.findViewById(R.id.dosage_picker_type_spinner);
        errorText = view.findViewById(R.id.error_text);


        // Labels are added in the order of strengthUnits, which keeps spinner positions aligned
        // with that array.
        List<CharSequence> types = new ArrayList<CharSequence>();

        for (StrengthUnit strengthUnit : strengthUnits) {
            types.add(StrengthUnit.getText(getActivity(), strengthUnit.getKey()));
        }


        ArrayAdapter<CharSequence> typesAdapter = new ArrayAdapter<CharSequence>(getActivity(),
                android.R.layout.simple_spinner_dropdown_item, types);
        typesSpinner.setAdapter(typesAdapter);

        // If no unit key matches, selectedIndex stays 0 and the first unit is shown.
        if (strengthUnit != null) {
            for (int i = 0; i < strengthUnits.length; i++) {
                if (strengthUnits[i].getKey().equals(strengthUnit)) {
                    selectedIndex = i;
                    break;
                }
            }
        }
        // This runs before the input filter and the text watcher are attached, so this first
        // setText is neither filtered nor reported to afterTextChanged, and the value was already
        // cleaned above.
        updateViews();


        btnMinus.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {


                // The direction is recorded before the action check so that gesture callbacks
                // fired inside onTouchEvent see MINUS.
                button = ButtonEnum.MINUS;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    btnMinus.setPressed(true);


                    // Only DOWN and UP/CANCEL reach the detector, and move events are consumed
                    // without it.
                    gestureDetector.onTouchEvent(event);
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_CANCEL ||
                        event.getAction() == MotionEvent.ACTION_UP) {
                    Mlog.d("TAG", "motionup");
                    btnMinus.setPressed(false);
                    gestureDetector.onTouchEvent(event);
                    // Stops a running long-press loop; if nothing is pending, removeCallbacks has
                    // no effect.
                    mRepeatHandler.removeCallbacks(repeater);
                    return true;
                }
                // Returning true for every action keeps this button receiving the rest of the
                // gesture.
                return true;
            }
        });


        btnPlus.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {


                button = ButtonEnum.PLUS;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    btnPlus.setPressed(true);

                    gestureDetector.onTouchEvent(event);

                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_CANCEL ||
                        event.getAction() == MotionEvent.ACTION_UP) {
                    Mlog.d("TAG", "motionup");
                    btnPlus.setPressed(false);
                    gestureDetector.onTouchEvent(event);

                    mRepeatHandler.removeCallbacks(repeater);
                    return true;
                }
                return true;
            }
        });


        typesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // onSetClicked reads the spinner position again, so this copy mainly matters for
                // updateViews.
                selectedIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        InputFilter[] inputFilter = {new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Each inserted chunk is replaced by its cleaned form, so a typed "," arrives in
                // the field as ".".
                return getValidNumberString(source.toString());
            }
        } };
        doseValueText.setFilters(inputFilter);
        doseValueText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps strengthValue in step with the field, including after updateViews calls
                // setText, and hides the error a failed Set may have shown.
                strengthValue = editable.toString();
                errorText.setVisibility(View.INVISIBLE);
            }

        });
        return builder.create();
    }

    private String getValidNumberString(String s) {
        // Commas are turned into dots before other characters are removed, e.g. "12,5mg" becomes
        // "12.5"; several dots survive, as in "1.2.3", and then fail parsing in onSetClicked.
        return s.replaceAll(",", ".").replaceAll("[^\\d.]", "");
    }


    @Override
    public void onStart() {
        super.onStart();
        //override positive button click listener to avoid closing the dialog if needed

        final AlertDialog d = (AlertDialog) getDialog();
        Button positiveButton = d.getButton(AlertDialog.BUTTON_POSITIVE);
        // Because the listener is replaced after the dialog is shown, a click no longer dismisses
        // it automatically; onSetClicked dismisses only on an accepted value.
        positiveButton.setOnClickListener(view -> onSetClicked());
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling reaches the callback through this method, whether the cancel came from the
        // Cancel button or from the dialog being cancelled.
        getCallback().onStrengthCancel();

    }

    /**
     * update views on screen with current values
     */
    private void updateViews() {
        doseValueText.setText(strengthValue);
        typesSpinner.setSelection(selectedIndex);
    }

    protected void onCancelClicked() {
        // Cancelling the dialog routes through onCancel, which notifies the callback.
        this.getDialog().cancel();
        return;

    }

    protected void onSetClicked() {
        selectedIndex = typesSpinner.getSelectedItemPosition();
        float value = 0;
        // If parsing fails, value stays 0; otherwise the text is replaced by the rounded US-locale
        // form of the number.
        try {
            value = Float.parseFloat(strengthValue);
            strengthValue = StringHelper.roundFloatIfNeeded(value, Locale.US);
        }catch (Exception ignored){
        }

        // "0" fails this check and shows the error, "" is passed on as an empty value, and an
        // unparsable text is rejected because value stayed 0.
        if (value > 0 || strengthValue.isEmpty()) {
            getCallback().onStrengthSet(strengthValue, strengthUnits[selectedIndex].getKey());
            getDialog().dismiss();
        } else {
            errorText.setVisibility(View.VISIBLE);
        }
    }


    private StrengthDialogCallback getCallback() {
        // The callback is a view in the host activity, found by the stored id and cast to the
        // interface.
        return (StrengthDialogCallback) getActivity().findViewById(getArguments().getInt("listenerResId"));
    }

    private void doUpdateView(float amount) {

        float value = parseStrengthValue();
        // For example, 100.0 with PLUS and amount 1 gives 101.0, and 0.5 with MINUS gives -0.5,
        // which is clamped to 0.
        value = button == ButtonEnum.PLUS ? value + amount : value - amount;
        if (value <= 0) {
            value = 0;
        }

        // String.valueOf yields forms such as "101.0", which pass the input filter unchanged when
        // updateViews sets them.
        strengthValue = String.valueOf(value);
        updateViews();
    }


    private float parseStrengthValue() {
        try {
            // An empty field counts as 100, so a step from a cleared field gives 101 or 99.
            return strengthValue.isEmpty() ? DEFAULT_STRENGTH_VALUE : Float.parseFloat(strengthValue);
        } catch (NumberFormatException e) {
            return DEFAULT_STRENGTH_VALUE;
        }
    }

    public interface StrengthDialogCallback {
        void onStrengthSet(String value, String key);

        void onStrengthCancel();
    }

    /**
     * Created when the field is initialised, so it posts to the looper of the thread that
     * constructs the dialog.
     */
    private Handler mRepeatHandler = new Handler();
    ButtonRepeater repeater = new ButtonRepeater();

    /**
     * Each run applies interval once and posts itself again after 100 ms; holding minus from 100
     * gives 90.0, 80.0 and so on down to 0, where it stays until UP or CANCEL removes the
     * callback.
     */
    private class ButtonRepeater implements Runnable {

        @Override
        public void run() {

            float value = parseStrengthValue();

            value = value + interval;
            if (value <= 0) {
                value = 0;
            }

            strengthValue = String.valueOf(value);
            updateViews();
            mRepeatHandler.postDelayed(repeater, 100);

        }
    }


    /**
     * Receives only the DOWN and UP/CANCEL events that the button listeners forward.
     */
    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener implements GestureDetector.OnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Adds one step for the second tap of a quick pair of taps.
            doUpdateView(1);
            return super.onDoubleTap(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);

            //when long press start auto repeat with fast counter
            interval = button == ButtonEnum.PLUS ? REPEAT_INTERVAL : -REPEAT_INTERVAL;
            // The first repeat runs 100 ms after the long press is detected.
            mRepeatHandler.postDelayed(repeater, 100);
            Mlog.d("plus long press", "long press");
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A plain tap steps by one in the direction stored in button.
            doUpdateView(1);
            return super.onSingleTapUp(e);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        //Dismiss keyboard
        UIHelper.hideKeyboard(getActivity());

    }
}
