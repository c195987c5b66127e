/*
 * Holds the data for one templated button: its style, text, option, layout, error handling and
 * mode.
 */
package com.zallavia.android.base.addmed.templates.elements

import com.zallavia.android.base.addmed.screens.views.ActionButton
import com.zallavia.network.v3.dt.screen.ScreenOption

data class ButtonElement(
    val id : Int,
    val style : TemplateButtonStyle,
    val text : String,
    val screenOption: ScreenOption?,
    val params : LayoutParams,
    val onErrorBehaviour: ErrorBehaviour,
    val actionButtonMode : ActionButton.Mode,
    val isShowAfterUpload : Boolean? = null
) : Element(id, params)
