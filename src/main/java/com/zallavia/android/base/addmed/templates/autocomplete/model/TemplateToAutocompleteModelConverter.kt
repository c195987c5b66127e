/*
 * Builds an AutocompleteTemplateModel from a screen's flow data. The first option under
 * "autocomplete" supplies the key, placeholder text and properties. The options under
 * "initial_items" become the preset list rows, with headings and selectable entries kept in their
 * original order.
 */
package com.zallavia.android.base.addmed.templates.autocomplete.model

import com.zallavia.android.base.addmed.TemplateFlowData
import com.zallavia.android.base.addmed.utils.ModelConverter
import com.zallavia.android.base.addmed.views.header.TemplateHeaderModel
import com.zallavia.network.v3.dt.screen.ScreenOption

class TemplateToAutocompleteModelConverter: ModelConverter {

    fun convert(
        templateFlowData: TemplateFlowData
    ): AutocompleteTemplateModel {

        // The !! assertions throw NullPointerException if the options map, the "autocomplete"
        // entry, its key or its properties are absent, and first() throws on an empty list.
        val options = templateFlowData.screenModel.options!!
        val option = options["autocomplete"]!!.first()
        val initialItems = options["initial_items"]
        val autocompleteKey = option.key!!

        // The tag must be a String or the cast throws. fetch_initial counts only when it is the
        // Boolean true, so a missing value or the string "true" gives false.
        return AutocompleteTemplateModel(
            screenKey = templateFlowData.screenModel.analytics_id,
            templateKey = templateFlowData.screenModel.template,
            templateHeader = TemplateHeaderModel(templateFlowData),
            watermark = option.text,
            autocompleteKey = autocompleteKey,
            autocompleteTag = option.properties!!["tag"] as String,
            isFetchInitial = option.properties!!["fetch_initial"] == true,
            initialItems = convert(initialItems, autocompleteKey)
        )

    }

    /**
     * Returns null for a null list; otherwise it returns one row per option, in the same order.
     */
    fun convert(screenOptionList: List<ScreenOption>?, autocompleteKey: String):
            List<AutocompleteListItem>? {
        if(screenOptionList == null)
            return null;
        val list = ArrayList<AutocompleteListItem>(screenOptionList.size)
        for(option in screenOptionList) {
            // An option without a key becomes a heading, and a null text becomes an empty string.
            val item = if(option.key == null) {
                AutocompleteListItem.Title(option.text  ?: "")
            } else {
                // The key "default" stands for the screen's own key. For example, option key
                // "default" with autocomplete key "med_search" gives a Clickable keyed
                // "med_search".
                val key = if(option.key == "default") autocompleteKey else option.key!!
                AutocompleteListItem.Clickable(
                    key = key,
                    text = option.text  ?: "",
                    result = option.result,
                    context = option.context
                )
            }
            list.add(item)
        }
        return list
    }
}
