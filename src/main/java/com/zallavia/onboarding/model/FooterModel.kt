/*
 * Footer content: optional checkbox HTML with its initial value kept as a string, plus positive
 * and negative buttons.
 */
package com.zallavia.onboarding.model

import java.io.Serializable

class FooterModel : Serializable {
    var checkboxHtml: String? = null
    var checkboxInitialValue: String? = null
    var positiveButton: ButtonModel? = null
    val negativeButton: ButtonModel? = null
}
