/*
 * Open base for models that carry text, with plain and html forms, both nullable.
 */
package com.zallavia.onboarding.model

open class TextModel : UiModel() {
    var text: String? = null
    val html: String? = null
}
