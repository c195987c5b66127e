/*
 * Passes params and the reportListResult LiveData to the use case; observers such as the report
 * list fragment react to whatever Result arrives there.
 */
package com.zallavia.android.base.activities.report

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zallavia.android.base.usecase.Result

class ReportViewModel(val useCase: FetchReportListUseCase) : ViewModel() {
    val reportListResult = MutableLiveData<Result<FetchReportItems>>()

    fun updateReportList(params: FetchReportListParams) {
        useCase.invoke(params, reportListResult)
    }
}
