/*
 * newInstance puts the title and message into the arguments, and onCreateDialog builds an
 * AlertDialog from them with delete and cancel buttons. The listener is the host activity. It is
 * cast in onAttach and cleared in onDetach, so clicks are forwarded only while the fragment is
 * attached. A host that does not implement the interface fails at attach time.
 */
package com.zallavia.android.base.client.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.zallavia.android.maestrolink.R;

/**
 * Asks to confirm a delete; the host activity gets the answer through OnFragmentInteractionListener.
 */
public class ConfirmationDeleteDialogFragment extends DialogFragment {

	/**
	 * Implemented by the host activity. Delete maps to the positive button and cancel to the
	 * negative one.
	 */
	public interface OnFragmentInteractionListener {
		void onConfirmDeleteClicked();

		void onConfirmCancelClicked();
	}

	private static final String KEY_TITLE_TEXT = "titleText";
	private static final String KEY_MESSAGE_TEXT = "messageText";
	private OnFragmentInteractionListener mListener;

	public ConfirmationDeleteDialogFragment() {
		// Required empty public constructor.
	}

	/**
	 * A null title shows the dialog without one.
	 */
	public static ConfirmationDeleteDialogFragment newInstance(String title, String message) {
		ConfirmationDeleteDialogFragment fragment = new ConfirmationDeleteDialogFragment();
		Bundle args = new Bundle();
		args.putString(KEY_TITLE_TEXT, title);
		args.putString(KEY_MESSAGE_TEXT, message);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Without arguments the dialog has no title or message, only the two buttons.
		if (getArguments() != null) {
			String title = getArguments().getString(KEY_TITLE_TEXT);
			if (title != null) {
				builder.setTitle(title);
			}
			builder.setMessage(getArguments().getString(KEY_MESSAGE_TEXT));
		}
		builder.setPositiveButton(R.string.label_delete, (dialog, which) -> {
			// The null check covers a click that arrives after onDetach has cleared the listener.
			// The dialog still closes, but nothing is reported.
			if (mListener != null) {
				mListener.onConfirmDeleteClicked();
			}
		});
		builder.setNegativeButton(R.string.button_cancel, (dialog, which) -> {
			if (mListener != null) {
				mListener.onConfirmCancelClicked();
			}
		});
		return builder.create();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mListener = (OnFragmentInteractionListener) activity;
		} catch (ClassCastException e) {
			// Rethrown with the activity's string form in the message, so the error names the host
			// that lacks the interface.
			throw new ClassCastException(activity.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so the fragment keeps no reference to an activity it is no longer attached to.
		mListener = null;
	}
}
