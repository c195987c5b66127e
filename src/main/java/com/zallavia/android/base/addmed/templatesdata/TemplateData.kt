/*
 * Pairs an optional toolbar icon drawable with its template flow data.
 */
package com.zallavia.android.base.addmed.templatesdata

import android.graphics.drawable.Drawable

import com.zallavia.android.base.addmed.TemplateFlowData

data class TemplateData(val toolbarIcon: Drawable?, val templateFlowData: TemplateFlowData)
