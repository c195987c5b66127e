package com.zallavia.db.security

import android.content.Context
import android.content.SharedPreferences

/**
 * Remembers, in PREF_FILE_ENCRYPTION_INFO, which one-time encryption upgrades have finished: the
 * ORM tables, the trackers and the request queue. An upgrade is due until its success is marked.
 */
object EncryptionHelper {

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(PREF_FILE_ENCRYPTION_INFO, Context.MODE_PRIVATE)

    /**
     * Due while the stored ORM version differs from CURRENT_ENCRYPTED_VERSION; nothing stored
     * counts as 0, unencrypted.
     */
    fun shouldUpgradeOrmData(context: Context): Boolean =
        prefs(context).getInt(PREF_KEY_SHOULD_ENCRYPT_ORM_DATA, 0) != CURRENT_ENCRYPTED_VERSION

    fun markOrmUpgradeAsSuccess(context: Context) {
        prefs(context).edit().putInt(PREF_KEY_SHOULD_ENCRYPT_ORM_DATA, CURRENT_ENCRYPTED_VERSION).apply()
    }

    fun shouldUpgradeTrackers(context: Context): Boolean =
        prefs(context).getInt(PREF_KEY_SHOULD_ENCRYPT_TRACKERS, TRACKERS_ENCRYPTION_VERSION_DECRYPTED) != TRACKERS_CURRENT_ENCRYPTED_VERSION

    fun markTrackersUpgradeAsSuccess(context: Context) {
        prefs(context).edit().putInt(PREF_KEY_SHOULD_ENCRYPT_TRACKERS, TRACKERS_CURRENT_ENCRYPTED_VERSION).apply()
    }

    fun shouldUpgradeQueue(context: Context): Boolean =
        prefs(context).getBoolean(PREF_KEY_SHOULD_ENCRYPT_QUEUE, true)

    fun markQueueEncryptionSuccess(context: Context) {
        prefs(context).edit().putBoolean(PREF_KEY_SHOULD_ENCRYPT_QUEUE, false).apply()
    }
}
