/*
 * Adapts the notes input controller to an input template: the keys and mustache context come from
 * the NotesModel, the template theme is applied, and each validation update is passed on to
 * onFieldTextChanged.
 */
package com.zallavia.android.base.addmed.templates.input.field_views

import android.content.Context
import com.zallavia.android.base.addmed.templates.input.InputTemplateFragmentListener
import com.zallavia.android.base.addmed.templates.input.NotesModel
import com.zallavia.common.helpers.dpToPx
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.room.ui.custom_views.input_card.controllers.NotesInputController

class InputFieldNotesAdapterView(
    context: Context,
    model: NotesModel,
    private val listener: InputTemplateFragmentListener
) : NotesInputController(context) {

    init {
        val verticalMargin = dpToPx(resources, 24)
        // Only the top padding changes, to 24dp, and the other sides keep the controller's values.
        setPadding(paddingLeft, verticalMargin, paddingRight, paddingBottom)

        templateKey = model.templateKey
        mustacheContext = model.mustacheContext
        validationUpdateListener = {
            listener.onFieldTextChanged()
        }
        theme = DynamicTheme.Template
        setUp(model.roomModel)
    }
}
