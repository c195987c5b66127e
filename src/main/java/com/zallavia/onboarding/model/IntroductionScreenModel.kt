/*
 * Introduction screen built from the "introduction" template, with header, body and footer, plus
 * separate navigation keys for the default path, a missing patient id and a known patient id.
 */
package com.zallavia.onboarding.model

open class IntroductionScreenModel : ScreenModel() {

    var header: HeaderModel? = null
    var body: BodyModel? = null
    var footer: FooterModel? = null

    val navigateTo: String? = null
    val navigateOnPatientIdNotExist: String? = null
    val navigateToWithPatientId: String? = null

    /**
     * Prefers the header title and falls back to the body title when the header or its title is
     * null.
     */
    override fun getContentTitle(): String? = header?.title ?: body?.title
}
