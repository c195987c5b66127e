/*
 * Binds an ActionButtonModel to a CtaButtonView. The model and theme keys are passed to
 * setContent, and the selection listener is assigned afterwards.
 */
package com.zallavia.room.ui.custom_views.inner_recycler_view

import com.zallavia.room.model.ActionButtonModel
import com.zallavia.room.ui.custom_views.buttons.CtaButtonView

class CtaButtonHolder(
    private val contentView: CtaButtonView,
    private val listener: OnItemSelectedListener,
    private val screenKey: String?,
    private val templateKey: String?
) : Holder<ActionButtonModel>(contentView) {

    override fun apply(data: ActionButtonModel) {
        contentView.run {
            setContent(data, this@CtaButtonHolder.screenKey, this@CtaButtonHolder.templateKey)
            // Assigned after setContent, so the listener is not yet on the view while setContent
            // runs.
            onItemSelectedListener = this@CtaButtonHolder.listener
        }
    }

}
