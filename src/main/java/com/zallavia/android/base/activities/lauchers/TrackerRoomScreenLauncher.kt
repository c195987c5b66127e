/*
 * Opens MainRoomActivity as a tracker room. It passes the full link string as the screen key and
 * parses an optional JSON payload extra into a map.
 */
package com.zallavia.android.base.activities.lauchers

import android.content.Intent
import androidx.activity.ComponentActivity
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.type.TypeReference
import com.zallavia.room.di.room.RoomType
import com.zallavia.room.helpers.JsonParser
import com.zallavia.room.ui.screens.MainRoomActivity
import java.io.Serializable

class TrackerRoomScreenLauncher : ScreenLauncher() {

    var link: String? = null
    var payloadString : String? = null

    override fun handleParameters(intent: Intent) {
        link = intent.data?.toString()
        payloadString = intent.getStringExtra("EXTRA_ACTION_PAYLOAD")
    }

    @Throws(JsonProcessingException::class)
    override fun getDestinationIntent(ctx: ComponentActivity): Intent {
        val intent = Intent(ctx, MainRoomActivity::class.java)
        intent.putExtra("EXTRA_ROOM_TYPE", RoomType.TRACKER)
        intent.putExtra("SCREEN_KEY", link)
        // Malformed JSON throws JsonProcessingException out of this method, and an absent extra
        // puts a null payload. The as? cast gives null instead of throwing if the parsed map is
        // not Serializable.
        intent.putExtra("SCREEN_PAYLOAD", payloadString?.let {
            JsonParser.objectMapper.readValue(it, object : TypeReference<Map<String, Any?>>() {}) as? Serializable
        })
        // CLEAR_TOP with SINGLE_TOP reuses an existing MainRoomActivity in the task. It removes
        // the activities above it and delivers this intent to that instance instead of stacking a
        // new copy.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        return intent
    }
}
