/*
 * Shows a non-cancelable dialog that asks for a first and last name and reports the result to the
 * host activity through OnNameInputListener. The arguments flag chooses which of two explanation
 * texts is visible. Text watchers copy each field into firstName and lastName, OK runs
 * validateFields on those copies, and only a valid pair is passed to onNameInput before the dialog
 * closes. Cancel reports onNameInputCancelled, and screen analytics are sent on first creation and
 * on every resume.
 */
package com.zallavia.android.base.client.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zallavia.android.base.helpers.EventsHelper;
import com.zallavia.android.base.helpers.LocalyticsWrapper;
import com.zallavia.android.base.helpers.TextWatcherAdapter;
import com.zallavia.android.base.interfaces.ScreenNameCallback;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.ui.Screen;

public class AddMyNameFragment extends DialogFragment implements ScreenNameCallback {

    private TextView firstNameText,lastNameText;
    /**
     * Updated by the text watchers on each edit and null until the first edit; validateFields
     * treats null and empty alike.
     */
    private String firstName,lastName;
    /**
     * Set in onAttach; both button handlers depend on it.
     */
    private OnNameInputListener callback;


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Bundle extras = getArguments();
        // A null saved state means a first creation, so the event is not sent again when the
        // dialog is recreated, for example after rotation.
        if (savedInstanceState == null) {
            new LocalyticsWrapper.Builder("Medfriend - show add current user details screen").send();
        }

        // Arguments come from newInstance; a missing key reads as false and shows the recipient
        // text.
        boolean isExplainMedFriend = extras.getBoolean(IS_EXPLAIN_MED_FRIEND_KEY);



        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater i = LayoutInflater.from(getActivity());
        View view = i.inflate(R.layout.add_my_name_screen, null);
        builder.setView(view);
        // Blocks cancelling with the back key, so the buttons are the only way to leave.
        builder.setCancelable(false);
        setCancelable(false);
        builder.setTitle(R.string.message_enter_name);


        firstNameText = (TextView) view.findViewById(R.id.user_first_name);
        firstNameText.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                firstName = editable.toString();
            }
        });

        lastNameText = (TextView) view.findViewById(R.id.user_last_name);
        lastNameText.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                lastName = editable.toString();
            }
        });

        final TextView explainText = (TextView) view.findViewById(R.id.msg_explain_med_friend);
        final TextView explainRecipientText = (TextView) view.findViewById(R.id.msg_explain_recipient);

        // Exactly one of the two explanation texts stays visible.
        if (isExplainMedFriend) {
            explainRecipientText.setVisibility(View.GONE);
        } else {
            explainText.setVisibility(View.GONE);
        }

        // The null listener only creates the button. AlertDialog's own button handling dismisses
        // after every click, so the real handler is attached in onShow, where it can keep the
        // dialog open when validation fails.
        builder.setPositiveButton(R.string.button_ok, null);
        // Cancel keeps the default dismiss behaviour and also notifies the host.
        builder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AddMyNameFragment.this.onCancelClicked();
            }
        });

        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {

                // getButton returns the button only once the dialog is shown, which is why this
                // runs in the show listener.
                Button b = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // On failure the dialog stays open and the fields show their errors. On
                        // success the event is sent, the host is notified and then the dialog is
                        // dismissed.
                        if (validateFields()) {
                            EventsHelper.sendMedFriendEvent("Medfriend - tap ok on add current user details screen");
                            AddMyNameFragment.this.onSetClicked();
                            dialog.dismiss();
                        }
                    }
                });
            }

        });

        return dialog;
    }

    /**
     * Both fields are always checked, so both errors appear together: two empty fields give two
     * errors and false.
     */
    private boolean validateFields () {

        boolean isValid = true;
        if (TextUtils.isEmpty(firstName)) {
            isValid = false;
            firstNameText.setError(getString(R.string.err_first_name_not_empty));
        }

        if (TextUtils.isEmpty(lastName)) {
            isValid = false;
            lastNameText.setError(getString(R.string.err_last_name_not_empty));
        }

        return isValid;
    }


    protected void onCancelClicked() {
        callback.onNameInputCancelled();
    }

    protected void onSetClicked() {
        callback.onNameInput(firstName,lastName);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Verify that the host activity implements the callback interface
        try {
            // getActivity() already returns the attaching activity here. Any exception from the
            // cast is turned into a ClassCastException naming the required interface.
            callback = (OnNameInputListener) getActivity();

        } catch (final Exception e){
            // Throw exception if the host activity does not implement the callback interface.
            throw new ClassCastException("Activity must implement " +
                    OnNameInputListener.class.getSimpleName());
        }
    }

    /**
     * An interface that contains the needed methods comunications.
     */
    public interface OnNameInputListener {
        /**
         * A user's response callback.
         *
         * @param firstName
         */
        void onNameInput(String firstName, String lastName);

        /**
         * The user cancel the dialog's action.
         */
        void onNameInputCancelled();
    }

    /**
     * Argument key written by newInstance and read in onCreateDialog.
     */
    private static final String IS_EXPLAIN_MED_FRIEND_KEY = "isExplainMedFriend";

    public static AddMyNameFragment newInstance(boolean isExplainAddmedMForMedFriend) {
        AddMyNameFragment frag = new AddMyNameFragment();

        Bundle args = new Bundle();
        args.putBoolean(IS_EXPLAIN_MED_FRIEND_KEY,isExplainAddmedMForMedFriend);
        frag.setArguments(args);
        return frag;
    }

    @NonNull
    @Override
    public Screen getScreenName() {
        // Fixed screen identifier used for the resume analytics event.
        return Screen.ENTER_MY_NAME_POPUP;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen event is sent on every resume, but only when the screen has a readable name.
        if (!TextUtils.isEmpty(getScreenName().getReadableScreenName())) {
            LocalyticsWrapper.sendScreenEvent(getActivity(), getScreenName().getReadableScreenName());
        }
    }

    @Override
    public boolean isEventShouldSend() {
        // Always true for this dialog.
        return true;
    }
}
