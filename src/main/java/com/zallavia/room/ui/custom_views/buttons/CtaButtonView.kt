/*
 * Vertical, padded white strip that holds call-to-action buttons. setContent clears the strip and
 * has ButtonFactory build the buttons from the model. Selections are passed through a fixed
 * wrapper to whatever listener is set at that moment.
 */
package com.zallavia.room.ui.custom_views.buttons

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto
import com.zallavia.room.R
import com.zallavia.room.model.ActionButtonModel
import com.zallavia.room.ui.custom_views.inner_recycler_view.OnItemSelectedListener
import com.zallavia.room.ui.factory.ButtonFactory

/**
 * Display Call To Action button(s)
 */
class CtaButtonView @JvmOverloads constructor(context: Context,
                                              attrs: AttributeSet? = null,
                                              defStyleAttr: Int = 0,
                                              defStyleRes: Int = 0) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Read when a selection happens, not when setContent runs, so it can be set or replaced after
     * the buttons are built.
     */
    var onItemSelectedListener: OnItemSelectedListener? = null

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        orientation = VERTICAL
        setBackgroundColor(context.resources.getColor(R.color.room_white))
        val padding = resources.getDimension(R.dimen.button_margin).toInt()
        setPadding(0, padding, 0, padding)
    }

    fun setContent(model: ActionButtonModel, screenKey: String?, templateKey: String?) {
        // Clearing first makes each call replace the buttons instead of adding to them.
        removeAllViews()
        ButtonFactory.initButton(
            model,
            this,
            object : OnItemSelectedListener {
                // Forwards the selected button's dto, which may be null. When no listener is set,
                // the selection is dropped.
                override fun onItemSelected(dto: ActionButtonDto?) {
                    onItemSelectedListener?.onItemSelected(dto)
                }
            },
            screenKey,
            templateKey
        )
    }

}
