/*
 * Declares the server calls onboarding uses to load project data, identify a patient in a project,
 * verify them by code, join the project and update their profile. Most results come back as RxJava
 * Single or Completable values.
 */
package com.zallavia.onboarding.domain

import com.zallavia.onboarding.model.CodeVerificationResult
import com.zallavia.onboarding.model.FindPatientResult
import com.zallavia.onboarding.model.RequestVerificationCodeResult

import io.reactivex.Completable
import io.reactivex.Single

import java.util.Date

interface OnboardingServerApi {

    fun getProjectData(): Completable

    fun requestVerificationCode(projectCode: String, patientId: String): Single<out RequestVerificationCodeResult>

    fun sendVerificationCode(projectCode: String, patientId: String, verificationCode: String): Single<out CodeVerificationResult>

    /**
     * Unlike the other calls it returns Unit, so this signature gives a caller no result or error
     * to observe.
     */
    fun doFullSync()

    fun findPatient(projectCode: String, email: String): Single<out FindPatientResult>

    /**
     * patientId may be null here, unlike in the verification calls.
     */
    fun joinProject(projectCode: String, patientId: String?): Completable

    fun updateUserInformation(
        firstName: String?,
        lastName: String?,
        gender: Int?,
        birthDate: Date?,
        zipCode: String?,
        email: String?,
        password: String?
    ): Completable

}
