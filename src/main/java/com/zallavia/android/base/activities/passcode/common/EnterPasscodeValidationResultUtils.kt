/*
 * Shows the warning view only after a Failure whose attempt count is three or more; any other
 * result hides it.
 */
package com.zallavia.android.base.activities.passcode.common

class EnterPasscodeValidationResultUtils {
    companion object {
        private const val ignoreWarnAttemptsLimit: Int = 3

        @JvmStatic
        fun isViewVisible(result: ValidationResult?) : Boolean {
            if(result is Failure) {
                // A Failure reaching here must carry an attempt count, since a null count throws.
                if(result.attempts!! >= ignoreWarnAttemptsLimit) {
                    return true
                }
            }

            return false
        }
    }
}
