/*
 * Introduction screen model with template buttons and a header; when the header has a title, that
 * title replaces the body title as the content title.
 */
package com.zallavia.android.base.addmed.templates.introduction

import com.zallavia.android.base.addmed.templates.elements.ButtonElementView
import com.zallavia.android.base.addmed.views.header.TemplateHeaderModel
import com.zallavia.onboarding.model.IntroductionScreenModel

class TemplateContentScreenModel : IntroductionScreenModel() {
    var buttonList: List<ButtonElementView>? = null
    var templateHeader: TemplateHeaderModel? = null

    override fun getContentTitle(): String? =
        templateHeader?.title ?: body?.title
}
