/*
 * Asks the user to confirm leaving and tells the host activity when they do. Title, message and
 * button labels come from string resource ids in the arguments, with the no-argument factory
 * leaving defaults in place. Only the positive button reaches the listener; the negative button
 * just closes the dialog.
 */
package com.zallavia.android.base.client.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.zallavia.android.maestrolink.R;

public class ConfirmationExitDialogFragment extends DialogFragment {

	public interface DialogListener {
		void onConfirmExitClicked();
	}
	
	private static final String KEY_MESSAGE_TEXT = "resMessageText";
	private static final String KEY_NEGATIVE_TEXT = "negativePositiveText";
	private static final String KEY_POSITIVE_TEXT = "resPositiveText";
	private static final String KEY_TITLE_TEXT = "resTitleText";
	/**
	 * Set in onAttach and cleared in onDetach; onQuitButtonPressed checks it for null first.
	 */
	private DialogListener mListener;

	public ConfirmationExitDialogFragment() {
		// Required empty public constructor.
	}

	public static ConfirmationExitDialogFragment newInstance() {
		return new ConfirmationExitDialogFragment();
	}

	/**
	 * Each argument is a string resource id; the last one is the label of the negative button.
	 */
	public static ConfirmationExitDialogFragment newInstance(int resTitleText, int resMessageText, int resPositiveText, int negativePositiveText) {
		ConfirmationExitDialogFragment fragment = new ConfirmationExitDialogFragment();

		Bundle args = new Bundle();
		args.putInt(KEY_TITLE_TEXT, resTitleText);
		args.putInt(KEY_MESSAGE_TEXT, resMessageText);
		args.putInt(KEY_POSITIVE_TEXT, resPositiveText);
		args.putInt(KEY_NEGATIVE_TEXT, negativePositiveText);

		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		// -1 marks "not supplied"; these values survive only when no arguments bundle exists, as
		// with the no-argument newInstance.
		int resTitleText = -1;
		int resMessageText = -1;
		int resPositiveText = -1;
		int negativePositiveText = -1;

		if (getArguments() != null) {
			resTitleText = getArguments().getInt(KEY_TITLE_TEXT);
			resMessageText = getArguments().getInt(KEY_MESSAGE_TEXT);
			resPositiveText = getArguments().getInt(KEY_POSITIVE_TEXT);
			negativePositiveText = getArguments().getInt(KEY_NEGATIVE_TEXT);
		}

		// For example, newInstance() leaves every value at -1, so the dialog shows msg_sure,
		// message_unsaved_changes, btn_quit and the platform "no" label.
		builder.setTitle(resTitleText != -1 ? resTitleText : R.string.msg_sure).setMessage(resMessageText != -1 ? resMessageText : R.string.message_unsaved_changes);

		builder.setPositiveButton(resPositiveText != -1 ? resPositiveText : R.string.btn_quit, (dialog, which) -> onQuitButtonPressed());
		// A null listener means the negative button only dismisses the dialog.
		builder.setNegativeButton(negativePositiveText != -1 ? negativePositiveText : android.R.string.no, null);

		// Create the AlertDialog object and return it
		return builder.create();
	}

	public void onQuitButtonPressed() {
		if (mListener != null) {
			mListener.onConfirmExitClicked();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement DialogListener fails at attach time, with the
			// activity named in the message.
			mListener = (DialogListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}
}
