/*
 * Holder for any Model that leaves its view untouched when bound.
 */
package com.zallavia.room.ui.custom_views.inner_recycler_view

import android.view.View
import com.zallavia.room.model.Model

class EmptyHolder(contentView: View) : Holder<Model>(contentView) {

    override fun apply(data: Model) = Unit

}
