/*
 * Shows a card from a GalleryCardModel: a start title, an optional top-end action text, and a
 * horizontal list of buttons, colored from DynamicTheme.Room. setModel hides the title and card
 * views, applies the card colors once, then binds the texts and hands the button list to the inner
 * adapter. The adapter reads the same lazily resolved colors and the outer model's
 * mustacheContext. Clicks on the action text or on a list item pass that entry's btnData to
 * onItemSelectedListener. screenKey, templateKey and componentKey should be set before the first
 * setModel call, because each color is looked up only once, with the keys present at that moment.
 */
package com.zallavia.room.ui.custom_views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.room.databinding.RoomGalleryCardBinding
import com.zallavia.room.databinding.RoomGalleryCardItemBinding
import com.zallavia.room.helpers.BindingAdapters
import com.zallavia.room.helpers.BindingHelper
import com.zallavia.room.model.ActionButtonModel
import com.zallavia.room.model.GalleryCardModel
import com.zallavia.room.ui.custom_views.inner_recycler_view.OnItemSelectedListener

class GalleryCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Passing true for attachToParent adds the inflated layout as a child of this view.
     */
    private val binding: RoomGalleryCardBinding =
        RoomGalleryCardBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * This is assigned in setModel before the adapter gets any items, so onBindViewHolder can read
     * model.mustacheContext.
     */
    private lateinit var model: GalleryCardModel
    private val adapter = GalleryAdapter()
    var onItemSelectedListener: OnItemSelectedListener? = null
    var screenKey: String? = null
    var templateKey: String? = null

    init {
        // The view sets its own parameters (full width, height wrapping the content); layout
        // parameters given by a parent when adding the view can replace them.
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )

        binding.rc.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.rc.adapter = adapter
    }

    /**
     * This is sent as componentKey in every theme lookup below.
     */
    var componentKey: String? = "inner_gallery_card"

    /**
     * Each lookup runs once, on first access, with the key values current at that time. Later
     * changes to screenKey or the other keys have no effect. The as? cast yields null for a
     * non-color value, and callers then skip that color.
     */
    private val secondaryColorValue by lazy {
        DynamicTheme.Room.getValue(
            ThemeValueRequest(
                valueKey = "secondary_color", screenKey = screenKey, templateKey = templateKey, componentKey = componentKey
            )
        ) as? ThemeValue.ColorValue
    }

    private val primaryTextColorValue by lazy {
        DynamicTheme.Room.getValue(
            ThemeValueRequest(
                valueKey = "primary_text_color",
                screenKey = screenKey,
                templateKey = templateKey,
                componentKey = componentKey
            )
        ) as? ThemeValue.ColorValue
    }

    private val secondaryTextColorValue by lazy {
        DynamicTheme.Room.getValue(
            ThemeValueRequest(
                valueKey = "secondary_text_color",
                screenKey = screenKey,
                templateKey = templateKey,
                componentKey = componentKey
            )
        ) as? ThemeValue.ColorValue
    }

    private val innerBackgroundValue by lazy {
        DynamicTheme.Room.getValue(
            ThemeValueRequest(
                valueKey = "inner_background_color",
                screenKey = screenKey,
                templateKey = templateKey,
                componentKey = componentKey
            )
        ) as? ThemeValue.ColorValue
    }

    private val innerSecondaryBackgroundValue by lazy {
        DynamicTheme.Room.getValue(
            ThemeValueRequest(
                valueKey = "inner_secondary_background_color",
                screenKey = screenKey,
                templateKey = templateKey,
                componentKey = componentKey
            )
        ) as? ThemeValue.ColorValue
    }

    /**
     * This value is not cast; it is passed as-is to setImageByName for the item icons.
     */
    private val highlightSecondaryColorValue by lazy {
        DynamicTheme.Room.getValue(
            ThemeValueRequest(
                valueKey = "highlight_secondary_color",
                screenKey = screenKey,
                templateKey = templateKey,
                componentKey = componentKey
            )
        )
    }

    // Applies the theme colors once, on first access.
    private val applyTheme by lazy {
        // applyTheme is a lazy Unit, so this block runs only on the first setModel call, not on
        // later ones.
        primaryTextColorValue?.setToViewImmediately(binding.tvCardStartTitle)
        secondaryColorValue?.setToViewImmediately(binding.tvCardEndTitle)
        innerBackgroundValue?.tryGetIntValue(this)?.let {
            binding.card.setCardBackgroundColor(it)
        }
    }

    fun setModel(model: GalleryCardModel) {
        this.model = model
        // Hiding the views first keeps content from a previous model off screen; the card is shown
        // again below only when there are buttons.
        hideViews()
        applyTheme
        setupView(model)
    }

    private fun setupView(model: GalleryCardModel) {
        model.title?.let {
            BindingHelper.setHtml(binding.tvCardStartTitle, it, model.mustacheContext)
        }

        model.topEndAction?.buttonText?.let {
            BindingHelper.setHtml(binding.tvCardEndTitle, it, model.mustacheContext)
        }

        // The listener is read at click time. If topEndAction is null, the click reports null
        // btnData.
        binding.tvCardEndTitle.setOnClickListener {
            onItemSelectedListener?.onItemSelected(model.topEndAction?.btnData)
        }

        // A null container, a null list or an empty list gives false, so the card stays hidden.
        BindingAdapters.showHide(binding.card, model.buttonContainer?.buttonList.isNullOrEmpty().not())
        adapter.items = model.buttonContainer?.buttonList ?: emptyList()
    }

    private fun hideViews() {
        arrayOf<View>(
            binding.tvCardStartTitle, binding.tvCardEndTitle, binding.card
        ).forEach { it.visibility = View.GONE }
    }


    /**
     * As an inner class, the adapter can use the outer view's colors, model and listener.
     */
    inner class GalleryAdapter : RecyclerView.Adapter<GalleryAdapter.ViewHolder>() {

        inner class ViewHolder(val binding: RoomGalleryCardItemBinding) :
            RecyclerView.ViewHolder(binding.root)

        var items: List<ActionButtonModel> = emptyList()
            set(value) {
                field = value
                /**
                 * Every assignment refreshes the whole list, whatever changed.
                 */
                notifyDataSetChanged()
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = RoomGalleryCardItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            // Colors are applied once per holder, at creation, because they do not depend on the
            // item.
            innerSecondaryBackgroundValue?.tryGetIntValue(binding.image)?.let {
                binding.image.setBackgroundColor(it)
            }
            secondaryTextColorValue?.setToViewImmediately(binding.tvNotImage)
            primaryTextColorValue?.setToViewImmediately(binding.tvDescription)
            return ViewHolder(binding)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]
            // The click handler captures the item bound at this position, so a recycled holder
            // reports its new item.
            holder.itemView.setOnClickListener {
                onItemSelectedListener?.onItemSelected(item.btnData)
            }
            // Clearing the image first keeps a recycled holder from showing the previous item's
            // icon.
            holder.binding.image.setImageDrawable(null)
            item.btnIcon?.let { iconUrl ->
                BindingHelper.setImageByName(
                    DynamicTheme.Room,
                    holder.binding.image, iconUrl,
                    highlightSecondaryColorValue
                )
            } ?: run {
                // When an item has no icon, this localization template is rendered into the
                // placeholder text.
                BindingHelper.setHtml(
                    holder.binding.tvNotImage,
                    "{{localization.skin_no_image}}",
                    model.mustacheContext
                )
            }
            // The placeholder text is visible only when btnIcon is null.
            BindingAdapters.showHide(holder.binding.tvNotImage, item.btnIcon == null)

            item.buttonText?.let {
                BindingHelper.setHtml(holder.binding.tvDescription, it, model.mustacheContext)
            } ?: kotlin.run {
                // Clearing the text keeps a recycled holder from showing the previous item's
                // description.
                holder.binding.tvDescription.text = null
            }
        }

        override fun getItemCount() = items.size
    }
}
