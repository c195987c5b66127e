/*
 * Builds a confirmation alert for ending a project, using a themed custom layout, a title taken
 * from co-branding, and cancel and disconnect buttons. Callers set onPositiveClick and
 * onNegativeClick before the dialog is shown. Each button reports its own text and the title being
 * shown, then closes the dialog.
 */
package com.zallavia.android.base.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.zallavia.android.base.helpers.StyleHelper
import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager
import com.zallavia.android.maestrolink.R
import com.zallavia.common.ui.UserActionDialogParams
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValueRequest

class RoomTerminationDialog : DialogFragment() {

    /**
     * Both callbacks are optional; when one is null, its button only dismisses the dialog.
     */
    var onPositiveClick: ((UserActionDialogParams) -> Unit)? = null
    var onNegativeClick: ((UserActionDialogParams) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity, R.style.AlertDialogRate)
        val theme = DynamicTheme.Room

        val inflater = theme.getDarkOrLightInflater(activity!!.layoutInflater, R.style.ForceLightTheme)
        val view = inflater.inflate(R.layout.room_termination_dialog, null)

        val textViewTitle = view.findViewById<TextView>(R.id.textViewTitle)
        val modifiedTerminationText = ProjectCoBrandingManager.getInstance().roomTerminationMessage

        // A termination message supplied by the co-branding manager takes precedence over the
        // project-specific string resource.
        if (modifiedTerminationText != null) {
            textViewTitle.text = modifiedTerminationText
        } else {
            textViewTitle.setText(getTitleResId())
        }

        val buttonCancel = view.findViewById<Button>(R.id.buttonCancel)
        buttonCancel.setOnClickListener {
            onNegativeClick?.invoke(
                UserActionDialogParams(
                    clickedActionButtonTitle = buttonCancel.text.toString(),
                    dialogTitle = textViewTitle.text.toString()
                )
            )
            dismiss()
        }

        val buttonAccept = view.findViewById<Button>(R.id.buttonDisconnect)
        buttonAccept.setOnClickListener {
            onPositiveClick?.invoke(
                UserActionDialogParams(
                    clickedActionButtonTitle = buttonAccept.text.toString(),
                    dialogTitle = textViewTitle.text.toString()
                )
            )
            dismiss()
        }

        // Both buttons use the app's primary colour rather than a colour from the dynamic theme.
        val appPrimaryColor = StyleHelper.getAppPrimaryColor(activity!!)

        buttonCancel.setTextColor(appPrimaryColor)
        buttonAccept.setTextColor(appPrimaryColor)

        theme.getValue(ThemeValueRequest("inner_background_color")).setToView(view)

        // The custom view is set on the created dialog, so the builder contributes only the style.
        val dialog = builder.create()
        dialog.setView(view)
        return dialog
    }

    /**
     * Maps the current project code to a title: "LASH_US_DUP" or "NOVARTIS_US_MAY" gives
     * room_disconnect_project_title_mayzent, and any other code gives
     * room_disconnect_project_title.
     */
    private fun getTitleResId(): Int {
        return when (ProjectCoBrandingManager.getInstance().projectCode) {
            "NOVARTIS_US_MAY", "LASH_US_DUP" -> R.string.room_disconnect_project_title_mayzent
            else -> R.string.room_disconnect_project_title
        }
    }
}
