/*
 * Suspending wrapper that asks the given hook popup to inactivate its current hook.
 */
package com.zallavia.android.base.addmed

import com.zallavia.android.base.popup_managing.popups.hook.HookPopup

internal suspend fun inactivateHook(hookPopup: HookPopup) {
    hookPopup.inactiveCurrentHook()
}
