package com.zallavia.android.base.activities.report

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Supplies ReportViewModel with the use case that builds the report list.
 */
class ReportListViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return ReportViewModel(FetchReportListUseCase()) as T
    }
}
