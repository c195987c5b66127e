/*
 * Rebuilds flow data from a back-stack entry, puts a non-null med name into both its result and
 * its mustache context, and then passes it to onPreviousScreen.
 */
package com.zallavia.android.base.addmed

import com.zallavia.android.base.addmed.screenprovider.ScreenProvider

internal suspend fun TemplateFlowViewModel.handleFallbackPreviousScreen(
    lastScreen: ScreenProvider.BackStack,
    medName: Any?
) {
    val templateFlowData = TemplateFlowData(lastScreen.templateFlowData)
    if (medName != null) {
        templateFlowData.result.put("med_name", medName)
    }
    if (medName != null) {
        templateFlowData.mustacheContext.put("med_name", medName)
    }
    onPreviousScreen(templateFlowData)
}
