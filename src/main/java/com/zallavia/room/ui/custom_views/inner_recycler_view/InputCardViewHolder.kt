/*
 * Binds an InputCardModel to an InputCardView. The view gets the screen and template keys, the
 * model's style as its component key, and two listeners: one for item selection and one for
 * date-time input clicks.
 */
package com.zallavia.room.ui.custom_views.inner_recycler_view

import com.zallavia.room.model.InputCardModel
import com.zallavia.room.ui.custom_views.input_card.InputCardView
import com.zallavia.room.ui.custom_views.input_card.controllers.DateTimeInputController

class InputCardViewHolder(
    private val inputCardView: InputCardView,
    private val listener: OnItemSelectedListener,
    private val onDateTimeClickListener: DateTimeInputController.OnClickListener,
    private val screenKey: String?,
    private val templateKey: String?
) : Holder<InputCardModel>(inputCardView) {

    override fun apply(model: InputCardModel) {
        inputCardView.screenKey = screenKey
        inputCardView.templateKey = templateKey
        inputCardView.componentKey = model.style
        inputCardView.onItemSelectedListener = listener
        inputCardView.onDateTimeClickListener = onDateTimeClickListener
        // Set last, once every key and listener is in place on the view.
        inputCardView.setModel(model)
    }
}
