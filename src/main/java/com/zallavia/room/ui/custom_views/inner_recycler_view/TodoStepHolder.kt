package com.zallavia.room.ui.custom_views.inner_recycler_view

import com.zallavia.room.model.ToDoCardModel
import com.zallavia.room.ui.custom_views.TodoBulletsContainerView

/**
 * View holder to hold objects of type ToDoCardModel
 */
internal class TodoStepHolder(private val contentView: TodoBulletsContainerView,
                              private val listener: TodoBulletsContainerView.TodoStateChangedListener?,
                              private val screenKey: String?,
                              private val templateKey: String?) : Holder<ToDoCardModel>(contentView) {
    override fun apply(data: ToDoCardModel) {
        contentView.screenKey = screenKey
        contentView.templateKey = templateKey
        // The state-change listener is optional and is handed to setData unchanged, together with
        // the model.
        contentView.setData(data, listener)
    }

}
