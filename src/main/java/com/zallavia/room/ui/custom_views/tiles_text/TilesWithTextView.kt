/*
 * Shows a vertical stack of tiles, each an icon and a label, built from a list of action button
 * models. Each call to setModelList reuses tile bindings by position, inflates new ones only when
 * the list grows, then removes trailing tiles past the list size. This only works while
 * bindingList stays index-aligned with the child views. Tapping a tile passes that model's btnData
 * to listener.
 */
package com.zallavia.room.ui.custom_views.tiles_text

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.isVisible

import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.room.R
import com.zallavia.room.databinding.RoomTileWithTextItemBinding
import com.zallavia.room.helpers.BindingHelper
import com.zallavia.room.helpers.clipOutlineAllCornersWithRadius
import com.zallavia.room.model.ActionButtonModel
import com.zallavia.room.ui.custom_views.inner_recycler_view.OnItemSelectedListener

class TilesWithTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val inflater = LayoutInflater.from(context)

    /**
     * Holds one binding per child view in child order; trimming in setModelList removes from both
     * at the same index.
     */
    private val bindingList = mutableListOf<RoomTileWithTextItemBinding>()

    /**
     * Resolved once on first use with the keys set at that moment, so screenKey and templateKey
     * must be assigned before the first setModelList call; null when the theme value is not a
     * colour.
     */
    private val highlightSecondaryColorValue by lazy {
        DynamicTheme.Room.getValue(
            ThemeValueRequest(
                "highlight_secondary_color",
                screenKey,
                templateKey,
                componentKey
            )
        ) as? ThemeValue.ColorValue
    }
    private val primaryTextColorValue by lazy {
        DynamicTheme.Room.getValue(
            ThemeValueRequest(
                "primary_text_color",
                screenKey,
                templateKey,
                componentKey
            )
        )
    }
    var screenKey: String? = null
    var templateKey: String? = null
    private var componentKey: String? = null

    init {
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        orientation = VERTICAL
    }

    var listener: OnItemSelectedListener? = null

    fun setModelList(modelList: List<ActionButtonModel>) {
        modelList.forEachIndexed { index, model ->
            val itemBinding = getItemBinding(index)
            // Cleared before the new icon is applied because the binding may be reused from an
            // earlier call.
            itemBinding.image.setImageDrawable(null)
            BindingHelper.setImageByName(DynamicTheme.Room, itemBinding.image, model.btnIcon, highlightSecondaryColorValue)
            itemBinding.text.text = model.buttonText
            // Only the first tile shows its own separator; every later tile shows the regular one.
            itemBinding.firstItemSeparator.isVisible = index == 0
            itemBinding.separator.isVisible=index>0
            // The listener is read at click time, so it may be assigned after the tiles are built.
            itemBinding.root.setOnClickListener {
                listener?.onItemSelected(model.btnData)
            }
        }
        // Example: 5 children and 2 models give endCount 3, so i runs 5, 4, 3 and indices 4, 3, 2
        // are removed, leaving 2 tiles; an empty list removes every tile.
        val startCount = childCount
        val endCount = modelList.size + 1
        if (endCount <= startCount) {
            for (i in startCount downTo endCount) {
                removeViewAt(i - 1)
                bindingList.removeAt(i - 1)
            }
        }
    }

    private fun getItemBinding(position: Int): RoomTileWithTextItemBinding {
        // Positions are visited in order from 0, so a missing binding is always the next one, and
        // the newly appended tile lands at that position.
        return bindingList.getOrNull(position) ?: createItemBinding()
    }

    private fun createItemBinding(): RoomTileWithTextItemBinding {
        // Inflated attached to this layout, so the tile is appended as the last child.
        val itemBinding = RoomTileWithTextItemBinding.inflate(inflater, this, true)
        itemBinding.image.clipOutlineAllCornersWithRadius(R.dimen.small_tile_corner_radius)
        primaryTextColorValue.setToView(itemBinding.text)
        bindingList.add(itemBinding)
        return itemBinding
    }
}
