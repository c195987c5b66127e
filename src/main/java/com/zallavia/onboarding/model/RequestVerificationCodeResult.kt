/*
 * Four data-free outcomes of requesting a verification code, so callers branch only on which
 * object they receive.
 */
package com.zallavia.onboarding.model

sealed class RequestVerificationCodeResult {
    object Success : RequestVerificationCodeResult()
    object PatientIdNotExist : RequestVerificationCodeResult()
    object Error : RequestVerificationCodeResult()
    object Skipped : RequestVerificationCodeResult()
}
