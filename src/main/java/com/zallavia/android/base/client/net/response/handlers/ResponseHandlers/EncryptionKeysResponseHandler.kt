/*
 * Stores encryption keys received from the server through the injected EncryptionKeyManager, one
 * save per entry, under the given user id.
 */
package com.zallavia.android.base.client.net.response.handlers.ResponseHandlers

import android.os.Build
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.android.maestrolink.di.implementaions.EncryptionKeyManager
import com.zallavia.common.Mlog
import com.zallavia.network.v3.dt.EncryptionItemDto
import javax.inject.Inject

/**
 * Top-level and internal, so the whole module can see it; handlers in this package that declare
 * their own private TAG use that one instead.
 */
internal val TAG = EncryptionKeysResponseHandler::class.simpleName

class EncryptionKeysResponseHandler {

    @Inject
    lateinit var encryptionKeyManager: EncryptionKeyManager

    /**
     * Injection runs at construction, so the key manager is set before handleResponseDto can be
     * called.
     */
    init {
        MyApplication.sInstance.appComponent.inject(this)
    }

    fun handleResponseDto(encryptionKeys: List<EncryptionItemDto>?, userId: Long) {
        // Below API level 23 the keys are ignored and nothing is saved.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return

        if (encryptionKeys != null) {
            for (encryptionKeyDto in encryptionKeys) {
                // A missing used_for, key or algorithm throws at the !! and, like any saveKey
                // failure, is only logged, so the remaining keys are still processed.
                try {
                    encryptionKeyManager.saveKey(
                        encryptionKeyDto.used_for!!,
                        encryptionKeyDto.key!!,
                        encryptionKeyDto.algorithm!!,
                        userId.toInt()
                    )
                    Mlog.d(TAG, "${encryptionKeyDto.used_for} key saved")
                } catch (e: Exception) {
                    Mlog.e(TAG, e.message.toString(), e)
                }
            }
        }
    }

}
