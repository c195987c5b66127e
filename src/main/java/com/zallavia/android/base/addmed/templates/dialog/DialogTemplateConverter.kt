/*
 * Builds a DialogTemplateModel from a screen model, with the analytics id and template as theme
 * keys and the texts and buttons read from the options map. The two entry points read different
 * option groups: "content" plus its "button" list, or "action" for a logout confirmation that has
 * no title or buttons.
 */
package com.zallavia.android.base.addmed.templates.dialog

import com.zallavia.android.base.addmed.TemplateFlowData
import com.zallavia.network.v3.dt.screen.ScreenModel

class DialogTemplateConverter {

    fun convert(templateFlowData: TemplateFlowData): DialogTemplateModel {
        val optionsMap = templateFlowData.screenModel.options
        // Only the first "content" entry is used; a missing map or key leaves the title and body
        // null.
        val contentOption = optionsMap?.get("content")?.firstOrNull()
        return DialogTemplateModel(
            templateFlowData.screenModel.analytics_id,
            templateFlowData.screenModel.template,
            contentOption?.text,
            contentOption?.properties?.get("body") as? String,
            optionsMap?.get("button")
        )
    }

    fun convertForLoginConfirmation(screenModel: ScreenModel): DialogTemplateModel {
        val optionsMap = screenModel.options
        // If the action entry or its "dialog_message" is missing or not a String, the fixed logout
        // text is used instead.
        val contentOption = optionsMap?.get("action")?.firstOrNull()
        return DialogTemplateModel(
            screenModel.analytics_id,
            screenModel.template,
            null,
            contentOption?.properties?.get("dialog_message") as? String ?: "You are about to log out of this account, all information will be lost",
            null
        )
    }
}
