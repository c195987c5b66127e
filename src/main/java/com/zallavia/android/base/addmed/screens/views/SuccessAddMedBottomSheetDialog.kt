/*
 * Shows a success bottom sheet built on BaseBottomSheetDialog and configured by a parcelable
 * Param. The companion show passes the Param to the base display call. onCreateView inflates the
 * data-bound layout, and the getters hand its title, message, icon and button views to the base
 * class. onStart sizes the window, and onActivityCreated clears the container's background.
 * binding is set only in onCreateView, so the getters depend on it having run first.
 */
package com.zallavia.android.base.addmed.screens.views

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.zallavia.android.maestrolink.R
import com.zallavia.android.maestrolink.databinding.SuccessProjectBottomSheetBinding
import com.zallavia.common.ui.dialogs.BaseBottomSheetDialog
import kotlinx.android.parcel.Parcelize

class SuccessAddMedBottomSheetDialog : BaseBottomSheetDialog() {
    /**
     * Assigned in onCreateView; any getter read before then throws because the property is still
     * uninitialized.
     */
    private lateinit var binding: SuccessProjectBottomSheetBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        binding = DataBindingUtil.inflate(LayoutInflater.from(activity),
                R.layout.success_project_bottom_sheet, container, false)

        // Copies the inherited config into a local so the smart cast to Param holds for the next
        // lines.
        val config = config
        // Only a Param config sets the button image; any other Config leaves the layout's default
        // image.
        if (config is Param) {
            binding.actionButton.setImage(config.positiveButton.icon)
        }

        return binding.root
    }

    override fun getTitleTextView(): TextView? {
        return binding.tvTitleText
    }

    override fun getMessageTextView(): TextView? {
        return binding.tvMessageText
    }

    override fun getIconImageView(): ImageView? {
        return binding.ivIcon
    }

    override fun getPositiveTextView(): TextView? {
        return binding.actionButton.textView
    }

    override fun getPositiveView(): View? {
        return binding.actionButton
    }

    override fun getNegativeTextView(): TextView? {
        return binding.tvDismiss
    }

    override fun getNegativeView(): View? {
        // The dismiss text view serves as both the negative label and the negative click target.
        return getNegativeTextView()
    }

    override fun onStart() {
        super.onStart()

        // A zero width dimension means the sheet spans the whole screen width
        val width = resources.getDimension(R.dimen.bottom_sheet_dialog_width).toInt()
        // Only the width depends on the dimension; the height is always MATCH_PARENT.
        dialog?.window?.setLayout(
                if (width == 0) ViewGroup.LayoutParams.MATCH_PARENT else width,
                ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (view!!.parent as View).setBackgroundColor(Color.TRANSPARENT)
    }

    override fun getTheme() = R.style.BottomSheetDialog

    /**
     * Maps its fields onto the Config callbacks; tag becomes the instance TAG, which differs from
     * the companion TAG constant.
     */
    @Parcelize
    data class Param(
            val title: String?,
            val msg: String?,
            val positiveButton: Button,
            val negativeButton: Button? = null,
            val projectCode : String?,
            val imageRes : Int = 0,
            val tag: String,
            var isShown: Boolean = false
    ) : Config {
        override val TAG: String
            get() = tag
        override fun icon(): Int = imageRes
        override fun titleText(context: Context): String? = title
        override fun messageText(context: Context): String? = msg
        override fun positiveText(context: Context) = positiveButton.text
        override fun positiveAction() = positiveButton.action
        override fun negativeAction() = negativeButton?.action
        /**
         * Yields an empty string without a negative button, while negativeAction yields null.
         */
        override fun negativeText(context: Context) = negativeButton?.text ?: ""
    }

    @Parcelize
    data class Button(val text: String, val icon: Int? = null,
                      val action: String? = null) : Parcelable

    companion object {
        const val TAG = "SuccessAddMedBottomSheetDialog"
        @JvmStatic
        fun show(activity: AppCompatActivity, param: SuccessAddMedBottomSheetDialog.Param) {
            // Uses the companion TAG rather than param.tag, and calls setCancelable(false) on the
            // value display returns.
            BaseBottomSheetDialog.display(activity, param, TAG, SuccessAddMedBottomSheetDialog::class.java).setCancelable(false)
        }
    }
}
