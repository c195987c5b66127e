/*
 * Records user events by merging the attributes of every active scope with the event's own
 * attributes, turning the result into JSON and inserting it through the DAO. Scope attributes live
 * in a concurrent map; writers lock that map and swap in a merged copy of a scope's map rather
 * than changing it in place. Scope changes are also passed to CrashlyticsEventRecorder in an IO
 * coroutine, with failures logged. flush starts the event service only for a user with a positive
 * server id.
 */
package com.zallavia.network.v3.events

import android.annotation.SuppressLint
import android.content.Context
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.zallavia.common.Common
import com.zallavia.common.Mlog
import com.zallavia.model.dataobject.User
import com.zallavia.network.v3.events.dt.UserEvent
import com.zallavia.network.v3.JobHelper
import com.zallavia.network.v3.events.persistence.UserEventDao
import com.zallavia.network.v3.events.persistence.UserEventEntity
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

private const val TAG = "EventsRecorder"

class EventsRecorder(private val userEventDao: UserEventDao) {
    /**
     * One attribute map per scope. Each map is replaced as a whole under the lock, so
     * buildEventMap reads either the old map or the new one, never one half written.
     */
    val attributes = ConcurrentHashMap<EventScope, Attrs>()

    fun flush(context: Context, defaultUser: User?) {
        // the kept events are sent for a user that the server knows
        if (isUserCreatedOnServer(defaultUser)) JobHelper.startEventService(context)
    }

    fun postEvent(event: UserEvent, vararg eventAttributes: Pair<EventParams, Any?>) {
        // Each EventParams becomes its property string. Null values pass through here and are
        // dropped later in buildEventMap.
        postEvent(event, eventAttributes.map { (params, value) -> params.property to value })
    }


    fun exitScope(scope: EventScope) {
        // After removal the scope's attributes stop being merged into later events, and inScope
        // returns false.
        synchronized(attributes) { attributes.remove(scope) }

        GlobalScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, exception ->
            Mlog.e(TAG, exception.message.toString(), exception, true)
        }) {
            CrashlyticsEventRecorder.exitScope(scope)
        }
    }

    fun inScope(scope: EventScope): Boolean {
        return attributes.containsKey(scope)
    }

    fun setGlobalAttributes(vararg keyVals: Pair<EventParams, Any?>) {
        setAttributes(EventScope.Global, *keyVals)
    }

    fun setAttributes(scope: EventScope, vararg keyVals: Pair<EventParams, Any?>) {
        synchronized(attributes) {
            // null values remove the attribute from the scope
            val mergedAttributes = HashMap<String, Any?>(attributes[scope] ?: HashMap())
                .apply {
                    // Example: the scope holds a=1, and the call passes (a, null) and (b, 2). The
                    // merged map is then b=2.
                    keyVals.forEach { (key, value) ->
                        if (value != null) {
                            this[key.property] = value
                        } else {
                            remove(key.property)
                        }
                    }
                }
            // The merged map is written back before this call returns, so later callers see the
            // scope's new attributes.
            attributes[scope] = mergedAttributes
        }

        GlobalScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, exception ->
            Mlog.e(TAG, exception.message.toString(), exception, true)
        }) {
            CrashlyticsEventRecorder.addScope(
                scope,
                keyVals.toMap().mapKeys { it.key.property }
            )
        }
    }

    fun removeGlobalAttributes(vararg keys: EventParams) {
        removeAttributes(EventScope.Global, *keys)
    }

    /**
     * If the scope has no map, the call does nothing. Keys are removed from a copy of the
     * scope's map on the caller thread, with no coroutine.
     */
    fun removeAttributes(scope: EventScope, vararg keys: EventParams) {
        synchronized(attributes) {
            // The elvis return leaves both the lock and the function when the scope has no map.
            attributes[scope] = HashMap<String, Any?>((attributes[scope] ?: return) as Attrs)
                .apply {
                    keys.forEach { key ->
                        remove(key.property)
                    }
                }
        }
    }

    @SuppressLint("CheckResult")
    fun postEvent(event: UserEvent, eventAttributes: Collection<Pair<String, Any?>>) {
        val eventMap = buildEventMap(event, eventAttributes)

        // Fire-and-forget. The subscription is discarded, which is why CheckResult is suppressed,
        // and insert errors are only logged.
        Single.fromCallable { insertToDB(eventMap) }
            .subscribeOn(Schedulers.io())
            .subscribe({}, { Mlog.e(TAG, it.message.toString(), it, true) })
    }

    fun postAsyncEvent(event: UserEvent): Single<Any> {
        val eventMap = buildEventMap(event)

        // Nothing is stored until the caller subscribes. No scheduler is set, so the insert runs
        // on the subscribing thread.
        return Single.fromCallable { insertToDB(eventMap) }
    }

    private fun buildEventMap(
        event: UserEvent,
        eventAttributes: Collection<Pair<String, Any?>>? = null
    ): HashMap<String, Any> {
        // the attributes of every scope in force, then the event's own
        val eventMap = HashMap<String, Any>()
        (attributes.values.flatMap { it.toList() } + (eventAttributes ?: emptyList())).forEach { (key, value) ->
            if (value != null) eventMap[key] = value
        }
        // The name and timestamp are written last, so they override any attribute that uses these
        // keys.
        eventMap[EventParams.Event.property] = event.name.lowercase()
        eventMap[EventParams.Timestamp.property] = System.currentTimeMillis()
        return eventMap
    }

    private fun isUserCreatedOnServer(user: User?): Boolean {
        return user != null && user.serverId > 0
    }

    private fun writeJsonValue(event: Map<String, Any>): String {
        // Builds other than production get indented JSON.
        return if (Common.isProduction()) {
            objectMapper.writeValueAsString(event)
        } else {
            objectMapperDebug.writeValueAsString(event)
        }
    }

    private fun insertToDB(event: Map<String, Any>) {
        userEventDao.insert(UserEventEntity().apply { eventJson = writeJsonValue(event) })
    }

    companion object {
        @JvmStatic
        private val objectMapper = jacksonObjectMapper()
        @JvmStatic
        private val objectMapperDebug = jacksonObjectMapper().writerWithDefaultPrettyPrinter()

    }
}
