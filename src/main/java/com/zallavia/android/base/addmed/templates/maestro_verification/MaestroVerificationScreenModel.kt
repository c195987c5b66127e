/*
 * Holds the immutable texts and settings for a verification screen: attempt limits, a resend
 * timeout, two screen actions, token property names and a shared result map.
 */
package com.zallavia.android.base.addmed.templates.maestro_verification

import com.zallavia.android.base.addmed.views.header.TemplateHeaderModel
import com.zallavia.network.v3.dt.screen.ScreenOption
import java.io.Serializable

/**
 * Serializing an instance succeeds only if the header model, both options and every value in
 * sharedResult can also be serialized.
 */
data class MaestroVerificationScreenModel(
        val title: String?,
        val footerText: String?,
        val headerModel: TemplateHeaderModel,
        val resendText: String?,
        val errorMessage: String?,
        val connectMaxAttempt: Int,
        val resendMaxAttempt: Int,
        val resendTimeout: Long,
        val maestroTokenAction: ScreenOption?,
        val requestCodeAction: ScreenOption?,
        val screenKey: String?,
        val templateKey: String?,
        val isButtonsAboveKeyboard: Boolean,
        val tokenProperty: String?,
        val tokenTypeProperty: String?,
        val email: String?,
        val sharedResult: HashMap<String, Any>?
) : Serializable
