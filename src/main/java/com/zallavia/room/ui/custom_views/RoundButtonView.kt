/*
 * Shows an image and a text label inside a LinearLayout whose background is a borderless touch
 * ripple; callers set the image drawable, its background shape and that shape's fill colour.
 */
package com.zallavia.room.ui.custom_views

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import com.zallavia.room.R

class RoundButtonView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {
    val imageView: ImageView
    val textView: TextView

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.room_round_button, this, true)
        imageView = view.findViewById(R.id.image)
        textView = view.findViewById(R.id.text)
        applyClickEffect()
    }

    /**
     * Resolves the theme's selectableItemBackgroundBorderless attribute to a resource id and uses
     * it as this view's background.
     */
    private fun applyClickEffect() {
        val outValue = TypedValue()
        context.theme.resolveAttribute(
            android.R.attr.selectableItemBackgroundBorderless,
            outValue,
            true
        )
        setBackgroundResource(outValue.resourceId)
    }

    fun setImage(image: Drawable){
        imageView.setImageDrawable(image)
    }

    fun setImageBackground(background: Drawable) {
        imageView.background = background
    }

    /**
     * Recolours the existing background instead of replacing it, so the image background must
     * already be a GradientDrawable, for example one set through setImageBackground; otherwise the
     * cast throws ClassCastException.
     */
    fun setImageColor(@ColorInt color: Int){
        val shapeDrawable = imageView.background as GradientDrawable
        shapeDrawable.setColor(color)
    }
}
