/*
 * Creates an InputViewModel for ViewModelProvider from the stored flow data and user id, with a
 * ZipcodeProvider.Impl built from the stored context, whatever modelClass is requested.
 */
package com.zallavia.android.base.addmed.templates.input

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zallavia.android.base.addmed.TemplateFlowData

class InputViewModelFactory(val context: Context, val templateFlowData: TemplateFlowData, val userId: Int): ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return InputViewModel(templateFlowData, ZipcodeProvider.Impl(context), userId) as T
    }
}
