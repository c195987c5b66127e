/*
 * Fills a RoundButtonsContainerView through its data binding with the keys, model and listener. It
 * then paints the view with the Room theme's inner background color for the same screen and
 * template keys.
 */
package com.zallavia.room.ui.custom_views.inner_recycler_view

import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.room.model.RoundButtonContainerModel
import com.zallavia.room.ui.custom_views.RoundButtonsContainerView

class RoundButtonsHolder(
    private val contentView: RoundButtonsContainerView,
    private val listener: OnItemSelectedListener,
    private val screenKey: String?,
    private val templateKey: String?
) : Holder<RoundButtonContainerModel>(contentView) {

    override fun apply(data: RoundButtonContainerModel) {
        contentView.binding.setScreenKey(screenKey)
        contentView.binding.templateKey = templateKey
        contentView.binding.model = data
        contentView.binding.listener = listener

        // Unlike FooterHolder, this reads the value without first checking whether the theme has
        // loaded.
        val themeColor =
            DynamicTheme.Room.getValue(
                ThemeValueRequest(
                    "inner_background_color", screenKey, templateKey
                )
            )
        themeColor.setToView(contentView)
    }
}
