/*
 * Shows a bottom sheet that warns that a medicine already exists. It inflates a data-bound layout
 * and exposes the title, message, icon, positive and negative views to BaseBottomSheetDialog
 * through the getter overrides. DuplicationConfig supplies the texts and icon for those views.
 * Callers go through display(activity, medicineName), which wraps the name in a config and passes
 * it, with TAG as the transaction tag, to the base display method.
 */
package com.zallavia.android.base.addmed.screens.views

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity

import com.zallavia.android.maestrolink.R
import com.zallavia.android.maestrolink.databinding.MedDuplicationBottomSheetBinding
import com.zallavia.common.ui.dialogs.BaseBottomSheetDialog

import kotlinx.android.parcel.Parcelize

class MedDuplicationBottomSheetDialog : BaseBottomSheetDialog() {
    private lateinit var binding: MedDuplicationBottomSheetBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // binding is assigned only here, and every getter below reads it. Calling a getter before
        // onCreateView runs throws UninitializedPropertyAccessException.
        binding = DataBindingUtil.inflate(inflater, R.layout.med_duplication_bottom_sheet, container, false)

        return binding.root
    }

    override fun getTitleTextView(): TextView {
        return binding.tvTitleText
    }

    override fun getMessageTextView(): TextView {
        return binding.tvMessageText
    }

    override fun getIconImageView(): ImageView {
        return binding.ivIcon
    }

    override fun getPositiveTextView(): TextView {
        // The positive text is the TextView nested inside actionButton, while getPositiveView
        // returns actionButton itself, so the text and the tappable view differ.
        return binding.actionButton.textView
    }

    override fun getPositiveView(): View {
        return binding.actionButton
    }

    override fun getNegativeTextView(): TextView {
        return binding.tvDismiss
    }

    override fun getNegativeView(): View {
        // The negative side uses the same tvDismiss view for both its text and its tappable view.
        return getNegativeTextView()
    }

    @Parcelize
    class DuplicationConfig(private val medicineName: CharSequence) : BaseBottomSheetDialog.Config, Parcelable {
        override fun titleText(context: Context): CharSequence? {
            return medicineName
        }

        override fun messageText(context: Context): String? {
            return context.getString(R.string.add_med_already_exists_message)
        }

        override fun positiveText(context: Context): String {
            return context.getString(R.string.add_med_already_exists_review)
        }

        override fun negativeText(context: Context): String {
            return context.getString(R.string.add_med_already_exists_add_different)
        }

        /**
         * TAG delegates to the companion constant, so the config and the transaction tag from
         * display share one value.
         */
        override val TAG: String get() {
            return MedDuplicationBottomSheetDialog.TAG
        }

        override fun icon(): Int {
            return R.drawable.error_icon
        }
    }

    companion object {

        const val TAG = "MED_DUPLICATION_TAG"

        @JvmStatic
        fun display(activity: FragmentActivity, medicineName: CharSequence): MedDuplicationBottomSheetDialog {
            // @JvmStatic makes this a real static method, so Java callers can use it without going
            // through Companion.
            return display(activity, DuplicationConfig(medicineName), TAG)
        }

        private fun display(activity: FragmentActivity, config: DuplicationConfig, transactionTag: String): MedDuplicationBottomSheetDialog {
            return BaseBottomSheetDialog.display(activity, config, transactionTag, MedDuplicationBottomSheetDialog::class.java)
        }
    }
}
