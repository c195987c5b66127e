/*
 * Binds each ScreenOption to one text item in the gallery, rendering its text through the mustache
 * context. Clicks go to RecyclerAdapterListener along with the bound position. When a template key
 * is given, each new item view gets a text color list taken from the dynamic theme.
 */
package com.zallavia.android.base.addmed.screens.widgets.gallerynumberpicker

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zallavia.android.maestrolink.R
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.network.v3.dt.screen.ScreenOption
import com.zallavia.room.helpers.JsonParser

open class GalleryNumberPickerRecyclerAdapter(
    private val mDataSet: List<ScreenOption>,
    private val mListener: RecyclerAdapterListener?,
    private val templateKey: String? = null,
    private val mustacheContext: Map<String, Any?>?
) : RecyclerView.Adapter<NumberViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NumberViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.add_med_gallery_number_picker_item, parent, false)

        // Selected items use the theme's secondary color and all others its primary text color.
        // ColorStateList uses the first state set that matches, so the selected entry must come
        // before the enabled one. If either theme value is missing or not a color, the item keeps
        // the text color from its layout.
        if (templateKey != null) {
            val primaryTextColorTI =
                ThemeValueRequest("primary_text_color", templateKey = templateKey)
            val secondaryColorTI = ThemeValueRequest("secondary_color", templateKey = templateKey)
            val primaryTextColor = DynamicTheme.Template.getValue(primaryTextColorTI)
            val secondaryColor = DynamicTheme.Template.getValue(secondaryColorTI)
            val primaryColor = if (primaryTextColor is ThemeValue.ColorValue) {
                primaryTextColor.tryGetIntValue(parent)
            } else null
            val headerSelectedColor = if (secondaryColor is ThemeValue.ColorValue) {
                secondaryColor.tryGetIntValue(parent)
            } else null
            if (primaryColor != null && headerSelectedColor != null) {
                val states = arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf(android.R.attr.state_enabled))
                val colors = intArrayOf(headerSelectedColor, primaryColor)
                val colorStateList = ColorStateList(states, colors)

                view.findViewById<TextView>(R.id.add_med_gallery_number_picker_item).setTextColor(colorStateList)
            }
        }
        return NumberViewHolder(view)
    }

    override fun onBindViewHolder(holder: NumberViewHolder, position: Int) {
        val value = mDataSet[position]

        holder.textView.text = JsonParser.compileTemplateString(value.text, mustacheContext)
        // With a null listener, clicks do nothing; the position captured here is the one this view
        // was bound at.
        holder.itemView.setOnClickListener {
            mListener?.onItemClicked(value, position)
        }
    }

    override fun getItemCount(): Int {
        return mDataSet.size
    }

    interface RecyclerAdapterListener {
        fun onItemClicked(value: ScreenOption, position: Int)
    }
}
