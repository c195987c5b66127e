/*
 * Builds AES-GCM and RSA ciphers from raw key bytes or a public key, and streams a file into an
 * encrypted copy. encryptFileAes writes the cipher's IV first and then the ciphertext. Decrypting
 * callers rely on that layout: they read the first 12 bytes as the IV and pass them to
 * getAesDecryptCipher.
 */
package com.zallavia.android.maestrolink.di.implementaions.photo

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.PublicKey

import javax.crypto.Cipher
import javax.crypto.CipherOutputStream
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

object EncryptedFileUtils {

    fun encryptFileAes(oldFile: File, newFile: File, key: ByteArray) {
        FileInputStream(oldFile).use { input ->
            FileOutputStream(newFile).use { output ->
                val cipher = getAesEncryptCipher(key)
                // The IV is stored unencrypted in front of the ciphertext
                output.write(cipher.iv)
                CipherOutputStream(output, cipher).use { input.copyTo(it) }
            }
        }
    }

    /**
     * Passing no parameters lets init pick a fresh random IV, so each returned cipher should
     * encrypt a single stream, and its iv must be stored with that output.
     */
    fun getAesEncryptCipher(key: ByteArray): Cipher = getAesCipher(Cipher.ENCRYPT_MODE, key)

    fun getAesDecryptCipher(key: ByteArray, iv: ByteArray?): Cipher = getAesCipher(Cipher.DECRYPT_MODE, key, iv)

    private fun getAesCipher(mode: Int, key: ByteArray, iv: ByteArray? = null): Cipher {
        val keySpec = SecretKeySpec(key, "AES")
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        if (mode == Cipher.ENCRYPT_MODE) {
            cipher.init(mode, keySpec)
        } else {
            // A 128-bit authentication tag is expected. When iv is null, a new 12-byte array is
            // used instead of one read from the data.
            val algorithmParameterSpec = GCMParameterSpec(128,
                iv ?: ByteArray(12))
            cipher.init(mode, keySpec, algorithmParameterSpec)
        }
        return cipher
    }

    @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    fun getRsaEncryptCipher(publicRsaKey: PublicKey, rsaEncryptionType: String): Cipher {
        val cipher = Cipher.getInstance(rsaEncryptionType)
        cipher.init(Cipher.ENCRYPT_MODE, publicRsaKey)
        return cipher
    }
}
