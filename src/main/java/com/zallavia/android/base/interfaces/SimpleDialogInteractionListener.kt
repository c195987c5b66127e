/*
 * Implements the three dialog callbacks as no-ops, so subclasses override only the ones they need.
 */
package com.zallavia.android.base.interfaces

abstract class SimpleDialogInteractionListener : OnUserActionFragmentInteractionListener {
    override fun onUserActionPositiveClicked(tag: String?, checked: Boolean) {}

    override fun onUserActionNegativeClicked(tag: String?, checked: Boolean) {}

    override fun onUserActionCancelDialog(tag: String?) {}
}
