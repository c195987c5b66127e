/*
 * Result of a patient lookup: Found carries the patient id, and NotFound carries nothing.
 */
package com.zallavia.onboarding.model

sealed class FindPatientResult {
    data class Found(val patientId: String) : FindPatientResult()
    object NotFound : FindPatientResult()
}
