/*
 * RecyclerView adapter that draws multi-select rows and reports taps. onCreateViewHolder gives
 * each row a background and text colors that depend on view state, using template theme colors
 * where they resolve. onBindViewHolder copies each item's isSelected and isEnabled onto the row
 * view, so those state-based drawables and colors pick the visuals. Taps on enabled items go to
 * the listener lambda. A caller that changes an item's flags must call notifyItemChanged(item) to
 * redraw it.
 */
package com.zallavia.android.base.addmed.templates.multi_select

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import com.zallavia.android.base.helpers.UIHelper
import com.zallavia.android.maestrolink.databinding.MultiSelectListItemBinding
import com.zallavia.common.helpers.dpToPx
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.room.helpers.BindingAdapters
import com.zallavia.room.helpers.JsonParser

class MultiSelectRecyclerViewAdapter(
    private val list: List<MultiSelectModel.ListItem>,
    private val templateKey: String,
    private val mustacheContext: HashMap<String, Any>
) : RecyclerView.Adapter<MultiSelectRecyclerViewAdapter.ViewHolder>() {
    var listener: ((MultiSelectModel.ListItem, Int) -> Unit)? = null

    /**
     * Each color is looked up once per adapter, on first use. The as? cast gives null when the
     * theme value is missing or not a color, and callers then fall back to resources.
     */
    private val highlightPrimaryColorValue: ThemeValue.ColorValue? by lazy { DynamicTheme.Template.getValue(ThemeValueRequest("highlight_primary_color", templateKey = templateKey)) as? ThemeValue.ColorValue }
    private val primaryTextColorValue: ThemeValue.ColorValue? by lazy { DynamicTheme.Template.getValue(ThemeValueRequest("primary_text_color", templateKey = templateKey)) as? ThemeValue.ColorValue }
    private val tertiaryTextColorValue: ThemeValue.ColorValue? by lazy { DynamicTheme.Template.getValue(ThemeValueRequest("tertiary_text_color", templateKey = templateKey)) as? ThemeValue.ColorValue }

    override fun getItemCount() = list.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = MultiSelectListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        // mutate() gives this row its own drawable state, so tinting it below does not change
        // other drawables loaded from the same resource.
        val selectedDrawable = ContextCompat.getDrawable(
            parent.context,
            com.zallavia.orm.R.drawable.selected_highlight_solid_round_edges
        )?.mutate()

        // Tint the ripple's background layer with the template highlight color
        ((selectedDrawable as? RippleDrawable)?.getDrawable(0) as? GradientDrawable)?.apply {
            // If no highlight color resolves, the drawable keeps its own color.
            highlightPrimaryColorValue?.tryGetIntValue(parent)?.let { colorInt ->
                setColor(ColorStateList.valueOf(colorInt))
            }
        }

        // The first matching state wins: selected rows show the highlight, and the empty state set
        // matches every other row, which stays transparent.
        val rowBg = StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_selected), selectedDrawable)
            addState(intArrayOf(), ColorDrawable(Color.TRANSPARENT))
        }

        binding.root.background = rowBg

        val selectedColor = primaryTextColorValue?.tryGetIntValue(parent)?.toInt() ?: ContextCompat.getColor(parent.context, com.zallavia.orm.R.color.primary_text)
        val disabledColor = tertiaryTextColorValue?.tryGetIntValue(parent)?.toInt() ?: ContextCompat.getColor(parent.context, com.zallavia.orm.R.color.tertiary_text)

        // The order matters because the first match wins. A selected row shows white text even
        // when disabled. An unselected, disabled row shows disabledColor. Every other row shows
        // selectedColor, the primary text color.
        binding.textView.setTextColor(
            ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_selected),
                    intArrayOf(-android.R.attr.state_enabled),
                    intArrayOf()
                ),
                intArrayOf(
                    Color.WHITE,
                    disabledColor,
                    selectedColor
                )
            )
        )

        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        with(holder.binding) {
            // These flags drive the state lists set in onCreateViewHolder, so they must be set on
            // every bind of a recycled view.
            root.isSelected = item.isSelected
            root.isEnabled = item.isEnabled
            root.setOnClickListener {
                // The item's flag is checked again when the tap happens, not only at bind time.
                if (item.isEnabled) {
                    listener?.invoke(
                        item,
                        position
                    )
                }
            }
            BindingAdapters.showHide(checkboxImage, item.showCheckbox)
            root.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                // The row is inset by 24dp on both sides when it shows a checkbox and by 32dp when
                // it does not.
                root.resources.dpToPx(if (item.showCheckbox) 24 else 32).also {
                    marginStart = it
                    marginEnd = it
                }
            }
            // The item text is a template, filled in from mustacheContext on each bind.
            textView.text = JsonParser.compileTemplateString(item.text, mustacheContext)
            BindingAdapters.showHide(pillImage, item.pillShape != null)
            item.pillShape?.let { pillShapeName ->
                val pillBitmap = UIHelper.createPillBitmap(pillShapeName, item.pillColor, root.context)
                pillImage.setImageBitmap(pillBitmap)
            } ?: run {
                // Clearing the image stops a recycled view from showing the previous item's pill.
                pillImage.setImageDrawable(null)
            }
        }
    }

    fun notifyItemChanged(listItem: MultiSelectModel.ListItem) {
        // indexOf compares with equals. ListItem does not override it, so the argument must be the
        // same instance held in list.
        notifyItemChanged(list.indexOf(listItem))
    }


    class ViewHolder(val binding: MultiSelectListItemBinding) : RecyclerView.ViewHolder(binding.root)

    interface Listener {
        fun onClick(item: MultiSelectModel.ListItem, position: Int)
    }
}
