/*
 * Dialog that asks for the email confirmation code and returns it uppercased to the host activity
 * through OnEmailCodeInteractionListener. onCreate records whether the default user is a guest,
 * and that flag goes with every analytics event sent here. onCreateDialog builds an AlertDialog
 * whose positive button has no listener. onStart then installs one, so that empty input shows an
 * error and keeps the dialog open. Cancel and the first back press each log a cancel event.
 */
package com.zallavia.android.base.client.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import java.util.Locale;

import com.zallavia.android.base.client.views.materialedittext.MaterialEditText;
import com.zallavia.android.base.helpers.AuthHelper;
import com.zallavia.android.base.helpers.EventsHelper;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.model.dataobject.User;

public class EnterEmailCodeDialogFragment extends DialogFragment {

    private MaterialEditText mEditText;
    private OnEmailCodeInteractionListener mListener;
    /**
     * Set once in onCreate and passed with each confirm or cancel event.
     */
    private boolean mIsGuestUser;

    public EnterEmailCodeDialogFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the application context to be MyApplication, which supplies the default user.
        MyApplication app = (MyApplication) getActivity().getApplicationContext();
        User user = app.getDefaultUser();
        mIsGuestUser = AuthHelper.isGuestUser(user);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View fragmentView = LayoutInflater.from(getActivity()).inflate(R.layout.enter_email_code_layout, null);
        builder.setView(fragmentView);
        builder.setTitle(R.string.email_confirm_enter_code_title).setMessage(R.string.email_confirm_enter_code_message);
        mEditText = fragmentView.findViewById(R.id.enter_email_code_layout_et);
        // click on the confirm btn is handled in onStart
        builder.setPositiveButton(R.string.confirm, null);

        // on click of Cancel btn
        builder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendEvent();
            }
        });

        Dialog dialog = builder.create();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            // onKey fires for both the key-down and key-up of a single press, so this flag keeps
            // one back press from logging the cancel event twice.
            boolean backButtonIPressed;
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && !backButtonIPressed){
                    backButtonIPressed = true;
                    sendEvent();
                }
                // Returning false leaves the normal back handling in place, so the dialog still
                // cancels.
                return false;
            }
        });
        return dialog;
    }


    @Override
    public void onStart() {
        // The AlertDialog's buttons exist only once the dialog has been shown, which
        // DialogFragment does inside super.onStart, so the listener must be set after that call.
        super.onStart();
        AlertDialog alertDialog = (AlertDialog) getDialog();
        if (alertDialog != null){
            Button posButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            // Replacing the button's listener bypasses AlertDialog's automatic dismiss, which lets
            // invalid input keep the dialog open.
            posButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String text = mEditText.getText().toString();
                    if (!TextUtils.isEmpty(text)){
                        EventsHelper.sendEmailConfirmationEventFlow("EC Confirm code popup: confirm", mIsGuestUser);
                        UIHelper.hideKeyboard(mEditText);
                        // Locale.ROOT keeps uppercasing independent of the device language, e.g. a
                        // Turkish locale would otherwise turn "i" into a dotted capital.
                        mListener.onResultCode(text.toUpperCase(Locale.ROOT));
                        // The dismiss has to be explicit because the automatic dismiss was
                        // bypassed above.
                        EnterEmailCodeDialogFragment.this.dismiss();
                    } else {
                        // An empty code shows the error on the field and leaves the dialog open.
                        mEditText.setError(getString(R.string.err_code_not_empty));
                    }
                }
            });
        }
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        try {
            // The host activity must implement the interface, or attachment fails with a message
            // naming the activity.
            mListener = (OnEmailCodeInteractionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnEmailCodeInteractionListener");
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment keeps no reference to the old activity.
        mListener = null;
    }

    public interface OnEmailCodeInteractionListener {
        void onResultCode(String code);
    }

    /**
     * Logs the cancel step; it is called both from the Cancel button and from the first back
     * press.
     */
    private void sendEvent(){
        EventsHelper.sendEmailConfirmationEventFlow("EC Confirm code popup: cancel", mIsGuestUser);
    }
}
