/*
 * The last link of the chain. It reads valueKey from the top level of the theme map. If the key is
 * missing, it reports to Crashlytics and returns the string "#FFFFFFFF".
 */
package com.zallavia.common.ui.theme

import com.google.firebase.crashlytics.FirebaseCrashlytics

class DefaultJsonValue : JsonValue() {
    override fun getValue(themeValueRequest: ThemeValueRequest, theme: Map<String, Any>?): Any =
        theme?.get(themeValueRequest.valueKey) ?: run {
            FirebaseCrashlytics.getInstance()
                .recordException(Exception("Theme doesn't contain: ${themeValueRequest.valueKey}"))
            "#FFFFFFFF"
        }
}
