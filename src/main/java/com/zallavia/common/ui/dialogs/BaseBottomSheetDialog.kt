/*
 * Shows a bottom-sheet dialog whose title, message, icon and button labels all come from a Config
 * kept in the fragment arguments. Subclasses supply the views through the abstract getters, and
 * onViewCreated fills them in. A blank title or message hides its view, and a button is only made
 * visible and clickable when its label is non-empty. A click goes to the generic action listener
 * when the Config names an action, otherwise to the positive or negative listener, and then the
 * dialog dismisses. Build instances with newInstance or display, because onCreate requires a
 * Config in the arguments.
 */
package com.zallavia.common.ui.dialogs

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zallavia.common.helpers.StringHelper
import com.zallavia.common.utils.setHtml
import java.io.Serializable

abstract class BaseBottomSheetDialog : BaseDialogFragment() {

    /**
     * Stored in the argument Bundle and read back in onCreate. TAG names this dialog to the
     * positive, negative and dismiss listeners.
     */
    interface Config : Parcelable, Serializable {
        val TAG: String
        /**
         * A value of zero or below leaves the icon view as its layout defines it.
         */
        fun icon(): Int
        fun titleText(context: Context): CharSequence?
        fun messageText(context: Context): CharSequence?
        fun positiveText(context: Context): String
        fun negativeText(context: Context): CharSequence

        /**
         * A non-null name sends the positive click to actionListener instead of
         * positiveInteractionListener.
         */
        fun positiveAction(): String? = null
        fun negativeAction(): String? = null
    }

    companion object {

        const val CONFIG_KEY = "CONFIG_KEY"

        @JvmStatic
        fun <T : BaseBottomSheetDialog> display(activity: Activity, config: Config, transactionTag: String, clazz: Class<T>): T {
            val newInstance = newInstance(config, clazz)
            newInstance.show(
                    activity.fragmentManager,
                    transactionTag
            )
            return newInstance
        }

        @JvmStatic
        fun <T : BaseBottomSheetDialog> newInstance(config: Config, clazz: Class<T>): T {
            // Reflection requires T to have a public no-argument constructor.
            val dialog = clazz.newInstance()
            val args = Bundle()
            // Kept under CONFIG_KEY so onCreate can read it back, including when the fragment is
            // recreated from its arguments.
            args.putParcelable(CONFIG_KEY, config)
            dialog.arguments = args
            return dialog
        }

    }

    /**
     * Each listener is taken from the activity in onAttach only while still null, so listeners
     * assigned directly take precedence.
     */
    var positiveInteractionListener: OnPositiveInteractionListener? = null
    var negativeInteractionListener: OnNegativeInteractionListener? = null
    var actionListener: OnActionInteractionListener? = null   // Use this for generic events. Ignores positive/negative classification.
    var onDismissListener: OnDismissDialogListener? = null

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)

		// For example, an activity implementing only OnPositiveInteractionListener fills just that
		// field, and a negative click without negativeAction then only dismisses.
		if (positiveInteractionListener == null && activity is OnPositiveInteractionListener) {
            positiveInteractionListener = activity as OnPositiveInteractionListener
        }
		if (negativeInteractionListener == null && activity is OnNegativeInteractionListener) {
            negativeInteractionListener = activity as OnNegativeInteractionListener
        }
		if (actionListener == null && activity is OnActionInteractionListener) {
			actionListener = activity as OnActionInteractionListener
		}
		if (onDismissListener == null && activity is OnDismissDialogListener) {
			onDismissListener = activity as OnDismissDialogListener
		}
    }

    /**
     * Only cancellation reaches onDismissListener here. Button clicks call dismiss(), which does
     * not pass through onCancel.
     */
    override fun onCancel(dialog: DialogInterface?) {
        super.onCancel(dialog)

        if (onDismissListener != null) {
            onDismissListener?.onDialogDismissed(config.TAG)
        }

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(activity!!, theme)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the stored Parcelable is not a Config.
        config = arguments!!.getParcelable<Parcelable>(CONFIG_KEY) as Config
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //set info
        setText(getTitleTextView(), config.titleText(activity!!))
        setText(getMessageTextView(), config.messageText(activity!!))
        if (config.icon() > 0) {
            getIconImageView()?.setImageResource(config.icon())
        }
        // The positive label goes through StringHelper and setHtml, while the negative label is
        // set as plain text.
        getPositiveTextView()?.let { textView ->
            config.positiveText(activity!!).let {
                if (it.isNotEmpty()) {
                    getPositiveView()?.visibility = View.VISIBLE
	                val text = StringHelper.getRegisteredSignSmallReplacement(it)
	                textView.setHtml(text)
                    getPositiveView()?.setOnClickListener(this::onPositiveClick)
                }
            }
        }
        getNegativeTextView()?.let { textView ->
            config.negativeText(activity!!).let {
                if (it.isNotEmpty()) {
                    getNegativeView()?.visibility = View.VISIBLE
                    textView.text = it
                    getNegativeView()?.setOnClickListener(this::onNegativeClick)
                }
            }
        }
    }

    /**
     * A null view is skipped, and null or blank text hides it. Otherwise newlines become break
     * tags before setHtml, so "A\nB" is rendered from "A<br/>B".
     */
    private fun setText(tv: TextView?, text: CharSequence?) {
        tv?.let {
			if (text.isNullOrBlank()) {
				tv.apply { visibility = View.GONE }
			} else {
				tv.setHtml(replaceLineBreak(text.toString()))
			}
		}
    }
    
    open fun onPositiveClick(view: View) {
        config.positiveAction()?.let { actionName ->
            actionListener?.onActionClick(actionName)
            // The explicit Unit keeps the let result non-null even when actionListener is null, so
            // the elvis branch never also notifies positiveInteractionListener.
            Unit
        } ?: positiveInteractionListener?.onActionButtonClick(config.TAG)
        // Runs on both routes, whether or not any listener was set.
        dismiss()
    }

    open fun onNegativeClick(view: View) {
        config.negativeAction()?.let { actionName ->
            actionListener?.onActionClick(actionName)
            Unit
        } ?: negativeInteractionListener?.onCancelButtonClick(config.TAG)
        dismiss()
    }

	/**
	* Replaces line breaks with the html line break tag.
	*/
	private fun replaceLineBreak(str: String) : String {
		return str.replace("\n", "<br/>")
	}

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Clears the container's background so only the content view's own background is drawn.
        val parent = view!!.parent as View
        parent.setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * Set in onCreate. Reading it before then throws.
     */
    lateinit var config: Config

    /**
     * A null from any getter skips that part of the setup.
     */
    abstract fun getTitleTextView(): TextView?
    abstract fun getMessageTextView(): TextView?
    abstract fun getPositiveTextView(): TextView?
    abstract fun getNegativeTextView(): TextView?
    abstract fun getIconImageView(): ImageView?
    abstract fun getPositiveView(): View?
    abstract fun getNegativeView(): View?

}
