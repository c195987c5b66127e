/*
 * Shows a single-choice list from a string-array resource with one row checked at the start. A tap
 * reports that row and a caller-chosen id to the host activity and closes the dialog; a cancel
 * reports the id alone. The host must implement DialogListener, which onAttach enforces.
 */
package com.zallavia.android.base.client.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

public class ListOptionsSingleItemDialogFragment extends DialogFragment {
    private static final String ENTRIES_ARRAY = "entries_array";
    private static final String ENTRIES_ID = "id";
    private static final String ENTRIES_CURRENT_ITEM = "current_item";
    private static final String ENTRIES_TITLE = "title";


    private DialogListener mListener;

    /**
     * Returns null when currentItem is negative, so callers must check the result before showing
     * it. Ids of zero or below become 0, and an empty title is left out.
     */
    public static ListOptionsSingleItemDialogFragment newInstance(String title, int arrayId, int currentItem, int id) {
        ListOptionsSingleItemDialogFragment fragment = new ListOptionsSingleItemDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ENTRIES_ARRAY, arrayId);
        args.putInt(ENTRIES_ID, id <= 0 ? 0 : id);
        if(currentItem > -1) {
            args.putInt(ENTRIES_CURRENT_ITEM, currentItem);
            if (!TextUtils.isEmpty(title)) {
                args.putString(ENTRIES_TITLE, title);
            }
            fragment.setArguments(args);
            return fragment;
        }
        return null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final int arrayId = getArguments().getInt(ENTRIES_ARRAY);
        final int entriesArrayId = getArguments().getInt(ENTRIES_ID);
        int currentItem = getArguments().getInt(ENTRIES_CURRENT_ITEM);
        String title = getArguments().getString(ENTRIES_TITLE);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        if(!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }

        // The row at currentItem starts checked. A tap reports the position and the id, then calls
        // dismiss() explicitly, because tapping a single-choice row does not close the dialog by
        // itself.
        builder.setSingleChoiceItems(arrayId, currentItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mListener.onListSingleOptionDialogItemClick(which, entriesArrayId);
                dismiss();
            }
        });



        return builder.create();
    }

    /**
     * Runs on back press or an outside touch, but not on the dismiss() after a tap, so for one
     * showing the host hears either a selection or a cancel.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        mListener.onListSingleOptionDialogCancel(getArguments().getInt(ENTRIES_ID));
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
        void onListSingleOptionDialogItemClick(int position, int id);
        void onListSingleOptionDialogCancel(int id);
    }
}
