/*
 * Extends the message screen model with an optional button list and reports the body's title as
 * the content title.
 */
package com.zallavia.android.base.addmed.templates.full_page_info

import com.zallavia.android.base.addmed.templates.elements.ButtonElementView
import com.zallavia.onboarding.model.MessageScreenModel

class FullPageInfoScreenModel : MessageScreenModel() {
    var buttonList: List<ButtonElementView>? = null

    override fun getContentTitle(): String? =
        body?.title
}
