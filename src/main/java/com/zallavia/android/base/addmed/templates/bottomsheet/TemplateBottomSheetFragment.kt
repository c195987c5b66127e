/*
 * Shows a bottom sheet built from template data and links its clicks to a flow shared across the
 * activity. newInstance converts TemplateFlowData into BottomSheetTemplateData and stores it
 * serialized in the fragment arguments. onAttach reads it back and fetches the activity-scoped
 * TemplateFlowViewModel, so both must be ready before onCreateView adds each element to the
 * inflated layout. An element click dismisses the sheet and moves the shared flow forward, while a
 * user cancel is reported to the dismiss listener with TAG.
 */
package com.zallavia.android.base.addmed.templates.bottomsheet

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zallavia.android.base.addmed.TemplateFlowData
import com.zallavia.android.base.addmed.TemplateFlowViewModel
import com.zallavia.android.base.addmed.templates.TemplateConverter
import com.zallavia.android.maestrolink.R
import com.zallavia.common.ui.dialogs.OnDismissDialogListener
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.common.ui.theme.ThemeValueRequest

class TemplateBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * Obtained through the activity, so other fragments in the same activity get this same
     * instance and its flow state.
     */
    private lateinit var sharedViewModel: TemplateFlowViewModel
    private lateinit var bottomSheetData: BottomSheetTemplateData

    /**
     * A listener set by the caller wins; otherwise onAttach uses the host context if it implements
     * the interface.
     */
    var onDismissListener: OnDismissDialogListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        sharedViewModel = ViewModelProvider(requireActivity()).get(TemplateFlowViewModel::class.java)
        // Requires creation through newInstance: with no arguments the value is null and the
        // non-null cast throws.
        bottomSheetData = arguments?.get(KEY_TEMPLATE_DATA) as BottomSheetTemplateData
        if (onDismissListener == null && context is OnDismissDialogListener) {
            onDismissListener = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val contentView = inflater.inflate(R.layout.template_bottom_sheet_dialog, container, false) as ViewGroup
        // Each element gets the same theme, template key and mustache context, and they are added
        // in list order.
        for (element in bottomSheetData.elements) {
            element.addToParent(
                contentView,
                DynamicTheme.Template,
                ThemeValueRequest(templateKey = bottomSheetData.templateKey),
                sharedViewModel.templateFlowData.mustacheContext
            ) { selectedOption ->
                dismiss()
                // The sheet is dismissed first, and the chosen option is then handed to the shared
                // flow to pick the next screen.
                sharedViewModel.onNextScreenClick(selectedOption)
            }
        }
        // Let the sheet open at full screen height
        dialog?.setOnShowListener { dialog ->
            val d = contentView.parent as View
            val bsd = BottomSheetBehavior.from(d)
            bsd.peekHeight = resources.displayMetrics.heightPixels
        }

        val bottomSheetContainer = contentView.findViewById<LinearLayout>(R.id.ll_bottom_sheet_container)
        val value =
            DynamicTheme.Template.getValue(ThemeValueRequest("inner_background_color", templateKey = bottomSheetData.templateKey))
        // Any result other than a color leaves the layout's own background in place.
        if (value is ThemeValue.ColorValue) {
            value.setToBackgroundDrawable(bottomSheetContainer)
        }

        // When false, back presses and outside touches can't cancel the sheet, so onCancel and the
        // listener never fire.
        isCancelable = bottomSheetData.isDismissible

        return contentView
    }

    /**
     * Runs only on a user cancel, not on the dismiss() call after an element click, so the
     * listener never hears about normal flow steps.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onDismissListener?.onDialogDismissed(TAG)
    }

    companion object {

        const val KEY_TEMPLATE_DATA = "templateData"

        val TAG: String = TemplateBottomSheetFragment::class.simpleName!!

        /**
         * Conversion happens here so the serialized result survives fragment recreation inside the
         * arguments bundle.
         */
        fun newInstance(templateFlowData: TemplateFlowData): TemplateBottomSheetFragment {
            val fragment = TemplateBottomSheetFragment()
            val arguments = Bundle()
            arguments.putSerializable(
                KEY_TEMPLATE_DATA,
                TemplateConverter.convertToBottomSheetData(templateFlowData)
            )
            fragment.arguments = arguments
            return fragment
        }

    }

}
