package com.zallavia.android.base.activities.passcode.enter

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Creates the EnterPasscodeViewModel of the enter passcode screen.
 */
class ViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return EnterPasscodeViewModel() as T
    }
}
