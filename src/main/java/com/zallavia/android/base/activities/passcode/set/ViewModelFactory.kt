package com.zallavia.android.base.activities.passcode.set

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Creates the SetPasscodeViewModel of the set passcode screen.
 */
class ViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return SetPasscodeViewModel() as T
    }
}
