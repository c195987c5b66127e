/*
 * Builds a MultiSelectModel from the current screen's template options, reading the option groups
 * "validation", "multi_list" and "button". Flags such as allow_invalid, checkbox and
 * remove_enabled are set only when the option holds the Boolean true, so the string "true" leaves
 * them false. A missing group gives a null validation, an empty item list or a null button list.
 */
package com.zallavia.android.base.addmed.templates.multi_select

import com.zallavia.android.base.addmed.TemplateFlowData
import com.zallavia.android.base.addmed.templates.toButtonElementList
import com.zallavia.android.base.addmed.utils.ModelConverter
import com.zallavia.android.base.addmed.views.header.TemplateHeaderModel

class TemplateToMultiSelectModelConverter : ModelConverter {

    fun convert(templateFlowData: TemplateFlowData): MultiSelectModel {

        return MultiSelectModel().apply {

            val templateModelOption = templateFlowData.screenModel.options

            screenKey = templateFlowData.screenModel.analytics_id
            templateKey = templateFlowData.screenModel.template
            templateHeader = TemplateHeaderModel(templateFlowData)
            validation = templateModelOption
                    ?.get("validation")
                    ?.firstOrNull()
                    ?.let {
                        // Only the first validation entry is used, and its key becomes the
                        // message.
                        MultiSelectModel.Validation(
                                key = it.key,
                                minAmountProperty = it.properties?.get("min_amount_property") as? String,
                                maxAmountProperty = it.properties?.get("max_amount_property") as? String,
                                isAllowInvalid = it.properties?.get("allow_invalid") == true
                        )
                    }

            list = templateModelOption?.get("multi_list")?.map {

                // The property is converted to text with toString, and a missing property_value
                // becomes an empty string.
                MultiSelectModel.ListItem(
                        text = it.text ?: "",
                        property = it.properties?.get("property").toString(),
                        propertyValue = it.properties?.get("property_value") ?: "",
                        showCheckbox = it.properties?.get("checkbox") == true,
                        disableProperty = it.properties?.get("disable_property") as? String,
                        removeEnabled = it.properties?.get("remove_enabled") == true,
                        pillShape = it.properties?.get("shape") as? String,
                        pillColor = it.properties?.get("color") as? String,
                        result = it.result,
                        context = it.context
                )
            } ?: emptyList()
            buttonList = templateModelOption?.get("button")?.let {
                val list = it.toButtonElementList()
                // The first button loses its top margin and the last loses its bottom margin, so a
                // single button loses both.
                list?.firstOrNull()?.let { button ->
                    button.element?.layoutParams?.margin?.top = 0
                }
                list?.lastOrNull()?.let { button ->
                    button.element?.layoutParams?.margin?.bottom = 0
                }
                // Stays null when toButtonElementList returns null.
                list.toMutableList()
            }
        }
    }
}
