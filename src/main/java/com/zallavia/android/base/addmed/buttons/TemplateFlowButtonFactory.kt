/*
 * Builds the buttons for the add-med flow from a ScreenOption. A "link" theme inflates a plain
 * text view that shows the option's text. Any other theme inflates an ActionButton, and
 * createButton gets its mode from createActionMode, which reads the option's icon property.
 */
package com.zallavia.android.base.addmed.buttons

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zallavia.android.base.addmed.screens.views.ActionButton
import com.zallavia.android.base.addmed.views.OpenSanTextView
import com.zallavia.android.maestrolink.R
import com.zallavia.network.v3.dt.screen.ScreenOption

object TemplateFlowButtonFactory {

    private const val THEME_LINK = "link"
    private const val ICON_CHECK = "check"
    private const val ICON_PLUS = "plus"
    private const val ICON_NONE = "none"

    @JvmStatic
    fun createButton(screenOption: ScreenOption, rootView: ViewGroup): View {
        // The view is inflated with attachToRoot false, so the caller must add it to rootView. A
        // null properties map or a missing theme falls through to the action branch.
        return  if (screenOption.properties?.get("theme") == THEME_LINK) {
            ((LayoutInflater.from(rootView.context).inflate(R.layout.factory_button_link, rootView, false)) as OpenSanTextView)
                    .apply { text = screenOption.text }
        } else {
            ((LayoutInflater.from(rootView.context).inflate(R.layout.factory_button_action, rootView, false)) as ActionButton)
                    .apply {
                        val currentMode = createActionMode(screenOption)
                        mode = currentMode
                        // Null or blank text shows the mode's default label. For example, icon
                        // "plus" with no text shows Mode.Add's textRes.
                        if (screenOption.text.isNullOrBlank()) setText(currentMode.textRes)
                        else text = screenOption.text
                    }
        }
    }

    @JvmStatic
    fun createActionMode(screenOption: ScreenOption): ActionButton.Mode {
        val icon = screenOption.properties?.get("icon")
        // A "save" button without an icon is reported but still treated as save
        return if (icon == null && screenOption.text?.equals("save", true) == true) {
            FirebaseCrashlytics.getInstance().recordException(Throwable("save button without icon"))
            ActionButton.Mode.Save
        } else when (icon) {
            ICON_CHECK -> ActionButton.Mode.Save
            ICON_PLUS -> ActionButton.Mode.Add
            ICON_NONE -> ActionButton.Mode.None
            else -> ActionButton.Mode.Next
        }
    }
}
