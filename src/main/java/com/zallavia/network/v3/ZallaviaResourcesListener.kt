/*
 * Declares what the network layer needs from the host app: the app version, the environment
 * choice, auth and refresh tokens, the installation id, authorization flags kept in memory and in
 * persistence, logout, and the app context. The two URL getters have default bodies. The pharmacy
 * URL follows the environment flag, while the base URL is the same for both environments. When the
 * system property zallavia.server.url is set, both point at that server instead.
 */
package com.zallavia.network.v3

import android.content.Context

interface ZallaviaResourcesListener {
    /**
     * @return String of app version.
     */
    val appVersion: String

    /**
     * @return true if the API should use the production environment, false for staging
     */
    val isProduction: Boolean

    /**
     * @return List of auth tokens related to the default user
     */
    fun getRelatedDefaultUserAuthTokens(requesterUserId: Long, userId: Long?): List<String>

    /**
     * @return Default auth token for this installation
     */
    val defaultAuthToken: String?

    /**
     * @return Refresh token fir this installation
     */
    val refreshToken: String?

    /**
     * @return Installation on the configured environment on server
     */
    val installationId: String?

    /**
     * Clear the tokens and user ids (refresh + access tokens) in memory and in persistence store
     */
    fun clearPrefs()

    /**
     * Clear refresh token
     */
    fun clearPrefsRefreshToken()

    /**
     * put refresh token in memory and in persistence store
     */
    fun putPrefsRefreshToken(token: String?)

    /**
     * @return true if zallavia service has returned a 401 response for the user id
     */
    val isUserNotAuthorized: Boolean

    /**
     * clear the prefs regarding if a user is authorized or not
     */
    fun clearPrefsUserNotAuthorized()

    /**
     * put true in memory and in persistence store if the zallavia service has returned 401 status for the user id
     * @param isUnauthorized if user is authorized or not
     */
    fun putPrefsUserUnauthorized(isUnauthorized: Boolean)

    /**
     * Logout from the app
     */
    fun logoutUser()

    fun getAppContext(): Context

    /**
     * Reads isProduction on every call, so a change to that flag applies to the next call without
     * any rebuild.
     */
    fun getPharmacyUrl(): String {
        return System.getProperty("zallavia.server.url")?.let { "$it/pharmacy" }
            ?: if (isProduction) "https://api.vendor.example/pharmacy"
            else "https://staging.vendor.example/pharmacy"
    }

    /**
     * Returns the same address whatever isProduction says; an implementer can override it.
     */
    fun getBaseUrl(): String {
        return System.getProperty("zallavia.server.url")?.let { "$it/maestrolink/" } ?: "https://api.vendor.example/maestrolink/"
    }
}
