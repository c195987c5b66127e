/*
 * Shows a list of thumbnails, each with an image or a no-image label, an optional description and
 * a checkbox that appears only in selection mode. One LiveData flag drives the mode. Each bound
 * row registers an observer that swaps its click handlers and animates its checkbox when the flag
 * changes. In click mode, a long press turns selection mode on and selects that row. After that,
 * taps add or remove item keys in a shared set and report each change through a callback. Theme
 * colours are looked up lazily, once per adapter.
 */
package com.zallavia.room.ui.custom_views.selection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.room.R
import com.zallavia.room.databinding.RoomSelectionItemBinding
import com.zallavia.room.helpers.BindingAdapters
import com.zallavia.room.helpers.BindingHelper
import com.zallavia.room.helpers.clipOutlineAllCornersWithRadiusDp
import com.zallavia.room.model.SelectableThumbModel
import com.zallavia.room.ui.custom_views.inner_recycler_view.OnItemSelectedListener

class SelectionRecyclerAdapter : RecyclerView.Adapter<SelectionViewHolder>() {

    /**
     * Replacing the list redraws every row, because there is no diffing.
     */
    var items: List<SelectableThumbModel> = emptyList<SelectableThumbModel>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Starts false, so rows bind in click mode; the observers registered in onBindViewHolder react
     * to each later change.
     */
    val selectionModeLiveData = MutableLiveData(false)

    /**
     * The double-bang holds because the LiveData starts with false and setIsSelectionMode only
     * stores Booleans.
     */
    val isSelectionMode
        get() = selectionModeLiveData.value!!

    /**
     * On the main thread, setting the value runs every registered row observer right away; the
     * selection set is then emptied, whether the mode is being entered or left.
     */
    fun setIsSelectionMode(selection: Boolean) {
        selectionModeLiveData.value = selection
        selectedKeys.clear()
    }

    /**
     * Holds the keys of the selected items; a null key is stored as the empty string.
     */
    val selectedKeys: MutableSet<String> = mutableSetOf()

    private val componentKey = "btn_selectable_thumb"

    /**
     * Must be set before the first row is created, because the lazy theme lookups below read it
     * once and keep the result.
     */
    var templateKey: String? = null

    var onSelectionChangedListener: (() -> Unit)? = null
    var onItemClickListener: OnItemSelectedListener? = null

    /**
     * Resolved on its first use and then kept; it is null when the theme does not return a colour
     * value.
     */
    private val highlightSecondaryColorValue: ThemeValue.ColorValue? by lazy {
        DynamicTheme.Room.getValue(
            ThemeValueRequest(
                "highlight_secondary_color",
                templateKey = templateKey,
                componentKey = componentKey
            )
        ) as? ThemeValue.ColorValue
    }

    private val innerSecondaryBackgroundValue: ThemeValue.ColorValue? by lazy {
        DynamicTheme.Room.getValue(
            ThemeValueRequest(
                "inner_secondary_background_color",
                templateKey = templateKey,
                componentKey = componentKey
            )
        ) as? ThemeValue.ColorValue
    }

    private val secondaryTextColorValue: ThemeValue.ColorValue? by lazy {
        DynamicTheme.Room.getValue(
            ThemeValueRequest(
                "secondary_text_color",
                templateKey = templateKey,
                componentKey = componentKey,
            )
        ) as? ThemeValue.ColorValue
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectionViewHolder {
        val binding = RoomSelectionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        // Each row is at least a third of the parent's measured width; for example, a 900 px
        // parent gives a 300 px minimum.
        val size = parent.measuredWidth / 3
        binding.root.minimumWidth = size

        innerSecondaryBackgroundValue?.tryGetIntValue(binding.root)?.apply {
            binding.ivPhoto.setBackgroundColor(this)
        }

        binding.ivPhoto.clipOutlineAllCornersWithRadiusDp(8)

        secondaryTextColorValue?.setToViewImmediately(binding.tvNotImage)

        return SelectionViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SelectionViewHolder, position: Int) {
        val model = items[position]
        val icon = model.btnIcon
        val text = model.buttonText
        val mustache = model.mustacheContext

        with(holder.binding) {
            // Clears any image left over from a recycled row before the new icon or the
            // placeholder text is shown.
            ivPhoto.setImageDrawable(null)
            if (icon == null) {
                // With no icon, the localized no-image text fills the image slot instead.
                BindingHelper.setHtml(holder.binding.tvNotImage, "{{localization.skin_no_image}}", mustache)
            } else {
                BindingHelper.setImageByName(DynamicTheme.Room, ivPhoto, icon, highlightSecondaryColorValue)
            }
            BindingAdapters.showHide(holder.binding.tvNotImage, icon == null)

            if (text == null) {
                tvDescription.text = null
                tvDescription.isGone = true
            } else {
                BindingHelper.setHtml(tvDescription, text, mustache)
            }

            // The checkbox is set straight to its final state here, with no animation; the
            // observer below animates only when the current scale differs from its target.
            BindingAdapters.showHide(ivCheckbox, isSelectionMode)
            val scale = if (isSelectionMode) 1f else 0f
            ivCheckbox.scaleX = scale
            ivCheckbox.scaleY = scale
        }

        // True sets tap-to-toggle and the checkbox icon, then grows the checkbox over 400 ms;
        // false shrinks and hides the checkbox, then restores tap-to-open and long-press.
        val observer = { areStateChanged: Boolean ->
            if (areStateChanged) {
                setupSelectionMode(model, holder.binding)
                if (holder.binding.ivCheckbox.scaleX != 1f) {
                    holder.binding.ivCheckbox.animate()
                        .setDuration(400)
                        .scaleX(1f)
                        .scaleY(1f)
                        .withStartAction {
                            holder.binding.ivCheckbox.isGone = false
                        }
                        .withEndAction {
                            holder.binding.ivCheckbox.scaleX = 1f
                            holder.binding.ivCheckbox.scaleY = 1f
                        }
                        .start()
                }
            } else {
                if (holder.binding.ivCheckbox.scaleX != 0f) {
                    holder.binding.ivCheckbox.animate()
                        .setDuration(400)
                        .scaleX(0f)
                        .scaleY(0f)
                        .withEndAction {
                            holder.binding.ivCheckbox.isVisible = false
                        }
                        .start()
                }
                setupClickMode(model, holder.binding)
            }
        }

        // observeForever delivers the current value at once, so this call is what installs the
        // row's click listeners during binding.
        selectionModeLiveData.observeForever(observer)

        // If the row is not yet attached, the observer is removed right after that first delivery;
        // otherwise it stays until the row detaches.
        if(!ViewCompat.isAttachedToWindow(holder.itemView)){
            selectionModeLiveData.removeObserver(observer)
        } else {
            holder.itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) = Unit

                override fun onViewDetachedFromWindow(v: View) {
                    // The listener removes itself so that listeners do not pile up on recycled
                    // views.
                    holder.itemView.removeOnAttachStateChangeListener(this)
                    selectionModeLiveData.removeObserver(observer)
                }
            })
        }
    }

    private fun setupSelectionMode(model: SelectableThumbModel, binding: RoomSelectionItemBinding) {
        // A long press does nothing while selecting.
        binding.root.setOnLongClickListener(null)

        binding.root.setOnClickListener {
            toggleItem(binding, model)
        }

        updateSelectedIcon(model, binding)
    }

    private fun setupClickMode(model: SelectableThumbModel, binding: RoomSelectionItemBinding) {
        binding.root.setOnLongClickListener {
            // Entering the mode clears earlier selections first, so this row becomes the first one
            // selected.
            setIsSelectionMode(true)
            toggleItem(binding, model)
            // Returning true consumes the long press, so no click follows it.
            true
        }

        binding.root.setOnClickListener {
            onItemClickListener?.onItemSelected(model.btnData)
        }
    }

    private fun updateSelectedIcon(model: SelectableThumbModel, binding: RoomSelectionItemBinding) {
        if (isSelected(model))
            binding.ivCheckbox.setImageResource(R.drawable.room_selection_icon_selected)
        else
            binding.ivCheckbox.setImageResource(R.drawable.room_selection_icon_deselected)
    }

    /**
     * Flips the item's membership by key, refreshes only this row's icon, then notifies the
     * listener.
     */
    private fun toggleItem(binding: RoomSelectionItemBinding, model: SelectableThumbModel) {
        if (isSelected(model))
            selectedKeys.remove(model.getKey() ?: "")
        else
            selectedKeys.add(model.getKey() ?: "")

        updateSelectedIcon(model, binding)
        onSelectionChangedListener?.invoke()
    }

    private fun isSelected(model: SelectableThumbModel) = selectedKeys.contains(model.getKey() ?: "")

    override fun getItemCount() = items.size
}
