/*
 * Successful validation, carrying the passcode that was entered.
 */
package com.zallavia.android.base.activities.passcode.common

data class Success(val passcode: String) : ValidationResult()
