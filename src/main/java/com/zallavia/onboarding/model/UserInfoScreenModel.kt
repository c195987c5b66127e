/*
 * User info screen read from the "user_info" template. It has a header, footer, form fields and
 * four navigation keys.
 */
package com.zallavia.onboarding.model

class UserInfoScreenModel : ScreenModel() {

    val header: HeaderModel? = null
    val footer: FooterModel? = null
    val fields: UserInfoFieldsModel? = null

    val navigateTo: String? = null
    val navigateToNoMed: String? = null
    val navigateToMedExists: String? = null
    val navigateToWithPatientId: String? = null

    /**
     * Uses only the header title, since this screen has no body, so the result is null when the
     * header or its title is missing.
     */
    override fun getContentTitle(): String? = header?.title
}
