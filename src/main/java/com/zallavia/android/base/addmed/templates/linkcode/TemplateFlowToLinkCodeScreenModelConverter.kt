/*
 * Builds a LinkCodeScreenModel from template flow data. Only the first "link_code_action" option
 * is used, and its properties supply the footer, error text, attempt limit, result key and tags.
 */
package com.zallavia.android.base.addmed.templates.linkcode

import com.zallavia.android.base.addmed.TemplateFlowData
import com.zallavia.android.base.addmed.views.header.TemplateHeaderModel
import com.zallavia.network.v3.dt.screen.ScreenOption

class TemplateFlowToLinkCodeScreenModelConverter {
    fun convert(templateFlowData:TemplateFlowData) : LinkCodeScreenModel {
        val options = templateFlowData.screenModel.options
        // A missing or empty option list gives a null option. In that case every option-derived
        // field is null and the attempt limit falls back to the default.
        val infoScreenOpt : ScreenOption? = options?.get("link_code_action")?.getOrNull(0)
        val properties = infoScreenOpt?.properties
        val navigation = templateFlowData.screenModel.configuration?.navigation
        val analyticsId = templateFlowData.screenModel.analytics_id
        val template = templateFlowData.screenModel.template
        // max_attempts is used only when it is stored as an Int. A missing value or any other type
        // gives 3.
        return LinkCodeScreenModel(
            title = infoScreenOpt?.text,
            footerText = properties?.get("footer") as? String,
            headerModel = TemplateHeaderModel(templateFlowData, false),
            errorMessage = properties?.get("error_text") as? String,
            connectMaxAttempt = properties?.get("max_attempts") as? Int ?: 3,
            params_property = properties?.get("params_property")?.toString(),
            screenOption = infoScreenOpt,
            screenKey = analyticsId,
            templateKey = template,
            tags = properties?.get("tags") as? List<String>,
        )
    }
}
