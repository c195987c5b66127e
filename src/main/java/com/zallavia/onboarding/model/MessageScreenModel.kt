/*
 * Full screen message with header, body and footer, read from the "full_screen_message" template.
 */
package com.zallavia.onboarding.model

open class MessageScreenModel : ScreenModel() {

    var header: HeaderModel? = null
    var body: BodyModel? = null
    var footer: FooterModel? = null

    override fun getContentTitle(): String? = header?.title ?: body?.title
}
