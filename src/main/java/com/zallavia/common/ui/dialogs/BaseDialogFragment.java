/*
 * Dialog base that forwards dismiss events to the hosting activity when that activity implements
 * DialogInterface.OnDismissListener, taking the listener in onAttach and dropping it in onDetach.
 */
package com.zallavia.common.ui.dialogs;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;

import org.jetbrains.annotations.NotNull;

public abstract class BaseDialogFragment extends DialogFragment {
    protected DialogInterface.OnDismissListener mOnDismissListener;

    @Override
    public void onDismiss(@NotNull DialogInterface dialog) {
        // Null when the activity does not implement the listener or the fragment is detached; the
        // activity hears of the dismiss before the framework does.
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onAttach(@NotNull Activity activity) {
        super.onAttach(activity);
        if (activity instanceof DialogInterface.OnDismissListener) {
            mOnDismissListener = (DialogInterface.OnDismissListener) activity;
        }
    }

    @Override
    public void onDetach() {
        // Cleared so the fragment keeps no reference to an activity it has left.
        mOnDismissListener = null;
        super.onDetach();
    }
}
