/*
 * Builds the JSON for a page that compares recorded tracker entries side by side. Entries come
 * from the keys of the payload's "tracker_items" map, each looked up in the trackers database and
 * sorted newest first, and the tracker group is read from the first entry. generate() wraps a
 * centred header titled with the group name around a cards section. One entry yields an image card
 * and a details card, while several entries yield one input card each, paired by position with the
 * mustache context built for all entries.
 */
package com.zallavia.multiplatform.trackers.room.history

import com.zallavia.multiplatform.common.MpUtils
import com.zallavia.multiplatform.scheduler.ClientInterop
import com.zallavia.multiplatform.trackers.RoomTrackersAction
import com.zallavia.multiplatform.trackers.room.MpRoomGenerator
import com.zallavia.multiplatform.trackers.room.RoomInputControllerGenerator
import com.zallavia.multiplatform.trackers.room.Utils
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal class RoomTrackHistoryComparisonPage(
    private val clientInterop: ClientInterop,
    private val roomTrackersAction: RoomTrackersAction.HistoryComparison,
    private val actionPayload: Map<String, Any?>?,
) : MpRoomGenerator {
    /**
     * Captured once at construction, so every card on the page carries the same timestamp.
     */
    private val now = MpUtils().currentTimeInSeconds()

    // keys of "tracker_items" have the form "<item id>|<actual time>"
    private val items = (actionPayload?.get("tracker_items") as? Map<String, Any?>)?.keys
        ?.asSequence()
        ?.mapNotNull {
        // A key such as "abc|1700000000" splits into the id "abc" and the time 1700000000.
        val idDateTuple = it.split('|')
        // mapNotNull drops keys whose lookup returns null, so the list can be shorter than the
        // payload map.
        clientInterop.trackersDbProvider!!.getTrackerItemsByActualTime(idDateTuple.first(), idDateTuple[1].toLong())
    }
        ?.sortedByDescending { (it["actual_datetime"] as Number).toLong() }
        ?.toList()

    /**
     * Only the newest entry's group uuid is used, and group is null when there are no entries.
     */
    private val group = items?.firstOrNull()?.let {
        clientInterop.trackersDbProvider!!.getTrackerGroup(it["tracker_group_uuid"] as String)
    }

    /**
     * Null when the group is missing or its "history_controllers" value is not a list.
     */
    private val historyControllers = group?.get("history_controllers") as? List<Map<String, Any?>>

    /**
     * Built lazily because it needs non-null items and group, and it is read only once at least
     * one entry exists. Its element order matches items.
     */
    private val itemsMustache by lazy(LazyThreadSafetyMode.NONE) { Utils.buildItemsMustacheContext(clientInterop, items!!, group!!) }

    override fun generate(): String {
        val json = mapOf(
            "key" to JsonPrimitive("track_history_comparison"),
            "type" to JsonPrimitive("inner_standard"),
            "header" to JsonObject(mapOf(
                "key" to JsonPrimitive("page_header"),
                "type" to JsonPrimitive("header"),
                "alignment" to JsonPrimitive("CENTER"),
                "title" to JsonPrimitive(group?.get("name") as? String)
            )),
            "cards" to JsonObject(generateCardSection()),
        )
        return JsonObject(json).toString()
    }

    private fun generateCardSection(): Map<String, JsonElement> {
        // With null items, the else branch gives null and orEmpty turns the section into an empty
        // controllers array.
        val cards = when {
            // tracker has only one item - comparison of recordings for one item looks a bit different
            items?.size == 1 -> generateOneItemCards(items.first())
            // tracker has more than one item - comparison of recordings for several items
            else -> items
                ?.mapIndexed { i, item ->
                    JsonObject(generateCard(item, itemsMustache.getOrNull(i)))
                }
        }.orEmpty()

        return mapOf(
            "key" to JsonPrimitive("cards-section"),
            "style" to JsonPrimitive("additional_content"),
            "type" to JsonPrimitive("section"),
            "controllers" to JsonArray(cards),
        )
    }

    /**
     * Builds one entry's card from the "entry" history controller, with text fields compiled as
     * mustache templates against that entry's context.
     */
    private fun generateCard(itemMap: Map<String, Any?>, itemMustache: Map<String, Any?>?): Map<String, JsonElement> {
        val trackerGroupUuid = itemMap["tracker_group_uuid"] as String
        val actualDateTime = (itemMap["actual_datetime"] as Number).toLong()
        val entryHistoryController = historyControllers?.find { it["controller_type"] == "entry" }
        val image = getImagePath(entryHistoryController, itemMustache)
        val title = (entryHistoryController?.get("floating_title") as? String)?.let { clientInterop.mustacheManager?.compileText(it, itemMustache) }
        val body = (entryHistoryController?.get("body") as? String)?.let { clientInterop.mustacheManager?.compileText(it, itemMustache) }
        val notes = (entryHistoryController?.get("notes") as? String)
            ?.let { clientInterop.mustacheManager?.compileText(it, itemMustache) }
            ?.takeIf { it.isNotEmpty() }

        // The overlay shows the compiled floating title in both its expanded and collapsed states.
        val overlayAction = mutableMapOf<String, JsonElement>(
            "body" to JsonPrimitive(title),
            "hidden_body" to JsonPrimitive(title),
        )

        // Without an image there is nothing to hide, so the overlay opens expanded. With an image
        // it starts collapsed behind localized view and hide labels.
        if (image == null) {
            overlayAction["start_collapsed"] = JsonPrimitive(false)
        } else {
            overlayAction["title"] = JsonPrimitive("{{localization.skin_hide_full_entry}}")
            overlayAction["hidden_title"] = JsonPrimitive(" {{localization.skin_view_full_entry}}")
            overlayAction["start_collapsed"] = JsonPrimitive(true)
        }

        // A notes input is added only when the group exists and the compiled notes are non-empty.
        val notesController = if (group != null && notes != null) {
            RoomInputControllerGenerator(clientInterop).createHistoryNotesController(
                group,
                itemMap,
                notes
            )
        } else {
            null
        }

        val imageMap = image?.let {
            JsonObject(mapOf(
                "type" to JsonPrimitive("image"),
                "image" to JsonPrimitive(image),
            ))
        }

        // The key joins the group uuid and the entry time, for example "g1_1700000000", so each
        // entry's card is distinct.
        return mapOf(
            "key" to JsonPrimitive("${trackerGroupUuid}_${actualDateTime}"),
            "timestamp" to JsonPrimitive(now),
            "type" to JsonPrimitive("input_card"),
            "style" to JsonPrimitive("floating_input_card"),
            "body" to JsonPrimitive(body),
            "overlay_action" to JsonObject(overlayAction),
            "input_controllers" to JsonArray(listOfNotNull(notesController)),
            "media" to (imageMap ?: JsonNull),
        )
    }

    /**
     * Returns the image card followed by the details card, leaving out whichever cannot be built,
     * so the list holds zero to two cards.
     */
    private fun generateOneItemCards(itemMap: Map<String, Any?>): List<JsonObject> {
        val trackerGroupUuid = itemMap["tracker_group_uuid"] as String
        val actualDateTime = (itemMap["actual_datetime"] as Number).toLong()
        val entryHistoryController = historyControllers?.find { it["controller_type"] == "entry" }
        val image = getImagePath(entryHistoryController, itemsMustache.first())

        val imageMap = image?.let {
            JsonObject(mapOf(
                "type" to JsonPrimitive("image"),
                "image" to JsonPrimitive(image),
            ))
        }

        val imageCardMap = imageMap?.let {
            mapOf(
                "key" to JsonPrimitive("${trackerGroupUuid}_${actualDateTime}_image"),
                "timestamp" to JsonPrimitive(now),
                "type" to JsonPrimitive("input_card"),
                "style" to JsonPrimitive("floating_input_card"),
                "media" to imageMap,
            )
        }

        // The details card exists only when the group defines an "entry" history controller.
        val detailsCardMap = entryHistoryController?.let {
            Utils.createHistoryControllerEntryCard(
                clientInterop,
                roomTrackersAction.userId,
                group!!,
                entryHistoryController,
                itemMap,
                itemsMustache.first()
            ).apply {
                // Replaces the key on the map returned by createHistoryControllerEntryCard so it
                // does not clash with the image card's "_image" key.
                put("key", JsonPrimitive("${trackerGroupUuid}_${actualDateTime}_details"))
            }
        }

        return listOfNotNull(imageCardMap, detailsCardMap)
            .map {
                JsonObject(it)
            }
    }

    /**
     * Returns null when there is no "floating_image" template, no mustache manager, or the
     * compiled path is empty, and callers treat null as "no image".
     */
    private fun getImagePath(entryHistoryController: Map<String, Any?>?, itemMustache: Map<String, Any?>?): String? {
        return (entryHistoryController?.get("floating_image") as? String)
            ?.let { clientInterop.mustacheManager?.compileText(it, itemMustache) }
            ?.takeIf { it.isNotEmpty() }
    }
}
