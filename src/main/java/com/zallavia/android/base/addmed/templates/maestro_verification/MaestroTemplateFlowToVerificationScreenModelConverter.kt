/*
 * Builds a MaestroVerificationScreenModel from a template flow by reading the screen model, its
 * configuration and the flow result. Only the first entry of the "get_maestro_link_token_action"
 * and "request_code_action" options is used, and its text and properties are flattened into plain
 * fields. A missing entry or a property of the wrong type becomes null. Retry counts, the resend
 * delay and keyboard placement fall back to the companion defaults instead. The converter keeps no
 * state between calls.
 */
package com.zallavia.android.base.addmed.templates.maestro_verification

import com.zallavia.android.base.addmed.TemplateFlowData
import com.zallavia.android.base.addmed.views.header.TemplateHeaderModel
import com.zallavia.android.base.managerobjects.ClientInteropInstance
import com.zallavia.multiplatform.helper.MesTemplateFlowHelper

class MaestroTemplateFlowToVerificationScreenModelConverter {

    fun convert(templateFlowData: TemplateFlowData): MaestroVerificationScreenModel {
        val navigation =
            templateFlowData.screenModel.configuration?.navigation
        val analyticsId = templateFlowData.screenModel.analytics_id
        val analyticsLabel = templateFlowData.screenModel.template

        val templateFlowHelper = MesTemplateFlowHelper(ClientInteropInstance)
        val options = templateFlowData.screenModel.options

        // getOrNull(0) yields null for an absent or empty list, and every value derived from that
        // action then becomes null or its default.
        val getMaestroLinkTokenActionData =
            options?.get("get_maestro_link_token_action")?.getOrNull(0)
        val requestCodeActionData =
            options?.get("request_code_action")?.getOrNull(0)

        val tokenProperty =
            getMaestroLinkTokenActionData?.properties?.get("token_property")
                ?.toString()
        val tokenTypeProperty =
            getMaestroLinkTokenActionData?.properties?.get("token_type_property")
                ?.toString()
        // The email property holds the key under which the entered email is stored in the flow result
        val emailProperty =
            getMaestroLinkTokenActionData?.properties?.get("email_property")
                ?.let {
                    // The key is looked up in templateFlowData.result, so emailProperty ends up
                    // holding the stored email itself rather than the key, or null when the lookup
                    // finds nothing.
                    templateFlowHelper.getPropertyValue(
                        templateFlowData.result,
                        it.toString()
                    )?.toString()
                }
        val resultProperty = templateFlowData.result

        val title = getMaestroLinkTokenActionData?.text
        val footer =
            getMaestroLinkTokenActionData?.properties?.get("footer") as? String
        val headerModel = TemplateHeaderModel(templateFlowData, false)

        val returnCodeButtonText = requestCodeActionData?.text
        val errorText = getMaestroLinkTokenActionData?.properties?.get(
            "error_text"
        ) as? String

        // Only a value that is already an Int passes this cast; a Long or Double stored under
        // "max_attempts" falls back to 3.
        val maxAttempts =
            getMaestroLinkTokenActionData?.properties?.get("max_attempts") as? Int
                ?: DEFAULT_MAX_ATTEMPTS

        // Any Number is accepted and truncated to Long, so 30000.0 gives 30000; a missing or
        // non-numeric value gives 60000.
        val delayMs =
            (requestCodeActionData?.properties?.get("delay_ms") as? Number)?.toLong()
                ?: DEFAULT_DELAY_MS

        // This is read from the request-code action, separately from the token action's
        // max_attempts, and the two default independently.
        val maxAttemptRequestCode =
            requestCodeActionData?.properties?.get("max_attempts") as? Int
                ?: DEFAULT_MAX_ATTEMPTS_REQUEST_CODE

        val isButtonsAboveKeyboard =
            templateFlowData.screenModel.configuration?.buttons_above_keyboard
                ?: DEFAULT_BUTTONS_ABOVE_KEYBOARD

        // Arguments are positional, so this order must match the constructor; note that
        // maxAttemptRequestCode comes before delayMs.
        return MaestroVerificationScreenModel(
            title,
            footer,
            headerModel,
            returnCodeButtonText,
            errorText,
            maxAttempts,
            maxAttemptRequestCode,
            delayMs,
            getMaestroLinkTokenActionData,
            requestCodeActionData,
            analyticsId,
            analyticsLabel,
            isButtonsAboveKeyboard,
            tokenProperty,
            tokenTypeProperty,
            emailProperty,
            resultProperty
        )
    }

    companion object {
        private const val DEFAULT_MAX_ATTEMPTS_REQUEST_CODE = 3
        private const val DEFAULT_DELAY_MS = 60000L
        private const val DEFAULT_MAX_ATTEMPTS = 3
        private const val DEFAULT_BUTTONS_ABOVE_KEYBOARD = false
    }
}
