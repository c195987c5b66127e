/*
 * Translates room UI events into calls on the shared EventsRecorder. Most events are posted as a
 * UserEvent with the event's fields attached as EventParams. The Set* events only store attributes
 * under the RoomScope or RoomPage scope and post nothing. Leave is the only asynchronous path:
 * once its post succeeds, both room scopes are exited and the recorder is flushed for the app's
 * default user. After every event, a debug-only log prints the event together with the current
 * attributes of both scopes. Construction also registers an observer that copies each project code
 * into the global PromoCode attribute.
 */
package com.zallavia.android.maestrolink.di

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zallavia.android.base.managerobjects.Project
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.common.Mlog
import com.zallavia.network.v3.events.EventParams
import com.zallavia.network.v3.events.EventScope
import com.zallavia.network.v3.events.EventsRecorder
import com.zallavia.network.v3.events.dt.UserEvent
import com.zallavia.room.domain.AnalyticService
import com.zallavia.room.event.RoomEvent
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The application is used only for the flush after Leave. The recorder receives every event and
 * every scoped attribute.
 */
class RoomAnalyticService(val app: MyApplication, val eventsRecorder: EventsRecorder) : AnalyticService {
    
    init {
        // LiveData observers must be registered on the main thread, hence Dispatchers.Main.
        // observeForever has no lifecycle owner, so every project code value is written as the
        // global PromoCode, including one already set when the observer registers.
        GlobalScope.launch(Dispatchers.Main) {
            Project.projectCodeLiveData.observeForever { // Handle PromoCode param
                eventsRecorder.setAttributes(EventScope.Global, EventParams.PromoCode to it)
            }
        }
    }
    
    /**
     * Only writes to the local log under the AnalyticService tag. It also serves as the error
     * handler for the asynchronous Leave post.
     */
    override fun reportIssue(e: Throwable) { Mlog.e("AnalyticService", "report issue", e) }
    
    /**
     * Sends the throwable to Crashlytics as a non-fatal report, whereas reportIssue keeps it in
     * the local log only.
     */
    override fun logException(e: Throwable) { FirebaseCrashlytics.getInstance().recordException(e) }
    
    override fun postEvent(event: RoomEvent) { recordEvent(event) }
    
    @Suppress("UNCHECKED_CAST")
    private fun recordEvent(event: RoomEvent) {
        // Each branch either posts a UserEvent or sets scope attributes. No branch returns early,
        // so log always runs after the recorder call.
        when (event) {
            is RoomEvent.RoomShown            -> eventsRecorder.postEvent(UserEvent.ROOM_SHOWN)
            is RoomEvent.RoomCardShown        ->
                eventsRecorder.postEvent(UserEvent.ROOM_CARD_SHOWN,
                    EventParams.Key to event.key,
                    EventParams.Category to event.category,
                    EventParams.ContentTitle to event.contentTitle)
            is RoomEvent.SetRoomScopeParams   ->
                eventsRecorder.setAttributes(EventScope.RoomScope,
                    EventParams.RoomEnterTimestamp to event.roomEnterTimeStamp,
                    EventParams.RoomEnterTimestampTrue to event.roomEnterTimeStampTrue,
                    EventParams.RoomLastUpdatedOn to event.roomLastUpdatedOn,
                    EventParams.RoomType to event.roomType)
            is RoomEvent.SetRoomLastUpdatedScopeParam -> {
                // Writes only the RoomLastUpdatedOn key, the same key that SetRoomScopeParams
                // sets, taking its value from roomLastUpdatedTimestamp.
                eventsRecorder.setAttributes(EventScope.RoomScope,
                    EventParams.RoomLastUpdatedOn to event.roomLastUpdatedTimestamp)
            }
            is RoomEvent.SetRoomPageScopeParams -> {
                // Page-level attributes go to RoomPage, the second scope that Leave exits and that
                // log prints.
                eventsRecorder.setAttributes(EventScope.RoomPage,
                    EventParams.Key to event.key,
                    EventParams.Category to event.category,
                    EventParams.RoomPageEnterTimestamp to event.roomPageEnterTimestamp,
                    EventParams.RoomPageEnterTimestampTrue to event.roomPageEnterTimestampTrue,
                    EventParams.ContentTitle to event.contentTitle,
                    EventParams.RoomPageKey to event.roomPageKey)
            }
            
            is RoomEvent.Leave -> {
                // The post runs on the io scheduler. Exiting the scopes and flushing happen only
                // after it succeeds, so ROOM_LEAVE is recorded while the room attributes are still
                // set. If the post fails, the error goes to reportIssue and neither scope is
                // exited.
                eventsRecorder.postAsyncEvent(UserEvent.ROOM_LEAVE)
                    .subscribeOn(Schedulers.io())
                    .subscribe({
                            // RoomScope is exited first, then RoomPage, and only then is the
                            // recorder flushed with app and app.defaultUser.
                            eventsRecorder.exitScope(EventScope.RoomScope)
                            eventsRecorder.exitScope(EventScope.RoomPage)
                            eventsRecorder.flush(app, app.defaultUser) })
                    {
                        reportIssue(it)
                    }
            }
            
            is RoomEvent.Back -> eventsRecorder.postEvent(UserEvent.ROOM_BACK)
            is RoomEvent.Click ->
                eventsRecorder.postEvent(UserEvent.ROOM_CLICKED,
                    EventParams.Key to event.key,
                    EventParams.Category to event.category,
                    EventParams.ContentTitle to event.contentTitle,
                    EventParams.EventAction to event.eventAction,
                    EventParams.Payload to event.payload,
                    EventParams.Uuid to event.uuid)
            is RoomEvent.Share ->
                eventsRecorder.postEvent(UserEvent.ROOM_SHARE,
                    EventParams.Key to event.cardKey,
                    EventParams.Category to event.category,
                    EventParams.ContentTitle to event.contentTitle)
            is RoomEvent.VideoPlay ->
                eventsRecorder.postEvent(UserEvent.ROOM_VIDEO_PLAY,
                    EventParams.Key to event.cardKey,
                    EventParams.Category to event.category,
                    EventParams.ContentTitle to event.contentTitle)
            is RoomEvent.RoomDialog -> {
                // Dialog events reuse the card parameters: the triggering button supplies Key and
                // Category, and the dialog's action button title is sent as EventAction.
                eventsRecorder.postEvent(UserEvent.DIALOG,
                    EventParams.Key to event.triggerButtonKey,
                    EventParams.Category to event.triggerButtonCategory,
                    EventParams.ContentTitle to event.dialogContentTitle,
                    EventParams.EventAction to event.dialogActionButtonTitle)
            }
            is RoomEvent.Like ->
                eventsRecorder.postEvent(UserEvent.ROOM_LIKE,
                    EventParams.Key to event.cardKey,
                    EventParams.Category to event.category,
                    EventParams.ContentTitle to event.contentTitle)
            is RoomEvent.Unlike ->
                eventsRecorder.postEvent(UserEvent.ROOM_UNLIKE,
                    EventParams.Key to event.cardKey,
                    EventParams.Category to event.category,
                    EventParams.ContentTitle to event.contentTitle)
            is RoomEvent.NoInternetShown ->
                eventsRecorder.postEvent(UserEvent.ROOM_NO_INTERNET_SHOWN,
                    EventParams.Key to event.key,
                    EventParams.Category to event.category,
                    EventParams.ContentTitle to event.contentTitle,
                    EventParams.EventAction to event.eventAction,
                    EventParams.Payload to event.payload)
            is RoomEvent.NetworkError ->
                eventsRecorder.postEvent(UserEvent.ROOM_INTERNET_ERROR,
                    EventParams.Key to event.key,
                    EventParams.Category to event.category,
                    EventParams.ContentTitle to event.contentTitle,
                    EventParams.EventAction to event.eventAction,
                    EventParams.HttpErrorCode to event.httpErrorCode)
            is RoomEvent.RoomNoInternetRetryFail      -> eventsRecorder.postEvent(UserEvent.ROOM_NO_INTERNET_RETRY_FAIL)
            is RoomEvent.RoomNoInternetRetrySuccess      -> eventsRecorder.postEvent(UserEvent.ROOM_NO_INTERNET_RETRY_SUCCESS)
            
            is RoomEvent.RoomExpand -> {
                // Expand and collapse carry only the key, with no category or title.
                eventsRecorder.postEvent(UserEvent.ROOM_EXPAND,
                    EventParams.Key to event.key)
            }
            is RoomEvent.RoomCollapse -> {
                eventsRecorder.postEvent(UserEvent.ROOM_COLLAPSE,
                    EventParams.Key to event.key)
            }
            
        }
        // For Leave, this runs as soon as the subscription is made, not after the asynchronous
        // exitScope calls.
        log(event)
    }
    
    private fun log(event: RoomEvent) {
        // Outside debug mode the whole string is never built.
        if (!Mlog.isDebugMode()) return
        val builder = StringBuilder()
        builder.append(event.toString()).append("\nscope attrs: \n ")
        // Appends each RoomScope attribute as "name = value". A separator goes after every entry
        // whose index differs from size - 1, so keys a and b give "a = 1, b = 2" with no trailing
        // comma. If the scope has no map, nothing is appended.
        eventsRecorder.attributes[EventScope.RoomScope]?.keys?.forEachIndexed { index, param ->
            builder.append(param + " = " + eventsRecorder.attributes[EventScope.RoomScope]?.get(param))
            if (index != (eventsRecorder.attributes[EventScope.RoomScope]?.keys?.size ?: 0) - 1) builder.append(", ")
        }
        builder.append(" ")
        // The RoomPage entries follow the RoomScope entries after a single space and use the same
        // separator rule.
        eventsRecorder.attributes[EventScope.RoomPage]?.keys?.forEachIndexed { index, param ->
            builder.append(param + " = " + eventsRecorder.attributes[EventScope.RoomPage]?.get(param))
            if (index != (eventsRecorder.attributes[EventScope.RoomPage]?.keys?.size ?: 0) - 1) builder.append(", ")
        }
        Mlog.d("AnalyticService", builder.toString())
    }
    
}
