/*
 * Shows a plain list dialog built from a string-array resource and tells the host activity which
 * row was tapped. A caller-chosen id comes back with the row, so one host can tell several such
 * dialogs apart. newInstance stores the arguments, onCreateDialog reads them back, and onAttach
 * requires the activity to implement DialogListener.
 */
package com.zallavia.android.base.client.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

public class ListOptionsDialogFragment extends DialogFragment {

    private static final String ENTRIES_ARRAY = "entries_array";
    private static final String ENTRIES_ID = "id";
    private static final String ENTRIES_TITLE = "title";

    private DialogListener mListener;

    public ListOptionsDialogFragment() {
        // Required empty public constructor
    }

    public static ListOptionsDialogFragment newInstance(String title, int arrayId, int id) {
        ListOptionsDialogFragment fragment = new ListOptionsDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ENTRIES_ARRAY, arrayId);
        // Ids of zero or below are stored as 0.
        args.putInt(ENTRIES_ID, id <= 0 ? 0 : id);
        // An empty or null title is not stored, so getString later returns null and the dialog
        // shows no title.
        if (!TextUtils.isEmpty(title)) {
            args.putString(ENTRIES_TITLE, title);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final int arrayId = getArguments().getInt(ENTRIES_ARRAY);
        final int entriesArrayId = getArguments().getInt(ENTRIES_ID);
        String title = getArguments().getString(ENTRIES_TITLE);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        if(!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }

        // Tapping a setItems row also dismisses the dialog; the listener receives the row position
        // together with the stored id.
        builder.setItems(arrayId, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mListener.onListOptionDialogItemClick(which, entriesArrayId);
            }
        });

        return builder.create();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (DialogListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement onListOptionDialogItemClick");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface DialogListener {
        void onListOptionDialogItemClick(int position, int id);
    }
}
