/*
 * Shows one tip card with an optional title, icon and body taken from a TipCardModel, coloured
 * from the Room dynamic theme when that theme is loaded. The constructor inflates the layout and
 * caches the card and its three child views. setContent then sets text colours, hides all three
 * children, binds whichever model fields are present and finally paints the background. Theme
 * values are looked up lazily from screenKey, templateKey and componentKey, so those keys must be
 * set before the first setContent call.
 */
package com.zallavia.room.ui.custom_views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.room.R
import com.zallavia.room.helpers.BindingHelper
import com.zallavia.room.model.TipCardModel

class TipCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val cardView: CardView
    private val titleTextView: TextView
    private val iconView: ImageView
    private val contentTextView: TextView

    var componentKey: String? = "card_tip"
    var templateKey: String? = null
    var screenKey: String? = null

    /**
     * Each lazy value is resolved once, on first access, using the key values at that moment.
     * Changing screenKey, templateKey or componentKey afterwards has no effect on colours already
     * fetched.
     */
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
    private val secondaryTextColorValue by lazy {
        DynamicTheme.Room.getValue(
            ThemeValueRequest(
                "secondary_text_color",
                screenKey,
                templateKey,
                componentKey
            )
        )
    }
    private val innerBackgroundColorValue by lazy {
        DynamicTheme.Room.getValue(
            ThemeValueRequest(
                "inner_background_color",
                screenKey,
                templateKey,
                componentKey
            )
        )
    }
    private val highlightSecondaryColorValue by lazy {
        DynamicTheme.Room.getValue(
            ThemeValueRequest(
                "highlight_secondary_color",
                screenKey,
                templateKey,
                componentKey
            )
        )
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.room_card_tip, this, true)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        cardView = this.findViewById(R.id.tipCard)
        titleTextView = findViewById(R.id.title)
        iconView = findViewById(R.id.icon)
        contentTextView = findViewById(R.id.content)
    }

    fun setContent(model: TipCardModel) {

        // When the theme is not loaded, the text colours are left as the inflated layout defines
        // them.
        if (DynamicTheme.Room.loaded) {
            primaryTextColorValue.setToView(titleTextView)
            secondaryTextColorValue.setToView(contentTextView)
        }

        // All three children are reset to GONE before binding. Whether a present field shows again
        // depends on the binding step for that field.
        hideViews()

        model.title?.let {
            // Only the title is rendered with the model's mustacheContext; the body is bound
            // without it.
            BindingHelper.setHtml(titleTextView, it, model.mustacheContext)
        }
        setupIcon(model.icon)

        model.body?.let {
            BindingHelper.setHtml(contentTextView, it)
        }

        val color = getBackgroundColor()
        cardView.setCardBackgroundColor(color)
        // Without a margin, the outer frame gets the same colour as the card, so the area around
        // the card matches it.
        if (!model.withMargin) {
            this.setBackgroundColor(color)
        }
    }

    private fun getBackgroundColor(): Int {
        var color: Int? = null
        if (DynamicTheme.Room.loaded) {
            // The theme colour is used only if the value is a ColorValue and yields an int. Any
            // other value type, or a null result, falls back to room_white.
            color = (innerBackgroundColorValue as? ThemeValue.ColorValue)?.tryGetIntValue(view = this)
        }
        return color ?: ContextCompat.getColor(context, R.color.room_white)
    }

    private fun setupIcon(iconImageName: String?) {
        // A null icon name leaves the icon GONE, as hideViews set it.
        iconImageName?.let {
            BindingHelper.setImageByName(
                DynamicTheme.Room,
                iconView,
                it,
                highlightSecondaryColorValue
            )
        }
    }

    private fun hideViews(){
        listOf(
            titleTextView,
            iconView,
            contentTextView
        ).forEach {
            it.visibility = View.GONE
        }
    }
}
