/*
 * Navigation actions the initial screen offers: terms, privacy policy and login.
 */
package com.zallavia.android.base.activities.initial

 interface InitialNavigation {
    fun showTermsAndConditions()
    fun showPrivacyPolicy()
    fun showLogin()
}
