/*
 * Adapts the number input controller to an input template, copying the keys and mustache context
 * from the NumberAdapterModel and passing every validation update on to the listener.
 */
package com.zallavia.android.base.addmed.templates.input.field_views

import android.content.Context
import com.zallavia.android.base.addmed.templates.input.InputTemplateFragmentListener
import com.zallavia.android.base.addmed.templates.input.NumberAdapterModel
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.room.ui.custom_views.input_card.controllers.NumberInputController

class InputFieldNumberAdapterView(
    context: Context,
    model: NumberAdapterModel,
    private val listener: InputTemplateFragmentListener
) : NumberInputController(context) {

    init {
        templateKey = model.templateKey
        mustacheContext = model.mustacheContext
        validationUpdateListener = {
            listener.onFieldTextChanged()
        }
        theme = DynamicTheme.Template
        // setUp comes last, once the key, mustache context, callback and theme are assigned.
        setUp(model.roomModel)
    }
}
