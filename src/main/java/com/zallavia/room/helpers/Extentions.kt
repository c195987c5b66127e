/*
 * Kotlin extension helpers for views, contexts and fragments: theme attribute lookups, toasts,
 * layout inflation, rounded-corner clipping, one-shot layout callbacks, text-driven visibility and
 * a debounced click listener. The functions share no state; the Fragment toast variants simply go
 * through the fragment's context, and the custom toast inflates R.layout.room_custom_toast.
 */
package com.zallavia.room.helpers

import android.content.Context
import android.graphics.Outline
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.ViewTreeObserver
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.AttrRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.zallavia.common.helpers.dpToPx
import com.zallavia.room.R

fun View.compatColor(color: Int): Int =
    ContextCompat.getColor(this.context, color)

/**
 * Resolves the attribute against the current theme and returns the raw data word, which holds the
 * packed color when the attribute resolves to a color; with resolveRefs true, references are
 * followed to their final value.
 */
fun Context.getColorFromAttr(
    @AttrRes attrColor: Int,
    typedValue: TypedValue = TypedValue(),
    resolveRefs: Boolean = true
): Int {
    theme.resolveAttribute(attrColor, typedValue, resolveRefs)
    return typedValue.data
}

/**
 * Treats any nonzero data word as true.
 */
fun Context.getBooleanFromAttr(@AttrRes attr: Int, typedValue: TypedValue = TypedValue(), resolveRefs: Boolean = true): Boolean {
    theme.resolveAttribute(attr, typedValue, resolveRefs)
    return typedValue.data != 0
}

fun Fragment.toast(message: String) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

fun Fragment.customToast(text: String) {
    // Does nothing when the fragment is detached and has no context.
    context?.customToast(text)
}

fun Context.customToast(text: String) {
    val inflater = LayoutInflater.from(this)
    val layout = inflater.inflate(R.layout.room_custom_toast, null)
    val toast = Toast(this)
    toast.duration = Toast.LENGTH_SHORT

    // The view with id room_black in the inflated layout must be a TextView, or the cast throws.
    val tvTitle = layout.findViewById<View>(R.id.room_black) as TextView
    tvTitle.text = text

    toast.view = layout
    toast.show()
}

/**
 * Inflates with this group as parent so its layout params apply, attaching only when attachToRoot
 * is true.
 */
fun ViewGroup.inflate(@LayoutRes layout: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(layout, this, attachToRoot)

fun View.clipOutlineAllCornersWithRadius(dimenRes: Int) {
    val cornerRadius = resources.getDimension(dimenRes)
    outlineProvider = object : ViewOutlineProvider() {
        // Uses the view's size at the moment the outline is requested, not the size when the
        // provider was set.
        override fun getOutline(view: View, outline: Outline?) {
            outline?.setRoundRect(0, 0, view.width, view.height, cornerRadius)
        }
    }
    clipToOutline = true
}

/**
 * A zero-pixel radius clears both the outline provider and clipping instead of installing a
 * zero-radius round rect.
 */
fun View.clipOutlineAllCornersWithRadiusDp(dp: Int) {
    val cornerRadius = resources.dpToPx(dp)
    if (cornerRadius == 0) {
        outlineProvider = null
        clipToOutline = false
        return
    }
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline?) {
            outline?.setRoundRect(0, 0, view.width, view.height, cornerRadius.toFloat())
        }
    }
    clipToOutline = true
}

fun View.doOnGlobalLayoutChanges(action: () -> Unit) {
    this.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Unregisters on the first callback, so action runs once per call, not on every layout
            // pass.
            this@doOnGlobalLayoutChanges.viewTreeObserver.removeOnGlobalLayoutListener(this)
            action.invoke()
        }
    })
}

fun TextView.textAndVisibility(text: CharSequence?) {
    this.text = text
    // Both null and empty text hide the view with GONE, so it takes no layout space.
    visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
}

fun CharSequence.trimExtraSpaceSuffix(): CharSequence {
    var result = this
    // Strips only trailing newline characters, one per loop; for example "ab\n\n" becomes "ab",
    // while other trailing whitespace is kept.
    while (result.endsWith("\n"))
        result = this.subSequence(0, result.length - 1)
    return result
}

fun View.onSingleClickListener(listener: () -> Unit) {
    setOnClickListener(object : View.OnClickListener {
        // Time of the last accepted click, kept per listener instance; it starts at 0, so the
        // first click always fires.
        var time = 0L
        override fun onClick(v: View?) {
            val currentTime = System.currentTimeMillis()
            // Clicks within 500 ms of the last accepted one are dropped; for example, after a
            // click accepted at 1000, a click at 1400 is ignored and one at 1501 fires.
            if (currentTime - time > 500) {
                listener()
                time = currentTime
            }
        }
    })
}
