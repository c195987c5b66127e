/*
 * Shows the error view for any Failure, whatever its attempt count; null or Success hides it.
 */
package com.zallavia.android.base.activities.passcode.common

class ValidationResultUtils {

    companion object {

        @JvmStatic
        fun isViewVisible(validationResult: ValidationResult?) : Boolean {
            return validationResult is Failure
        }
    }
}
