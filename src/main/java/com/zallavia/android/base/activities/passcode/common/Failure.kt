/*
 * Failed validation, optionally carrying how many attempts were made.
 */
package com.zallavia.android.base.activities.passcode.common

data class Failure(val attempts: Int? = null) : ValidationResult()
