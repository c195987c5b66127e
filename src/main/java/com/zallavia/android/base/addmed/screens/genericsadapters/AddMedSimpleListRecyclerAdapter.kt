/*
 * Renders ScreenOption items as themed option rows whose text is compiled from a template with the
 * mustache context, while option properties can add a left icon, an expandable hint and a colored
 * pill. Theme values from the constructor style each row once at creation, and onBindViewHolder
 * sets the per-item content. Callers supply items through setData, which refills the adapter's own
 * list and redraws all rows.
 */
package com.zallavia.android.base.addmed.screens.genericsadapters

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zallavia.android.base.addmed.screens.strength.Appearance
import com.zallavia.android.base.helpers.AnimationHelper
import com.zallavia.android.base.helpers.UIHelper
import com.zallavia.android.maestrolink.R
import com.zallavia.common.helpers.StringHelper
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.common.ui.theme.ThemeValue.ColorValue
import com.zallavia.network.v3.dt.screen.ScreenOption
import com.zallavia.room.helpers.BindingHelper
import com.zallavia.room.helpers.JsonParser

class AddMedSimpleListRecyclerAdapter(private val mListener: RecyclerAdapterListener?,
                                           private val textColor: ThemeValue? = null,
                                           
                                            private val selectorColor: ThemeValue? = null,
                                            private val innerBackgroundColorValue: ThemeValue? = null,
                                            private val highlightSecondaryColorValue: ThemeValue? = null,
                                            private val mustacheContext: Map<String, Any?>? = null
                                            ) : RecyclerView.Adapter<AddMedSimpleViewHolder>() {
    
    /**
     * This is the adapter's own copy of the items, so later changes to the caller's list have no
     * effect until setData is called again.
     */
    private val options: MutableList<ScreenOption> = mutableListOf()

    fun setData(list: List<ScreenOption>) {
        options.clear()
        options.addAll(list)
        notifyDataSetChanged()
    }

    interface RecyclerAdapterListener {
        fun onItemClicked(option: ScreenOption, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddMedSimpleViewHolder {
        val animView = LayoutInflater.from(parent.context)
                .inflate(R.layout.add_med_option_item, parent, false)

        // set background inner color
        if (DynamicTheme.isDarkTheme(textColor?.themeKey)) {
            // Uses the given inner color when it is a ColorValue that yields an int, and otherwise
            // falls back to the white_black_dayNight color.
            val innerBackgroundColor: Int = (innerBackgroundColorValue as? ColorValue)?.tryGetIntValue(animView) ?: ContextCompat.getColor(animView.context, com.zallavia.orm.R.color.white_black_dayNight)
            // mutate() gives this row its own drawable state, so recoloring it leaves other views
            // inflated from the same resource unchanged.
            val shapeDrawable: Drawable = animView.background.mutate()
            (shapeDrawable as? GradientDrawable)?.setColor(ColorStateList.valueOf(innerBackgroundColor))
        }

        // set background selected color
        (selectorColor as? ColorValue)?.setToRippleDrawable(animView)

        // change font color
        val colorStateList = intArrayOf(Color.WHITE,
            (textColor as? ColorValue)?.tryGetIntValue(animView) ?: Color.WHITE)
        
        // The first matching state wins, so pressed must come before enabled, because a pressed
        // row is also enabled. Pressed text is white, while enabled text takes textColor, or white
        // if textColor is missing or is not a ColorValue.
        val textColorList = ColorStateList(arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf(android.R.attr.state_enabled)), colorStateList)

        val image = animView.findViewById<TextView>(R.id.add_med_option_row_text)
        image.setTextColor(textColorList)

        return AddMedSimpleViewHolder(animView)
    }

    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holder: AddMedSimpleViewHolder, position: Int) {

        val data = options[position]
        // The template is compiled first, and the registered-sign replacement runs on the compiled
        // result.
        holder.textView.text = StringHelper.replaceRegisteredSign(JsonParser.compileTemplateString(data.text,mustacheContext))

        // Only a String icon property shows the left image; a missing or non-String value hides
        // it.
        val iconName = data.properties?.get("icon") as? String
        if (iconName != null) {
            holder.leftImage.visibility = View.VISIBLE
            BindingHelper.setImageByName(DynamicTheme.Template, holder.leftImage, iconName, highlightSecondaryColorValue)
        } else {
            holder.leftImage.visibility = View.GONE
        }

        // HINT PART
        val hintValue = data.properties?.get("hint")
        // Rows are recycled, so the hint is collapsed on every bind; otherwise a hint opened for
        // an earlier item would still show here.
        holder.hintText.visibility = View.GONE
        if (hintValue != null) {

            holder.hintImage.visibility = View.VISIBLE
            // The hint text is filled only on tap, and each tap toggles it.
            holder.hintImage.setOnClickListener {
                holder.hintText.text = hintValue.toString()
                animateByViewState(holder.hintText.visibility, holder.hintText)
            }
        } else {
            holder.hintImage.visibility = View.GONE
            // Clears any listener left by an earlier item bound to this recycled holder.
            holder.hintImage.setOnClickListener(null)
        }

        // COLOR PILL PART
        holder.pillImage.visibility = View.GONE
        // The pill stays hidden unless the option has a color, extractAppearance finds both shape
        // and color, and createPillBitmap returns a bitmap.
        if (data.properties?.get("color") != null) {
            val appearance = extractAppearance(data)
            if (appearance != null) {
                val pillDrawable = UIHelper.createPillBitmap(appearance.shape,
                    appearance.color, holder.textView.context)
                if (pillDrawable != null) {
                    holder.pillImage.visibility = View.VISIBLE
                    holder.pillImage.setImageBitmap(pillDrawable)
                }
            }
        }

        holder.itemView.setOnClickListener { mListener?.onItemClicked(data, position) }
    }

    /**
     * A color with no shape, or an empty shape string, yields null, so no pill is drawn.
     */
    private fun extractAppearance(data: ScreenOption): Appearance? {
        val shape = data.properties?.get("shape")?.toString()
        val color = data.properties?.get("color")?.toString()
        return if (!shape.isNullOrEmpty() && !color.isNullOrEmpty()) {
            Appearance(shape, color)
        } else {
            null
        }
    }

    /**
     * The direction depends on the visibility read before animating: VISIBLE fades out to GONE,
     * and any other value fades in.
     */
    private fun animateByViewState(visibility: Int, view: View) {
        if (visibility == View.VISIBLE) {
            AnimationHelper.getFadeOutToGoneAnim(view, 200, 0f).start()
        } else {
            AnimationHelper.getFadeInAnim(view, 200).start()
        }
    }

    override fun getItemCount() = options.size
}
