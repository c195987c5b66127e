/*
 * Shows autocomplete rows in a RecyclerView, using one themed row layout for both selectable
 * entries and headings. It keeps the visible list apart from a preset list, so callers can swap
 * search results in and return to the presets with showInitialItems. Theme colors are looked up
 * once at construction and applied to each row view when it is created. Selectable rows forward
 * taps to the listener.
 */
package com.zallavia.android.base.addmed.templates.autocomplete.recycler

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zallavia.android.base.addmed.templates.autocomplete.model.AutocompleteListItem
import com.zallavia.android.maestrolink.databinding.TemplateAutocompleteListItemBinding
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.orm.R

class AutocompleteRecyclerAdapter(
    initialItems: List<AutocompleteListItem>,
    private val listener: (AutocompleteListItem.Clickable) -> Unit,
    private val theme: DynamicTheme,
    private val templateKey: String?,
    private val mustacheContext: Map<String, Any?>?
) :
    RecyclerView.Adapter<AutocompleteViewHolder>() {

    companion object {
        const val TYPE_CLICKABLE = 0
        const val TYPE_TITLE = 1
    }

    /**
     * Assigning a list replaces it whole and redraws every row through notifyDataSetChanged.
     */
    var items: List<AutocompleteListItem> = initialItems
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Stored separately so the presets are still available while search results are shown.
     */
    private var initialItems: List<AutocompleteListItem> = initialItems

    private val primaryTextColorValue = theme.getValue(ThemeValueRequest(
        valueKey = "primary_text_color",
        templateKey = templateKey
    ))

    /**
     * This is null when the theme value is missing or is not a color, and then no ripple is
     * applied.
     */
    private val highlightColorValue = theme.getValue(ThemeValueRequest(
        valueKey = "highlight_primary_color",
        templateKey = templateKey
    )) as? ThemeValue.ColorValue

    private val innerBackgroundColorValue = theme.getValue(ThemeValueRequest(
        valueKey = "inner_background_color",
        templateKey = templateKey
    ))

    fun showInitialItems() {
        items = initialItems
    }

    /**
     * Compares with ==, so this is true when items is the preset list or a list equal to it.
     */
    private fun isShowingInitialItems(): Boolean {
        return items == initialItems
    }

    /**
     * The visible list changes only while presets are on screen, so new presets never replace
     * search results the user is looking at.
     */
    fun setInitialItems(initialItems: List<AutocompleteListItem>) {
        if(isShowingInitialItems())
            items = initialItems
        this.initialItems = initialItems
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AutocompleteViewHolder {

        val binding = TemplateAutocompleteListItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        // mutate() lets this row recolor its background without affecting a drawable shared by
        // other rows. The color is applied only if the background is a GradientDrawable.
        val heightDrawable = binding.root.background.mutate() as? GradientDrawable

        val cssValueInnerBackgroundColor: Int? =
            (innerBackgroundColorValue as? ThemeValue.ColorValue)?.tryGetIntValue(binding.root)

        // Falls back to the white_black_dayNight resource color when the theme gives no usable
        // inner background color.
        val innerBackgroundColor = cssValueInnerBackgroundColor
            ?: ContextCompat.getColor(parent.context, R.color.white_black_dayNight)

        heightDrawable?.setColor(ColorStateList.valueOf(innerBackgroundColor))

        highlightColorValue?.setToRippleDrawable(binding.root)

        var primaryTextColor = (primaryTextColorValue as? ThemeValue.ColorValue)?.tryGetIntValue(
            binding.root
        )

        // -1 is opaque white as an ARGB int.
        if(primaryTextColor == null)
            primaryTextColor = -1

        // Pressed rows get white text and other enabled rows get the primary text color. The first
        // matching state set wins, so the pressed state must come first.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf(android.R.attr.state_enabled)
        )
        val colors = intArrayOf(
            -0x1,
            primaryTextColor
        )
        val colorStateList = ColorStateList(states, colors)
        binding.textView.setTextColor(colorStateList)

        // viewType comes from getItemViewType. Both types share the same binding and colors and
        // differ only in how they bind data.
        return if (viewType == TYPE_CLICKABLE) {
            ClickableItemViewHolder(binding, listener)
        } else {
            TitleViewHolder(binding)
        }
    }

    /**
     * Any item that is not Clickable is treated as a Title.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return if (item is AutocompleteListItem.Clickable) TYPE_CLICKABLE else TYPE_TITLE
    }

    override fun onBindViewHolder(holder: AutocompleteViewHolder, position: Int) {

        val item = items[position]

        // The casts rely on getItemViewType having chosen a holder type that matches the item at
        // this position.
        if (holder is ClickableItemViewHolder) {
            holder.applyData(item as AutocompleteListItem.Clickable, mustacheContext)
        } else if(holder is TitleViewHolder) {
            holder.applyData(item as AutocompleteListItem.Title, mustacheContext)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

}
