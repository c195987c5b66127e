/*
 * Sends a video play analytics event when a notifier reports playback, reusing the key, title and
 * category fixed at attach time.
 */
package com.zallavia.room.event

import com.zallavia.room.domain.AnalyticService

class VideoPlayEventSender(val analyticService: AnalyticService) {


    fun attachToVideoPlayNotifier(
        videoPlayNotifier: VideoPlayNotifier,
        key: String?,
        title: String?,
        category: String?
    ) {
        // Each time the notifier fires, a new VideoPlay event is built from the captured values.
        videoPlayNotifier.setOnVideoPlayCallBack {
            val analyticEvent = RoomEvent.VideoPlay(
                cardKey = key,
                category = category,
                contentTitle = title
            )
            // Posts once per callback invocation.
            analyticService.postEvent(analyticEvent)
        }
    }

    interface VideoPlayNotifier {
        fun setOnVideoPlayCallBack(callback: () -> Unit)
    }
}
