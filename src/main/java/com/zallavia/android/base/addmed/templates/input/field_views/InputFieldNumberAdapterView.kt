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
        setTemplateKey(model.templateKey)
        setMustacheContext(model.mustacheContext)
        // Each validation update is forwarded as a field change so the fragment can re-check the
        // form.
        setValidationUpdateListener {
            listener.onFieldTextChanged()
        }
        setTheme(DynamicTheme.Template)
        // setUp comes last, after the key, context, listener and theme are set.
        setUp(model.roomModel)
    }
}
