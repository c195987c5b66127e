/*
 * Collects snackbar settings through chained setters, each overwriting the previous value and
 * returning the builder; build then creates the Snackbar on the container view, colors the action
 * with the primary color and the message white. Strings and colors come from the application-wide
 * resources, not the container's context.
 */
package com.zallavia.android.base.helpers

import android.app.Activity
import android.content.res.Resources
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import com.google.android.material.snackbar.Snackbar
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.android.maestrolink.R

@Suppress("unused")
class SnackbarBuilder(private val container: View) {
    private var text: CharSequence? = null
    /**
     * -1 is Snackbar.LENGTH_SHORT, the duration used when duration() is never called.
     */
    private var duration: Int = -1
    private var callback: Snackbar.Callback? = null
    private var actionListener: View.OnClickListener? = null
    private var actionText: String? = null

    /**
     * Uses the activity's android.R.id.content view as the container.
     */
    constructor(activity: Activity) : this(activity.findViewById<View>(android.R.id.content))

    fun message(text: CharSequence): SnackbarBuilder {
        this.text = text
        return this
    }

    fun message(@StringRes textId: Int): SnackbarBuilder {
        text = resources.getString(textId)
        return this
    }

    fun duration(duration: Int): SnackbarBuilder {
        this.duration = duration
        return this
    }

    fun callback(callback: Snackbar.Callback): SnackbarBuilder {
        this.callback = callback
        return this
    }

    fun action(actionText: String, actionListener: View.OnClickListener): SnackbarBuilder {
        this.actionText = actionText
        this.actionListener = actionListener
        return this
    }

    fun action(@StringRes actionTextRes: Int, actionListener: View.OnClickListener): SnackbarBuilder {
        this.action(resources.getString(actionTextRes), actionListener)
        return this
    }

    fun build(): Snackbar {
        // returns a Snackbar with custom action & text colors
        val snack = Snackbar.make(container, text ?: "", duration)
        callback?.let { snack.addCallback(it) }
        actionText?.let { actionText ->
            // check text != null to ensure no action exists with no text
            actionListener?.let { actionListener ->
                snack.setAction(actionText, actionListener)
                snack.setActionTextColor(resources.getColor(R.color.sgColorPrimary))
            }
        }
        // The message view is recolored on every build.
        snack.view.findViewById<TextView>(com.zallavia.orm.R.id.snackbar_text).apply {
            setTextColor(resources.getColor(R.color.sgColorWhite))
        }
        return snack
    }

    fun show() {
        // Each call builds a new Snackbar, so repeated calls show separate instances.
        build().show()
    }

    private val resources: Resources get() = MyApplication.sInstance.resources
}
