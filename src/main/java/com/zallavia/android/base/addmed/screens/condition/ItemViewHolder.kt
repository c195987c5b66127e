/*
 * Binds one row of a searchable list: the item's text goes into the row's TextView, with the
 * highlight index range set in bold.
 */
package com.zallavia.android.base.addmed.screens.condition

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zallavia.android.maestrolink.R

class ItemViewHolder<Item : ListItem>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val textView: TextView = itemView.findViewById(R.id.add_med_option_row_text)

    /**
     * Shows the item's value with the matched part in bold.
     */
    fun apply(highlightedItem: HighlightedListItem<Item>) {
        val text = SpannableString(highlightedItem.item.value)
        // Clamping keeps the span inside the text and stops end from falling below start, because
        // setSpan rejects such ranges. For example, start 2 and end 9 on "Aspirin" (7 chars) bolds
        // 2..7.
        val start = highlightedItem.highlightStartIndex.coerceIn(0, text.length)
        val end = highlightedItem.highlightEndIndex.coerceIn(start, text.length)
        text.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.text = text
    }
}
