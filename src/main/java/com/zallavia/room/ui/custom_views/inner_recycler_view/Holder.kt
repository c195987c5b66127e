/*
 * Base ViewHolder whose subclasses fill their view from a Model of type T in apply.
 */
package com.zallavia.room.ui.custom_views.inner_recycler_view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zallavia.room.model.Model

abstract class Holder<T : Model>(
    val view: View
) : RecyclerView.ViewHolder(view) {

    abstract fun apply(data: T)
}
