/*
 * A horizontal LinearLayout that inflates its own layout holding an optional icon and a text
 * label, set up from XML attributes or from code. The constructor inflates the layout, reads the
 * image, text and text colour resource ids from the ActionButton styleable, and applies each one
 * that was given. The public setters can change the label, colours and icon later. The icon
 * container and its spacer are always shown or hidden together.
 */
package com.zallavia.onboarding.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zallavia.onboarding.R

class ActionButton @JvmOverloads constructor(context: Context, attrs: AttributeSet, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle) {

    /**
     * Default handed to getResourceId, so each apply step in init runs only for attributes
     * actually set in XML.
     */
    private val noXmlDefaultValue = -1

    private val spacer: View
    private val imageContainer: View

    private var mImage: Int
    private var mText: Int
    private var mTextColor: Int

    init {
        orientation = HORIZONTAL
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.ob_action_button, this, true)

        // Looked up only after inflate, since these children exist only once the layout is
        // attached to this view.
        spacer = findViewById<View>(R.id.spacer)
        imageContainer = findViewById<View>(R.id.image_container)

        val a = context.obtainStyledAttributes(attrs, R.styleable.ActionButton, 0, 0)
        mImage = a.getResourceId(R.styleable.ActionButton_actionImage, noXmlDefaultValue)
        mText = a.getResourceId(R.styleable.ActionButton_actionText, noXmlDefaultValue)
        mTextColor = a.getResourceId(R.styleable.ActionButton_actionTextColor, noXmlDefaultValue)
        // Values are copied into fields before the typed array is recycled, since it must not be
        // read afterwards.
        a.recycle()

        if (mTextColor != noXmlDefaultValue) setTextColor(mTextColor)

        if (mImage != noXmlDefaultValue) setImage(mImage)

        if (mText != noXmlDefaultValue) setText(mText)
    }

    fun setImage(imageRes: Int?) {
        // Null, zero or negative ids hide both the icon container and spacer, so setImage(null)
        // removes the icon and its gap.
        if (imageRes != null && imageRes > 0) {
            spacer.visibility  = View.VISIBLE
            imageContainer.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_action_button_icon).setImageResource(imageRes)
        } else {
            spacer.visibility  = View.GONE
            imageContainer.visibility  = View.GONE
        }
    }

    /**
     * Takes a string resource id; the overload below takes literal text, where null leaves the
     * label empty.
     */
    fun setText(textRes: Int) {
        findViewById<TextView>(R.id.tv_action_text).setText(textRes)
    }

    fun setText(text: String?) {
        findViewById<TextView>(R.id.tv_action_text).text = text
    }

    /**
     * The colour resource id is resolved to a colour value before it is applied.
     */
    fun setTextColor(colorRes: Int) {
        @Suppress("DEPRECATION")
        findViewById<TextView>(R.id.tv_action_text).setTextColor(resources.getColor(colorRes))
    }

    /**
     * Passes the argument straight to setColorFilter as a colour value, whereas setTextColor first
     * resolves a resource id.
     */
    fun setIconColor(colorRes: Int) {
        findViewById<ImageView>(R.id.iv_action_button_icon).setColorFilter(colorRes)
    }
}
