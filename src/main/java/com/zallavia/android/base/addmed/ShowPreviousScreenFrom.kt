/*
 * Rebuilds template flow data from a back-stack snapshot and passes it to the view model's
 * onPreviousScreen.
 */
package com.zallavia.android.base.addmed

import com.zallavia.android.base.addmed.screenprovider.ScreenProvider

internal suspend fun TemplateFlowViewModel.showPreviousScreenFrom(backSnapshot: ScreenProvider.BackStack){
    val flowData = TemplateFlowData(backSnapshot.templateFlowData)
    this.onPreviousScreen(flowData)
}
