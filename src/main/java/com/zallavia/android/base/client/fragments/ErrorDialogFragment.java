/*
 * newInstance stores the title and message in the arguments, and onCreateDialog shows them with an
 * OK button that has no click handler, so a tap only closes the dialog. Closing by OK or by back
 * both go through onDismiss, which passes the fragment's tag to the host. A host that does not
 * implement DialogListener is accepted and simply gets no callback.
 */
package com.zallavia.android.base.client.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.zallavia.android.maestrolink.R;

/**
 * Shows an error message with a single OK button and tells the host, by tag, when it goes away.
 */
public class ErrorDialogFragment extends DialogFragment {

	public interface DialogListener {
		void onErrorDialogFragmentDismissed(String tag);
	}

	private static final String KEY_TITLE_TEXT = "titleText";
	private static final String KEY_MESSAGE_TEXT = "messageText";
	private DialogListener mListener;

	public ErrorDialogFragment() {
		// Required empty public constructor.
	}

	/**
	 * A null title shows the dialog without one.
	 */
	public static ErrorDialogFragment newInstance(String title, String message) {
		ErrorDialogFragment fragment = new ErrorDialogFragment();
		Bundle args = new Bundle();
		args.putString(KEY_TITLE_TEXT, title);
		args.putString(KEY_MESSAGE_TEXT, message);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Arguments are read without a null check, so the fragment needs to be built with
		// newInstance, which always sets them.
		String title = getArguments().getString(KEY_TITLE_TEXT);
		if (title != null) {
			builder.setTitle(title);
		}
		builder.setMessage(getArguments().getString(KEY_MESSAGE_TEXT));
		builder.setPositiveButton(R.string.ok, null);
		return builder.create();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if (mListener != null) {
			// The tag is the one given when the dialog was shown, which lets one host tell several
			// error dialogs apart.
			mListener.onErrorDialogFragmentDismissed(getTag());
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof DialogListener) {
			// An instanceof check instead of a cast, so a host without the interface gets no
			// callback rather than an exception.
			mListener = (DialogListener) activity;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}
}
