/*
 * Constants used by `EncryptionKeyManager`: the preferences file name, the alias, the
 * file-encryption purpose key, the single algorithm `saveKey` accepts, and the log tag.
 */
@file:JvmName("EncryptionKeyManagerKt")

package com.zallavia.android.maestrolink.di.implementaions

const val ENCRYPTED_PREFERENCES_FILE_NAME: String = "secret_shared_prefs_file"
const val ALIAS_ENCRYPTED_PREFERENCES: String = "file_encryption"

const val USED_FOR_FILE_ENCRYPTION: String = "file_encryption"

const val ALGORITHM_AES_GCM_NO_PADDING = "AES/GCM/NoPadding"
private const val KEYSTORE_TYPE = "AndroidKeyStore"

internal val TAG = EncryptionKeyManager::class.simpleName
