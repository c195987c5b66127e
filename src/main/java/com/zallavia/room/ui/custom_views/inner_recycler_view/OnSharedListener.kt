/*
 * Single-method callback that receives shared text together with the content card model.
 */
package com.zallavia.room.ui.custom_views.inner_recycler_view

import com.zallavia.room.model.ContentCardModel

fun interface OnSharedListener {
    fun onShared(text: String, model: ContentCardModel)
}
