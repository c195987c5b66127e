/*
 * Builds a non-cancelable prompt asking the user to rate the app. Rate opens the store page, and
 * "no thanks" sets a flag that stops further prompts. "Later" stores a showing time one week
 * ahead. When the layout includes the never button and checkbox, the checkbox swaps the never and
 * later buttons with a fade. Each resume reports the RATE_US screen to analytics.
 */
package com.zallavia.android.base.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zallavia.android.base.helpers.AnimationHelper;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.LocalyticsWrapper;
import com.zallavia.android.base.interfaces.ScreenNameCallback;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.ui.Screen;
import com.zallavia.common.ui.dialogs.BaseDialogFragment;

/**
 * The dialog pop-up to ask to rate your app in the store.
 *
 */
public class RateDialog extends BaseDialogFragment implements ScreenNameCallback{

    /**
     * Generic {@link Dialog} for rate dialog.
     * @return an {@link Dialog} instance.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final AlertDialog dialog;
        // The dialog is created before its content exists; the inflated layout is attached by
        // setView near the end.
        dialog = new AlertDialog.Builder(getActivity(), R.style.AlertDialogRate).create();
        ViewGroup vg = (ViewGroup)getActivity().getLayoutInflater().inflate(R.layout.rate_us,null);

        TextView tv = (TextView)vg.findViewById(R.id.textViewRate);
        // The app name is passed twice as format arguments to the rate message.
        tv.setText(getActivity().getString(R.string.msg_rate, getActivity().getString(R.string.app_inapp_name), getActivity().getString(R.string.app_inapp_name)));

        Button rateBtn = (Button)vg.findViewById(R.id.buttonRate);
        rateBtn.setText(getActivity().getString(R.string.btn_rate));
        rateBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the store path from Config as a VIEW intent, then sets the never-show
                // flag, so rating also stops further prompts.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Config.createStoreRatePath(getActivity()))));
                Config.saveBooleanPref("DONT_SHOW_RATE_POPUP_AGAIN", true, getActivity());
                dismiss();
            }
        });

        final Button btnRemind = (Button)vg.findViewById(R.id.buttonRemind);
        btnRemind.setText(getActivity().getString(R.string.btn_later));
        btnRemind.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // remind again in a week
                Config.saveLongPref("NEXT_DATE_SHOWING_RATE_POPUP", System.currentTimeMillis() + DateUtils.WEEK_IN_MILLIS, getActivity());
                dismiss();
            }

        });

        final Button btnNever = (Button) vg.findViewById(R.id.buttonNever);
        // The never button and the checkbox are looked up with null checks, so a layout without
        // them still builds; the rate and remind buttons have no such check.
        if (btnNever != null) {
            btnNever.setText(getActivity().getString(R.string.btn_nothanks));
            btnNever.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Config.saveBooleanPref("DONT_SHOW_RATE_POPUP_AGAIN", true, getActivity());
                    dismiss();
                }

            });
        }

        final CheckBox checkBoxNever = (CheckBox) vg.findViewById(R.id.checkBoxNever);

        if (checkBoxNever != null) {
            checkBoxNever.setText(getActivity().getString(R.string.checkbox_no_thanks));
            checkBoxNever.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // Checking the box fades the remind button out and the never button in over
                    // 200 ms; unchecking swaps them back.
                    if (isChecked) {
                        AnimationHelper.getSwitchViewFadeOutAndInAnim(btnRemind, btnNever, 200).start();
                    } else {
                        AnimationHelper.getSwitchViewFadeOutAndInAnim(btnNever, btnRemind, 200).start();
                    }
                }
            });

        }

        dialog.setView(vg);
        // Not cancelable, so the dialog closes only through one of its buttons.
        setCancelable(false);

        return dialog;
    }

    @NonNull
    @Override
    public Screen getScreenName() {
        return Screen.RATE_US;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reports the readable name of the RATE_US screen to analytics.
        LocalyticsWrapper.sendScreenEvent(getActivity(), getScreenName().getReadableScreenName());
    }

    @Override
    public boolean isEventShouldSend() {
        return true;
    }
}
