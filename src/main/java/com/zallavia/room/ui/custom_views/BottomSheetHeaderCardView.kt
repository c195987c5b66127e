/*
 * A LinearLayout that inflates a header card with a title, icon and description, and fills it from
 * a BottomSheetHeaderCardModel. Colors come from DynamicTheme.Room, looked up by screen and
 * template under a fixed component key. They are set on the views before the text and icon are
 * bound.
 */
package com.zallavia.room.ui.custom_views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.room.R
import com.zallavia.room.helpers.BindingHelper
import com.zallavia.room.model.BottomSheetHeaderCardModel

class BottomSheetHeaderCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Used as the component part of every theme lookup in setContentCard, so all three colors
     * resolve for this card's component.
     */
    private val componentKey = "bottom_card"

    private val titleTextView: TextView
    private val iconView: ImageView
    private val descriptionTextView: TextView

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.room_bottom_sheet_header_card, this, true)
        // FrameLayout params: full parent width, height wrapping the content.
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        titleTextView = view.findViewById(R.id.tv_title)
        iconView = view.findViewById(R.id.iv_icon)
        descriptionTextView = view.findViewById(R.id.tv_description)
    }

    fun setContentCard(model: BottomSheetHeaderCardModel, screenKey: String, templateKey: String) {
        val room = DynamicTheme.Room
        val titleColor = room.getValue(ThemeValueRequest("primary_color", screenKey, templateKey, componentKey))
        val descriptionColor = room.getValue(ThemeValueRequest("primary_text_color", screenKey, templateKey, componentKey))
        val iconColor  = room.getValue(ThemeValueRequest("highlight_secondary_color", screenKey, templateKey, componentKey))

        // The colors go on first, so each text view is styled even when its model field is null
        // and no text is bound.
        titleColor.setToView(titleTextView)
        descriptionColor.setToView(descriptionTextView)

        // Each part binds only when present, and a null field leaves that view's content
        // unchanged. Only the title gets the model's mustacheContext.
        model.title?.let { BindingHelper.setHtml(titleTextView, it, model.mustacheContext) }
        model.icon?.let { BindingHelper.setImageByName(room, iconView, it, iconColor) }
        model.body?.let { BindingHelper.setHtml(descriptionTextView, it) }
    }

}
