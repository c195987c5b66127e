/*
 * Shows a create-account prompt. Its positive button starts EditProfileActivity with the default
 * user from UserDao under the extra key existuser, and the negative button only closes it. userDao
 * is filled by the app's Dagger component in onAttach, which runs before onCreateDialog and so
 * before any button can be pressed.
 */
package com.zallavia.android.base.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zallavia.android.base.activities.EditProfileActivity;
import com.zallavia.android.maestrolink.R;
import com.zallavia.android.maestrolink.di.AppComponentProvider;
import com.zallavia.db.base.dao.UserDao;

import javax.inject.Inject;

/**
 * Suggests that a guest creates an account; accepting opens the profile editor for the default
 * user.
 */
public class SignUpSuggestionDialog extends DialogFragment {

    @Inject
    UserDao userDao;

    @Override
    public void onAttach(Context context) {
        // The application object must implement AppComponentProvider, or this cast throws.
        super.onAttach(context);
        ((AppComponentProvider) context.getApplicationContext()).getAppComponent().inject(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.dialog_fragment_create_account_title)
                .setMessage(R.string.dialog_fragment_create_account_message)
                .setPositiveButton(R.string.dialog_fragment_create_account_positive_button_text, (dialog, which) -> {
                    Intent intent = new Intent(getActivity(), EditProfileActivity.class);
                    // userDao.getDefault() is read when the button is tapped, so the extra holds
                    // the default user as it is at that moment.
                    intent.putExtra("existuser", userDao.getDefault());
                    startActivity(intent);
                })
                .setNegativeButton(R.string.dialog_fragment_create_account_negative_button_text, null);
        return builder.create();
    }
}
