/*
 * Fills a TilesWithTextView. It sets the keys and the listener, paints the view with the Room
 * theme's inner background color for those keys, and then passes in the model's button list.
 */
package com.zallavia.room.ui.custom_views.inner_recycler_view

import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.room.model.TilesWithTextModel
import com.zallavia.room.ui.custom_views.tiles_text.TilesWithTextView

class TilesWithTextHolder(
    private val contentView: TilesWithTextView,
    private val listener: OnItemSelectedListener,
    private val screenKey: String?,
    private val templateKey: String?
) : Holder<TilesWithTextModel>(contentView) {

    override fun apply(data: TilesWithTextModel) {
        contentView.screenKey = screenKey
        contentView.templateKey = templateKey
        contentView.listener = listener
        DynamicTheme.Room.getValue(
            ThemeValueRequest(
                "inner_background_color",
                screenKey, templateKey
            )
        ).setToView(contentView)
        // A null button list becomes an empty list, so the view always receives a list.
        contentView.setModelList(data.buttonList ?: listOf())
    }
}
