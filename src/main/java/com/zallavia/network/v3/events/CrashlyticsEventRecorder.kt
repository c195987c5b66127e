/*
 * Holds one process-wide map of scope-prefixed attributes. After each change it resends the whole
 * map to Crashlytics as custom keys. Both public methods are synchronized on the object.
 */
package com.zallavia.network.v3.events

import com.fasterxml.jackson.databind.ObjectMapper
import com.google.firebase.crashlytics.CustomKeysAndValues
import com.google.firebase.crashlytics.FirebaseCrashlytics

object CrashlyticsEventRecorder {

    // TODO: find better/safer/cheaper solution
    private var attributes: MutableMap<String, Any?> = HashMap()

    @Synchronized
    fun addScope(scope: EventScope, attr: Map<String, Any?>) {
        // The scope Session plus the key user_id gives session_user_id, and repeating a key
        // overwrites its value.
        val scopeName = scope.toSnakeCase() + "_"

        for ((key, value) in attr) {
            attributes[scopeName + key] = value
        }

        sendCrashlyticsKeys()
    }

    @Synchronized
    fun exitScope(scope: EventScope) {
        val scopeName = scope.toSnakeCase()

        // Matched keys stay in the map with a null value, which the else branch sends as the JSON
        // text null. Only values change, so assigning while iterating is allowed.
        attributes.forEach { (key, _) ->
            if (key.startsWith(scopeName)) {
                attributes[key] = null
            }
        }

        sendCrashlyticsKeys()
    }

    private fun sendCrashlyticsKeys() {
        val builder = CustomKeysAndValues.Builder()

        attributes.forEach { (key, value) ->
            when (value) {
                is Boolean -> builder.putBoolean(key, value)
                is Int -> builder.putInt(key, value)
                is String -> builder.putString(key, value)
                is Double -> builder.putDouble(key, value)
                is Float -> builder.putFloat(key, value)
                else -> builder.putString(key, ObjectMapper().writeValueAsString(value))
            }
        }

        FirebaseCrashlytics.getInstance().setCustomKeys(builder.build())
    }
}
