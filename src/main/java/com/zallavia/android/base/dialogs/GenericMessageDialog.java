package com.zallavia.android.base.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zallavia.android.maestrolink.R;

public class GenericMessageDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // The title key is present only when newInstance got a non-empty title, so an empty title
        // leaves the dialog untitled.
        String title = getArguments().getString("title");
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // getArguments() is null unless the dialog was made through newInstance.
        builder.setMessage(getArguments().getString("message"));
        builder.setPositiveButton(R.string.button_ok, null);

        return builder.create();
    }

    /**
     * Return a new instance of the generic message dialog.
     *
     * @param title A dialog's title.
     * @param message A dialog's message.
     * @return An {@link GenericMessageDialog} instance cancelable.
     */
    public static GenericMessageDialog newInstance(@Nullable String title, @NonNull String message) {
        // The short form always returns a cancelable dialog.
        return newInstance(title, message, true);
    }

    /**
     * Return a new instance of the generic message dialog.
     *
     * @param title A dialog's title.
     * @param message A dialog's message.
     * @param isCancelable If the dialog cancelable or not.
     * @return An {@link GenericMessageDialog} instance.
     */
    public static GenericMessageDialog newInstance(String title, String message, boolean isCancelable) {
        GenericMessageDialog frag = new GenericMessageDialog();
        // Cancelable is set on the fragment instead of the built dialog, so it applies on every
        // recreation.
        frag.setCancelable(isCancelable);
        Bundle bundle = new Bundle();
        // Empty titles are left out of the bundle, matching the check in onCreateDialog.
        if (!TextUtils.isEmpty(title)) {
            bundle.putString("title", title);
        }
        bundle.putString("message", message);
        frag.setArguments(bundle);
        return frag;
    }

}
