/*
 * Three data-free outcomes of checking a verification code, so a when on them can be exhaustive.
 */
package com.zallavia.onboarding.model

sealed class CodeVerificationResult {
    object Verified: CodeVerificationResult()
    object Incorrect: CodeVerificationResult()
    object Conflict: CodeVerificationResult()
}
