/*
 * Shows a bottom sheet with call, SMS and email buttons for reaching a contact whose phone and
 * email come from the fragment arguments. Each button reports its method through sendEvents, then
 * launches the matching intent via GeneralHelper, then notifies the host activity if it implements
 * ContactMedfriendDialogListener. The listener is set in onAttach and cleared in onDetach, so a
 * click with no listener still logs and launches but sends no callback. When the sheet is shown,
 * its window is sized to a dimension-defined width and full height.
 */
package com.zallavia.android.base.client.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zallavia.android.base.helpers.AnalyticsHelper;
import com.zallavia.android.base.helpers.GeneralHelper;
import com.zallavia.android.base.helpers.LocalyticsWrapper;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.AloomaWrapper;

public class ContactMedfriendDialogFragment extends DialogFragment {

    public static final String TAG = ContactMedfriendDialogFragment.class.getSimpleName();

    public interface ContactMedfriendDialogListener {
        void onSelected();
    }

    public static final String ARG_TEXT_PHONE = "ARG_TEXT_PHONE";
    public static final String ARG_TEXT_EMAIL = "ARG_TEXT_EMAIL";

    private ContactMedfriendDialogListener mListener;
    BottomSheetDialog mBsd;

    /**
     * Phone and email go into the arguments bundle so they are read back in onCreateDialog,
     * including after the fragment is recreated.
     */
    public static ContactMedfriendDialogFragment newInstance(String phone, String email) {
        ContactMedfriendDialogFragment dialog = new ContactMedfriendDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TEXT_PHONE, phone);
        args.putString(ARG_TEXT_EMAIL, email);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // The opening event is sent only on first creation; a recreated dialog has saved state and
        // skips it, so one visible opening is counted once.
        if (savedInstanceState == null) {
            LocalyticsWrapper.sendEvent("select medfriend contact method");
        }

        final String phone = getArguments().getString(ARG_TEXT_PHONE);
        final String email = getArguments().getString(ARG_TEXT_EMAIL);

        mBsd = new BottomSheetDialog(getActivity(), getTheme());

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.contact_medfriend_bottom_sheet_layout, null);
        mBsd.setContentView(view);
        mBsd.setCancelable(true);
        // The subject is shared by the SMS and email buttons.
        final String sendSubject = getActivity().getString(R.string.crossalarm_action_email_subject);

        View btnCall = view.findViewById(R.id.feed_medfr_alert_btn_call);
        btnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEvents("call");
                GeneralHelper.openDialerIntent(phone, v.getContext());
                if (mListener != null) {
                    mListener.onSelected();
                }
            }
        });

        View btnSMS = view.findViewById(R.id.feed_medfr_alert_btn_sms);
        btnSMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEvents("sms");
                GeneralHelper.openSmsIntent(phone, sendSubject, true, v.getContext());
                if (mListener != null) {
                    mListener.onSelected();
                }
            }
        });

        View btnEmail = view.findViewById(R.id.feed_medfr_alert_btn_email);
        String downloadLinkBridger = getActivity().getString(R.string.download_link_settings_share);
        // The body is three newlines followed by the footer string, which is formatted with the
        // share download link and the in-app name.
        String emailBodyStr = "\n\n\n" + getActivity().getString(R.string.email_footer_line, downloadLinkBridger, getActivity().getString(R.string.app_inapp_name));
        btnEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEvents("email");
                GeneralHelper.openEmailIntent(email, sendSubject, emailBodyStr, true, v.getContext());
                if (mListener != null) {
                    mListener.onSelected();
                }
            }
        });

        BottomSheetDialog dialog = mBsd;
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogINterface) {
                int width = (int) getResources().getDimension(R.dimen.bottom_sheet_dialog_width);
                // getDimension returns pixels; a value of 0 is replaced by MATCH_PARENT, so the
                // sheet then spans the full window width instead of collapsing.
                if (width == 0) {
                    width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        });
        return dialog;
    }

    /**
     * Sends the same method string ("call", "sms" or "email") to three analytics wrappers: a
     * category/action/label triple through AnalyticsHelper, and one named event with the method as
     * a parameter through Localytics and Alooma.
     */
    private void sendEvents(String method) {
        AnalyticsHelper.sendGA("App usage", "Medfriend Reminder", method);
        new LocalyticsWrapper.Builder("Medfriend missed dose - tap contact method")
                .addParam("select method", method)
                .send();
        new AloomaWrapper.Builder("Medfriend missed dose - tap contact method")
                .setDesc("select method")
                .setValue(method)
                .send();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A host that does not implement the listener is allowed; the cast failure is swallowed
        // and mListener stays null.
        try {
            mListener = (ContactMedfriendDialogListener) activity;
        } catch (ClassCastException e) {
            // host activity may not implement the listener
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference on detach keeps the fragment from holding the old activity, and
        // the button handlers check for null before calling it.
        mListener = null;
    }
}
