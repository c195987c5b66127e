/*
 * Tracks, in a boolean preference, whether the current push token has been accepted by the server,
 * and replaces the token when it has not. Every entry point clears that flag first. requestNew
 * deletes the Firebase token and then asks for a new one. sendToServer enqueues the upload with
 * FirebaseInstanceTokenResponseHandler, which sets the flag again only on a successful response.
 * As a result, ensureIsValidOnServer gets a fresh token whenever the last upload failed, was never
 * sent or has been superseded.
 */
package com.zallavia.android.base.service

import android.content.Context

import com.google.firebase.messaging.FirebaseMessaging
import com.zallavia.android.base.helpers.Config
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.common.Mlog
import com.zallavia.network.NetworkUtils
import com.zallavia.network.v3.ZallaviaResources
import com.zallavia.network.v3.dt.PushTokenDto
import com.zallavia.network.v3.handler.ResponseHandler
import com.zallavia.network.v3.handler.ResponseHandlerResult

import retrofit2.Response

/**
 * Keeps track of whether the current Firebase push token is registered on the server
 * and requests a new token when needed.
 */
class FirebaseInstanceToken {

    companion object {

        const val TAG = "FirebaseInstanceToken"
        const val KEY_PREF = "key_pref_fb_token"

        /**
         * Read once when the class is initialized, so MyApplication.sContext must already be set
         * before any member here is first used.
         */
        private val context: Context = MyApplication.sContext

        @JvmStatic
        fun ensureIsValidOnServer() {
            if(!isValidOnServer()) {
                refresh()
            }
        }

        @JvmStatic
        fun refresh() {
            Mlog.d(TAG, "refresh Token")
            requestNew()
        }

        @JvmStatic
        fun delete() {
            Mlog.d(TAG,"delete")
            // Follows the same path as refresh: the old token is deleted and a new one is
            // requested.
            requestNew()
        }

        @JvmStatic
        fun sendToServer(token: String, serverId: Long, installationId: String) {
            Mlog.d(TAG,"sendToServer $token")
            // Cleared before the request so the flag turns true only once this upload is
            // acknowledged. If enqueueing throws, the flag stays false and the next
            // ensureIsValidOnServer call requests a new token.
            markAsInValidOnServer()

            try {
                ZallaviaResources.getInstance().userResource().setUserPushToken(serverId, PushTokenDto(installationId, token))
                        .enqueue(FirebaseInstanceTokenResponseHandler::class.java)
            } catch (e: Exception) {
                Mlog.e(TAG, "Error adding set push token request to queue", e)
            }
        }

        @JvmStatic
        private fun requestNew() {
            Mlog.d(TAG,"requestNew")
            markAsInValidOnServer()
            // Auto init is switched on so that Firebase can generate the replacement token.
            FirebaseMessaging.getInstance().isAutoInitEnabled = true

            // A new token is requested only after deletion succeeds. If deletion fails, only the
            // failure is logged and the flag stays false.
            FirebaseMessaging.getInstance().deleteToken()
                    .addOnSuccessListener {
                        Mlog.i(TAG,"Delete old token success")

                        FirebaseMessaging.getInstance().token
                                .addOnCompleteListener {
                                    // Here the outcome of the token request is only logged; the
                                    // token value is not sent from this callback.
                                    Mlog.i(TAG,"New token requested. isSuccessful: ${it.isSuccessful}")
                                }
                    }
                    .addOnFailureListener {
                        Mlog.e(TAG, "Delete old token failure", it, true)
                    }
        }

        @JvmStatic
        private fun isValidOnServer() : Boolean {
            val loadBooleanPref = Config.loadBooleanPref(KEY_PREF, context)
            Mlog.d(TAG,"is Valid On Server: $loadBooleanPref")
            return loadBooleanPref
        }

        @JvmStatic
        private fun markAsValidOnServer() {
            Mlog.d(TAG,"mark as Valid On Server")
            Config.saveBooleanPref(KEY_PREF, true ,context)
        }

        @JvmStatic
        private fun markAsInValidOnServer() {
            Mlog.d(TAG,"mark as Invalid On Server")
            Config.saveBooleanPref(KEY_PREF, false, context)
        }
    }

    class FirebaseInstanceTokenResponseHandler: ResponseHandler<Void> {
        override fun onResponse(response: Response<Void>, context: Context): ResponseHandlerResult {
            if (NetworkUtils.isOk(response)) {
                // Only a response that NetworkUtils.isOk accepts sets the flag. Any other response
                // leaves it false, but still returns SUCCESS.
                markAsValidOnServer()
            } else {
                Mlog.d(TAG, "Failed to send to Server. Response code: " + response.code())
            }
            return ResponseHandlerResult.SUCCESS
        }

        override fun onFailure(throwable: Throwable, context: Context): ResponseHandlerResult {
            Mlog.e(TAG, "Failed to send to Server", throwable)
            return ResponseHandlerResult.CONTINUE_PROCESSING
        }

    }
}
