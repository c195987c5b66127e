/*
 * Shows a promotion card in a dialog. The static changeTexts fills in the card's texts and returns
 * the share subject and message that the check-out button uses. The host activity must implement
 * DialogListener: onAttach casts the activity to it and onDetach clears it. Each button reports to
 * the activity before it dismisses the dialog, and so does the cancel path.
 */
package com.zallavia.android.base.client.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zallavia.android.base.helpers.GeneralHelper;
import com.zallavia.android.maestrolink.R;

public class RingtonesPromotionDialog  extends DialogFragment {

    /**
     * Set in onAttach and nulled in onDetach. The click handlers and onCancel call it without a
     * null check, so they need the fragment to be attached.
     */
    private DialogListener mListener;

    /**
     * The positive callback comes after the share picker has been opened. The negative callback
     * comes from the close image button, and the cancel callback from onCancel.
     */
    public interface DialogListener {
        void onRingtonePositiveActionClicked();
        void onRingtoneNegativeActionClicked();
        void onRingtoneCancelActionClicked();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // dismiss() in the button handlers does not go through onCancel, so this callback is never
        // sent together with the positive or negative one.
        mListener.onRingtoneCancelActionClicked();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.ringtones_promotion, null);
        view.findViewById(com.zallavia.room.R.id.card).setBackgroundResource(R.drawable.popup_background);

        ImageButton but = (ImageButton) view.findViewById(R.id.ringtones_promotion_cancel_btn);
        Button checkOutBtn = (Button) view.findViewById(R.id.checkout_btn);

        // Any title other than "medtonesFeedCardTitle" picks the dialog variants of the texts. The
        // returned array holds the subject at index 0 and the message at index 1, and it is final
        // so the click listener can read it.
        final String[] emailSubjectAndMessage = changeTexts("medtonesShareDialogTitle", view, checkOutBtn, getActivity());

        but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onRingtoneNegativeActionClicked();
                dismiss();
            }
        });

        checkOutBtn.setText(getActivity().getApplicationContext().getString(R.string.ringtones_promotion_dialog_button));
        checkOutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The helper gets the message first and the subject string last, so the argument
                // order differs from ShareDialog's call.
                GeneralHelper.openShareZallaViaPickerIntent(emailSubjectAndMessage[1], getActivity().getString(R.string.email_subject), emailSubjectAndMessage[0], null, getActivity());
                mListener.onRingtonePositiveActionClicked();
                dismiss();
            }
        });

        builder.setCancelable(false);
        builder.setView(view);
        android.app.AlertDialog ad = builder.create();
        // Taps outside the card do not close it.
        ad.setCanceledOnTouchOutside(false);

        return ad;
    }

    /**
     * Compares title with "medtonesFeedCardTitle" exactly, and a null title throws. It then writes
     * the title, message and button text into the given views. For example,
     * "medtonesShareDialogTitle" selects the ringtones_promotion_dialog_* strings and returns
     * {email_subject, email_message + " " + zallavia_medtones}.
     */
    public static String[] changeTexts(String title,View view, Button checkOutBtn, Context ctx) {
        String textRes1 =  title.equals("medtonesFeedCardTitle")
                ?
                ctx.getString(R.string.ringtones_promotion_feed_card_text1)
                :
                ctx.getString(R.string.ringtones_promotion_dialog_text1);

        String textRes2 =  title.equals("medtonesFeedCardTitle")
                ?
                ctx.getString(R.string.ringtones_promotion_feed_card_text2)
                :
                ctx.getString(R.string.ringtones_promotion_dialog_text2);

        String checkOutBtnRes = title.equals("medtonesFeedCardTitle")
                ?
                ctx.getString(R.string.ringtones_promotion_feed_card_button)
                :
                ctx.getString(R.string.ringtones_promotion_dialog_button);

        String emailSubject = ctx.getString(R.string.email_subject);
        String medtone = ctx.getString(R.string.zallavia_medtones);
        String emailMessage = ctx.getString(R.string.email_message) + " " + medtone;

        ((TextView)view.findViewById(R.id.ringtones_promotion_title)).setText(textRes1);
        ((TextView)view.findViewById(R.id.ringtones_promotion_message)).setText(textRes2);
        checkOutBtn.setText(checkOutBtnRes);

        return new String[]{emailSubject, emailMessage};
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host activity that does not implement DialogListener fails here, at attach time,
            // and not on the first click.
            mListener = (DialogListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
}
