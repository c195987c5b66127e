/*
 * Inflates a label and an icon into a horizontal, centered, clickable row. Mode pairs a label
 * string with an optional icon. Applying a mode always updates the icon but writes the label only
 * while it is empty, so text given first is kept. With no background from XML or style, the view
 * installs a rounded blue-and-grey state list and makes the label white. setEnabled passes the
 * state on to both children.
 */
package com.zallavia.android.base.addmed.screens.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.zallavia.android.base.addmed.views.OpenSanTextView
import com.zallavia.android.base.addmed.views.OpenSanType
import com.zallavia.android.maestrolink.R

/**
 * The flow's call-to-action button: a label with an optional icon beside it. The mode sets the
 * icon, and the label when no text is given.
 */
class ActionButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * None and OK carry no icon, so applying them hides it. None still offers the Next label for
     * an empty text.
     */
    enum class Mode(@StringRes val textRes: Int, @DrawableRes val imageRes: Int?) {
        Next(R.string.button_next, R.drawable.ic_next),
        Save(R.string.button_save, R.drawable.ic_check_white_24dp),
        Add(R.string.add_medication, R.drawable.room_ic_add_black_24dp),
        None(R.string.button_next, null),
        AddMed(R.string.add_medication, R.drawable.room_ic_add_black_24dp),
        Continue(R.string.button_continue, R.drawable.ic_next),
        OK(R.string.button_ok, null)
    }

    val textView: TextView
    private val imageView: ImageView

    var mode: Mode? = null
        /**
         * Renamed for Java so it does not clash with the explicit setMode(Mode?) below, which
         * routes here.
         */
        @JvmName("applyMode")
        set(value) {
            field = value
            // Only an empty label is filled, so going from Next to Save keeps the Next text while
            // the icon becomes the check.
            if (value != null && textView.text.isNullOrEmpty()) textView.setText(value.textRes)
            setImage(value?.imageRes)
        }

    var text: CharSequence?
        get() = textView.text
        @JvmName("applyText")
        set(value) {
            textView.text = value
        }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        LayoutInflater.from(context).inflate(R.layout.add_med_action_button, this, true)
        textView = findViewById(R.id.tv_action_text)
        imageView = findViewById(R.id.iv_action_button_icon)
        isClickable = true
        // The theme helpers tint the first (enabled) and second (disabled) state of this list.
        if (background == null) {
            // The default applies only when the attributes gave no background, so a layout's own
            // background and text color stay as they are.
            background = StateListDrawable().apply {
                // A state list uses the first matching entry, so the enabled shape must come
                // before the empty catch-all; otherwise the grey one would always show.
                addState(intArrayOf(android.R.attr.state_enabled), roundRect(Color.parseColor("#1f6fd1")))
                addState(intArrayOf(), roundRect(Color.parseColor("#b8bec8")))
            }
            textView.setTextColor(Color.WHITE)
        }
        setImage(null)
    }

    private fun roundRect(color: Int) = GradientDrawable().apply {
        // 24 dp turned into pixels, e.g. 72 px at density 3.
        cornerRadius = 24 * resources.displayMetrics.density
        setColor(color)
    }

    fun setMode(mode: Mode?) {
        this.mode = mode
    }

    fun setText(text: String?) {
        textView.text = text
    }

    fun setText(@StringRes textRes: Int) {
        textView.setText(textRes)
    }

    fun setTextColor(color: Int) {
        textView.setTextColor(color)
    }

    fun setFont(type: OpenSanType) {
        (textView as? OpenSanTextView)?.setFont(type)
    }

    /**
     * Null or a non-positive id hides the icon, leaving only the label.
     */
    fun setImage(@DrawableRes imageRes: Int?) {
        if (imageRes != null && imageRes > 0) {
            imageView.setImageResource(imageRes)
            imageView.visibility = View.VISIBLE
        } else {
            imageView.visibility = View.GONE
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // The children mirror the enabled state so that their own state-based styling matches the
        // button.
        textView.isEnabled = enabled
        imageView.isEnabled = enabled
    }
}
