/*
 * Keeps room UI state in the app's default SharedPreferences: the set of collapsed card keys and
 * the time the room last appeared, stored as a string. The interface exposes generic string-set
 * helpers, and the collapsed-card accessors in Impl are built on them. Writes go through apply(),
 * which updates the in-memory values at once and writes to disk in the background, so a read right
 * after a write sees the new value.
 */
package com.zallavia.room.domain

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import java.util.HashSet

interface RoomPreferences {
    val collapsedCardKeySet: Set<String>
    val lastRoomAppearanceTime: String?
    fun loadStringSet(key: String): Set<String>
    fun putStringSet(key: String, set: Set<String>)
    fun saveCollapsedCardKeySet(set: Set<String>)
    fun setLastRoomAppearanceTime(millis: String)

    class Impl(context: Context) : RoomPreferences {
        // Every read and write below goes through this one instance, so both keys share the
        // app-wide default preferences file.
        private val sp: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

        override fun saveCollapsedCardKeySet(set: Set<String>) {
            putStringSet(KEY_ROOM_COLLAPSED_CARD_KEY_SET, set)
        }

        override val collapsedCardKeySet: Set<String>
            get() = loadStringSet(KEY_ROOM_COLLAPSED_CARD_KEY_SET)

        override fun setLastRoomAppearanceTime(millis: String) {
            // The time is kept as the string it is given, not parsed as a number.
            sp.edit().putString(KEY_ROOM_LAUNCH_TIME, millis).apply()
        }

        override val lastRoomAppearanceTime: String?
            get() = sp.getString(KEY_ROOM_LAUNCH_TIME, null)

        override fun loadStringSet(key: String): Set<String> {
            // An empty set is both the default and the replacement for a null result, so callers
            // always get a non-null set and a missing key reads as empty.
            return sp.getStringSet(key, HashSet<String>()) ?: HashSet<String>()
        }

        // Replaces any set already stored under the key instead of merging with it.
        override fun putStringSet(key: String, set: Set<String>) {
            sp.edit().run {
                putStringSet(key, set)
                apply()
            }
        }

        companion object {
            private const val KEY_ROOM_COLLAPSED_CARD_KEY_SET = "key_room_collapsed_cards_key_set"
            private const val KEY_ROOM_LAUNCH_TIME = "key_room_launch_time"
        }
    }
}
