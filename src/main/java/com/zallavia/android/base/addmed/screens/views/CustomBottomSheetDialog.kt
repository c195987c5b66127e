/*
 * Bottom sheet dialog whose title, message, icon and buttons are described by a Param config. show
 * passes the config and a tag to the base class's display, then applies the cancelable flag to
 * what it returns. onCreateView inflates the binding, and the overridden getters hand its views to
 * the base class. onStart then sizes the window, and onActivityCreated makes the sheet's container
 * transparent.
 */
package com.zallavia.android.base.addmed.screens.views

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.zallavia.android.maestrolink.R
import com.zallavia.android.maestrolink.databinding.SuccessProjectBottomSheetBinding
import com.zallavia.common.ui.dialogs.BaseBottomSheetDialog
import kotlinx.android.parcel.Parcelize

class CustomBottomSheetDialog : BaseBottomSheetDialog() {
    /**
     * Assigned in onCreateView; every view getter below reads it, so they only work after that
     * call.
     */
    private lateinit var binding: SuccessProjectBottomSheetBinding

    companion object {
        const val TAG = "CustomBottomSheetDialog"

        @JvmStatic
        fun show(activity: AppCompatActivity, param: Param, isCancelable: Boolean) {
            display(
                activity,
                param,
                CustomBottomSheetDialog.TAG,
                CustomBottomSheetDialog::class.java
            ).setCancelable(isCancelable)
        }
    }

    override fun getTheme(): Int {
        return R.style.BottomSheetDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the returned root is attached by the framework, not by
        // this inflate.
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(activity), R.layout.success_project_bottom_sheet, container, false
        )

        (config as? Param)?.let {
            // The button icon is set only when the config is a Param; a null icon is passed
            // through unchanged.
            binding.actionButton.setImage(it.positiveButton.icon)
        }

        return binding.root
    }

    override fun getTitleTextView() = binding.tvTitleText

    override fun getMessageTextView() = binding.tvMessageText

    override fun getIconImageView() = binding.ivIcon

    override fun getPositiveTextView() = binding.actionButton.textView

    override fun getPositiveView() = binding.actionButton

    override fun getNegativeTextView() = binding.tvDismiss

    /**
     * The dismiss text view serves as both the negative label and the negative view.
     */
    override fun getNegativeView() = getNegativeTextView()

    override fun onStart() {
        super.onStart()
        // A non-zero dimension, e.g. 400 px, becomes a fixed width; 0 falls back to MATCH_PARENT.
        // Height is always MATCH_PARENT.
        val dialogWidth = resources.getDimension(R.dimen.bottom_sheet_dialog_width).toInt()
        dialog!!.window?.setLayout(
            when {
                dialogWidth != 0 -> dialogWidth
                else -> ViewGroup.LayoutParams.MATCH_PARENT
            }, ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Clear the background of the sheet's container view
        val parent = view!!.parent as View
        // The sheet's own layout is drawn over a transparent container, so only its own background
        // shows.
        parent.setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * Parcelize generates the Parcelable code, which requires every property, including Button, to
     * be Parcelable.
     */
    @Parcelize
    data class Param(
        val title: String?,
        val msg: String?,
        val positiveButton: Button,
        val negativeTextButton: Button? = null,
        @DrawableRes val imageRes: Int = 0,
        val tag: String
    ) : Config, Parcelable {
        /**
         * Returns the per-instance tag, not the dialog's TAG constant.
         */
        override val TAG: String
            get() = tag

        /**
         * imageRes defaults to 0, which is what icon() then returns.
         */
        override fun icon() = imageRes

        override fun titleText(context: Context) = title

        override fun messageText(context: Context) = msg

        override fun positiveText(context: Context) = this.positiveButton.text
        override fun positiveAction() = positiveButton.action

        /**
         * Without a negative button, the negative text is an empty string rather than null.
         */
        override fun negativeText(context: Context) = negativeTextButton?.text ?: ""
    }

    @Parcelize
    data class Button(val text :String, @DrawableRes val icon : Int? = null, val action: String? = null) : Parcelable
}
