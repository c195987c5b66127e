/*
 * Outcome of a partner search: either a found patient ID or NotFound.
 */
package com.zallavia.android.base.addmed.dataclasses

sealed class FindPartnerResult {
    data class Found(val patientId: String) : FindPartnerResult()
    object NotFound : FindPartnerResult()
}
