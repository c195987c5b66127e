/*
 * Bridges bottom sheet callbacks to the two lambdas given in the constructor and swaps the expand
 * icon between the remove and add drawables with a shrink-then-grow animation. Slide offsets are
 * passed on unchanged, but only the expanded and collapsed states reach onStateChanged, so
 * dragging, settling and hidden states are ignored.
 */
package com.zallavia.room.ui.screens.base

import android.view.View
import android.view.ViewPropertyAnimator
import android.widget.ImageView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zallavia.room.R

/**
 * Handles the expand button state change. If the bottom sheet is expanded the button shows the
 * minus(-), if it is collapsed it shows the plus(+) icon.
 */
class IsiBottomSheetBehaviourHandler(private val ivExpand: ImageView,
                                     private val onSlide: ((Float) -> Unit),
                                     private val onStateChanged: ((newState: Int) -> Unit)) : BottomSheetBehavior.BottomSheetCallback() {

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        onSlide.invoke(slideOffset)
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        when (newState) {
            BottomSheetBehavior.STATE_EXPANDED -> {
                onStateChanged.invoke(newState)
                // The drawable is set only in the end action, after the 100 ms shrink to zero
                // scale, so the change happens while the icon is invisible; the 200 ms grow then
                // brings it back to full size.
                scaleDown(ivExpand).withEndAction {
                    ivExpand.setImageResource(R.drawable.room_ic_remove_black_24dp)
                    scaleIn(ivExpand)
                }
            }
            BottomSheetBehavior.STATE_COLLAPSED -> {
                onStateChanged.invoke(newState)
                scaleDown(ivExpand).withEndAction {
                    ivExpand.setImageResource(R.drawable.room_ic_add_black_24dp)
                    scaleIn(ivExpand)
                }
            }
        }
    }

    private fun scaleDown(view: ImageView): ViewPropertyAnimator {
        return view.animate().setDuration(100).scaleX(0f).scaleY(0f)
    }

    private fun scaleIn(view: ImageView): ViewPropertyAnimator {
        return view.animate().setDuration(200).scaleX(1f).scaleY(1f)
    }

}
