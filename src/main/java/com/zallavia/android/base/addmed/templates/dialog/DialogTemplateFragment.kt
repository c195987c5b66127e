/*
 * Shows a screen described by the server as an AlertDialog. newInstance converts the flow data and
 * stores the model in the fragment arguments. onAttach reads the model back and fetches the
 * activity-scoped TemplateFlowViewModel, and onCreateDialog then builds the title, message and up
 * to three buttons, each forwarding its option to that view model. onStart recolours the shown
 * views and the window background from DynamicTheme, and cancelling notifies the host if it
 * implements OnDismissDialogListener.
 */
package com.zallavia.android.base.addmed.templates.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.appcompat.widget.DialogTitle
import androidx.core.os.bundleOf
import androidx.core.view.OneShotPreDrawListener
import androidx.lifecycle.ViewModelProvider
import com.zallavia.android.base.addmed.TemplateFlowData
import com.zallavia.android.base.addmed.TemplateFlowViewModel
import com.zallavia.android.base.addmed.utils.findViewByType
import com.zallavia.common.ui.dialogs.OnDismissDialogListener
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.common.ui.theme.ThemeValueRequest

class DialogTemplateFragment: AppCompatDialogFragment() {

    /**
     * It is scoped to requireActivity(), so this dialog and the other screens of the same activity
     * share one instance.
     */
    private lateinit var sharedViewModel: TemplateFlowViewModel
    private lateinit var screenModel: DialogTemplateModel

    /**
     * This stays null when the host context does not implement the interface, and cancels then go
     * unreported.
     */
    private var onDismissListener: OnDismissDialogListener? = null

    companion object {
        private const val KEY_TEMPLATE_DATA = "templateData"

        /**
         * Passed to onDialogDismissed so the host can tell which dialog was cancelled.
         */
        val TAG: String
            get() = DialogTemplateFragment::class.simpleName!!

        /**
         * The model goes through the Serializable arguments bundle, so a fragment recreated by the
         * system still finds it in onAttach.
         */
        fun newInstance(templateFlowData: TemplateFlowData): DialogTemplateFragment {
            return DialogTemplateFragment().apply {
                arguments = bundleOf(
                        KEY_TEMPLATE_DATA to DialogTemplateConverter().convert(templateFlowData)
                )
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        sharedViewModel = ViewModelProvider(requireActivity()).get(TemplateFlowViewModel::class.java)
        // The cast throws if the key is missing, so instances must come from newInstance.
        screenModel = requireArguments().get(KEY_TEMPLATE_DATA) as DialogTemplateModel
        onDismissListener = context as? OnDismissDialogListener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(context!!)
                .apply {
                    screenModel.title?.let { setTitle(it) }
                    screenModel.body?.let { setMessage(it) }
                    // Buttons map by list index: 0 is positive, 1 negative, 2 neutral, and later
                    // entries are ignored; a one-item list gives only a positive button.
                    screenModel.buttonList?.getOrNull(0)?.let { buttonOption ->
                        setPositiveButton(buttonOption.text) { dialog: DialogInterface, which: Int ->
                            sharedViewModel.onNextScreenClick(buttonOption)
                        }
                    }
                    screenModel.buttonList?.getOrNull(1)?.let { buttonOption ->
                        setNegativeButton(buttonOption.text) { dialog: DialogInterface, which: Int ->
                            sharedViewModel.onNextScreenClick(buttonOption)
                        }
                    }
                    screenModel.buttonList?.getOrNull(2)?.let { buttonOption ->
                        setNeutralButton(buttonOption.text) { dialog: DialogInterface, which: Int ->
                            sharedViewModel.onNextScreenClick(buttonOption)
                        }
                    }
                }

        return builder.create()
    }

    /**
     * The views are looked up here, after super.onStart has shown the dialog, because AlertDialog
     * only installs its title, message and button views once shown.
     */
    override fun onStart() {
        super.onStart()
        dialog?.let {
            applyTheme(it)
        }
    }

    private fun applyTheme(dialog: Dialog) {
        val contentView = dialog.findViewById<ViewGroup>(android.R.id.content)
        // The title view is found by its type, and a dialog without a title skips the title steps.
        val titleView = contentView?.findViewByType(DialogTitle::class.java)
        titleView?.let {
            // The line limit is applied once, just before the title is first drawn.
            OneShotPreDrawListener.add(titleView) {
                titleView.maxLines = 5
            }
        }

        with(DynamicTheme.Template) {
            // Each colour is resolved from a theme name plus this screen's screen and template
            // keys.
            val titleTextColor = getValue(ThemeValueRequest("primary_text_color", screenModel.screenKey, screenModel.templateKey))
            titleView?.let { titleTextColor.setToView(it) }
            val messageTextColor = getValue(ThemeValueRequest("secondary_text_color", screenModel.screenKey, screenModel.templateKey))
            dialog.findViewById<View>(android.R.id.message)?.let { messageTextColor.setToView(it) }
            val buttonTextColor = getValue(ThemeValueRequest("button_primary_color", screenModel.screenKey, screenModel.templateKey))
            // button1, button2 and button3 are the positive, negative and neutral buttons; buttons
            // that were never set return null and are skipped.
            dialog.findViewById<View>(android.R.id.button1)?.let { buttonTextColor.setToView(it) }
            dialog.findViewById<View>(android.R.id.button2)?.let { buttonTextColor.setToView(it) }
            dialog.findViewById<View>(android.R.id.button3)?.let { buttonTextColor.setToView(it) }

            (getValue(ThemeValueRequest("inner_background_color", screenModel.screenKey, screenModel.templateKey)) as? ThemeValue.ColorValue)?.let { backgroundColor ->
                backgroundColor.tryGetIntValue(View(dialog.context))?.let { intColor ->
                    dialog.window?.setBackgroundDrawable(ColorDrawable(intColor.toInt()))
                }
            }
        }
    }

    /**
     * Cancel comes from back presses or outside touches, not from button clicks, so the host hears
     * only about those.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onDismissListener?.onDialogDismissed(TAG)
    }
}
