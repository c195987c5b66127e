/*
 * Manages per-user symmetric keys stored as Base64 strings in `EncryptedSharedPreferences` under
 * `"<userId>_<usedFor>"`. `ensureKeyExists` generates a 256-bit AES key when none is stored, saves
 * it and uploads it to the server. `saveKey` stores a key received from elsewhere, but only for
 * the AES/GCM algorithm, and `getKey` decodes a stored key. `getKey` therefore depends on one of
 * the other two having run first for the same user and purpose. Separately, an RSA public key can
 * be parsed from Base64.
 */
package com.zallavia.android.maestrolink.di.implementaions

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.security.keystore.KeyProperties
import android.util.Base64

import androidx.security.crypto.EncryptedSharedPreferences

import com.zallavia.common.Mlog
import com.zallavia.common.utils.truetime.TrueTime
import com.zallavia.network.v3.dt.EncryptionItemDto
import com.zallavia.network.v3.dt.EncryptionKeysDto
import com.zallavia.network.v3.resource.UserResource

import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec

import javax.crypto.KeyGenerator

/*
 * Constants used by `EncryptionKeyManager`: the preferences file name, the alias, the
 * file-encryption purpose key, the single algorithm `saveKey` accepts, and the log tag.
 */
const val ENCRYPTED_PREFERENCES_FILE_NAME: String = "secret_shared_prefs_file"
const val ALIAS_ENCRYPTED_PREFERENCES: String = "file_encryption"

const val USED_FOR_FILE_ENCRYPTION: String = "file_encryption"

const val ALGORITHM_AES_GCM_NO_PADDING = "AES/GCM/NoPadding"
private const val KEYSTORE_TYPE = "AndroidKeyStore"

internal val TAG = EncryptionKeyManager::class.simpleName

interface EncryptionKeyManager {
    fun ensureKeyExists(usedFor: String, userId: Int)
    fun saveKey(alias: String, base64Key: String, algorithm: String, userId: Int)
    fun getKey(usedFor: String, userId: Int): ByteArray
    fun randomAesKey(): ByteArray
    @Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
    fun createRsaPublicKey(base64Key: String): PublicKey

    class Impl(
        private val context: Context,
        private val userResource: UserResource,
    ) : EncryptionKeyManager {

        /**
         * Lazily opened, so the encrypted file is created on first key access rather than at
         * construction. Preference names are encrypted with AES256-SIV and values with AES256-GCM.
         */
        private val encryptedPreferences: SharedPreferences by lazy {
            EncryptedSharedPreferences.create(
                ENCRYPTED_PREFERENCES_FILE_NAME,
                ALIAS_ENCRYPTED_PREFERENCES,
                context,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
        }

        private fun getPrefKey(userId: Int, usedFor: String): String {
            // For example, `userId` 42 and `usedFor` `"file_encryption"` give
            // `"42_file_encryption"`, which keeps each user's keys apart.
            return "${userId}_$usedFor"
        }

        override fun ensureKeyExists(usedFor: String, userId: Int) {
            if (!isKeyExist(usedFor, userId)) {
                createAesKey(usedFor, userId)
            }
        }

        override fun saveKey(
            usedFor: String, base64Key: String, algorithm: String, userId: Int
        ) {
            // An exact string match against `"AES/GCM/NoPadding"`. Any other algorithm goes to the
            // error log and nothing is stored.
            if (algorithm == ALGORITHM_AES_GCM_NO_PADDING) {
                saveAesKey(usedFor, base64Key, userId)
            } else {
                val errorMessage = "Can't save. Key algorithm is not supported: $algorithm"
                Mlog.e(TAG, errorMessage, IllegalArgumentException(errorMessage), true)
            }
        }

        override fun getKey(usedFor: String, userId: Int): ByteArray {
            // A missing entry throws `IllegalStateException` instead of returning an empty key.
            val keyOrNull = encryptedPreferences.getString(getPrefKey(userId, usedFor), null)
            if (keyOrNull == null) {
                throw IllegalStateException("Key $usedFor was not created")
            }
            return Base64.decode(keyOrNull, Base64.DEFAULT)
        }

        private fun saveAesKey(usedFor: String, base64Key: String, userId: Int) {
            // `commit()` writes synchronously, so a generated key is persisted before
            // `createAesKey` goes on to send it to the server.
            encryptedPreferences
                .edit()
                .putString(getPrefKey(userId, usedFor), base64Key)
                .commit()
        }

        private fun isKeyExist(usedFor: String, userId: Int): Boolean {
            return encryptedPreferences.contains(getPrefKey(userId, usedFor))
        }

        @SuppressLint("NewApi")
        private fun createAesKey(usedFor: String, userId: Int) {
            val key = randomAesKey()
            // A 256-bit key is 32 bytes, which is 44 Base64 characters. `DEFAULT` appends a
            // newline, and `trim` removes it so the stored and uploaded strings match.
            val base64Key = Base64.encodeToString(key, Base64.DEFAULT).trim()
            saveAesKey(usedFor, base64Key, userId)
            sendKeyToServer(usedFor, base64Key, ALGORITHM_AES_GCM_NO_PADDING, userId.toLong())
        }

        private fun sendKeyToServer(
            usedFor: String, base64Key: String, algorithm: String, userId: Long
        ) {
            val keyItem = EncryptionItemDto().apply {
                this.used_for = usedFor
                this.key = base64Key
                this.algorithm = algorithm
                this.client_entity_version = TrueTime.time()
            }
            val dto = EncryptionKeysDto(userId, listOf(keyItem))
            // The request is enqueued and this method returns without waiting. The local key stays
            // saved whatever the upload outcome.
            userResource.sendEncryptionKeys(userId, dto).enqueue()
        }

        override fun randomAesKey(): ByteArray {
            val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES)
            // 256 bits, so `encoded` is 32 bytes.
            keyGenerator.init(256)
            val key = keyGenerator.generateKey()
            return key.encoded
        }

        @Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
        override fun createRsaPublicKey(base64Key: String): PublicKey {
            // Expects the Base64 of an X.509 SubjectPublicKeyInfo encoding. Other input fails in
            // `generatePublic` with `InvalidKeySpecException`.
            val rsaKeyBytes = Base64.decode(base64Key, Base64.DEFAULT)
            val keySpec = X509EncodedKeySpec(rsaKeyBytes)
            val keyFactory = KeyFactory.getInstance("RSA")
            return keyFactory.generatePublic(keySpec)
        }
    }
}
