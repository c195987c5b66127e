/*
 * Keeps the current refresh token and JWT access token together in one AuthTokens snapshot and
 * renews them through JwtAuthResource. initialize must run first, because it seeds the snapshot
 * with the listener's refresh token. refreshTokens is the central path. It returns at once for a
 * valid access token, falls back to legacyLogin when no refresh token exists, and otherwise calls
 * the refresh endpoint. Every successful response goes through updateTokens, and getNewAccessToken
 * wraps the whole path in an Observable.
 */
package com.zallavia.network.v3.auth

import android.os.Build
import android.os.Looper
import android.text.TextUtils

import androidx.annotation.WorkerThread

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zallavia.common.Mlog
import com.zallavia.network.NetworkUtils
import com.zallavia.network.v3.ZallaviaResourcesListener
import com.zallavia.network.v3.auth.RefreshTokenResult.RefreshTokenStatus
import com.zallavia.network.v3.dt.InstallationDto
import com.zallavia.network.v3.dt.LegacyAuthenticationRequest
import com.zallavia.network.v3.dt.LoginResponse
import com.zallavia.network.v3.dt.OperationSystemDto
import com.zallavia.network.v3.dt.RefreshTokenDto
import com.zallavia.network.v3.dt.UserTokenStateDto
import com.zallavia.network.v3.interceptor.JwtToken
import com.zallavia.network.v3.resource.JwtAuthResource
import com.zallavia.network.v3.resource.RetryPolicy

import io.reactivex.Observable

import java.io.IOException
import java.net.HttpURLConnection

object AuthManager {

    private const val TAG = "AuthTokens"
    /**
     * Set only by initialize, so any member that uses listener or jwtAuthResource before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var listener: ZallaviaResourcesListener
    private lateinit var jwtAuthResource: JwtAuthResource

    /**
     * Replaced as a whole on every change instead of being altered in place, so a reader of tokens
     * always sees one matching pair.
     */
    private var authTokens: AuthTokens = AuthTokens()

    @get:Synchronized
    val tokens: AuthTokens
        get() = authTokens

    @Synchronized
    fun initialize(
        listener: ZallaviaResourcesListener,
        jwtAuthResource: JwtAuthResource
    ) {
        this.listener = listener
        this.jwtAuthResource = jwtAuthResource
        this.authTokens = AuthTokens(listener.refreshToken)
    }

    @Synchronized
    fun updateTokens(tokenStateDto: UserTokenStateDto) {
        // Writes through the listener only when the refresh token changed. A refresh that returns
        // the same refresh token with a new access token skips the write.
        if (!authTokens.refreshToken.equals(tokenStateDto.refreshToken)) {
            listener.putPrefsRefreshToken(tokenStateDto.refreshToken)
        }
        authTokens = AuthTokens(tokenStateDto.refreshToken, JwtToken(tokenStateDto.accessToken))
    }

    @Synchronized
    fun clearAccessToken(accessToken: JwtToken? = null) {
        // A null argument always clears. Otherwise only a matching token clears, so a caller
        // holding an already replaced access token cannot discard the newer one. The refresh token
        // is kept either way.
        if (accessToken == null || accessToken.token == authTokens.accessToken.token) {
            authTokens = AuthTokens(authTokens.refreshToken)
        }
    }

    @Synchronized
    fun clear() {
        listener.clearPrefsRefreshToken()
        authTokens = AuthTokens()
    }

    @WorkerThread
    fun hasRefreshToken(): Boolean {
        // A main-thread call is reported to Crashlytics as a non-fatal exception, and the check
        // still runs.
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            FirebaseCrashlytics.getInstance()
                .recordException(Exception("mainThreadException"))
        }
        synchronized(this) {
            return tokens.refreshToken != null
        }
    }

    @WorkerThread
    @Synchronized
    fun getNewAccessToken(): Observable<RefreshTokenResult> {
        // The work runs at subscription. A valid token gives one Ready item. Otherwise
        // RefreshInProgress is emitted, then Ready after a 200 result or an error for any other
        // code.
        return Observable.create { emitter ->
            if (tokens.accessToken.isValid) {
                emitter.onNext(RefreshTokenResult(tokens.accessToken.token, RefreshTokenStatus.Ready))
            } else {
                emitter.onNext(RefreshTokenResult(null, RefreshTokenStatus.RefreshInProgress))
                val refreshTokensResult = refreshTokens()
                if (refreshTokensResult == HttpURLConnection.HTTP_OK) {
                    emitter.onNext(RefreshTokenResult(tokens.accessToken.token, RefreshTokenStatus.Ready))
                } else {
                    emitter.onError(Exception())
                }
            }
        }
    }

    @WorkerThread
    @Synchronized
    @Throws(IOException::class)
    fun refreshTokens(retryPolicy: RetryPolicy? = null): Int {
        if (authTokens.accessToken.isValid) {
            return HttpURLConnection.HTTP_OK
        }

        if (authTokens.refreshToken == null) {
            // Without a refresh token the listener's default auth token is exchanged instead. The
            // nested synchronized call re-enters the same monitor.
            handleNullRefreshToken()
            return if (authTokens.accessToken.isValid) {
                Mlog.d(TAG, "accessToken valid!")
                HttpURLConnection.HTTP_OK
            } else {
                Mlog.monitor("token invalid after legacy login")
                HttpURLConnection.HTTP_UNAUTHORIZED
            }
        }

        try {
            val response = jwtAuthResource.refresh(RefreshTokenDto(authTokens.refreshToken), retryPolicy).execute()
            if (response?.body() != null && response.isSuccessful) {
                updateTokens(response.body()!!)
                return HttpURLConnection.HTTP_OK
            }
            Mlog.monitor("refresh accessToken failed!")
            if (response?.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                Mlog.monitor("unauthorised access, logging out!")
                listener.logoutUser()
            }
            Mlog.monitor("refreshToken failed, result code: " + response?.code())
            return response?.code() ?: HttpURLConnection.HTTP_INTERNAL_ERROR
        } catch (e: NetworkUtils.NoInternetConnectionException) {
            Mlog.e(TAG, "no internet connection while trying to refresh token", e)
            return HttpURLConnection.HTTP_GATEWAY_TIMEOUT
        }
    }

    private fun handleNullRefreshToken() {
        Mlog.d(TAG, "refresh token null, legacy login")
        legacyLogin(listener.defaultAuthToken)
    }

    @Synchronized
    fun legacyLogin(authToken: String?): Boolean {
        if (TextUtils.isEmpty(authToken)) {
            Mlog.w(TAG, "Failed to legacy login, no auth token")
            return false
        }
        try {
            val operationSystemDto = OperationSystemDto().also {
                it.name = "android"
                it.version = Build.VERSION.RELEASE
            }

            val installationDto = InstallationDto().also {
                it.installationId = listener.installationId
                it.applicationVersion = listener.appVersion
                it.deviceModel = Build.BRAND + " (" + Build.MANUFACTURER + "): " + Build.MODEL + " (" + Build.DEVICE + ")"
                it.os = operationSystemDto
            }

            val authenticationRequest = LegacyAuthenticationRequest().also {
                it.legacyToken = authToken
                it.installation = installationDto
            }

            val legacyLoginResponse = jwtAuthResource.legacyLogin(authenticationRequest).execute()
            if (legacyLoginResponse.isSuccessful) {
                updateTokens(legacyLoginResponse.body()!!.token)
                return true
            } else {
                Mlog.w(TAG, "Failed to legacy login: ${legacyLoginResponse.code()} - ${legacyLoginResponse.message()}")
            }
        } catch (e: Exception) {
            Mlog.e(TAG, "Error in legacy login", e)
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return false
    }
}
