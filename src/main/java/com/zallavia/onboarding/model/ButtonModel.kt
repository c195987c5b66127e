/*
 * Describes a button: TextModel's text, plus an optional icon, action and navigation key.
 */
package com.zallavia.onboarding.model

class ButtonModel : TextModel() {
    var icon: String? = null
    val action: String? = null
    var navigateTo: String? = null
}
