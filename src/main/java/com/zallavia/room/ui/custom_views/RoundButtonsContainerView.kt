/*
 * Inflates the round-buttons layout through view binding and exposes binding so callers can reach
 * the inner views; the view sizes itself to the full parent width with wrapped height.
 */
package com.zallavia.room.ui.custom_views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.zallavia.common.helpers.dpToPx
import com.zallavia.room.databinding.RoomRoundButtonsContainerBinding

class RoundButtonsContainerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    val binding = RoomRoundButtonsContainerBinding.inflate(LayoutInflater.from(context), this, true)
    init {
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        // The 24dp top padding and 8dp side padding are converted to pixels for the current
        // density; the bottom keeps whatever padding was already set.
        setPadding(dpToPx(resources, 8), dpToPx(resources, 24), dpToPx(resources, 8), paddingBottom)
    }
}
