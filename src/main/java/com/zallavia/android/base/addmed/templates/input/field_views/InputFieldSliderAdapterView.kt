/*
 * Adapts the slider input controller to an input template, copying the keys and mustache context
 * from the SliderModel and applying the template theme.
 */
package com.zallavia.android.base.addmed.templates.input.field_views

import android.content.Context
import com.zallavia.android.base.addmed.templates.input.InputTemplateFragmentListener
import com.zallavia.android.base.addmed.templates.input.SliderModel
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.room.ui.custom_views.input_card.controllers.SliderInputController

class InputFieldSliderAdapterView(
    context: Context,
    model: SliderModel,
    private val listener: InputTemplateFragmentListener
) : SliderInputController(context) {

    init {
        templateKey = model.templateKey
        mustacheContext = model.mustacheContext
        // Every validation update from the slider calls onFieldTextChanged on the fragment
        // listener.
        validationUpdateListener = {
            listener.onFieldTextChanged()
        }
        theme = DynamicTheme.Template
        setUp(model.roomModel)
    }
}
