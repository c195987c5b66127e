/*
 * create ignores modelClass and returns a new InsertValidationCodeViewModel. Request only that
 * class, because any other type fails with a ClassCastException where the result is used.
 */
package com.zallavia.android.base.client.fragments

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zallavia.android.base.viewmodels.InsertValidationCodeViewModel

/**
 * Creates the InsertValidationCodeViewModel of the invite code dialog.
 */
class InsertCodeViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return InsertValidationCodeViewModel() as T
    }
}
