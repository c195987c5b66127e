/*
 * Encrypts and decrypts strings with a deterministic AES-SIV primitive from Tink and carries the
 * results as Base64 text. The init block builds the keyset, which is stored in the shared
 * preference file named by fileName and wrapped by an Android Keystore master key, so construction
 * must succeed before either method is used. Both directions memoize successful results in
 * separate maps. The caches stay consistent because the same input and fileName always yield the
 * same output.
 */
package com.zallavia.db.security.cipher

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import androidx.security.crypto.MasterKeys
import com.google.crypto.tink.DeterministicAead
import com.google.crypto.tink.daead.AesSivKeyManager
import com.google.crypto.tink.daead.DeterministicAeadConfig
import com.google.crypto.tink.integration.android.AndroidKeysetManager
import com.google.crypto.tink.subtle.Base64
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import java.util.concurrent.ConcurrentHashMap

@TargetApi(Build.VERSION_CODES.M)
class SymmetricCryptographer(val fileName: String, val context: Context) : Cryptographer {

    /**
     * Shared preference entry under which AndroidKeysetManager stores the wrapped value keyset
     * inside fileName.
     */
    private val VALUE_KEYSET_ALIAS = "__androidx_security_crypto_encrypted_prefs_value_keyset__"
    /**
     * Decrypted text equal to this, or to "null", is reported back as a Kotlin null.
     */
    private val NULL_VALUE = "__NULL__"
    private val KEYSTORE_PATH_URI = "android-keystore://"
    private val valueDaead: DeterministicAead

    // Caches encryption results: plain text -> cipher text
    private val cache: ConcurrentHashMap<String, String> = ConcurrentHashMap()

    // Caches decryption results: cipher text -> plain text
    private val decryptCache: ConcurrentHashMap<String, String> = ConcurrentHashMap()

    init {
        val masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)
        // Register DeterministicAead primitives
        DeterministicAeadConfig.register()
        val aeadKeysetHandle =
                AndroidKeysetManager.Builder().withKeyTemplate(AesSivKeyManager.aes256SivTemplate())
                        .withSharedPref(context, VALUE_KEYSET_ALIAS, fileName)
                        .withMasterKeyUri(KEYSTORE_PATH_URI + masterKeyAlias).build()
                        .keysetHandle

        valueDaead = aeadKeysetHandle.getPrimitive(DeterministicAead::class.java)
    }

    override fun encrypt(plainText: String?): String? {
        // Null and empty strings pass through unchanged, so an empty string is never encrypted.
        if (plainText.isNullOrEmpty()) {
            return plainText
        }

        val cachedValue = cache[plainText]
        if (cachedValue == null) {
            val encryptedRes: String?;
            try {
                // fileName is passed as associated data, so the cipher text only decrypts with a
                // cryptographer built for the same file name.
                val encryptedValue = valueDaead.encryptDeterministically(plainText.toByteArray(), fileName.toByteArray())
                encryptedRes = Base64.encode(encryptedValue)
                // A suspicious result is reported to Crashlytics and left uncached, but it is
                // still returned to the caller.
                if (encryptedRes == null || encryptedRes == "null" || encryptedRes == NULL_VALUE) {
                    FirebaseCrashlytics.getInstance().recordException(
                            CryptographerCorruptedDataException("encryptedRes: $encryptedRes"))
                } else cache.put(plainText, encryptedRes)
            } catch (e: Exception) {
                // Any failure from Tink or from encoding is rethrown as a SecurityException, with
                // the cause kept.
                throw SecurityException("Cryptographer. Could not encrypt, reason: ${e.message}", e)
            }
            return encryptedRes
        }
        return cachedValue
    }

    override fun decrypt(text: String?): String? {
        if (text.isNullOrEmpty()) {
            return text
        }
        val cachedValue = decryptCache[text]
        if (cachedValue == null) {
            val decryptedText: String?
            try {
                val decodedText: ByteArray = Base64.decode(text, Base64.DEFAULT)
                val decryptedValue: ByteArray = valueDaead.decryptDeterministically(decodedText, fileName.toByteArray())
                val decryptedBytes: ByteBuffer = ByteBuffer.wrap(decryptedValue)
                decryptedText = StandardCharsets.UTF_8.decode(decryptedBytes).toString()
                // This path returns null without caching, so each such cipher text is decrypted
                // again on every call.
                if (decryptedText == NULL_VALUE || decryptedText == "null") {
                    return null
                } else {
                    decryptCache.put(text, decryptedText)
                }
            } catch (e: Exception) {
                throw SecurityException("Cryptographer. Could not decrypt $text reason: ${e.message}", e)
            }
            return decryptedText
        }
        return cachedValue
    }

    class CryptographerException(t: Throwable) : Exception(t)

    class CryptographerCorruptedDataException(message: String) : Exception(message)

}
