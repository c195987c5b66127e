/*
 * Adapts the selection-list input controller to an input template, copying the keys and mustache
 * context from the SelectionAdapterModel and applying the template theme.
 */
package com.zallavia.android.base.addmed.templates.input.field_views

import android.content.Context
import com.zallavia.android.base.addmed.templates.input.InputTemplateFragmentListener
import com.zallavia.android.base.addmed.templates.input.SelectionAdapterModel
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.room.ui.custom_views.input_card.controllers.SelectionListInputController

class InputFieldSelectionListAdapterView(
    context: Context,
    model: SelectionAdapterModel,
    private val listener: InputTemplateFragmentListener
): SelectionListInputController(context) {

    init {
        templateKey = model.templateKey
        mustacheContext = model.mustacheContext
        // Each validation update from the controller calls onFieldTextChanged on the fragment
        // listener.
        validationUpdateListener = {
            listener.onFieldTextChanged()
        }
        theme = DynamicTheme.Template
        setUp(model.roomModel)
    }

}
