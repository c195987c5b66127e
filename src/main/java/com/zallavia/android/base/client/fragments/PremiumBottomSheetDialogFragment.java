/*
 * Shows a premium promotion as a bottom sheet with the given text and a learn-more button that
 * opens IapActivity. newInstance stores the text and an event source as arguments. onCreateDialog
 * reads both, builds the BottomSheetDialog and sends a "shown" event through AloomaWrapper. The
 * button sends a "clicked" event with the same source before dismissing the sheet.
 */
package com.zallavia.android.base.client.fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zallavia.android.base.activities.IapActivity;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.AloomaWrapper;

public class PremiumBottomSheetDialogFragment extends DialogFragment {

    public static final String ARG_TEXT = "ARG_TEXT";
    public static final String ARG_EVENT_SOURCE = "ARG_EVENT_SOURCE";

    public static final String TAG = PremiumBottomSheetDialogFragment.class.getSimpleName();
    /**
     * The dialog built in onCreateDialog; the button listener dismisses it through this field.
     */
    BottomSheetDialog mBsd;

    public static DialogFragment newInstance(String text, String eventSource) {
        DialogFragment result = new PremiumBottomSheetDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TEXT, text);
        args.putString(ARG_EVENT_SOURCE, eventSource);
        result.setArguments(args);
        return result;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        String text = getArguments().getString(ARG_TEXT);

        // getTheme() passes this fragment's dialog theme on to the bottom sheet.
        mBsd = new BottomSheetDialog(getActivity(), getTheme());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.premium_bottom_sheet_layout, null);
        mBsd.setContentView(view);
        mBsd.setCancelable(true);

        TextView premiumTv = (TextView)view.findViewById(R.id.text_view_premium);
        premiumTv.setText(text);

        Button learnMoreButton = (Button)view.findViewById(R.id.button_learn_more);
        learnMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), IapActivity.class);
                startActivity(intent);
                sendLearnMoreClickEvent();
                mBsd.dismiss();
            }
        });

        // Sent when the dialog is created rather than when it becomes visible, so it repeats every
        // time onCreateDialog runs.
        sendShownEvent();

        final Dialog dialog = mBsd;
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogINterface) {
                // The width comes from a dimension resource in pixels, truncated to int, and a
                // value of 0 falls back to the full window width; the height always matches the
                // parent.
                int bottomSheetWidth = (int) getResources().getDimension(R.dimen.bottom_sheet_dialog_width);
                if (bottomSheetWidth == 0) {
                    bottomSheetWidth = WindowManager.LayoutParams.MATCH_PARENT;
                }
                int bottomSheetHeight = WindowManager.LayoutParams.MATCH_PARENT;

                dialog.getWindow().setLayout(bottomSheetWidth, bottomSheetHeight);
            }
        });

        return mBsd;
    }

    private void sendShownEvent() {
        String eventSource = getArguments().getString(ARG_EVENT_SOURCE);
        AloomaWrapper.trackEvent(new AloomaWrapper.Builder("premium promo").setDesc("shown").setSource(eventSource));
    }


    /**
     * Uses the same event name and source as sendShownEvent, differing only in the description.
     */
    private void sendLearnMoreClickEvent() {
        String eventSource = getArguments().getString(ARG_EVENT_SOURCE);
        AloomaWrapper.trackEvent(new AloomaWrapper.Builder("premium promo").setDesc("clicked").setSource(eventSource));
    }

}
