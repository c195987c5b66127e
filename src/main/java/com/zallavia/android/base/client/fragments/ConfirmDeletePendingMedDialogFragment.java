/*
 * Confirmation dialog for deleting a pending medication, built from a fixed layout with cancel and
 * delete buttons that report to mListener, inherited from AbstractConfirmDeleteMedDialogFragment.
 */
package com.zallavia.android.base.client.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.zallavia.android.maestrolink.R;

public class ConfirmDeletePendingMedDialogFragment extends AbstractConfirmDeleteMedDialogFragment {

	public ConfirmDeletePendingMedDialogFragment() {
		// Required empty public constructor
	}

	public static ConfirmDeletePendingMedDialogFragment newInstance() {
		return new ConfirmDeletePendingMedDialogFragment();
	}

	@Override
	@NonNull
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View view = inflater.inflate(R.layout.delete_pending_med_dialog_view, null);
		builder.setView(view);
		
		builder.setNegativeButton(R.string.button_cancel, (dialog, which) -> mListener.onDeleteCancel());
		// Confirming always reports onDeleteConfirmed with false; cancelling reports
		// onDeleteCancel.
		builder.setPositiveButton(R.string.label_delete, (dialog, which) -> mListener.onDeleteConfirmed(false));
		
		return builder.create();
	}
}
