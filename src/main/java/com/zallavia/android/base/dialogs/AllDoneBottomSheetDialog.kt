/*
 * Shows a bottom sheet with an icon, a hint, an optional message and one or two buttons, all
 * described by a parcelable Data passed in fragment arguments. show builds the fragment through
 * newInstance, which stores the Data under EXTRA_DATA, and adds it with the platform fragment
 * manager. onCreateView reads the Data back and fills the binding. Button taps and cancellation
 * are reported to the host activity, if it implements Callback, along with Data.tag so one host
 * can tell dialogs apart.
 */
package com.zallavia.android.base.dialogs

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zallavia.android.maestrolink.R
import com.zallavia.android.maestrolink.databinding.AllDoneBottomSheetDialogBinding
import com.zallavia.common.ui.dialogs.BaseDialogFragment
import kotlinx.android.parcel.Parcelize

class AllDoneBottomSheetDialog : BaseDialogFragment() {
    @Parcelize
    data class Data(
        val hint: String,
        val messageText: String? = null,
        val iconRes: Int = R.drawable.ic_add_med_success,
        val positiveButtonText: String,
        val negativeButtonText: String? = null,
        val tag: String
    ) : Parcelable

    interface Callback {
        fun onCancel(tag: String)
        fun onPositiveButtonClick(tag: String)
        fun onNegativeButtonClick(tag: String)
    }

    /**
     * Stays null when the host activity does not implement Callback; taps and cancel then only
     * close the sheet.
     */
    private var callback: Callback? = null
    lateinit private var binding: AllDoneBottomSheetDialogBinding
    lateinit var data: Data

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        if (activity is Callback) {
            callback = activity
        }
    }

    override fun onCancel(dialog: DialogInterface?) {
        // Reached on a cancel such as back press or an outside tap, but not on the dismiss() calls
        // from the buttons, so a button tap is never also reported as a cancel.
        callback?.onCancel(data.tag)
        super.onCancel(dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(activity!!, R.style.BottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.all_done_bottom_sheet_dialog, container, false)
        // The Data must be present under EXTRA_DATA, as newInstance stores it, or the !! throws.
        data = arguments.getParcelable<Data>(EXTRA_DATA)!!

        if(!data.messageText.isNullOrEmpty()){
            binding.tvMessageText.text = data.messageText
        }else{
            binding.tvMessageText.visibility = View.GONE
        }

        binding.tvHintText.text = data.hint
        if(!data.negativeButtonText.isNullOrEmpty()){
            binding.tvDismiss.text = data.negativeButtonText
        }else{
            binding.tvDismiss.visibility = View.GONE
        }

        binding.ivIcon.setImageResource(data.iconRes)
        binding.actionButton.text = data.positiveButtonText

        binding.actionButton.setOnClickListener {
            callback?.onPositiveButtonClick(data.tag)
            // The callback runs before dismiss(), so the host hears about the tap while the sheet
            // is still attached.
            dismiss()
        }

        binding.tvDismiss.setOnClickListener {
            callback?.onNegativeButtonClick(data.tag)
            dismiss()
        }

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Make the container behind the sheet transparent
        (this.view!!.parent as View).setBackgroundColor(Color.TRANSPARENT)
    }

    companion object {
        const val TAG = "AllDoneBottomSheetDialog"
        const val EXTRA_DATA = "EXTRA_DATA"

        @JvmStatic
        private fun newInstance(bsdData: Data): AllDoneBottomSheetDialog {
            val fragment = AllDoneBottomSheetDialog()
            val arguments = Bundle()
            arguments.putParcelable(EXTRA_DATA, bsdData)
            fragment.setArguments(arguments)
            return fragment
        }

        @JvmStatic
        fun show(activity: AppCompatActivity, bsdData : Data ) {
            val dialog = AllDoneBottomSheetDialog.newInstance(bsdData)
            val transaction = activity.fragmentManager.beginTransaction()
            transaction.add(dialog , TAG)
            // commit is asynchronous, so the sheet appears on a later main-thread pass. Since it
            // is a dialog fragment, it opens its own window and needs no container id.
            transaction.commit()
        }
    }
}
