/*
 * Builds the JSON summary page of a tracker group's history over a time range, with graph and
 * image-gallery cards plus a floating button that opens the full entry list. The group, its
 * history controllers and the items are loaded from clientInterop.trackersDbProvider at
 * construction. generate() returns null if the group is missing; otherwise it takes the inner page
 * from HistoryPageHelper and adds a "cards" section and a "cta" section. Each history controller
 * becomes at most one card, chosen by its controller_type.
 */
package com.zallavia.multiplatform.trackers.room.history

import com.zallavia.multiplatform.common.MpUtils
import com.zallavia.multiplatform.scheduler.ClientInterop
import com.zallavia.multiplatform.trackers.DeepLinkBuilder
import com.zallavia.multiplatform.trackers.RoomTrackersAction
import com.zallavia.multiplatform.trackers.room.MpRoomGenerator
import com.zallavia.multiplatform.trackers.room.Utils
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

class RoomTrackHistoryPage(
    private val clientInterop: ClientInterop,
    private val roomTrackersAction: RoomTrackersAction.History.HistoryCards
) : MpRoomGenerator {

    /**
     * trackersDbProvider is force-unwrapped here and in the two fields below, so constructing this
     * page throws if the provider is null.
     */
    private val historyPageHelper = HistoryPageHelper(
        clientInterop,
        clientInterop.trackersDbProvider!!,
        roomTrackersAction
    )

    private val group =
        clientInterop.trackersDbProvider!!.getTrackerGroup(roomTrackersAction.uuid)

    private val historyControllers =
        group?.get("history_controllers") as? List<Map<String, Any>>

    /**
     * Same range query as the entry list page, but with false as the final argument instead of
     * true.
     */
    private val items =
        clientInterop.trackersDbProvider!!.getTrackerItemsBetweenDate(
            roomTrackersAction.uuid,
            roomTrackersAction.timeRange.start,
            roomTrackersAction.timeRange.end,
            false
        )

    override fun generate(): String? {
        if (group.isNullOrEmpty()) {
            clientInterop.mesLogger?.error("group tracker not found: ${roomTrackersAction.uuid}")
            return null
        }

        return JsonObject(historyPageHelper.createInnerPage(roomTrackersAction).apply {
            put("cards", JsonObject(generateCardSection()))
            put("cta", JsonObject(createCtaSection()))
        }).toString()
    }

    private fun generateCardSection() = hashMapOf<String, JsonElement>().apply {
        put("key", JsonPrimitive("cards-section"))
        put("style", JsonPrimitive("additional_content"))
        put("type", JsonPrimitive("section"))

        val controllerCards = mutableListOf<JsonElement>()

        // The empty-state card is added first. Because the controller cards below are skipped when
        // items are empty, it is then the only card.
        if (items.isNullOrEmpty()) {
            controllerCards.add(JsonObject(createEmptyStateCard(group!!)))
        }

        val itemMustacheList by lazy(LazyThreadSafetyMode.NONE) {
            Utils.buildItemsMustacheContext(clientInterop, items!!, group!!)
        }

        // takeUnless turns the controller list into null when there are no items. As a result, no
        // gallery or graph is built from an empty list and the lazy mustache context is never
        // forced, so items!! inside it cannot fail.
        historyControllers?.takeUnless {
            items.isNullOrEmpty()
        }?.mapIndexed { _, historyController ->
            when (historyController["controller_type"]) {
                "image_gallery" -> createGalleryCard(historyController, itemMustacheList)
                "multi_graph", "graph" -> {
                    // Graph and multi_graph controllers share one generator, which receives the
                    // raw items, their mustache contexts and the time range. A controller of any
                    // other type yields null and is dropped by filterNotNull.
                    GraphGenerator(
                        clientInterop,
                        items!!,
                        itemMustacheList,
                        roomTrackersAction.timeRange,
                        group!!
                    ).generate(historyController)
                }
                else -> null // unsupported
            }
        }?.filterNotNull()?.forEach {
            // Cards keep the order of the history_controllers list.
            controllerCards.add(JsonObject(it))
        }

        put("controllers", JsonArray(controllerCards))
    }

    private fun createGalleryCard(
        historyController: Map<String, Any>,
        itemMustacheList: List<Map<String, Any>>
    ): Map<String, JsonElement> {
        val mustacheImage = historyController["image"] as? String
        val mustacheTitle = historyController["title"] as? String
        // Both lists are reversed so that index i below reads the same entry from items and from
        // its mustache context. With 3 items, button 0 uses item 2 and context 2. This relies on
        // the context list having the same order and length as items.
        val items = itemMustacheList.asReversed()
        val buttons = this.items!!.asReversed().mapIndexed { index, item ->
            JsonObject(
                Utils.createGalleryButton(
                    item,
                    roomTrackersAction.userId,
                    mustacheImage?.let {
                        // With no mustache manager, the image and title both become null and are
                        // passed to the button that way.
                        clientInterop.mustacheManager?.compileText(it, items[index])
                    },
                    mustacheTitle?.let {
                        clientInterop.mustacheManager?.compileText(it, items[index])
                    },
                    "btn_gallery"
                )
            )
        }

        // Deep link for the card's open button, pointing to the selection view for the same user
        // and group.
        val topEndAction = DeepLinkBuilder.build(
            RoomTrackersAction.HistorySelection(
                roomTrackersAction.userId,
                roomTrackersAction.uuid
            )
        )

        return mapOf(
            "key" to JsonPrimitive("gallery_card"),
            "type" to JsonPrimitive("gallery_card"),
            "style" to JsonPrimitive("inner_gallery_card"),
            "timestamp" to JsonPrimitive(MpUtils().currentTimeInSeconds()),
            "title" to JsonPrimitive("{{localization.skin_gallery_card_title}}"),
            "top_end_action" to JsonObject(
                mapOf(
                    "key" to JsonPrimitive("gallery_card_top_end_action"),
                    "type" to JsonPrimitive("button"),
                    "style" to JsonPrimitive("btn_link"),
                    "title" to JsonPrimitive("{{localization.skin_gallery_card_open}}"),
                    "action" to JsonPrimitive(topEndAction)
                )
            ),
            "actions" to JsonObject(
                mapOf(
                    "type" to JsonPrimitive("button_container"),
                    "style" to JsonPrimitive("btn_cont_gallery"),
                    "buttons" to JsonArray(buttons)
                )
            )
        )
    }

    private fun createEmptyStateCard(group: Map<String, Any?>) = hashMapOf<String, JsonElement>().apply {
        put("key", JsonPrimitive("${group["uuid"] as String}_empty"))
        put("style", JsonPrimitive("card_inner_transparent"))
        put("type", JsonPrimitive("card"))
        // Unlike the entry list page, this timestamp is taken at the moment the card is built.
        put("timestamp", JsonPrimitive(MpUtils().currentTimeInSeconds()))
        put(
            "body",
            JsonPrimitive("<p style='text-align:center'><span style='color:{{theme.secondary_color}}'><b>{{localization.symptom_tracker_no_entries}}</b></span></p>")
        )
    }

    private fun createCtaSection() = hashMapOf<String, JsonElement>().apply {
        put("key", JsonPrimitive("cta"))
        put("type", JsonPrimitive("section"))
        put("style", JsonPrimitive("floating_cta"))

        // The single floating button opens the HistoryItems action for the same user, group and
        // time range, with false as its last argument.
        val buttons = JsonObject(Utils.createButton(
            "{{localization.skin_history_view_all_entries}}",
            DeepLinkBuilder.build(
                RoomTrackersAction.History.HistoryItems(
                    roomTrackersAction.userId,
                    roomTrackersAction.uuid,
                    roomTrackersAction.timeRange,
                    false
                )
            )
        ))

        // The button is wrapped in a vertical button container, which is the section's only
        // controller.
        put("controllers", JsonArray(listOf(
            JsonObject(
                mapOf(
                    "buttons" to JsonArray(listOf(buttons)),
                    "type" to JsonPrimitive("button_container"),
                    "style" to JsonPrimitive("btn_cont_vertical")
                )
            )
        )))
    }
}
