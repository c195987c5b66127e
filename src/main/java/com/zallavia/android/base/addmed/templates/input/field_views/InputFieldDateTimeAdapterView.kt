/*
 * Adapts the shared date-time input controller to an input template: it copies the template key
 * and mustache context from the DateTimeModel, applies the template theme, passes validation
 * updates on through onFieldTextChanged, and hands taps to the listener so it can open a date-time
 * picker.
 */
package com.zallavia.android.base.addmed.templates.input.field_views

import android.content.Context
import com.zallavia.android.base.addmed.templates.input.DateTimeModel
import com.zallavia.android.base.addmed.templates.input.InputTemplateFragmentListener
import com.zallavia.common.helpers.dpToPx
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.room.model.DateTimeControllerModel
import com.zallavia.room.ui.custom_views.input_card.controllers.DateTimeInputController

class InputFieldDateTimeAdapterView(
    context: Context,
    model: DateTimeModel,
    private val listener: InputTemplateFragmentListener
) : DateTimeInputController(context) {

    init {
        val verticalMargin = dpToPx(resources, 4)
        val horizontalMargin = dpToPx(resources, 32)
        // The top padding becomes 4dp and both sides 32dp, while the bottom keeps the controller's
        // value.
        setPadding(horizontalMargin, verticalMargin, horizontalMargin, paddingBottom)

        templateKey = model.templateKey
        mustacheContext = model.mustacheContext
        validationUpdateListener = {
            listener.onFieldTextChanged()
        }
        clickListener = object : DateTimeInputController.OnClickListener {
            override fun onClick(
                controllerView: DateTimeInputController,
                roomModel: DateTimeControllerModel
            ) {
                // The view's tag must hold a String by the time of the tap, or the cast throws.
                listener.openDateTimeSelection(this@InputFieldDateTimeAdapterView.tag as String, model)
            }
        }
        theme = DynamicTheme.Template
        setUp(model.roomModel)
    }
}
