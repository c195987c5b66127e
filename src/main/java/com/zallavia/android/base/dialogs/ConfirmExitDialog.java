/*
 * Asks the user to confirm leaving the wizard when there are unsaved changes. Quitting may first
 * enable a message-board entry and then tells the hosting WizardActivity to finish; the negative
 * button only closes the dialog.
 */
package com.zallavia.android.base.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.zallavia.android.base.activities.WizardActivity;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.messageboard.MessageBoard;
import com.zallavia.android.maestrolink.R;

public class ConfirmExitDialog extends DialogFragment {

    private static final String ARG_SHOW_QUESTIONNAIRE = "show_questionnaire";

    /**
     * Stores the flag in the fragment arguments, which the system keeps when it recreates the
     * fragment.
     */
    public static ConfirmExitDialog newInstance(boolean showQuestion) {
        ConfirmExitDialog instance = new ConfirmExitDialog();
        Bundle bundle=new Bundle();
        bundle.putBoolean(ARG_SHOW_QUESTIONNAIRE, showQuestion);
        instance.setArguments(bundle);
        return instance;
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The cast requires the host to be a WizardActivity; any other host throws
        // ClassCastException when the dialog is built.
        final WizardActivity wizardActivity = (WizardActivity) getActivity();

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle(R.string.msg_sure).setMessage(R.string.message_unsaved_changes);
        alertDialog.setPositiveButton(R.string.btn_quit, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // The message is enabled only when the activity reports a first wizard visit and
                // the saved-once preference reads false; the activity finishes in every case.
                if (wizardActivity.isIsFirstTimeOnWizard() && !Config.loadMedSavedOncePref(getActivity())) {
                    MessageBoard.enableMessage(2, getActivity());
                }
                wizardActivity.finishActivity();
            }
        });

        alertDialog.setNegativeButton(android.R.string.no, null);

        return alertDialog.create();
    }

}
