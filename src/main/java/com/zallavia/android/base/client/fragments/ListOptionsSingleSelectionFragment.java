/*
 * Shows a single-choice list of caller-supplied strings, reports the chosen string and its
 * position to the host activity, then closes; cancelling triggers a separate callback. The list,
 * title and default position travel in the arguments, and the host must implement
 * OnDialogInteraction.
 */
package com.zallavia.android.base.client.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class ListOptionsSingleSelectionFragment extends DialogFragment {

    private static final String ARG_ITEMS = "ARG_ITEMS";
    private static final String ARG_TITLE = "ARG_TITLE";
    private static final String ARG_ITEMS_DEFAULT_POS = "ARG_ITEMS_DEFAULT_POS";

    private OnDialogInteraction mListener;

    /**
     * items must be an ArrayList at runtime, because it is cast to one to go into the bundle; any
     * other List type throws ClassCastException here. A null title is stored but skipped when the
     * dialog is built.
     */
    public static ListOptionsSingleSelectionFragment newInstance(@Nullable String title, @NonNull List<String> items, int defaultPos) {
        Bundle args = new Bundle();
        args.putStringArrayList(ARG_ITEMS, (ArrayList<String>) items);
        args.putString(ARG_TITLE, title);
        args.putInt(ARG_ITEMS_DEFAULT_POS, defaultPos);

        ListOptionsSingleSelectionFragment fragment = new ListOptionsSingleSelectionFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final List<String> items = getArguments().getStringArrayList(ARG_ITEMS);
        String title = getArguments().getString(ARG_TITLE);
        int defaultPos = getArguments().getInt(ARG_ITEMS_DEFAULT_POS);


        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        if(!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }

        // defaultPos picks the row checked at the start, and -1 leaves none checked. The click
        // reports items.get(which), so the string and the position always refer to the same row.
        builder.setSingleChoiceItems(items.toArray(new String[items.size()]), defaultPos, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mListener.onListSingleSelection(items.get(which), which);
                dismiss();
            }
        });



        return builder.create();
    }

    /**
     * Called only for a back press or an outside touch; the dismiss() after a choice does not
     * reach it.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        mListener.onListSingleSelectionCancel();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnDialogInteraction) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement ListOptionsSingleSelectionFragment.OnDialogInteraction");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * The second parameter of onListSingleSelection carries the row position.
     */
    public interface OnDialogInteraction {
        void onListSingleSelection(String selectedOption, int id);
        void onListSingleSelectionCancel();
    }
}
