/*
 * newInstance stores the medication name in the arguments, and onCreateDialog reads it back to
 * build the message. The three buttons report to mListener, which comes from the parent class.
 * Delete reports onDeleteConfirmed(true), the all-history button reports onDeleteConfirmed(false),
 * and cancel reports onDeleteCancel.
 */
package com.zallavia.android.base.client.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.zallavia.android.maestrolink.R;

/**
 * Confirms deleting a medication that already has history: delete keeps the history, the other
 * choice removes it as well.
 */
public class ConfirmDeleteMedDialogFragment extends AbstractConfirmDeleteMedDialogFragment {

	/**
	 * The framework recreates fragments through this constructor, which is why the name travels in
	 * the arguments rather than in a field.
	 */
	public ConfirmDeleteMedDialogFragment() {
		// Required empty public constructor
	}

	public static ConfirmDeleteMedDialogFragment newInstance(String medName) {
		ConfirmDeleteMedDialogFragment fragment = new ConfirmDeleteMedDialogFragment();
		Bundle args = new Bundle();
		args.putString(ARG_MED_NAME, medName);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	@NonNull
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Missing arguments give an empty name instead of a null in the message.
		String medName = getArguments() != null ? getArguments().getString(ARG_MED_NAME) : "";
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(getString(R.string.confirm_delete_med_message, medName));
		builder.setNeutralButton(R.string.button_cancel, (dialog, which) -> mListener.onDeleteCancel());
		builder.setNegativeButton(R.string.delete_all_history, (dialog, which) -> mListener.onDeleteConfirmed(false));
		builder.setPositiveButton(R.string.label_delete, (dialog, which) -> mListener.onDeleteConfirmed(true));
		return builder.create();
	}
}
