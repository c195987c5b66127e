/*
 * Modal progress dialog that cannot be dismissed by the user and shows over a transparent window.
 * When the dynamic theme is loaded, its inflated layout takes the highlight_secondary_color value.
 */
package com.zallavia.room.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.room.R

class RoomProgressDialog : DialogFragment() {

    companion object {
        val TAG: String? = RoomProgressDialog::class.simpleName
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Back presses and outside touches no longer dismiss it, so the caller must dismiss it in
        // code.
        isCancelable = false
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        val view = inflater.inflate(R.layout.room_progress_dialog, container, false)
        if (DynamicTheme.Room.loaded) {
            DynamicTheme.Room.getValue(ThemeValueRequest("highlight_secondary_color")).setToView(view)
        }
        return view
    }



}
