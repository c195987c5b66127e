/*
 * Bundles an input template's header, fields, optional buttons and consent, and whether buttons
 * sit above the keyboard; only buttonList is reassignable.
 */
package com.zallavia.android.base.addmed.templates.input

import com.zallavia.android.base.addmed.templates.elements.ButtonElementView
import com.zallavia.android.base.addmed.views.header.TemplateHeaderModel

class InputTemplateModel(
    val templateHeader: TemplateHeaderModel,
    val fields: List<BaseFieldModel>,
    var buttonList: List<ButtonElementView>?,
    val consent: Consent?,
    val isButtonsAboveKeyboard: Boolean
)
