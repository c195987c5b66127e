/*
 * Shows a title block that fills its width, has 24dp padding on every side, and renders a
 * TitleCardModel's title as HTML after filling the template from the model's mustacheContext.
 * setModel hides the title first and then fills it only when the model has one.
 */
package com.zallavia.room.ui.custom_views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.zallavia.common.helpers.dpToPx
import com.zallavia.room.databinding.RoomTitleCardBinding
import com.zallavia.room.helpers.BindingHelper
import com.zallavia.room.helpers.JsonParser
import com.zallavia.room.model.TitleCardModel

class RoomTitleCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = RoomTitleCardBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        val padding = dpToPx(resources, 24)
        setPadding(padding, padding, padding, padding)
    }

    /**
     * Returns the same model via apply, so callers can chain on it.
     */
    fun setModel(model: TitleCardModel) = model.apply {
        hideViews()
        title?.let {
            // The compiled template is force-unwrapped, so a null result from
            // compileTemplateString throws here instead of leaving the title empty.
            BindingHelper.setHtml(
                binding.title, JsonParser.compileTemplateString(
                    it, model.mustacheContext
                )!!
            )
        }
    }

    private fun hideViews() {
        binding.title.visibility = GONE
    }
}
