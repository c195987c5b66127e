/*
 * Shows a two-button login confirmation alert whose text and colours come from a
 * DialogTemplateModel. newInstance converts a ScreenModel into that model and stores it in the
 * fragment arguments. onAttach reads the model back and picks up the host as a listener.
 * onCreateDialog builds the dialog, and onStart themes its views with values looked up by the
 * model's screen and template keys.
 */
package com.zallavia.android.base.addmed.templates.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.appcompat.widget.DialogTitle
import androidx.core.os.bundleOf
import androidx.core.view.doOnPreDraw
import com.zallavia.android.base.addmed.utils.findViewByType
import com.zallavia.android.maestrolink.R
import com.zallavia.common.ui.dialogs.OnPositiveInteractionListener
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.network.v3.dt.screen.ScreenModel

class LoginConfirmationDialogFragment : AppCompatDialogFragment() {

    private lateinit var screenModel : DialogTemplateModel
    private var onPositiveInteractionListener : OnPositiveInteractionListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // requireArguments throws if the fragment was built without arguments, and the cast fails
        // if the stored value has another type; reading here ensures screenModel is set before
        // onCreateDialog and onStart use it.
        screenModel = requireArguments().get(KEY_TEMPLATE_DATA) as DialogTemplateModel
        // The listener is set only when the host context implements the interface; otherwise OK
        // just dismisses.
        onPositiveInteractionListener = context as? OnPositiveInteractionListener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val builder = AlertDialog.Builder(context)

        // A null title or body leaves that part out of the dialog.
        screenModel.title?.let { builder.setTitle(it) }
        screenModel.body?.let { builder.setMessage(it) }

        // TAG is passed so a host that shows several dialogs can tell which one was confirmed.
        builder.setPositiveButton(R.string.button_ok) { dialogInterface, which ->
            onPositiveInteractionListener?.onActionButtonClick(TAG)
        }
        builder.setNegativeButton(R.string.button_cancel, null)

        return builder.create()
    }

    override fun onStart() {
        super.onStart()

        // Runs after super.onStart has shown the dialog, so the title, message and button views
        // can be found.
        dialog?.let { applyTheme(it) }
    }

    private fun applyTheme(dialog: Dialog) {

        // The title has no public id here, so it is found by searching the content view for a
        // DialogTitle.
        val dialogTitle = dialog.findViewById<ViewGroup>(android.R.id.content)?.findViewByType(DialogTitle::class.java)
        // Allow long titles to wrap instead of being cut off
        dialogTitle?.doOnPreDraw { dialogTitle.maxLines = 5 }

        val themeEngine = DynamicTheme.Template

        themeEngine.getValue(ThemeValueRequest("primary_text_color", screenModel.screenKey, screenModel.templateKey)).also{
            dialogTitle?.let { view -> it.setToView(view) }
        }

        themeEngine.getValue(ThemeValueRequest("secondary_text_color", screenModel.screenKey, screenModel.templateKey)).also{
            dialog.findViewById<View>(android.R.id.message)?.let { view -> it.setToView(view) }
        }

        // One colour value is applied to both the positive (button1) and negative (button2)
        // buttons.
        themeEngine.getValue(ThemeValueRequest("button_primary_color", screenModel.screenKey, screenModel.templateKey)).also{ colorValueThemeValue ->
            dialog.findViewById<View>(android.R.id.button1)?.let { view -> colorValueThemeValue.setToView(view) }
            dialog.findViewById<View>(android.R.id.button2)?.let { view -> colorValueThemeValue.setToView(view) }
        }

        // Only a colour value is used, so any other value type leaves the default window
        // background; the new View only supplies a context for resolving the colour.
        val colorValue = themeEngine.getValue(ThemeValueRequest("inner_background_color", screenModel.screenKey, screenModel.templateKey)) as? ThemeValue.ColorValue
        colorValue?.tryGetIntValue(View(dialog.context))?.let {
            dialog.window?.setBackgroundDrawable(ColorDrawable(it))
        }
    }

    companion object {

        private const val KEY_TEMPLATE_DATA = "templateData"

        val TAG: String
            get() = LoginConfirmationDialogFragment::class.simpleName!!

        /**
         * The model is converted once, here, and kept in the arguments, so a recreated fragment
         * restores it without needing the ScreenModel.
         */
        fun newInstance(screenModel: ScreenModel) = LoginConfirmationDialogFragment().apply {
            arguments = bundleOf(
                KEY_TEMPLATE_DATA to DialogTemplateConverter().convertForLoginConfirmation(screenModel)
            )
        }
    }
}
