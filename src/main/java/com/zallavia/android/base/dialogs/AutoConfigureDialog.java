package com.zallavia.android.base.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.zallavia.android.base.dataobjects.PreDefinedMedBase;
import com.zallavia.android.base.dataobjects.PreDefinedMedNuvaring;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.events.BusProvider;

public class AutoConfigureDialog extends DialogFragment {

    public static final String PREDEFINED_MED_KEY = "predefined_med";

    private PreDefinedMedBase medicine;

    /**
     * Generic {@link Dialog} for auto configure medication dialog.
     * @return an {@link Dialog} instance.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        // Only a saved state carrying a medicine overrides the field, so a fresh dialog keeps the
        // medicine set by newInstance and a restored one gets it back from the bundle.
        if (savedInstanceState != null && savedInstanceState.getSerializable(PREDEFINED_MED_KEY) != null) {
            //should restore medicine object
            medicine = (PreDefinedMedBase)savedInstanceState.getSerializable(PREDEFINED_MED_KEY);
        }

        //define the dialog message
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The message is chosen from the medicine's type, so the medicine must be restored before
        // this line runs.
        builder.setMessage(getAutoconfigureMessage(medicine));

        //define the dialog positive button
        builder.setPositiveButton(R.string.button_yes,new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The listener reads the field when tapped, not when built, so it posts whatever
                // medicine the fragment holds at that moment.
                launchAutoConfigure(medicine);
            }
        });

        //define the dialog negative button
        builder.setNegativeButton(android.R.string.no, null);

        return builder.create();
    }

    /**
     * Resolve the proper message for autoconfigure dialog.
     * @param medicine the medicine to autoconfigure
     * @return the autoconfigure message string
     */
    private String getAutoconfigureMessage(PreDefinedMedBase medicine ) {

        String message = this.getString(R.string.message_predefine_med);

        // Only a Nuvaring medicine gets the contraceptive wording; every other type, and a null
        // medicine, gets the general message.
        if (medicine instanceof PreDefinedMedNuvaring) {
            message = this.getString(R.string.message_predefine_contraceptive);
        }

        return message;
    }

    /**
     * Send an event to launch the autoconfigure screen
     * @param medicine the medicine to autoconfigure
     */
    public void launchAutoConfigure(PreDefinedMedBase medicine) {
        // The dialog only posts the event; whichever subscriber is registered on the bus opens the
        // screen.
        BusProvider.getInstance().post(new SetAutoConfigureEvent(medicine));
    }

    public static class SetAutoConfigureEvent {
        public PreDefinedMedBase medicine;
        public SetAutoConfigureEvent(PreDefinedMedBase medicine) {
            this.medicine = medicine;
        }
    }

    /**
     * Return a new instance of the {@link AutoConfigureDialog}.
     *
     * @param medicine The medicine to configure.
     * @return An {@link AutoConfigureDialog} instance holding the given medicine.
     */
    public static AutoConfigureDialog newInstance(PreDefinedMedBase medicine) {
        AutoConfigureDialog autoConfigureDialog = new AutoConfigureDialog();
        // The medicine is kept in a field, not in the arguments, so it survives recreation only
        // through onSaveInstanceState.
        autoConfigureDialog.medicine = medicine;
        return autoConfigureDialog;
    }

     @Override
     public void onSaveInstanceState(Bundle outState) {
         super.onSaveInstanceState(outState);
         // A null medicine is written as null, and the restore check above skips it.
         outState.putSerializable(PREDEFINED_MED_KEY, medicine);

     }
}
