/*
 * Input settings: flags, hint, top hint and error text, on top of TextModel's text and html.
 */
package com.zallavia.onboarding.model

class TextInputModel : TextModel() {
    val flags: Array<String>? = null
    val hint: String? = null
    val topHint: String? = null
    val errorText: String? = null
}
