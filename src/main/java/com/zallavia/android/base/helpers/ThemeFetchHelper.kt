/*
 * Fires off a background load of every theme for the default user on the IO dispatcher without
 * blocking the caller; any exception is caught by the handler and only logged.
 */
package com.zallavia.android.base.helpers

import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.common.Mlog
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object ThemeFetchHelper {
    private const val TAG = "ThemeHelper"
    fun fetchAllThemes() {
        GlobalScope.launch(context = Dispatchers.IO + CoroutineExceptionHandler {_,exception ->
            Mlog.e(TAG, "fetchAllThemes failed", exception)
        }){
            // A user without a positive server id is skipped before any network call.
            val serverId = MyApplication.sInstance.defaultUser.serverId.takeIf { it > 0 } ?: return@launch

            val themeApi = MyApplication.sInstance.appComponent.themeApi
            themeApi.loadAllThemes(serverId.toLong())
        }
    }
}
