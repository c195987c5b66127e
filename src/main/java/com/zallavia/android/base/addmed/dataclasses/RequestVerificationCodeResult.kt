/*
 * Models a verification-code request's outcome as one of three stateless singletons, which can be
 * matched by identity.
 */
package com.zallavia.android.base.addmed.dataclasses

sealed class RequestVerificationCodeResult {
    object Success : RequestVerificationCodeResult()
    object FatalError : RequestVerificationCodeResult()
    object NetworkError : RequestVerificationCodeResult()
}
