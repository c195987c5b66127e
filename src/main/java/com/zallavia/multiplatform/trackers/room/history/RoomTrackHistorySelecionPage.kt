/*
 * Builds the JSON description of a page for picking past tracker items of one group so they can be
 * compared. The constructor loads everything up front: the group, its history controllers, and all
 * of the group's items from epoch 0 up to the moment the object is created. generate() then puts
 * three parts into one JSON object: a centered header, an items section, and a selection action.
 * The items section shows thumbnails only when the group has an "image_gallery" history
 * controller. The result is null when the group is missing.
 */
package com.zallavia.multiplatform.trackers.room.history

import com.zallavia.multiplatform.common.MpUtils
import com.zallavia.multiplatform.scheduler.ClientInterop
import com.zallavia.multiplatform.services.MesTrackersDbProvider
import com.zallavia.multiplatform.trackers.DeepLinkBuilder
import com.zallavia.multiplatform.trackers.RoomTrackersAction
import com.zallavia.multiplatform.trackers.room.MpRoomGenerator
import com.zallavia.multiplatform.trackers.room.Utils
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

class RoomTrackHistorySelecionPage(
    private val clientInterop: ClientInterop,
    private val dbProvider: MesTrackersDbProvider,
    private val roomTrackersAction: RoomTrackersAction.HistorySelection

) : MpRoomGenerator {
    /**
     * Taken once when the object is built, so items tracked later do not appear until a new page
     * object is made.
     */
    private val now = MpUtils().currentTimeInSeconds()
    private val group = dbProvider.getTrackerGroup(roomTrackersAction.uuid)
    /**
     * This is null when the group is missing or when the entry is not a list, and
     * generateItemsSection then returns an empty section.
     */
    private val historyControllers = group?.get("history_controllers") as? List<Map<String, Any>>
    /**
     * A start of 0L fetches the whole history, and a null result becomes an empty list, which
     * gives a container with no buttons.
     */
    private val items = dbProvider.getTrackerItemsBetweenDate(roomTrackersAction.uuid, 0L, now, true) ?: emptyList()

    override fun generate(): String? {

        // A null group and an empty map both stop here, so the later group!! in
        // generateItemsSection cannot fail.
        if (group.isNullOrEmpty()) {
            clientInterop.mesLogger?.error("group tracker not found: ${roomTrackersAction.uuid}")
            return null
        }


        val skinSelectorHeader = mapOf(
            "key" to JsonPrimitive("page_header"),
            "type" to JsonPrimitive("header"),
            "alignment" to JsonPrimitive("CENTER"),
            "title" to JsonPrimitive(group["name"] as? String),
            "end_action" to JsonObject(
                mapOf(
                    "type" to JsonPrimitive("button"),
                    "style" to JsonPrimitive("btn_link"),
                    "title" to JsonPrimitive("{{localization.skin_compare_button}}"),
                    "selection_mode_title" to JsonPrimitive("{{localization.skin_cancel_button}}"),
                )
            )
        )

        val trackSelectionPage = mapOf(
            "key" to JsonPrimitive("track_history_selection"),
            "type" to JsonPrimitive("selection_page"),
            "header" to JsonObject(skinSelectorHeader),
            "items" to JsonObject(generateItemsSection()),
            "selection_action" to JsonObject(generateSelectionAction()),
        )


        return JsonObject(trackSelectionPage).toString()
    }

    private fun generateItemsSection(): Map<String, JsonElement> {
        // Only the first image_gallery controller is used; with none, "items" is an empty JSON
        // object.
        val historyController =
            historyControllers?.firstOrNull { it["controller_type"] == "image_gallery" } ?: return mapOf()

        // The contexts are read by index in parallel with items, so the list must hold one context
        // per item, in the same order.
        val templateContext = Utils.buildItemsMustacheContext(clientInterop, items, group!!)
        val templateText = historyController["image"] as? String

        val imageController = mutableListOf<JsonElement>()
        items.forEachIndexed { index, item ->
            val itemMustacheContext = templateContext[index]

            // Try to get image link from image template
            var imageLink = templateText?.let { clientInterop.mustacheManager?.compileText(it, itemMustacheContext) }
            // The fallback runs when there is no image template, no mustache manager, or the
            // compile returned null.
            if (imageLink == null) {
                //Otherwise try to get image link as encrypted-image link
                val imageKey = historyController["key"] ?: "image"
                val imageValueKey = historyController["value_key"] ?: "value"
                val formKey = "result.$imageKey.$imageValueKey"
                imageLink = (Utils.getInitialValue(clientInterop, item, formKey) as? String)
                    ?.let { "encrypted-image://${roomTrackersAction.userId}/tracker_item/${it}_THUMB" }
            }

            // Try to inject parameters into the title template
            val templateTitle = historyController["title"] as? String
            // The title stays null when the controller has no title template.
            val title = templateTitle?.let { clientInterop.mustacheManager?.compileText(it, itemMustacheContext) }

            val button = Utils.createGalleryButton(
                itemMap = item,
                userId = roomTrackersAction.userId,
                imagePath = imageLink,
                title = title,
                style = "btn_selectable_thumb"
            )

            // Buttons are added in the order the items were fetched.
            imageController.add(JsonObject(button))
        }

        val itemsController = mapOf(
            "key" to JsonPrimitive("select_tracker_items"),
            "style" to JsonPrimitive("selectable_item_wrap"),
            "type" to JsonPrimitive("selectable_item_container"),
            "buttons" to JsonArray(imageController),
        )


        // The selectable container is the only controller in this section.
        return mapOf(
            "key" to JsonPrimitive("items_section"),
            "style" to JsonPrimitive("items_content"),
            "type" to JsonPrimitive("section"),
            "controllers" to JsonArray(listOf(JsonObject(itemsController))),
        )
    }

    /**
     * A single button that opens the history comparison deep link for the same user.
     */
    private fun generateSelectionAction(): Map<String, JsonElement> {
        return mapOf(
            "key" to JsonPrimitive("selection_action_section"),
            "type" to JsonPrimitive("section"),
            "style" to JsonPrimitive("selection_action_content"),
            "controllers" to JsonArray(
                listOf(
                    JsonObject(
                        Utils.createButton(
                            "{{localization.skin_compare_selected}}",
                            DeepLinkBuilder.build(
                                RoomTrackersAction.HistoryComparison(roomTrackersAction.userId)
                            )
                        )
                    )
                )
            )
        )
    }


}
