/*
 * Builds the JSON page that lists a tracker group's individual entries over a time range. The
 * group, its history controllers and the items in the action's time range are all read from the
 * database provider when the object is constructed. generate() then takes the inner page from
 * HistoryPageHelper and adds a "cards" section. Each item is rendered once per controller of type
 * "entry", and an empty-state card stands in when there are no items.
 */
package com.zallavia.multiplatform.trackers.room.history

import com.zallavia.multiplatform.common.MpUtils
import com.zallavia.multiplatform.scheduler.ClientInterop
import com.zallavia.multiplatform.services.MesTrackersDbProvider
import com.zallavia.multiplatform.trackers.RoomTrackersAction
import com.zallavia.multiplatform.trackers.flows.JsonUtils
import com.zallavia.multiplatform.trackers.room.MpRoomGenerator
import com.zallavia.multiplatform.trackers.room.Utils
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

class RoomTrackHistoryItemsPage(
    private val clientInterop: ClientInterop,
    private val dbProvider: MesTrackersDbProvider,
    private val roomTrackersAction: RoomTrackersAction.History
) : MpRoomGenerator {

    /**
     * Looked up once at construction. A null or empty map makes generate() return null, which is
     * what lets the later group!! calls in the card builders go unchecked.
     */
    private val group: Map<String, Any?>? = dbProvider.getTrackerGroup(roomTrackersAction.uuid)
    private val historyControllers: List<Map<String, Any>>? = group?.get("history_controllers") as? List<Map<String, Any>>
    /**
     * Fetched eagerly with the final argument true, so the query runs even when generate() ends up
     * returning null for a missing group.
     */
    private val items: List<Map<String, Any?>>? =
        dbProvider.getTrackerItemsBetweenDate(
            roomTrackersAction.uuid,
            roomTrackersAction.timeRange.start,
            roomTrackersAction.timeRange.end,
            true
        )
    private val historyPageHelper = HistoryPageHelper(clientInterop, dbProvider, roomTrackersAction)
    /**
     * Captured at construction, so the empty-state card's timestamp reflects when this page object
     * was created, not when generate() ran.
     */
    private val now = MpUtils().currentTimeInSeconds()

    override fun generate(): String? {
        if (group.isNullOrEmpty()) {
            clientInterop.mesLogger?.error("group tracker not found: ${roomTrackersAction.uuid}")
            return null
        }

        return JsonObject(historyPageHelper.createInnerPage(roomTrackersAction).apply {
            put("cards", JsonObject(generateCardSection()))
        }).toString()
    }

    private fun generateCardSection() = hashMapOf<String, JsonElement>().apply {
        put("key", JsonPrimitive("cards-section"))
        put("style", JsonPrimitive("additional_content"))
        put("type", JsonPrimitive("section"))

        val controllerCards = mutableListOf<JsonElement>()
        var controllerId = 0

        // Only evaluated on first access, which happens only when there is at least one item and
        // at least one entry controller. Mode NONE skips synchronization, which this local value
        // does not need.
        val itemMustacheList by lazy(LazyThreadSafetyMode.NONE) {
            Utils.buildItemsMustacheContext(clientInterop, items!!, group!!)
        }

        // Null when the group has no history_controllers list; then no entry cards are produced
        // even if items exist.
        val entries = historyControllers
            ?.filter {
                it["controller_type"] == "entry"
            }

        // Cards go out item by item, and within each item in controller order. itemId indexes the
        // mustache context list built from this same items list.
        items?.forEachIndexed { itemId, item ->
            entries?.forEach { historyController ->
                controllerCards.add(
                    JsonUtils.toJsonElement(
                        Utils.createHistoryControllerEntryCard(
                            clientInterop,
                            roomTrackersAction.userId,
                            group!!,
                            historyController,
                            item,
                            itemMustacheList[itemId]
                        ).apply {
                            // controllerId counts across all items and controllers, so keys stay
                            // unique on the page: 2 items and 3 entry controllers give keys uuid_0
                            // through uuid_5.
                            put("key", JsonPrimitive("${group["uuid"] as String}_${controllerId++}"))
                        }
                    )
                )
            }
        }

        // Covers both null and empty items. When items exist but no entry controller does, the
        // controllers array is left empty and no empty-state card is added.
        if (items.isNullOrEmpty()) {
            controllerCards.add(JsonObject(createEmptyStateCard(group!!)))
        }

        put("controllers", JsonArray(controllerCards))
    }

    private fun createEmptyStateCard(group: Map<String, Any?>) = hashMapOf<String, JsonElement>().apply {
        put("key", JsonPrimitive("${group["uuid"] as String}_empty"))
        put("style", JsonPrimitive("card_inner_transparent"))
        put("type", JsonPrimitive("card"))
        put("timestamp", JsonPrimitive(now))
        put(
            "body",
            JsonPrimitive("<p style='text-align:center'><span style='color:{{theme.secondary_color}}'><b>{{localization.symptom_tracker_no_entries}}</b></span></p>")
        )
    }
}
