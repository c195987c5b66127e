/*
 * Turns a list of extras into a deep-link intent and launches it through DeepLinkLauncher. The
 * first extra is the route URI and the third may be an ActionButtonDto. The blurred background,
 * flow source and event payload are found by type at any position. Action payloads are serialized
 * to JSON with Jackson, with any override first merged into the map. complete reacts only to
 * ERROR_INVALID_LINK, which brings the destination activity forward with that result.
 */
package com.zallavia.android.base.routes

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import com.fasterxml.jackson.databind.ObjectMapper
import com.zallavia.android.base.activities.lauchers.DeepLinkLauncher
import com.zallavia.android.base.main.MainActivity
import com.zallavia.android.base.managerobjects.ClientInteropInstance
import com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto
import com.zallavia.common.router.AbstractSegment
import com.zallavia.multiplatform.helper.MesTemplateFlowHelper
import com.zallavia.onboarding.domain.OnboardingFlowSource
import com.zallavia.room.event.EventPayload
import com.zallavia.room.ui.screens.MainRoomActivity
import java.io.Serializable
import java.util.HashMap

class ScreenLaunchDispatchSegment(private val destinationActivity: Class<out Activity>): AbstractSegment() {

    override fun forward(activity: Activity, extras: List<Serializable>) {
        val screenRoute = extras.getOrNull(0) as? String
        // These three lookups match by type, so their position in extras does not matter; the
        // first match wins.
        val blurredBg = extras.firstOrNull{it is ByteArray}
        val source = extras.firstOrNull { it is OnboardingFlowSource }
        val payload = extras.firstOrNull { it is EventPayload }
        val intent = Intent()
        intent.data = Uri.parse(screenRoute)
        // Unlike the type lookups above, the action button is read only from index 2.
        val actionButtonDto =  extras.getOrNull(2) as? ActionButtonDto
        if (actionButtonDto != null) {
            val actionPayload = createPayload(actionButtonDto)
            // If no payload can be built, the extra is left out.
            if (actionPayload != null)
                intent.putExtra("EXTRA_ACTION_PAYLOAD", actionPayload)
        }
        blurredBg?.let { intent.putExtra("blurredBg", blurredBg) }
        source?.let { intent.putExtra("EXTRA_FLOW_SOURCE", source) }
        payload?.let { intent.putExtra("eventPayload", payload) }
        when (destinationActivity) {
            MainActivity::class.java,
            MainRoomActivity::class.java,
                -> { intent.putExtra("EXTRA_IS_FROM_ROOM", true) }
        }
        DeepLinkLauncher(activity as ComponentActivity).launch(intent)
    }

    /**
     * Returns null when there is no override and no action payload, and otherwise returns a JSON
     * string.
     */
    private fun createPayload(dto: ActionButtonDto): String? {
        return when(dto.override){
            null -> {
                dto.actionPayload?.let { ObjectMapper().writeValueAsString(it) }
            }
            else ->  {
                // The override is merged into the action payload before serializing
                val mergedMap = dto.actionPayload ?: HashMap()
                // The return value of deepMergeMaps is not used; the result depends on the helper
                // changing mergedMap in place.
                MesTemplateFlowHelper(ClientInteropInstance).deepMergeMaps(mergedMap as MutableMap<String, Any?>,dto.override)
                ObjectMapper().writeValueAsString(mergedMap)
            }

        }
    }

    override fun complete(activity: Activity, extras: List<Serializable>) {
        super.complete(activity, extras)
        // An empty extras list throws here; any value other than ERROR_INVALID_LINK is ignored.
        val error = extras[0]
        if (error == ERROR_INVALID_LINK){
            val intent = Intent(activity, destinationActivity).apply {
                // CLEAR_TOP with SINGLE_TOP returns to an existing destination instance and
                // removes the activities above it.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                putExtra("EXTRA_DEEP_LINK_OPENING_RESULT", ERROR_INVALID_LINK)
            }
            activity.startActivity(intent)
        }
    }

    companion object{
        const val ERROR_INVALID_LINK = "ERROR_INVALID_LINK"
    }
}
