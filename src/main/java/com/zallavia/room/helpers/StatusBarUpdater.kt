package com.zallavia.room.helpers

import android.annotation.TargetApi
import android.app.Activity
import android.os.Build
import android.view.View
import android.view.Window

/**
 * A convenience utility methods for updating the status bar.
 */
object StatusBarUpdater {

    /**
     * A utility method for updating the status bar color and status bar icons
     * color.
     */
    fun update(activity: Activity) {
        updateColor(activity)
        // Light status bar icons need API 23, so older devices only get the color update.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            updateLightState(activity)
        }
    }

    /**
     * A utility method for updating the status bar color.
     */
    fun updateColor(activity: Activity) {
        // Reads the color from the current activity theme, so a theme change is reflected on the
        // next call.
        activity.window.statusBarColor = activity.getColorFromAttr(
                android.R.attr.statusBarColor)
    }

    /**
     * A utility method for updating the state of the status bar icons.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private fun updateLightState(activity: Activity) {
        val isLight = activity.getBooleanFromAttr(android.R.attr.windowLightStatusBar)
        updateLightState(activity.window, isLight)
    }

    /**
     * A utility method for setting the state of the status bar icons.
     */
    fun updateLightState(window: Window, isLightStatusBar: Boolean) {
        // Checked again here because this overload is public and can be called directly on older
        // devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decorView = window.decorView
            // Only the light-status-bar bit is set or cleared; all other system UI flags are kept
            // as they were.
            decorView.systemUiVisibility = if (isLightStatusBar)
                decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            else
                decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

}
