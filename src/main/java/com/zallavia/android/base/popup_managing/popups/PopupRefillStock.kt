/*
 * Shows the low-stock refill dialog once per request. shouldShow is true while a stored boolean
 * flag is set, and show deletes that flag before it opens the dialog.
 */
package com.zallavia.android.base.popup_managing.popups

import android.content.Context

import androidx.appcompat.app.AppCompatActivity

import com.zallavia.android.base.dialogs.AlertRefillStockDialog
import com.zallavia.android.base.helpers.Config
import com.zallavia.android.base.popup_managing.BasePriorityPopup
import com.zallavia.android.maestrolink.R

/**
PopupType: Low stock
 */

class PopupRefillStock : BasePriorityPopup() {

    override suspend fun shouldShow(context: Context): Boolean {
        return Config.loadBooleanPref("PREF_KEY_SHOW_STOCK_CHANGE_DIALOG", context)
    }

    override fun show(activity: AppCompatActivity) {
        // Deleting first means the request is used up even if opening the dialog then fails.
        Config.deletePref("PREF_KEY_SHOW_STOCK_CHANGE_DIALOG", activity)
        AlertRefillStockDialog
                .newInstance(activity.getString(R.string.refill_suggest_alert_dialog_title),
                        activity.getString(R.string.refill_suggest_alert_dialog_message))
                .show(activity.fragmentManager,
                        "AlertRefillStockDialog")
    }
}
