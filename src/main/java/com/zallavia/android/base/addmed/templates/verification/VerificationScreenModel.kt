/*
 * Holds the settings for one verification screen as a single immutable value: its texts, the
 * connect and resend attempt limits, the resend timeout, two screen actions and the enrollment,
 * user and error-handling maps.
 */
package com.zallavia.android.base.addmed.templates.verification

import com.zallavia.android.base.addmed.views.header.TemplateHeaderModel
import com.zallavia.network.v3.dt.screen.ScreenOption

import java.io.Serializable

/**
 * Java serialization of an instance succeeds only if the header model, both screen options and
 * every map entry are serializable at runtime. The generated equals and hashCode compare all
 * listed properties, maps included.
 */
data class VerificationScreenModel (
        val title: String?,
        val footerText: String?,
        val headerModel: TemplateHeaderModel,
        val resendText: String?,
        val errorMessage: String?,
        val connectMaxAttempt: Int,
        val resendMaxAttempt: Int,
        val resendTimeout: Long,
        val patientId: String?,
        val projectCode: String?,
        val userProp: Map<*, *>?,
        val partnerConnectAction: ScreenOption?,
        val requestCodeAction: ScreenOption?,
        val screenKey: String?,
        val templateKey: String?,
        val isButtonsAboveKeyboard: Boolean,
        val alsoJoin: Boolean,
        val projectStatusTarget: String?,
        val enrollType: String?,
        val enrollmentPayload: Map<String, Any>?,
        val userData: Map<String, Any>?,
        val errorHandling: Map<String, Any>?
): Serializable
