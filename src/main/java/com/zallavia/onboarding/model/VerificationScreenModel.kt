/*
 * Holds the header, body, footer, limits and navigation keys of a verification screen, each
 * writable only inside the class, and picks a title for the screen.
 */
package com.zallavia.onboarding.model

class VerificationScreenModel : ScreenModel() {
    var header: HeaderModel? = null
        private set
    var body: BodyModel? = null
        private set
    var footer: FooterModel? = null
        private set
    var errorLimit: Int? = null
        private set
    var resendTimeout: Int? = null
        private set
    var navigateToNoMed: String? = null
        private set
    var navigateToMedExists: String? = null
        private set
    var navigateOnError: String? = null
        private set

    /**
     * The header title wins when present, with the body title as fallback; null if neither exists.
     */
    override fun getContentTitle(): String? = header?.title ?: body?.title
}
