/*
 * Puts the preferences and string resources the startup flow needs behind an interface. Impl keeps
 * two boolean flags through Config. One is an upgraded-hook-trigger flag that is only read and
 * deleted here. The other is a blocking-error flag that setUserBlocking sets and removeBlocking
 * deletes. Impl also supplies title and message pairs for the non-blocking and blocking error
 * texts.
 */
package com.zallavia.android.base.activities.initial.interfaces

import android.content.Context
import com.zallavia.android.base.helpers.Config
import com.zallavia.android.maestrolink.R

interface AppInteractor {
    fun isUpgradedHookTrigger(): Boolean
    fun clearUpgradedHookTriggerFlag()
    fun isUserBlocked(): Boolean
    fun setUserBlocking()
    fun removeBlocking()
    fun getDefaultNonBlockingErrorText(): Pair<String, String>
    fun getDefaultBlockingErrorText(): Pair<String, String>

    class Impl(private val context: Context) : AppInteractor {

        private val prefKeyBlockingError = "prefKeyBlockingError"

        override fun isUpgradedHookTrigger(): Boolean {
            // Reads false when the preference is absent; clearing deletes the key rather than
            // writing false.
            return Config.loadBooleanPref("PREF_KEY_USE_UPGRADED_HOOK_TRIGGER", false, context)
        }

        override fun clearUpgradedHookTriggerFlag() {
            Config.deletePref("PREF_KEY_USE_UPGRADED_HOOK_TRIGGER", context)
        }

        override fun isUserBlocked(): Boolean {
            return Config.loadBooleanPref(prefKeyBlockingError, context)
        }

        override fun setUserBlocking() {
            Config.saveBooleanPref(prefKeyBlockingError, true, context)
        }

        override fun removeBlocking() {
            // Deleting the key, rather than storing false, returns isUserBlocked to the absent-key
            // value. BranchResolverImpl calls this each time it saves new link parameters.
            Config.deletePref(prefKeyBlockingError, context)
        }

        override fun getDefaultNonBlockingErrorText(): Pair<String, String> {
            // The pair's first value is the title and its second the message.
            return Pair(context.getString(R.string.branch_io_non_blocking_error_title), context.getString(R.string.branch_io_non_blocking_error_msg))
        }

        override fun getDefaultBlockingErrorText(): Pair<String, String> {
            return Pair(context.getString(R.string.branch_io_blocking_error_title), context.getString(R.string.branch_io_blocking_error_msg))
        }
    }
}
