/*
 * Callback for a dialog's outcomes, each keyed by requestTag; the two button callbacks also pass
 * the checkbox state.
 */
package com.zallavia.android.base.interfaces;

public interface OnUserActionFragmentInteractionListener {
    void onUserActionPositiveClicked(String requestTag, boolean isCheckBoxChecked);

    void onUserActionNegativeClicked(String requestTag, boolean isCheckBoxChecked);

    void onUserActionCancelDialog(String requestTag);
}
