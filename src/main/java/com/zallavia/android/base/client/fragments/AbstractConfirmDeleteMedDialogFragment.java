/*
 * Base dialog for confirming a medication deletion, which binds the host context as its listener
 * on attach and clears it on detach. Subclasses should use mListener only while the dialog is
 * attached.
 */
package com.zallavia.android.base.client.fragments;

import android.content.Context;

import androidx.fragment.app.DialogFragment;

public abstract class AbstractConfirmDeleteMedDialogFragment extends DialogFragment {
    /**
     * Arguments key that subclasses use for the medication name.
     */
    protected static final String ARG_MED_NAME = "ARG_MED_NAME";

    protected OnDeleteMedListener mListener;


    /**
     * HOST ACTIVITY MUST implement this interface
     */
    public interface OnDeleteMedListener {
        void onDeleteConfirmed(boolean alsoArchiveIt);
        void onDeleteCancel();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mListener = (OnDeleteMedListener) context;
        } catch (ClassCastException e) {
            // The failed cast is rethrown with the context's description, so a host without the
            // interface fails as soon as it attaches.
            throw new ClassCastException(context.toString()
                    + " must implement OnDeleteMedListener");
        }
    }

    @Override
    public void onDetach() {
        mListener = null;
        super.onDetach();
    }

}
