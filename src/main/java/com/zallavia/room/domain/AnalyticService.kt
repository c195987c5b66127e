/*
 * Defines the room's analytics sink and a default implementation. In Room, events are passed to
 * Mlog at debug level, reported issues at error level, and logException records the throwable with
 * FirebaseCrashlytics. postRoomDialogEvent builds a RoomDialog event from the button's key and
 * category plus the dialog titles, then routes it through postEvent, so every implementation
 * receives it there.
 */
package com.zallavia.room.domain

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zallavia.common.Mlog
import com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto
import com.zallavia.room.event.RoomEvent

interface AnalyticService {

    fun postEvent(event: RoomEvent)

    fun reportIssue(e: Throwable)

    /**
     * Report non-fatal exceptions to Crashlytics
     */
    fun logException(e: Throwable)

    fun postRoomDialogEvent(
        dto: ActionButtonDto,
        dialogContentTitle: String,
        dialogActionButtonTitle: String
    ) = postEvent(
        RoomEvent.RoomDialog(
            dto.key,
            dto.category,
            dialogContentTitle,
            dialogActionButtonTitle
        )
    )


    class Room : AnalyticService {

        override fun postEvent(event: RoomEvent) {
            Mlog.d("AnalyticService", event.toString())
        }

        override fun reportIssue(e: Throwable) {
            Mlog.e("AnalyticService", "report issue", e)
        }

        override fun logException(e: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }
}
