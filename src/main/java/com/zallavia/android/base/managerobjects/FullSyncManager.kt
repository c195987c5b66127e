/*
 * Fetches a user's full data set from the sync resource and passes the response to response
 * handlers, either synchronously at login or in the background. The login path throws on a failed
 * or empty response, then runs SyncResponseHandler, preloads the room navigation bar icons from
 * the downloaded theme, and finally processes user relations. Both background paths launch on
 * GlobalScope with the IO dispatcher and share one Mutex, so their requests and handling never
 * overlap. Errors there are logged rather than thrown.
 */
package com.zallavia.android.base.managerobjects

import android.content.Context
import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.FullSyncUserAsyncHandler
import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.SyncResponseHandler
import com.zallavia.android.base.helpers.Config
import com.zallavia.android.base.helpers.SyncHelper
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.common.Mlog
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.model.dataobject.User
import com.zallavia.network.NetworkUtils
import com.zallavia.network.v3.ZallaviaResources
import com.zallavia.network.v3.dt.FullSyncDto
import com.zallavia.network.v3.dt.RoomSettingsDto
import com.zallavia.room.helpers.BindingHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import retrofit2.Response
import java.io.IOException
import java.util.Calendar

object FullSyncManager {

    internal val TAG = FullSyncManager::class.java.simpleName

    /**
     * Held by both background sync paths around the request and its handling; the login path never
     * takes it.
     */
    private val lock = Mutex()

    /**
     * Carries the rejected Response, so callers of doFullLoginSync can inspect its status and
     * body.
     */
    class ResponseException(val fullSyncDto: Response<FullSyncDto>) : IOException()

    @Throws(IOException::class, InterruptedException::class)
    @JvmStatic
    fun doFullLoginSync(user: User, context: Context) : Response<FullSyncDto> {
        val serverId = user.serverId
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.YEAR, 1) // +1 year
        val mainDeferred = ZallaviaResources.getInstance().syncResource().getAllUserData(serverId.toLong(), null,
                calendar.timeInMillis,null,true,true,true)
        val fullSyncResponse = mainDeferred.execute()
        val body = fullSyncResponse?.body()
        // A non-OK response or a missing body aborts before any handler runs.
        if (!NetworkUtils.isOk(fullSyncResponse) || body == null) {
            throw ResponseException(fullSyncResponse)
        }
        val handler = SyncResponseHandler(true)

        handler.onResponse(fullSyncResponse, context)

        // runBlocking keeps the calling thread waiting until both icons are loaded and the room
        // settings event is emitted, so the response is returned only after that.
        runBlocking {
            preloadRoomNavigationBarIcons(context, body?.projectCodeDto?.roomSettings)
        }

        // Runs after the response handler; the body!! inside cannot fail, because a null body has
        // already thrown above.
        handleUserRelation(context, fullSyncResponse)

        return fullSyncResponse
    }

    private suspend fun preloadRoomNavigationBarIcons(context: Context, roomSettings: RoomSettingsDto?) = coroutineScope {
        //preload active and inactive icons

        val downloadTheme = roomSettings?.theme ?: return@coroutineScope
        DynamicTheme.Room.load(downloadTheme)

        // The active icon loads concurrently with the inactive one; awaiting it before publishing
        // means subscribers see the event only after both lookups have finished.
        val deferredActiveIcon = async {
            BindingHelper.getDrawableByName(DynamicTheme.Room, context, roomSettings.navigationBarIconActive)
        }
        BindingHelper.getDrawableByName(DynamicTheme.Room, context, roomSettings.navigationBarIconInactive)
        deferredActiveIcon.await()
        Project.roomSettingsUpdateEvent.onNext(Any())
    }

    private fun handleUserRelation(context: Context, fullSyncDtoResponse: Response<FullSyncDto>) {
        val fullSyncDto = fullSyncDtoResponse.body()!!
        val relates = fullSyncDto.relationDtoList
        // A null or empty list skips the call; subscribe() with no arguments starts the returned
        // stream and ignores what it emits.
        if(relates != null && !relates.isEmpty()) {
            SyncHelper.handleUserRelations(context, relates,
                    (context.applicationContext as MyApplication).defaultUser)
                    .subscribe()
        }
    }

    fun doFullSync(user: User?, context: Context, includeItems: Boolean=true, isUpgrade: Boolean=false) {
        // Returns at once; only the application context is handed to the coroutine, so the
        // caller's context is not held.
        GlobalScope.launch {
            executeFullSync(user, context.applicationContext, includeItems, isUpgrade)
        }
    }

    private suspend fun executeFullSync(user: User?, context: Context,
                                        includeItems : Boolean,
                                        isUpgrade : Boolean) = withContext(Dispatchers.IO) {
        // Concurrent calls wait here in turn.
        lock.withLock {
            // Users without a server id are skipped without any log.
            if (user != null && user.hasServerId()) {
                // An upgrade sends no lastSync, so everything is requested; otherwise the user's
                // lastUpdate in milliseconds is sent, or null if it is missing.
                var lastSync: Long? = if(isUpgrade) {
                    null
                } else {
                    user.lastUpdate?.time
                }

                Mlog.monitor("$TAG send sync, lastSync: ${lastSync?.toString()}")

                try {
                    val mainDeferred = ZallaviaResources.getInstance().syncResource().getAllUserData(user.serverId.toLong(), null,
                            null,lastSync,true,includeItems,includeItems)
                    val fullSyncResponse = mainDeferred.execute()
                    // Hooks are cleared and the pref is set only for a successful upgrade response
                    // with a body; the handler below still runs for any response.
                    if (isUpgrade && NetworkUtils.isOk(fullSyncResponse) && fullSyncResponse.body() != null) {
                        // remove all active after upgrades
                        val hookDao = MyApplication.sInstance.appComponent.hookDao
                        hookDao.deleteAllActive()

                        Config.saveBooleanPref("PREF_KEY_USE_UPGRADED_HOOK_TRIGGER", true, context )
                    }

                    val handler = FullSyncUserAsyncHandler()
                    handler.onResponse(fullSyncResponse, context)
                    Mlog.monitor("$TAG done threadId: ${Thread.currentThread().id}")
                } catch (e: Exception) {
                    Mlog.e(TAG, "Error on default user fullsync Async request", e)
                }

            }
        }
    }

    @Deprecated("For debug only")
    fun executeFullSyncDebug(user: User?, context: Context) {
        // Works like executeFullSync with no lastSync and all flags true, but it passes the given
        // context unchanged and logs when the user has no server id.
        GlobalScope.launch(Dispatchers.IO) {
            lock.withLock {
                if (user != null && user.hasServerId()) {
                    try {
                        val mainDeferred = ZallaviaResources.getInstance().syncResource().getAllUserData(user.serverId.toLong(), null,
                                null,null,true,true,true)
                        val fullSyncResponse = mainDeferred.execute()
                        val handler = FullSyncUserAsyncHandler()
                        handler.onResponse(fullSyncResponse, context)
                    } catch (e: Exception) {
                        Mlog.e(TAG, "Error on default user fullsync Async request", e)
                    }

                } else {
                    Mlog.e(TAG, "error! no user server id")
                }
            }
        }
    }
}
