/*
 * newInstance keeps the title and message in the arguments, and onCreateDialog turns them into a
 * non-cancelable AlertDialog with continue and later buttons. The host activity is cast to
 * DialogListener in onAttach and released in onDetach. The cast fails with a ClassCastException if
 * the host does not implement the interface. Back and outside taps are blocked, so the user can
 * close the dialog only through one of the two buttons.
 */
package com.zallavia.android.base.client.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;

import com.zallavia.android.maestrolink.R;

/**
 * Explains why a permission is needed before it is requested; the host activity decides what
 * continue and refuse do.
 */
public class PermissionExplanationDialogFragment extends DialogFragment {

	/**
	 * Continue maps to the positive button, and refuse maps to the negative one, labeled later.
	 */
	public interface DialogListener {
		void onPermissionExplanationContinueClicked();

		void onPermissionExplanationRefuseClicked();
	}

	private static final String KEY_TITLE_TEXT = "titleText";
	private static final String KEY_MESSAGE_TEXT = "messageText";
	private DialogListener mListener;

	public PermissionExplanationDialogFragment() {
		// Required empty public constructor.
	}

	public static PermissionExplanationDialogFragment newInstance(String title, String message) {
		PermissionExplanationDialogFragment fragment = new PermissionExplanationDialogFragment();
		Bundle args = new Bundle();
		args.putString(KEY_TITLE_TEXT, title);
		args.putString(KEY_MESSAGE_TEXT, message);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		String title = getArguments().getString(KEY_TITLE_TEXT);
		// An empty title, as PermissionsHelper passes, leaves the dialog without a title row.
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		// Arguments are read without a null check, so the fragment must be created through
		// newInstance.
		builder.setMessage(getArguments().getString(KEY_MESSAGE_TEXT));
		builder.setPositiveButton(R.string.button_continue, (dialog, which) -> {
			// The listener is null after onDetach, and a click then only closes the dialog.
			if (mListener != null) {
				mListener.onPermissionExplanationContinueClicked();
			}
		});
		builder.setNegativeButton(R.string.btn_later, (dialog, which) -> {
			if (mListener != null) {
				mListener.onPermissionExplanationRefuseClicked();
			}
		});
		// Set on the fragment rather than the builder, because a DialogFragment applies its own
		// cancelable flag to its dialog.
		setCancelable(false);
		return builder.create();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mListener = (DialogListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement DialogListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}
}
