/*
 * Adapts the image input controller to an input template, taking the keys and mustache context
 * from the ImageModel and applying the template theme. A selected action button is passed to the
 * listener's navigateTo.
 */
package com.zallavia.android.base.addmed.templates.input.field_views

import android.content.Context
import com.zallavia.android.base.addmed.templates.input.ImageModel
import com.zallavia.android.base.addmed.templates.input.InputTemplateFragmentListener
import com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.room.ui.custom_views.inner_recycler_view.OnItemSelectedListener
import com.zallavia.room.ui.custom_views.input_card.controllers.ImageInputController

class InputFieldImageAdapterView(
    context: Context,
    model: ImageModel,
    private val listener: InputTemplateFragmentListener
) : ImageInputController(context) {

    init {
        templateKey = model.templateKey
        mustacheContext = model.mustacheContext
        theme = DynamicTheme.Template
        itemSelectedListener = object: OnItemSelectedListener {
            override fun onItemSelected(dto: ActionButtonDto?) {
                // A null selection is ignored. This class sets no validation listener, so it does
                // not call onFieldTextChanged.
                dto?.let { listener.navigateTo(it) }
            }
        }
        // setUp comes last, once the key, context, theme and listener are assigned.
        setUp(model.roomModel)
    }
}
