/*
 * Backs a search list that shows only the stored items whose text begins with the typed query,
 * each paired with the range to highlight. updateData keeps the full list and empties the shown
 * one. filter rebuilds the shown list from the full list and refreshes the view, and clearData
 * empties it again. Binding hands each HighlightedListItem to its holder and reports row taps to
 * the listener. Rows are styled once, when they are created, from the optional theme values.
 */
package com.zallavia.android.base.addmed.screens.condition

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zallavia.android.maestrolink.R
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValue
import java.util.Locale

class AddMedSearchConditionListRecyclerAdapter<Item : ListItem>(
    private val mListener: ItemSelectionListener<Item>,
    val mode: Mode,
    private val textColor: ThemeValue? = null,
    private val selectorColor: ThemeValue? = null,
    private val innerBackgroundColorValue: ThemeValue? = null
) : RecyclerView.Adapter<ItemViewHolder<Item>>() {

    interface ItemSelectionListener<Item : ListItem> {
        fun onItemClicked(item: Item)
    }

    private val mOriginalFilterDataSet = ArrayList<Item>()
    private val mFilterDataSet = ArrayList<HighlightedListItem<Item>>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder<Item> {
        // MED_NAME rows use the auto-complete layout, and every other mode uses the plain option
        // layout.
        val resId = if (mode === Mode.MED_NAME) R.layout.add_med_auto_complete_option_item
        else R.layout.add_med_option_item
        val view = LayoutInflater.from(parent.context).inflate(resId, parent, false)

        if (DynamicTheme.isDarkTheme(textColor?.themeKey)) {
            // Falls back to the resource color when no usable inner background value is given.
            // mutate keeps the recolor from reaching other views that share the drawable.
            val colorValueInt = ((innerBackgroundColorValue as? ThemeValue.ColorValue)?.tryGetIntValue(view))
                ?: ContextCompat.getColor(view.context, com.zallavia.orm.R.color.white_black_dayNight)
            (view.background.mutate() as? GradientDrawable)?.setColor(
                ColorStateList.valueOf(colorValueInt)
            )
        }
        (selectorColor as? ThemeValue.ColorValue)?.setToRippleDrawable(view)
        val textColor = (textColor as? ThemeValue.ColorValue)?.tryGetIntValue(view)
        // White while pressed, themed text color (or white) otherwise
        val states = arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf(android.R.attr.state_enabled))
        // A ColorStateList uses the first state set that matches, and pressed rows are also
        // enabled, so pressed must come first or they would show the normal color.
        val colors = intArrayOf(Color.WHITE, textColor ?: Color.WHITE)
        val colorStateList = ColorStateList(states, colors)
        (view.findViewById(R.id.add_med_option_row_text) as TextView).setTextColor(colorStateList)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder<Item>, position: Int) {
        val highlightedItem = mFilterDataSet[position]
        holder.apply(highlightedItem)
        // The listener is set on every bind, so a recycled row reports the item it now holds.
        holder.itemView.setOnClickListener {
            mListener.onItemClicked(highlightedItem.item)
        }
    }

    override fun getItemCount(): Int {
        return mFilterDataSet.size
    }

    /**
     * This does not notify, so the emptied list only shows after filter or clearData.
     */
    fun updateData(dataSet: List<Item>) {
        mOriginalFilterDataSet.clear()
        mOriginalFilterDataSet.addAll(dataSet)
        mFilterDataSet.clear()
    }

    fun clearData() {
        mFilterDataSet.clear()
        notifyDataSetChanged()
    }

    fun filter(text: String) {
        mFilterDataSet.clear()
        if (TextUtils.isEmpty(text)) {
            mFilterDataSet.clear()
        } else {
            var stringFound: String?
            // Keep items whose value starts with the query and highlight the matched prefix
            for (item in mOriginalFilterDataSet) {
                // For example, the query "  As" becomes "as", and "Aspirin" lowercases to
                // "aspirin", matches, and gets the highlight range 0 to 2. Because stringFound is
                // the whole string, the start is always 0.
                var filteredString = item.value.lowercase(Locale.getDefault())
                val searchQuery = text.lowercase(Locale.getDefault()).trimStart()
                try {
                    // The query is the same for every item, so an all-space query ends the loop
                    // with nothing added.
                    if (searchQuery.isEmpty()) {
                        break
                    }
                    stringFound = if (filteredString.startsWith(searchQuery, ignoreCase = true)) filteredString else null
                } catch (exception: Exception) {
                    return
                }
                if (!TextUtils.isEmpty(stringFound)) {
                    val startIndex = filteredString.indexOf(stringFound!!)
                    val endIndex = startIndex + searchQuery.length
                    mFilterDataSet.add(HighlightedListItem(item, startIndex, endIndex))
                }
            }
        }
        notifyDataSetChanged()
    }
}
