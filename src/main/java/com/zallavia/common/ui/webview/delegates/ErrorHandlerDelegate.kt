/*
 * Responds to web page states by shifting the root layout's bottom padding for error views, and
 * fades the header as the app bar collapses. attachToParent must run first, because it sets the
 * lateinit parent and registers the scroll listener. After that, handleState reacts only when the
 * state actually changes. In any non-error state it also asks the parent to load the page.
 */
package com.zallavia.common.ui.webview.delegates

import android.view.View
import android.widget.FrameLayout

import com.google.android.material.appbar.AppBarLayout
import com.zallavia.common.R
import com.zallavia.common.helpers.dpToPx
import com.zallavia.common.ui.webview.delegates.WebFragmentDelegate.Parent
import com.zallavia.common.ui.webview.model.WebState

import kotlin.math.abs

class ErrorHandlerDelegate : WebFragmentDelegate<WebFragmentDelegate.Parent> {
    private lateinit var mParent: Parent
    /**
     * The last state handled. It lets a repeated state be ignored.
     */
    private var currentState: WebState? = null
    /**
     * Holds the app bar's total collapse distance in pixels. It stays 0 until the posted layout
     * pass fills it in.
     */
    private var appBarScrollRange: Float = 0f

    override fun handleState(webState: WebState) {
        // Relies on WebState equality, so an equal state delivered twice causes no padding change
        // and no reload request.
        if (currentState == webState) return
        currentState = webState

        when (webState) {
            is WebState.StateNetworkError, is WebState.StateHttpError -> setActionButtonBottomPadding(true)
            else -> {
                // Every state other than a network or HTTP error sends StateLoadPage back to the
                // parent.
                mParent.onDelegateWebStateChanged(WebState.StateLoadPage)
                setActionButtonBottomPadding(false)
            }
        }
    }

    override val type: WebDelegateType get() = WebDelegateType.Error

    override fun attachToParent(parent: Parent) {
        // Must be called before handleState, since reading mParent before this assignment throws.
        mParent = parent
        setCollapsibleHeader()
    }

    private fun setCollapsibleHeader() {
        mParent.layout().findViewById<AppBarLayout>(R.id.app_bar_layout)?.apply {
            // Runs after layout so that totalScrollRange has been measured and is not 0.
            post {
                appBarScrollRange = totalScrollRange.toFloat()
                addOnOffsetChangedListener { _, verticalOffset ->
                    val half = abs(verticalOffset) / appBarScrollRange
                    // Maps the first half of the collapse to a full fade. With a range of 200 px,
                    // an offset of -50 gives 0.25 and alpha 0.5. An offset of -100 or beyond gives
                    // alpha 0.
                    val factor = if (half <= 0.5) 1 - (half * 2) else 0f
                    mParent.layout().findViewById<View>(R.id.header_container)?.alpha = factor
                }
            }
        }
    }

    private fun setActionButtonBottomPadding(add: Boolean) {
        mParent.layout().findViewById<AppBarLayout>(R.id.app_bar_layout)?.apply {
            post {
                val location = IntArray(2)
                // location[1] is the child container's top edge in screen pixels.
                mParent.childContainer().getLocationOnScreen(location)
                val top = location[1]

                val root = mParent.layout().findViewById<FrameLayout>(R.id.web_view_layout_root)
                val padding =
                    if (add) {
                        if (mParent.hasHeader()) {
                            // With a header, the padding is the container's top minus 80 dp. For
                            // example, a top of 400 px at density 2 gives 400 - 160 = 240 px.
                            // Without a header, the padding is a negative 8 dp.
                            top -
                                mParent
                                    .layout()
                                    .resources
                                    .dpToPx(80)
                        } else {
                            -mParent
                                .layout()
                                .resources
                                .dpToPx(8)
                        }
                    } else {
                        // Non-error states reset the bottom padding to 0.
                        0
                    }
                root.setPadding(0, 0, 0, padding)
            }
        }
    }
}
