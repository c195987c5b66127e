/*
 * Maps the raw TemplateFlowData screen into a FullPageInfoScreenModel. Keys come from the
 * analytics id and template name, the header and body from the configuration and the first "body"
 * option, and the buttons from the "button" options, with the outer margins of the button stack
 * removed.
 */
package com.zallavia.android.base.addmed.templates.full_page_info

import com.zallavia.android.base.addmed.TemplateFlowData
import com.zallavia.android.base.addmed.templates.toButtonElementList
import com.zallavia.android.base.addmed.utils.ModelConverter
import com.zallavia.onboarding.model.BodyModel
import com.zallavia.onboarding.model.ButtonModel
import com.zallavia.onboarding.model.FooterModel
import com.zallavia.onboarding.model.HeaderModel

class TemplateToPageInfoModelConverter : ModelConverter {
    fun convert(templateFlowData: TemplateFlowData): FullPageInfoScreenModel {
        val model = FullPageInfoScreenModel()

        val screenModel = templateFlowData.screenModel
        val configuration = screenModel.configuration
        val options = screenModel.options

        model.screenKey = templateFlowData.screenModel.analytics_id
        model.templateKey = templateFlowData.screenModel.template

        model.header = HeaderModel().apply {
            image = configuration?.image
            // With no navigation setting, the back icon falls back to "auto".
            backIcon = configuration?.navigation ?: "auto"
        }

        model.body = BodyModel().apply {
            // Only the first "body" option is used; if there is none, the text stays null.
            val screenOption = options?.get("body")?.firstOrNull()
            title = configuration?.title
            text = screenOption?.text
            image = configuration?.image
        }

        val buttonElements = options?.get("button")?.toButtonElementList()
        buttonElements?.let {
            // Zeroes the first button's top margin and the last button's bottom margin, keeping
            // the gaps between buttons; with one button, both changes apply to the same element.
            it.firstOrNull()?.element?.layoutParams?.margin?.top = 0

            it.lastOrNull()?.element?.layoutParams?.margin?.bottom = 0
        }
        model.buttonList = buttonElements

        model.footer = FooterModel().apply {
            // A non-null button list, even an empty one, yields a blank positive button; with a
            // null list, the footer has none.
            positiveButton = if (model.buttonList != null) ButtonModel() else null
        }

        return model
    }
}
