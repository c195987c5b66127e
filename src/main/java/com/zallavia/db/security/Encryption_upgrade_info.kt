/*
 * Shared preference file and key names, plus version numbers, that record the encryption state of
 * ORM data, trackers and the queue; each current version aliases version 1.
 */
package com.zallavia.db.security

const val PREF_FILE_ENCRYPTION_INFO = "PREF_FILE_ENCRYPTION_INFO"

const val PREF_KEY_SHOULD_ENCRYPT_ORM_DATA = "PREF_KEY_SHOULD_ENCRYPT_ORM_DATA"
const val ENCRYPTED_VERSION_1 = 1
const val CURRENT_ENCRYPTED_VERSION = ENCRYPTED_VERSION_1

const val PREF_KEY_SHOULD_ENCRYPT_TRACKERS = "PREF_KEY_SHOULD_ENCRYPT_TRACKERS"
const val TRACKERS_ENCRYPTION_VERSION_DECRYPTED = 0
const val TRACKERS_ENCRYPTION_VERSION_1 = 1
const val TRACKERS_CURRENT_ENCRYPTED_VERSION = TRACKERS_ENCRYPTION_VERSION_1

const val PREF_KEY_SHOULD_ENCRYPT_QUEUE = "PREF_KEY_SHOULD_ENCRYPT_QUEUE"
