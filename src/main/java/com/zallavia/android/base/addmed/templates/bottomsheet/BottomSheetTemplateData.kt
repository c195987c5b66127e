/*
 * Holds everything needed to build one bottom sheet: the element views to show, the ids and theme
 * key used for styling, and whether the user may cancel it.
 */
package com.zallavia.android.base.addmed.templates.bottomsheet

import com.zallavia.android.base.addmed.templates.elements.Element
import com.zallavia.android.base.addmed.templates.elements.ElementView

data class BottomSheetTemplateData(
    val id: String?,
    val analyticsId: String?,
    val theme: String?,
    val templateKey: String?,
    val elements: List<ElementView<out Element>>,
    val isDismissible: Boolean,
) : TemplateData
