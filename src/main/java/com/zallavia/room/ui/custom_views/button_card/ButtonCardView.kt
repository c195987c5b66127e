/*
 * Base for clickable button cards. During construction it applies the card elevation and corner
 * radius, inflates the layout chosen by the subclass into itself, finds the startImage icon and
 * text views in that layout, and sets the background color. Later calls to setContent fill those
 * views from an ActionButtonModel.
 */
package com.zallavia.room.ui.custom_views.button_card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.room.R
import com.zallavia.room.helpers.BindingHelper
import com.zallavia.room.model.ActionButtonModel

abstract class ButtonCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): CardView(context, attrs, defStyleAttr) {
    val imageView: ImageView
    val textView: TextView

    protected abstract fun getLayoutRes(): Int

    /**
     * Called from init while the base class is still being constructed, so overrides may use
     * context but not properties of their own class.
     */
    protected open fun getBackgroundColor(): Int = ContextCompat.getColor(context, R.color.room_white)

    init {
        cardElevation = context.resources.getDimension(R.dimen.button_card_elevation)
        radius = context.resources.getDimension(R.dimen.card_corner_radius)

        val root = LayoutInflater.from(context).inflate(getLayoutRes(), this)
        imageView = root.findViewById(R.id.startImage)
        textView = root.findViewById(R.id.text)
        isClickable = true
        setCardBackgroundColor(getBackgroundColor())
    }

    fun setContent(model: ActionButtonModel, screenKey: String?, templateKey: String?, componentKey: String) {
        // The local name hides the view's context; the theme and image helpers both receive
        // DynamicTheme.Room.
        val context = DynamicTheme.Room
        // The icon tint is looked up by key and scoped by screen, template and component.
        val iconColor = context.getValue(ThemeValueRequest("highlight_secondary_color", screenKey, templateKey, componentKey))
        val btnIcon = model.btnIcon
        // setImageByName shows the icon again when a model without one is followed by a model
        // with one.
        if (btnIcon == null) {
            imageView.isVisible = false
        } else {
            BindingHelper.setImageByName(context, imageView, btnIcon, iconColor)
        }
        // A null buttonText leaves whatever text the view showed before.
        model.buttonText?.let { BindingHelper.setHtml(textView, it) }
    }
}
