/*
 * Shows a share prompt whose button builds a subject, a body and a download link from string
 * resources and passes them to the share picker helper. Each time the dialog is created it marks
 * itself as shown and stores the current time. As a ScreenNameCallback it reports Screen.SHARE,
 * and onResume sends that as a screen event through the analytics wrapper.
 */
package com.zallavia.android.base.client.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zallavia.android.base.helpers.ApptimizeWrapper;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.GeneralHelper;
import com.zallavia.android.base.helpers.LocalyticsWrapper;
import com.zallavia.android.base.interfaces.ScreenNameCallback;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.ui.Screen;
import com.zallavia.common.ui.dialogs.BaseDialogFragment;

import java.util.Calendar;

public class ShareDialog extends BaseDialogFragment implements ScreenNameCallback {

    public static ShareDialog newInstance() {
        return new ShareDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Saved before the view is built, so the flag is set even if the user closes the dialog at
        // once.
        Config.saveBooleanPref("PREF_KEY_SHARE_DIALOG_ALREADY_SHOWN", true, getActivity());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.share_dialog, null);

        TextView shareDialogMessage = (TextView) view.findViewById(R.id.share_dialog_message);
        shareDialogMessage.setText(getActivity().getApplicationContext().getResources().getString(R.string.share_message));

        ImageView shareDialogImage = (ImageView) view.findViewById(R.id.share_dialog_image);
        shareDialogImage.setImageDrawable(getResources().getDrawable(R.drawable.share_pic1));

        ImageButton shareDialogCancelButton = (ImageButton) view.findViewById(R.id.share_dialog_cancel_button);
        // The share button id comes from the onboarding module's R class, not from this module's.
        Button shareButton = (Button) view.findViewById(com.zallavia.onboarding.R.id.share_button);

        shareDialogCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ApptimizeWrapper.track("share btn clicked");
                // The subject formats msg_share_settings with the in-app name and the settings
                // download link. The link passed separately below is appname_download_link
                // formatted with the app name.
                String subject = getString(R.string.msg_share_settings,getString(R.string.app_inapp_name),getString(R.string.download_link_settings_share));
                String body =  getString(R.string.menu_action_share);
                String downloadLink =  getString(R.string.appname_download_link,getString(R.string.app_inapp_name));

                // Unlike RingtonesPromotionDialog, this call passes the subject first, then the
                // body, then the link.
                GeneralHelper.openShareZallaViaPickerIntent(subject, body, downloadLink, null, getActivity());
                dismiss();
            }
        });
        // No cancelable settings are applied here, so back presses and outside taps use the dialog
        // defaults.
        builder.setView(view);
        AlertDialog ad = builder.create();

        Config.saveShareDialogTimeStampDialog(getActivity(), Calendar.getInstance().getTimeInMillis());

        return ad;
    }

    @NonNull
    @Override
    public Screen getScreenName() {
        return Screen.SHARE;
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalyticsWrapper.sendScreenEvent(getActivity(), getScreenName().getReadableScreenName());
    }

    @Override
    public boolean isEventShouldSend() {
        return true;
    }
}
