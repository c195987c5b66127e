/*
 * Supplies the networking layer's ZallaviaResourcesListener with app details, auth tokens and a
 * private preference file. The refresh token and the unauthorized flag live in
 * PREFS_FILE_NETWORKING, which prefsFile looks up on every access. On write, the refresh token is
 * encrypted when a cryptographer is present; on read, it is decrypted when the tokenEncrypted flag
 * is set. Logout requests are forwarded to ApplicationInitializer, and
 * getRelatedDefaultUserAuthTokens picks the auth tokens of the user's own profiles from the user
 * DAO.
 */
package com.zallavia.android.base.managerobjects

import android.content.Context
import android.content.SharedPreferences

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zallavia.android.base.helpers.Config
import com.zallavia.android.maestrolink.BuildConfig
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.common.Common
import com.zallavia.common.entities_helper.RELATION_TYPE
import com.zallavia.db.security.cipher.Cryptographer
import com.zallavia.db.security.cipher.SymmetricCryptographer
import com.zallavia.model.dataobject.User
import com.zallavia.network.v3.ZallaviaResourcesListener

class ApplicationZallaviaResourcesListener(val application: MyApplication, val cryptographer: Cryptographer?) : ZallaviaResourcesListener {
    private val refreshTokenPrefKey = "refresh-token"
    private val PREF_KEY_USER_NOT_AUTHORIZED = "PREF_KEY_USER_NOT_AUTHORIZED"
    /**
     * Reported as the app version: the installed package's version name.
     */
    override val appVersion: String = BuildConfig.VERSION_NAME
    override val isProduction: Boolean = Common.isProductionServer()
    override val installationId: String?
        get() = Config.loadStringPref("PREF_KEY_INSTALLATION_ID", application)
    override fun getAppContext(): Context = application
    override val refreshToken: String?
        get() {
            val prefs = prefsFile
            val token = prefs.getString(refreshTokenPrefKey, null)
            var plainToken: String? = null
            if (token != null) {
                if (cryptographer != null) {
                    // A token stored without the tokenEncrypted flag defaults to false and is
                    // returned unchanged.
                    val encrypted = prefs.getBoolean("tokenEncrypted", false)
                    if (encrypted) {
                        try {
                            plainToken = cryptographer.decrypt(token)
                        } catch (e: Exception) {
                            // Decryption errors are reported to Crashlytics and not rethrown, so
                            // the getter does not fail on an unreadable token.
                            FirebaseCrashlytics.getInstance().recordException(SymmetricCryptographer.CryptographerException(e))
                        }
                    } else{
                        plainToken = token
                    }
                }
                // Any path that left plainToken null (no cryptographer, or a decryption that threw
                // or returned null) returns the stored string as it is.
                if (plainToken == null) {
                    plainToken = token
                }
            }
            return plainToken
        }

    /**
     * Rewrites the stored token through putPrefsRefreshToken, which encrypts it when a
     * cryptographer is set and sets tokenEncrypted; it does nothing if no token is stored.
     */
    fun EncryptionUpgradePrefs() {
        val token = prefsFile.getString(refreshTokenPrefKey, null)
        if (token != null) {
            putPrefsRefreshToken(token)
        }
    }

    override val defaultAuthToken: String?
        get() = application.defaultUser.getAuthToken()

    override fun logoutUser() {
        ApplicationInitializer.forceLogoutUser(application)
    }

    override fun putPrefsRefreshToken(token: String?) {
        var plainToken: String? = token

        if (cryptographer != null) {
            // When there is no cryptographer or encryption returns null, the token is stored as
            // given.
            val encryptedToken = cryptographer.encrypt(token)
            if (encryptedToken != null) {
                plainToken = encryptedToken
            }
        }

        // apply writes to disk asynchronously, but the in-memory preferences change at once, so a
        // read right after sees the new token.
        prefsFile.edit().putString(refreshTokenPrefKey, plainToken).putBoolean("tokenEncrypted", true).apply()
    }

    override fun putPrefsUserUnauthorized(isUnauthorized: Boolean) {
        prefsFile.edit().putBoolean(PREF_KEY_USER_NOT_AUTHORIZED, isUnauthorized).apply()
    }

    override val isUserNotAuthorized: Boolean
        get() = prefsFile.getBoolean(PREF_KEY_USER_NOT_AUTHORIZED, false)

    /**
     * Removes every key in the networking file, including the refresh token and the unauthorized
     * flag.
     */
    override fun clearPrefs() {
        prefsFile.edit().clear().apply()
    }

    override fun clearPrefsUserNotAuthorized() {
        prefsFile.edit().remove(PREF_KEY_USER_NOT_AUTHORIZED).apply()
    }

    override fun clearPrefsRefreshToken() {
        prefsFile.edit().remove(refreshTokenPrefKey).apply()
    }

    private val prefsFile: SharedPreferences
        get() = getAppContext().getSharedPreferences("PREFS_FILE_NETWORKING", Context.MODE_PRIVATE)

    override fun getRelatedDefaultUserAuthTokens(requesterUserId: Long, userId: Long?): List<String> {
        // A user counts as related if it is the default user or its relation type is ME or
        // UNDEFINED.
        val filterUser : (User) -> Boolean = { user ->
            user.isDefaultUser || user.getRelationType().equals(RELATION_TYPE.ME) || user.getRelationType().equals(RELATION_TYPE.UNDEFINED)
        }

        // A missing target user, or a target that is the requester itself, yields no tokens.
        if (userId == null) {
            return emptyList<String>()
        }

        if (requesterUserId == userId) {
            return emptyList<String>()
        }

        // A null mineUsers result ends the chain below and yields an empty list.
        val userDb = application.appComponent.userDao
        // If the target user is itself related, only its token is returned and the list of own
        // users is not consulted.
        val user = userDb.getUserByServerId(userId)
        if (user?.let(filterUser) == true) {
            return listOf<String>(user.authToken)
        }

        // The requester's own user is sorted last, the rest by local id
        return userDb.mineUsers
            ?.filter(filterUser)
            ?.sortedWith(Comparator<User> { user1: User, user2: User ->
                compareValues(if (user1.serverId.toLong() != requesterUserId) user1.id else Int.MAX_VALUE, if (user2.serverId.toLong() != requesterUserId) user2.id else Int.MAX_VALUE)
            })
            ?.also { relatedUsers ->
                if (relatedUsers.size == 1 && relatedUsers.first().getServerId().toLong() == requesterUserId) {
                    // Example: for requester 10 and own users with server ids 10 and 20 and local
                    // ids 3 and 1, the sort keys are MAX_VALUE and 1, so the tokens come back in
                    // the order [id 1, id 3]. If the requester is the only related user, this
                    // return exits the whole function with an empty list.
                    return emptyList<String>()
                }
            }
            ?.map { user -> user.authToken }
            ?: emptyList<String>()
    }

}
