/*
 * Shows a copay card: a white, rounded, elevated card with fixed margins that fills its given
 * binding with an image, an icon, an HTML body and an HTML footer from a CopayCardModel. Each
 * setContentCard call first hides all four child views, then fills only the parts whose model
 * fields are non-null. Colors come from DynamicTheme.Room, keyed by screenKey, templateKey and the
 * fixed component key. Set screenKey and templateKey before the first setContentCard call, because
 * each color is looked up once on first use and kept. Links in the body and footer HTML go to
 * whichever onItemSelectedListener is set at click time.
 */
package com.zallavia.room.ui.custom_views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto
import com.zallavia.common.helpers.dpToPx
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.room.R
import com.zallavia.room.databinding.RoomCopayCardBinding
import com.zallavia.room.helpers.BindingAdapters
import com.zallavia.room.helpers.BindingHelper
import com.zallavia.room.helpers.JsonParser
import com.zallavia.room.helpers.clipOutlineAllCornersWithRadius
import com.zallavia.room.model.CopayCardModel
import com.zallavia.room.ui.custom_views.inner_recycler_view.OnCardLikedListener
import com.zallavia.room.ui.custom_views.inner_recycler_view.OnItemSelectedListener
import com.zallavia.room.ui.custom_views.inner_recycler_view.OnSharedListener

class RoomCopayCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {
    /**
     * Inflated with attachToParent true, so the layout's views become children of this card right
     * away.
     */
    val binding = RoomCopayCardBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Read only inside the lazy theme lookups below, so a change made after the first
     * setContentCard no longer affects colors.
     */
    var screenKey: String? = null
    var templateKey: String? = null
    var onItemSelectedListener: OnItemSelectedListener? = null
    var onSharedListener: OnSharedListener? = null
    var onCardLikedListener: OnCardLikedListener? = null

    // Forwards to whichever listener is currently set, so the HTML bindings never get a null listener
    private val nonNullOnItemSelectedListener = object : OnItemSelectedListener {
        override fun onItemSelected(action: ActionButtonDto?) {
            onItemSelectedListener?.onItemSelected(action)
        }
    }

    /**
     * Sent as the component part of every theme request in this view.
     */
    private val componentKey = "card_copay"
    /**
     * Each lazy value resolves once; the safe cast gives null when the theme returns a non-color
     * value, and the steps that use it then do nothing.
     */
    private val innerBackgroundValue by lazy {
        DynamicTheme.Room.getValue(
            ThemeValueRequest(
                "inner_background_color", screenKey, templateKey, componentKey
            )
        ) as? ThemeValue.ColorValue
    }
    private val secondaryColorValue by lazy {
        DynamicTheme.Room.getValue(
            ThemeValueRequest(
                "secondary_color", screenKey, templateKey, componentKey
            )
        ) as? ThemeValue.ColorValue
    }
    /**
     * Unlike its siblings it is not narrowed to a color, so setToView is called on whatever
     * ThemeValue the theme returns.
     */
    private val primaryTextColorValue by lazy {
        DynamicTheme.Room.getValue(
            ThemeValueRequest(
                "primary_text_color", screenKey, templateKey, componentKey
            )
        )
    }
    private val secondaryTextColorValue by lazy {
        DynamicTheme.Room.getValue(
            ThemeValueRequest(
                "secondary_text_color", screenKey, templateKey, componentKey
            )
        ) as? ThemeValue.ColorValue
    }
    private val highlightSecondaryColorValue by lazy {
        DynamicTheme.Room.getValue(
            ThemeValueRequest(
                "highlight_secondary_color", screenKey, templateKey, componentKey
            )
        ) as? ThemeValue.ColorValue
    }

    init {
        // Default background; setContentCard replaces it when the theme gives an inner background
        // color.
        setCardBackgroundColor(context.resources.getColor(R.color.room_white))

        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT
        )

        // Horizontal margin is twice the vertical one: 16dp at the sides, 8dp top and bottom.
        val margin = dpToPx(resources, 8) * 2
        val verticalMargin = dpToPx(resources, 8)
        params.setMargins(
            margin, verticalMargin, margin, verticalMargin
        )
        cardElevation = context.resources.getDimension(R.dimen.card_elevation)
        radius = context.resources.getDimension(R.dimen.card_corner_radius)
        layoutParams = params
        // Rounds all corners of the icon view using the copay icon radius dimension.
        binding.icon.clipOutlineAllCornersWithRadius(R.dimen.copay_icon_corner_radius)
    }

    fun setContentCard(model: CopayCardModel) {
        // Resets visibility first, so a reused view does not keep parts from an earlier model
        // whose fields are now null.
        hideViews()
        innerBackgroundValue?.setToCardBackground(this)
        // The highlight secondary color is passed with the image name; both image and icon use it.
        model.image?.let {
            BindingHelper.setImageByName(
                DynamicTheme.Room, binding.image, it, highlightSecondaryColorValue
            )
        }
        model.icon?.let {
            BindingHelper.setImageByName(
                DynamicTheme.Room, binding.icon, it, highlightSecondaryColorValue
            )
        }
        // The body text uses the primary text color and its links the secondary color. The body
        // template is filled from mustacheContext and then shown as clickable HTML.
        model.body?.let { body ->
            primaryTextColorValue.setToView(binding.body)
            secondaryColorValue?.setLinkTextColor(binding.body)
            binding.body.visibility = View.VISIBLE
            BindingAdapters.setClickableHtml(
                binding.body,
                JsonParser.compileTemplateString(
                    body, model.mustacheContext
                ), nonNullOnItemSelectedListener
            )
        }
        // The footer uses the secondary text color for both its text and its links.
        model.footerBody?.let { body ->
            secondaryTextColorValue?.setToView(binding.footerText)
            secondaryTextColorValue?.setLinkTextColor(binding.footerText)
            binding.footerText.visibility = View.VISIBLE
            BindingAdapters.setClickableHtml(
                binding.footerText,
                JsonParser.compileTemplateString(
                    body, model.mustacheContext
                ), nonNullOnItemSelectedListener
            )
        }
    }

    /**
     * These are the only views the model toggles. A new optional view in the layout must be added
     * here to be reset.
     */
    private fun hideViews() {
        listOf(
            binding.image, binding.body, binding.icon, binding.footerText
        ).forEach { it.visibility = View.GONE }
    }


}
