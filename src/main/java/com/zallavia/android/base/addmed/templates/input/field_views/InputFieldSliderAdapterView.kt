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
        setTemplateKey(model.templateKey)
        setMustacheContext(model.mustacheContext)
        // Slider validation updates are forwarded as field changes.
        setValidationUpdateListener {
            listener.onFieldTextChanged()
        }
        setTheme(DynamicTheme.Template)
        // setUp follows all configuration calls, matching the other input views.
        setUp(model.roomModel)
    }
}
