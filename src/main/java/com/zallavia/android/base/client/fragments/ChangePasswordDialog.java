/*
 * Asks for a new password twice and hands it to the host activity only once both entries pass
 * validation. onCreateDialog builds the title, the two masked fields and the buttons from the
 * arguments that newInstance stores. onStart, which runs after the dialog exists, replaces the
 * positive button's click handling so a failed check keeps the dialog open. validatePassword trims
 * both entries, asks PasswordValidator for a result and shows its errors or clears them.
 */
package com.zallavia.android.base.client.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.zallavia.android.base.helpers.PasswordValidator;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Mlog;

public class ChangePasswordDialog extends DialogFragment {
	private static final String TAG = ChangePasswordDialog.class.getSimpleName();
	private EditText mPasswordEditText;
	private EditText mReTypePasswordEditText;

	public interface OnPasswordChangeListener {
		void onChangePasswordClicked(String changePasswordText);
		void onCancelClicked();

	}

	// Use this instance of the interface to deliver action events
	private OnPasswordChangeListener mCallback;

	public static ChangePasswordDialog newInstance(String title, String positiveButtonText, String negativeButtonText) {

		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("positiveBtn", positiveButtonText);
		args.putString("negativeBtn", negativeButtonText);

		ChangePasswordDialog fragment = new ChangePasswordDialog();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onStart() {
		super.onStart();

		// The button only exists once the dialog has been shown, which is why this wiring is done
		// in onStart rather than in onCreateDialog.
		AlertDialog d = (AlertDialog) getDialog();
		if (d != null) {
			Button positiveButton = d.getButton(DialogInterface.BUTTON_POSITIVE);
			// Replacing the listener on the button itself stops AlertDialog from dismissing
			// automatically, so the dialog closes only through the explicit dismiss after
			// validation passes.
			positiveButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (validatePassword(mPasswordEditText, mReTypePasswordEditText)) {
						Mlog.d(TAG, "password change passed validation");
						UIHelper.hideKeyboard(mPasswordEditText);
						// The trimmed text is handed on, matching the values that validation compared.
						mCallback.onChangePasswordClicked(mPasswordEditText.getText().toString().trim());
						d.dismiss();
					} else {
						// The "not equal" message is shown only when the trimmed values really differ.
						if (!mPasswordEditText.getText().toString().trim().equals(mReTypePasswordEditText.getText().toString().trim())) {
							// Set after validatePassword has already shown its own errors, so this
							// mismatch message is what the retype field displays last.
							mReTypePasswordEditText.setError(getString(R.string.err_password_not_equal));
						}
					}
				}
			});
		}
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View mainView = inflater.inflate(R.layout.change_password_dialog, null);
		builder.setView(mainView);

		builder.setTitle((String) getArguments().get("title"));

		mPasswordEditText = (EditText) mainView.findViewById(R.id.password);
		mReTypePasswordEditText = (EditText) mainView.findViewById(R.id.retype_password);

		// Resetting the typeface keeps the password fields in the normal font while the
		// transformation masks what is typed.
		mPasswordEditText.setTypeface(Typeface.DEFAULT);
		mPasswordEditText.setTransformationMethod(new PasswordTransformationMethod());

		mReTypePasswordEditText.setTypeface(Typeface.DEFAULT);
		mReTypePasswordEditText.setTransformationMethod(new PasswordTransformationMethod());

		// The empty handler still makes the builder create the positive button; its real behaviour
		// is attached in onStart.
		builder.setPositiveButton((String) getArguments().get("positiveBtn"), new DialogInterface.OnClickListener() {
			@Override

			public void onClick(DialogInterface dialog, int which) {

			}
		});


		String secondButtonText = (String) getArguments().get("negativeBtn");
		// The cancel button is added only when its text is non-empty, so passing null or "" gives
		// a dialog with a single button.
		if (secondButtonText != null && !secondButtonText.isEmpty()) {
			builder.setNegativeButton(secondButtonText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// AlertDialog dismisses itself after this negative click; the host only gets
					// notified.
					mCallback.onCancelClicked();
				}
			});
		}

		return builder.create();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Verify that the host activity implements the callback interface
		try {
			// Instantiate the OnPasswordChangeListener so we can send events to the host
			mCallback = (OnPasswordChangeListener) getActivity();
		} catch (Exception e) {
			// The activity doesn't implement the interface, throw exception
			throw new ClassCastException("Activity must implement OnNameInputListener");
		}
	}

	/**
	 * Both entries are trimmed before validation, so "abc " and "abc" count as equal.
	 */
	public boolean validatePassword(EditText passwordEditText, EditText retypePasswordEditText) {
		String password = passwordEditText.getText().toString();
		if (!TextUtils.isEmpty(password)) {
			password = password.trim();
		}
		String retypePassword = retypePasswordEditText.getText().toString();
		if (!TextUtils.isEmpty(retypePassword)) {
			retypePassword = retypePassword.trim();
		}
		boolean valid = true;
		final int validationResult = PasswordValidator.validate(password, retypePassword, true);
		// 4 is the validator's "valid" result
		if (validationResult != 4) {
			valid = false;
			// The validator gets both fields so it can set the error for this result on the
			// matching field.
			PasswordValidator.handleValidationError(getActivity(), validationResult, passwordEditText, retypePasswordEditText);
		} else {
			// Clearing both errors removes messages left by earlier failed attempts.
			passwordEditText.setError(null);
			retypePasswordEditText.setError(null);
		}
		return valid;
	}

}
