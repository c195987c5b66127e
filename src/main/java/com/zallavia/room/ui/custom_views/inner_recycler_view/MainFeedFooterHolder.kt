/*
 * Shows a FooterModel's HTML text in a TextView as clickable content wired to the listener,
 * without the theme coloring that FooterHolder applies.
 */
package com.zallavia.room.ui.custom_views.inner_recycler_view

import android.widget.TextView
import com.zallavia.room.helpers.BindingAdapters
import com.zallavia.room.model.FooterModel

class MainFeedFooterHolder(
    private val contentView: TextView,
    private val listener: OnItemSelectedListener
) : Holder<FooterModel>(contentView) {

    override fun apply(data: FooterModel) {
        BindingAdapters.setClickableHtml(contentView, data.htmlText, listener)
    }
}
