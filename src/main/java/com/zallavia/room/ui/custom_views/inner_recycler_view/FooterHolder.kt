/*
 * Shows a FooterModel's HTML text in a TextView as clickable content. When the Room theme has
 * loaded, it first tints the text with the secondary text color for this screen and template.
 */
package com.zallavia.room.ui.custom_views.inner_recycler_view

import android.widget.TextView
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.room.helpers.BindingAdapters
import com.zallavia.room.model.FooterModel

class FooterHolder(
    private val contentView: TextView,
    private val listener: OnItemSelectedListener,
    private val screenKey: String?,
    private val templateKey: String?
) : Holder<FooterModel>(contentView) {

    override fun apply(data: FooterModel) {
        DynamicTheme.Room.let { theme ->
            if (theme.loaded) {
                theme.getValue(
                    ThemeValueRequest(
                        "secondary_text_color",
                        screenKey,
                        templateKey
                    )
                ).apply {
                    // Any value is applied with setToView, but link text color is set only when
                    // the value is a ColorValue.
                    this.setToView(contentView)
                    (this as? ThemeValue.ColorValue)?.setLinkTextColor(contentView)
                }
            }
        }
        BindingAdapters.setClickableHtml(contentView, data.htmlText, listener)
    }
}
