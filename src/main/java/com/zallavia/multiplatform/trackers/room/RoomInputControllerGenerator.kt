/*
 * Builds a JSON description of a notes input control from a tracker group's notes_controller
 * settings. createHistoryNotesController picks the target property path, then takes the supplied
 * notes text or falls back to a value looked up from the tracker item. It hands these to
 * createNotesController, which assembles the field map that is wrapped into a JsonObject. Missing
 * controller settings or a non-string initial value yield null.
 */
package com.zallavia.multiplatform.trackers.room

import com.zallavia.multiplatform.scheduler.ClientInterop
import com.zallavia.multiplatform.trackers.flows.JsonUtils
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

class RoomInputControllerGenerator(
    private val clientInterop: ClientInterop
) {
    fun createHistoryNotesController(
        group: Map<String, Any?>,
        trackerItem: Map<String, Any?>?,
        notesText: String?
    ): JsonObject? {
        // Groups without a notes_controller map produce no controller at all.
        var notesController = group["notes_controller"] as? Map<String?, Any>?
            ?: return null

        // Notes-template groups point at the result entry for the controller's key, so key "mood"
        // gives "result.mood.value"; other groups use "notes".
        val templateType =
            if (group["tracker_template"] == "notes")
                "result.${notesController["key"]}.value"
            else
                "notes"

        // An explicit target_value_prop string in the controller settings overrides this path.
        val targetValueProp =
            notesController["target_value_prop"] as? String ?: templateType

        // Fall back to the tracker item's stored value when no notes text is given
        val notesObject = if (notesText.isNullOrEmpty()) {
            Utils.getInitialValue(clientInterop,trackerItem, targetValueProp)
        } else {
            notesText
        } as? String ?: return null

        // Controllers built here are always disabled, since enable is passed as false.
        val controllerJson = createNotesController(
            notesController,
            false,
            notesObject,
            targetValueProp
        )
        return JsonObject(controllerJson)
    }

    private fun createNotesController(
        group: Map<String?, Any>?,
        enable: Boolean,
        initialValue: Any?,
        targetValueProp: String
    ): Map<String, JsonElement> {
        var notesController: MutableMap<String, JsonElement> = HashMap()
        notesController["enabled"] = JsonPrimitive(enable)
        notesController["input_type"] = JsonPrimitive("notes")
        // Requires non-null settings; the caller always passes an already resolved map.
        val watermark = group!!["watermark"]
        if (watermark != null) {
            notesController["watermark"] = JsonPrimitive(watermark.toString())
        }
        notesController["target_value_prop"] = JsonPrimitive(targetValueProp)
        if (initialValue != null) {
            notesController["initial_value"] = JsonPrimitive(initialValue.toString())
        }
        notesController["start_collapsed"] =
            JsonPrimitive(Utils.toBoolean(group["start_collapsed"]))
        notesController["required"] = JsonPrimitive(Utils.toBoolean(group["required"]))
        // Default title, replaced below when the settings carry a collapsed_title string.
        notesController["collapsed_title"] = JsonPrimitive("Add a note")
        // Non-numeric max_characters values are ignored rather than failing.
        val maxCharacters = group["max_characters"] as? Number
        if (maxCharacters != null) {
            notesController["max_characters"] = JsonUtils.toJsonPrimitive(maxCharacters)
        }
        val collapsedTitle = group["collapsed_title"] as? String
        if (collapsedTitle != null) {
            notesController["collapsed_title"] = JsonUtils.toJsonPrimitive(collapsedTitle)
        }
        notesController["collapse_when_empty"] =
            JsonPrimitive(Utils.toBoolean(group["collapse_when_empty"]))
        return notesController
    }

}
