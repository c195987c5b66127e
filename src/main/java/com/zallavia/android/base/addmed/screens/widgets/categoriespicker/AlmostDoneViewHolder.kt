/*
 * Holds one row's label, icon and badge views. Each findViewById runs once, when the holder is
 * created, and the row layout must contain all three ids.
 */
package com.zallavia.android.base.addmed.screens.widgets.categoriespicker

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zallavia.android.maestrolink.R

class AlmostDoneViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var categoryTxv: TextView = itemView.findViewById(R.id.add_med_almost_done_category_item_text)
    var categoryIconImv: ImageView = itemView.findViewById(R.id.add_med_almost_done_category_item_icon)
    var definedBadgeImv: ImageView = itemView.findViewById(R.id.add_med_almost_done_category_item_defined_badge)
}
