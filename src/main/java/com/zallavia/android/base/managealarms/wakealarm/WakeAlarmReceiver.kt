package com.zallavia.android.base.managealarms.wakealarm

import android.content.Intent

/**
 * Formats an intent for logging as action, data and every extra as key=value; a null intent gives
 * "null".
 */
fun intentToString(intent: Intent?): String {
    return if (intent == null) {
        "null"
    } else StringBuilder()
        .append("action: ")
        .append(if (intent.action == null) "null" else intent.action)
        .append(" data: ")
        .append(if (intent.dataString != null) intent.dataString else "null").apply {

            if (intent.extras != null) {
                append(" extras: ")

                // Extras are read by key from the bundle, so each value prints through its own
                // toString.
                for (key in intent.extras!!.keySet()) {
                    append(key)
                    append("=")
                    append(intent.extras!![key])
                    append(" ")
                }
            } else {
                append(" extras: null")
            }
        }.toString()
}
