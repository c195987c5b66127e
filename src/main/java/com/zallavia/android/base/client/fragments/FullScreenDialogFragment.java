/*
 * Shows a blocking, non-cancelable dialog with a transparent window, optionally holding a tinted
 * indeterminate progress spinner over a dimmed backdrop. Options travel through fragment arguments
 * set in newInstance and are read back in onCreateDialog. A static flag shared by all instances
 * ties the factory, dismissFragment and onResume together. newInstance raises the flag.
 * dismissFragment lowers it and closes the instance found under the class's simple name as tag.
 * onResume closes any instance that resumes after the flag went down.
 */
package com.zallavia.android.base.client.fragments;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

public class FullScreenDialogFragment extends DialogFragment {

    /**
     * Static, so one value covers every instance; it is true from the last newInstance call until
     * dismissFragment runs.
     */
    public static boolean showFragment;
    private static final String ARG_IS_DARK = "ARG_IS_DARK";
    private static final String ARG_SHOW_PROGRESS = "ARG_SHOW_PROGRESS";
    private static final String ARG_COLOR = "ARG_COLOR";

    public static FullScreenDialogFragment newInstance() {
        return newInstance(true, true);
    }

    public static FullScreenDialogFragment newInstance(boolean bIsDark) {
        return newInstance(bIsDark, true);
    }

    public static FullScreenDialogFragment newInstance(boolean bIsDark, boolean showProgress) {
        return FullScreenDialogFragment.newInstance(bIsDark, showProgress, null);
    }

    /**
     * A null color stores no key, which onCreateDialog reads back as 0 and treats as no tint.
     */
    public static FullScreenDialogFragment newInstance(boolean bIsDark, boolean showProgress, Integer color) {
        showFragment = true;
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_DARK, bIsDark);
        args.putBoolean(ARG_SHOW_PROGRESS, showProgress);
        if (color != null) {
            args.putInt(ARG_COLOR, color);
        }
        FullScreenDialogFragment frag = new FullScreenDialogFragment();
        frag.setArguments(args);
        return frag;
    }

    public static void dismissFragment(AppCompatActivity activity) {
        // also prevents a not yet resumed instance from staying visible
        showFragment = false;
        // Finds the instance only if it was shown with the class's simple name as its tag;
        // otherwise nothing is dismissed here.
        FullScreenDialogFragment frag = (FullScreenDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(FullScreenDialogFragment.class.getSimpleName());
        if (frag != null) {
            if (frag.isAdded()) {
                frag.dismiss();
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back press and outside touches cannot close it, so only dismissFragment or the onResume
        // check will.
        this.setCancelable(false);

        boolean isDark = getArguments().getBoolean(ARG_IS_DARK);
        boolean showProgress = getArguments().getBoolean(ARG_SHOW_PROGRESS);
        // An absent key yields 0, so an explicit color of 0 also leaves the spinner untinted.
        int color = getArguments().getInt(ARG_COLOR);

        Dialog dialog = new Dialog(getActivity());
        if (showProgress) {
            ProgressBar progressBar = new ProgressBar(getContext());
            if (color != 0) {
                progressBar.setIndeterminateTintList(ColorStateList.valueOf(color));
            }
            dialog.setContentView(progressBar);
        } else {
            dialog.setContentView(new View(getContext()));
        }

        // transparent window, optionally dimming what is behind it
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager.LayoutParams lp = window.getAttributes();
        // A dark dialog dims the content behind by 0.8 on the 0 to 1 scale; otherwise 0 leaves it
        // undimmed even though FLAG_DIM_BEHIND is still added below.
        lp.dimAmount = isDark ? 0.8f : 0.f;

        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);


        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!showFragment) {
            dismiss();
        }
    }
}
