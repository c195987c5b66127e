/*
 * Collects a custom dose and quantity in an AlertDialog and hands both as floats to the host
 * activity through OnCustomDosageListener. onCreateDialog builds the view and gives the Save
 * button no click listener. onStart runs once the dialog exists and its buttons can be fetched,
 * and it attaches the real handler, so invalid input leaves the dialog open. Validation puts an
 * error on each bad field's TextInputLayout, and typing in a field clears that field's error. The
 * keyboard is forced visible when the dialog opens and forced hidden on save, on the cancel
 * button, and on a back-out cancel.
 */
package com.zallavia.android.base.client.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.zallavia.android.base.helpers.ItemHelper;
import com.zallavia.android.base.helpers.StringHelperOld;
import com.zallavia.android.maestrolink.R;

public class CustomDosageDialogFragment extends DialogFragment {

    /**
     * Key for the unit label placed in the dose hint; onCreateDialog falls back to "mg" when it is
     * absent.
     */
    private static final String ARG_DOSAGE_TYPE = "ARG_DOSAGE_TYPE";
    private EditText mDoseEt;
    private EditText mQuantityEt;
    private TextInputLayout mInputLayoutDose;
    private TextInputLayout mInputLayoutQuantity;

    public interface OnCustomDosageListener {
        void onCustomDosageChanged(float dosage, float quantity);
    }

    private OnCustomDosageListener mListener;


    /**
     * The unit is stored in the arguments rather than a field, so it survives fragment recreation.
     */
    public static CustomDosageDialogFragment newInstance(String dosageType) {
        Bundle args = new Bundle();
        args.putString(ARG_DOSAGE_TYPE, dosageType);

        CustomDosageDialogFragment fragment = new CustomDosageDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();

        //the dialog is only closed from here once the input is valid
        final AlertDialog d = (AlertDialog) getDialog();
        // getDialog returns null when the fragment is not showing as a dialog; in that case no
        // save handler is wired.
        if (d != null) {
            Button positiveButton = d.getButton(Dialog.BUTTON_POSITIVE);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Quantity is parsed and rounded by ItemHelper.roundDosage with the constants
                    // shown, while dose is parsed as-is by StringHelperOld. isValid then rejects
                    // either one if it is 0 or below.
                    float dosageQuantity = ItemHelper.Companion.roundDosage(mQuantityEt.getText().toString(), 0.25F, 10000.0F,
                            0.25F);
                    float dosageDose = StringHelperOld.getFloatFromString(mDoseEt.getText().toString());
                    if (isValid(dosageDose, dosageQuantity)) {
                        // The keyboard is hidden before the result is reported and the dialog
                        // dismissed, so it does not stay up over the host activity.
                        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        // mListener is non-null here because onAttach throws for hosts that do not
                        // implement the interface.
                        mListener.onCustomDosageChanged(dosageDose, dosageQuantity);
                        dismiss();
                    }
                }
            });
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Covers closing by back press or an outside touch, which the negative button handler does
        // not see.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.project_custom_dosage, null);
        builder.setView(view);
        builder.setTitle(R.string.takeda_custom_text);

        mDoseEt = (EditText) view.findViewById(R.id.project_custom_dosage_layout_dose_et);
        mQuantityEt = (EditText) view.findViewById(R.id.project_custom_dosage_layout_quant_et);

        mInputLayoutDose = (TextInputLayout) view.findViewById(R.id.project_custom_dosage_layout_dose_et_layout);
        mInputLayoutQuantity = (TextInputLayout) view.findViewById(R.id.project_custom_dosage_layout_quant_et_layout);

        // The unit defaults to "mg" when there are no arguments or no stored unit; for example,
        // newInstance("ml") formats the hint with "ml".
        String dosageType = "mg";
        if (getArguments() != null){
            dosageType = getArguments().getString(ARG_DOSAGE_TYPE, dosageType);
        }
        mInputLayoutDose.setHint(getString(R.string.takeda_dosage_dialog_dose_hint, dosageType));

        mDoseEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit clears the error isValid put on this field, so an old message does not
                // stay while the user corrects it.
                mInputLayoutDose.setErrorEnabled(false);
            }
        });
        mQuantityEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mInputLayoutQuantity.setErrorEnabled(false);
            }
        });

        // Leaving this null lets onStart install a handler that decides when to dismiss.
        builder.setPositiveButton(R.string.button_save, null); // don't set listener here, otherwise dismiss() will be called automatically
        builder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog still dismisses itself after this; the handler only hides the
                // keyboard.
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });

        final Dialog dialog = builder.create();
        //show the keyboard when the dialog opens
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return dialog;
    }

    /**
     * Both fields are checked even when the first fails, so a quantity of 0 and a dose of 0 show
     * two errors at once. It returns true only when quantity > 0 and dose > 0.
     */
    private boolean isValid(float dosage, float quantity) {
        boolean isValid = true;

        //quantity
        if (quantity <= 0) {
            isValid = false;
            setError(mInputLayoutQuantity, getString(R.string.err_quantity_not_empty));
        }

        //dose
        if (dosage <= 0) {
            isValid = false;
            setError(mInputLayoutDose, getString(R.string.takeda_dose_error));
        }

        return isValid;
    }

    /**
     * Error display is enabled before the text is set, mirroring the text watchers that disable it
     * on edit.
     */
    private void setError(TextInputLayout inputLayout, String text) {
        inputLayout.setErrorEnabled(true);
        inputLayout.setError(text);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            mListener = (OnCustomDosageListener) activity;
        } catch (ClassCastException e) {
            // Rethrows with the host's name, so a host without the interface fails as soon as the
            // fragment attaches instead of at save time.
            throw new ClassCastException(activity.toString() + " must implement OnCustomDosageListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
}
