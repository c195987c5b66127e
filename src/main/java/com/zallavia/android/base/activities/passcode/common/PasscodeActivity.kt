/*
 * Lets passcode screens report their last successful check time, or null.
 */
package com.zallavia.android.base.activities.passcode.common

interface PasscodeActivity {
    fun getSuccessfulCheckTime(): Long?
}
