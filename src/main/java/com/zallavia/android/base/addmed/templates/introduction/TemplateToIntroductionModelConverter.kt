/*
 * Builds a TemplateContentScreenModel from one template screen's flow data. Keys come from the
 * analytics id and template, the header wraps the whole flow data, and the body, buttons and
 * footer are read from the "content", "button" and "consent" options. Missing options leave the
 * matching fields null instead of failing.
 */
package com.zallavia.android.base.addmed.templates.introduction

import com.zallavia.android.base.addmed.TemplateFlowData
import com.zallavia.android.base.addmed.templates.toButtonElementList
import com.zallavia.android.base.addmed.templates.elements.ButtonElement
import com.zallavia.android.base.addmed.utils.ModelConverter
import com.zallavia.android.base.addmed.views.header.TemplateHeaderModel
import com.zallavia.onboarding.model.BodyModel
import com.zallavia.onboarding.model.ButtonModel
import com.zallavia.onboarding.model.FooterModel

class TemplateToIntroductionModelConverter : ModelConverter {
    fun convert(templateFlowData: TemplateFlowData): TemplateContentScreenModel {

        val model = TemplateContentScreenModel()
        val templateScreenModel = templateFlowData.screenModel

        val configuration = templateScreenModel.configuration
        val options = templateScreenModel.options

        model.screenKey = templateFlowData.screenModel.analytics_id
        model.templateKey = templateFlowData.screenModel.template

        model.templateHeader = TemplateHeaderModel(templateFlowData)

        val content = BodyModel().also {
            // Only the first content entry is used: its text becomes the title, and the other
            // fields come from its properties map.
            val contentFirst = options?.get("content")?.firstOrNull()
            val props = contentFirst?.properties
            it.title = contentFirst?.text
            it.titleAlignment = props?.get("text_alignment")?.toString()?.toViewAlignment()
            // The icon is kept only when the property is already a String, unlike the fields
            // converted with toString().
            it.titleIcon = props?.get("icon") as? String
            it.image = props?.get("image")?.toString()
            it.text = props?.get("body")?.toString()
            it.bodyTextAlignment = props?.get("body_alignment")?.toString()?.toViewAlignment()
        }

        model.body = content

        // Setting the first button's top margin and the last button's bottom margin to zero
        // removes outer spacing; with a single button, both changes apply to it.
        model.buttonList = options
            ?.get("button")?.toButtonElementList()?.also {
                it.firstOrNull()?.let { buttonElement ->
                    (buttonElement.element as? ButtonElement)?.layoutParams?.margin?.top = 0
                }
                it.lastOrNull()?.let { buttonElement ->
                    (buttonElement.element as? ButtonElement)?.layoutParams?.margin?.bottom = 0
                }
            }

        model.footer = FooterModel().also {
            val consentFirst = options?.get("consent")?.firstOrNull()
            it.checkboxHtml = consentFirst?.text
            it.checkboxInitialValue = consentFirst?.properties?.get("value")?.toString()
            // A positive ButtonModel is created whenever a button list exists, even an empty one.
            it.positiveButton = if(model.buttonList != null) ButtonModel() else null
        }

        return model
    }
}
