/*
 * Binds a WebCardModel to a WebCardView: apply copies the screen and template keys into the view,
 * then passes the model, the selection listener and the optional analytics service to setContent.
 */
package com.zallavia.room.ui.custom_views.inner_recycler_view

import com.zallavia.room.domain.AnalyticService
import com.zallavia.room.model.WebCardModel
import com.zallavia.room.ui.custom_views.WebCardView

/**
 * view holder holding objects of type WebCardModel
 */
internal class WebCardHolder(private val contentView: WebCardView,
                             private val listener: OnItemSelectedListener,
                             private val screenKey: String?, private val templateKey: String?,
                             private val analyticService: AnalyticService?
) : Holder<WebCardModel>(contentView) {
    override fun apply(data: WebCardModel) {
        contentView.screenKey = screenKey
        contentView.templateKey = templateKey
        // The analytics service may be null and is forwarded to the view as is.
        contentView.setContent(data, listener, analyticService)
    }
}
