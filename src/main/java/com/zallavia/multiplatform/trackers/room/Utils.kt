package com.zallavia.multiplatform.trackers.room

import com.zallavia.multiplatform.common.MpUtils
import com.zallavia.multiplatform.helper.MesTemplateFlowHelper
import com.zallavia.multiplatform.scheduler.ClientInterop
import com.zallavia.multiplatform.trackers.DeepLinkBuilder
import com.zallavia.multiplatform.trackers.RoomTrackersAction
import com.zallavia.multiplatform.trackers.flows.JsonUtils
import com.zallavia.multiplatform.trackers.units.TrackerUnitsConverter
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Utils
 *
 *
 * Shared helper functions for tracker providers.
 */
object Utils {

    /**
     * Creates a button Map object
     */
    fun createButton(title: String?, action: String?, style: String = "btn_cta"): MutableMap<String, JsonElement> {
        return HashMap<String, JsonElement>().apply {
            // Null action or title are omitted rather than written as JSON null; type and style
            // are always set.
            action?.let { put("action", JsonPrimitive(it)) }
            put("type", JsonPrimitive("button"))
            put("style", JsonPrimitive(style))
            title?.let { put("title", JsonPrimitive(it)) }
        }
    }

    /**
     * Create a gallery button content - based on button.
     * The button will have a data target "selection_action_payload" and action payload to mark one of the history items as selected
     */
    fun createGalleryButton(itemMap: Map<String, Any?>, userId: Int, imagePath: String?, title: String?, style: String): MutableMap<String, JsonElement> {
        val actualDatetime = (itemMap["actual_datetime"] as Number).toLong()
        // The selection key is "<tracker_group_uuid>|<actual_datetime>", e.g. group "g1" at
        // 1700000000 gives "g1|1700000000"; both fields must be present or the casts throw.
        val groupUuid = itemMap["tracker_group_uuid"] as String

        return createButton(title, DeepLinkBuilder.build(RoomTrackersAction.HistoryComparison(userId)), style).apply {
            put("data_target", JsonPrimitive("selection_action_payload"))
            put("action_payload", JsonObject(
                mapOf(
                    "tracker_items" to JsonObject(
                        mapOf("$groupUuid|$actualDatetime" to JsonPrimitive(true))
                    ),
                )
            ))
            // An empty image path is skipped so the button gets no blank icon.
            imagePath?.takeIf { it.isNotEmpty() }?.let { put("icon", JsonPrimitive(it)) }
        }
    }

    /**
     * Create a non-editable input_card for the history controller.
     * Shows the formatted title/body (and optional notes) with a pencil icon
     * that navigates to the track screen for editing.
     *
     * @param clientInterop Client interop for mustache compilation.
     * @param userId User ID for the action payload.
     * @param group Tracker group configuration map.
     * @param historyController HistoryController configuration map (uses title/body/notes).
     * @param itemMap Current history item map.
     * @param itemMustache Pre-built mustache context (item + group).
     */
    fun createHistoryControllerEntryCard(
        clientInterop: ClientInterop,
        userId: Int,
        group: Map<String, Any?>,
        historyController: Map<String, Any?>,
        itemMap: Map<String, Any?>,
        itemMustache: Map<String, Any>,
    ): MutableMap<String, JsonElement> {
        val mustacheManager = clientInterop.mustacheManager

        // With no mustache manager all three compiled texts are null and the card carries null
        // title and body.
        val compiledTitle = mustacheManager?.compileText(
            (historyController["title"] as? String), itemMustache
        )
        val compiledBody = mustacheManager?.compileText(
            (historyController["body"] as? String), itemMustache
        )
        // An empty compiled note is treated as no note, so no input controller is added for it.
        val compiledNotes = mustacheManager?.compileText(
            (historyController["notes"] as? String), itemMustache
        )?.takeIf { it.isNotEmpty() }


        return mutableMapOf<String, JsonElement>().apply {
            put("collapsed", JsonPrimitive(false))
            put("key", JsonPrimitive(group["uuid"] as String))
            put("title", JsonUtils.toJsonPrimitive(compiledTitle))
            put("style", JsonPrimitive("inner_input_card"))
            put("type", JsonPrimitive("input_card"))
            // The card timestamp is the build time in seconds, not the item's actual_datetime.
            put("timestamp", JsonPrimitive(MpUtils().currentTimeInSeconds()))
            put("body", JsonPrimitive(compiledBody))

            // Always add edit pencil icon
            val editButton: MutableMap<String, JsonElement> = HashMap<String, JsonElement>().apply {
                put("style", JsonPrimitive("top_primary_link"))
                put("type", JsonPrimitive("button"))
                put("icon", JsonPrimitive("ic_health_tracker_edit"))
                put("action", JsonPrimitive("zallavia://zallavia.com/inapp/localTemplateFlow/track"))
                // Editing reopens the track screen for this exact entry, identified by group uuid
                // plus actual_datetime.
                put("action_payload", createTrackEditActionPayload(userId, group, itemMap))
            }
            put("top_end_action", JsonObject(editButton))

            // Add note display as non-editable input controller
            if (compiledNotes != null) {
                val inputController = RoomInputControllerGenerator(clientInterop)
                    .createHistoryNotesController(
                        group = group,
                        trackerItem = itemMap,
                        notesText = compiledNotes,
                    )
                // The notes controller may be null, in which case the card has no
                // input_controllers key at all.
                if (inputController != null) {
                    put("input_controllers", JsonArray(listOf(inputController)))
                }
            }
        }
    }

    /**
     * Creates the action_payload for the pencil (edit) icon.
     * Wraps a "result" object containing group uuid,
     * user_id, and actual_datetime of the item.
     */
    private fun createTrackEditActionPayload(
        userId: Int,
        group: Map<String, Any?>,
        item: Map<String, Any?>,
    ): JsonObject {
        val result = HashMap<String, JsonElement>().apply {
            put("uuid", JsonPrimitive(group["uuid"] as String))
            put("user_id", JsonPrimitive(userId))
            // actual_datetime must be a number; it is sent as a long so fractional values are
            // truncated.
            put("actual_datetime", JsonPrimitive((item["actual_datetime"] as Number).toLong()))
        }
        return JsonObject(mapOf("result" to JsonObject(result)))
    }

    fun getInitialValue(clientInterop: ClientInterop, trackerItem: Map<String, Any?>?, key: String): Any? {
        // A null item means no stored value, so the caller gets no initial value rather than a
        // lookup failure.
        if (trackerItem == null) {
            return null
        }
        
        // Use MesTemplateFlowHelper generic approach to get property values
        val helper = MesTemplateFlowHelper(clientInterop)
        
        // The key is used directly as the property path
        return helper.getPropertyValue(trackerItem, key)
    }

    /**
     * Convert any value to Boolean
     * Supports: Boolean, Number (1 = true, 0 = false), String ("1", "true" = true, "0", "false" or other = false)
     * Returns null if value is null
     */
    fun toBoolean(value: Any?): Boolean? {
        if (value == null) return null
        return when (value) {
            is Boolean -> value
            is Number -> value.toInt() == 1
            else -> {
                // Any non-boolean, non-number value is compared by its text, so "TRUE" or "yes"
                // become false.
                val stringValue = value.toString()
                stringValue == "1" || stringValue == "true"
            }
        }
    }

    /**
     * Builds a mustache context ("item" + "group") for every item.
     * Result values are converted to the group's configured unit,
     * user_id and actual_datetime are turned into strings.
     */
    fun buildItemsMustacheContext(
        clientInterop: ClientInterop,
        items: List<Map<String, Any?>>,
        groupMap: Map<String, Any?>,
    ): List<Map<String, Any>> {
        val helper = MesTemplateFlowHelper(clientInterop)
        return items.map { item ->
            val convertedResult = (item["result"] as? Map<*, *>)?.mapValues { (key, value) ->
                val valueMap = value as Map<*, *>
                val unit = valueMap["unit"] as? String
                // The target unit is looked up per result key in the group config, so a result
                // entry "weight" reads "values.weight.unit"; an absent or non-string unit gives
                // null.
                val groupUnit = helper.getPropertyValue(groupMap, "values.$key.unit") as? String
                // Each converted entry keeps only "value", so the original unit and any other
                // fields are dropped from the mustache context.
                mapOf("value" to TrackerUnitsConverter.convertForMustache(unit, groupUnit, valueMap["value"]))
            }
            val mustacheItem = item.toMutableMap()
            if (convertedResult != null) {
                // A missing or non-map result leaves the item's original "result" untouched.
                mustacheItem["result"] = convertedResult
            }
            mustacheItem["user_id"]?.let { mustacheItem["user_id"] = it.toString() }
            // Only keys already present are stringified; a missing or null user_id or
            // actual_datetime stays absent rather than becoming the text "null".
            mustacheItem["actual_datetime"]?.let { mustacheItem["actual_datetime"] = it.toString() }
            mapOf("item" to mustacheItem, "group" to groupMap)
        }
    }

}
