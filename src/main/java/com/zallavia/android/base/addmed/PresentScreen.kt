/*
 * Shows a screen by copying its progress percent, refreshing the button list, and then storing and
 * publishing the flow data.
 */
package com.zallavia.android.base.addmed

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview

@ExperimentalCoroutinesApi
@FlowPreview
internal fun TemplateFlowViewModel.presentScreen(templateFlowData: TemplateFlowData) {
    val screenPercentProgress = templateFlowData.screenModel.progress
    progress.set(screenPercentProgress)

    updateButtonList(templateFlowData)

    // The label selects the view model's property over the parameter with the same name, so it is
    // stored before observers see it.
    this@presentScreen.templateFlowData = templateFlowData
    screenLiveData.value = templateFlowData
}
