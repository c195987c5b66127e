/*
 * Builds the "my trackers" page and returns it as a JSON string. The page has a header whose add
 * button opens a template flow, plus a cards section with one input card per tracker group and a
 * trailing transparent card. generate calls createInnerPage and then generateCardSection. Each
 * group card combines the group map with the group's last tracker item from trackersDbProvider,
 * and that item decides the timestamp, the body text, the optional image and whether the history
 * button is disabled. Groups are untyped maps, so "uuid" and "name" are cast straight to String
 * and throw if they are missing or not strings.
 */
package com.zallavia.multiplatform.trackers.room

import com.zallavia.multiplatform.common.MpUtils
import com.zallavia.multiplatform.helper.MesTemplateFlowHelper
import com.zallavia.multiplatform.scheduler.ClientInterop
import com.zallavia.multiplatform.trackers.DeepLinkBuilder
import com.zallavia.multiplatform.trackers.MPTrackersHelper
import com.zallavia.multiplatform.trackers.RoomTrackersAction
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlin.math.max

class RoomMyTrackersPage(private val clientInterop: ClientInterop, val roomTrackersAction: RoomTrackersAction, val groups: List<Map<String, Any?>>?) : MpRoomGenerator{
    /**
     * Captured once at construction, in seconds, and shared by the timestamp fallback, the week
     * ranges and the reminder time formatting, so a reused instance keeps the original time.
     */
    val now = MpUtils().currentTimeInSeconds()

    override fun generate(): String {
        val page = createInnerPage().toMutableMap()
        val cards = generateCardSection(groups)
        // The cards section is added after the header page, next to the "key", "type" and "header"
        // entries.
        page["cards"] = JsonObject(cards)

        return JsonObject(page).toString()
    }

    private fun generateCardSection(groups: List<Map<String, Any?>>?): MutableMap<String, JsonElement> {
        val controllers = mutableListOf<JsonElement>()

        // A null groups list adds no group cards, but the transparent card below is still
        // appended, so the controllers array is never empty.
        groups?.map { group -> convertGroupToCard(group) }?.map { JsonObject(it) }?.also { controllers.addAll(it) }

        val card = hashMapOf("key" to JsonPrimitive(MpUtils().randomUuid()),
                "style" to JsonPrimitive("card_inner_transparent"),
                "type" to JsonPrimitive("card")
        )
        controllers += JsonObject(card)

        val cardsSection = HashMap<String, JsonElement>()
        cardsSection["key"] = JsonPrimitive("cards-section")
        cardsSection["style"] = JsonPrimitive("additional_content")
        cardsSection["controllers"] = JsonArray(controllers)

        return cardsSection
    }

    private fun convertGroupToCard(group: Map<String, Any?>): MutableMap<String, JsonElement> {
        val groupUuid = group["uuid"] as String
        val lastTrackerItem = clientInterop.trackersDbProvider?.getLastTrackerItem(groupUuid)
        // A missing or non-Long version falls back to 0, and dividing by 1000 lets it be compared
        // with and replaced by now, which is in seconds; for example 1700000000123 becomes
        // 1700000000.
        val lastTrackerItemTime = ((lastTrackerItem?.get("client_entity_version") as? Long) ?: 0) / 1000
        val groupTime = ((group["client_entity_version"] as? Long) ?: 0) / 1000

        val max = max(lastTrackerItemTime, groupTime)
        // Only when both versions are zero, or under 1000 before dividing, does the card show now;
        // a group version of 5000 with no item gives 5.
        val maxGroupedTimeStamp = when (max) {
            0L -> now
            else -> max
        }
        val card = HashMap<String, JsonElement>()
        card["collapsed"] = JsonPrimitive(false)
        card["key"] = JsonPrimitive(groupUuid)
        card["title"] = JsonPrimitive(group["name"] as String)
        card["style"] = JsonPrimitive("inner_input_card")
        card["type"] = JsonPrimitive("input_card")
        card["timestamp"] = JsonPrimitive(maxGroupedTimeStamp)
        card["body"] = JsonPrimitive(generateHtmlBody(group, lastTrackerItem))

        // Groups that were never tracked get no image controller.
        if (lastTrackerItem != null) {
            createImageController(group, lastTrackerItem)
                    ?.also { card["input_controllers"] = JsonArray(listOf(it)) }
        }

        // Notes trackers get a style-only top action with no icon or edit link; every other
        // template links to the edit flow with the group uuid as payload.
        if (group["tracker_template"] != "notes") {
            card["top_end_action"] = JsonObject(hashMapOf("icon" to JsonPrimitive("ic_health_tracker_edit"),
                    "style" to JsonPrimitive("top_secondary_link"),
                    "type" to JsonPrimitive("button"),
                    "action" to JsonPrimitive("app://app.example/inapp/templateFlow/edit_tracker?show_loading=false"),
                    "action_payload" to JsonObject(mapOf("result" to JsonObject(mapOf("uuid" to JsonPrimitive(groupUuid)))))
            ))
        } else {
            card["top_end_action"] = JsonObject(mapOf("style" to JsonPrimitive("top_secondary_link")))
        }

        // isNew is true exactly when no tracker item exists, which disables the history button and
        // restyles it.
        card["actions"] = JsonObject(createActionButtons(group, lastTrackerItem == null))
        return card
    }

    /**
     * Returns null as soon as one link fails: no controllers list, no image-type controller, no
     * target_value_prop string, or no property value. Only the first image controller is used.
     */
    private fun createImageController(group: Map<String, Any?>, lastTrackerItem: Map<String, Any?>): JsonObject? {
        val controllers = group["controllers"] as? List<Map<String, Any>> ?: return null
        val imageController = controllers.firstOrNull { it["input_type"] == "image" } ?: return null
        val targetValue = imageController["target_value_prop"] as? String ?: return null
        val propValue = MesTemplateFlowHelper(clientInterop).getPropertyValue(lastTrackerItem, targetValue) ?: return null

        return JsonObject(
                mutableMapOf(
                        "input_type" to JsonPrimitive("image"),
                        "initial_value" to JsonPrimitive(propValue.toString()),
                        "image" to JsonObject(mutableMapOf(
                                "cropped_height" to JsonPrimitive(129),
                                "corner_radius" to JsonPrimitive(8)
                        ))
                ))

    }

    /**
     * Deep link to the history cards view for the week that contains now.
     */
    private fun createHistoryLink(group: Map<String, Any?>): String {
        val myTrackersHistory = RoomTrackersAction.History.HistoryCards(
                roomTrackersAction.userId,
                group["uuid"] as String,
                RoomTrackersAction.TimeRange.Week(clientInterop.dateFactory.from(now).beginningOfWeekTime),
                false)
        return DeepLinkBuilder.build(myTrackersHistory)
    }

    /**
     * Same week range as createHistoryLink, but built as a HistoryItems action instead of
     * HistoryCards.
     */
    private fun createHistoryItemsLink(group: Map<String, Any?>): String {
        val myTrackersHistory = RoomTrackersAction.History.HistoryItems(
                roomTrackersAction.userId,
                group["uuid"] as String,
                RoomTrackersAction.TimeRange.Week(clientInterop.dateFactory.from(now).beginningOfWeekTime),
                false)
        return DeepLinkBuilder.build(myTrackersHistory)
    }

    /**
     * Returns a horizontal container with the history button first and the track button second.
     */
    private fun createActionButtons(group: Map<String, Any?>, isNew: Boolean): MutableMap<String, JsonElement> {
        val isNote = group["tracker_template"] == "notes"
        val historyActions = group["history_controllers"] as? List<Map<String, Any>>
        // A missing or non-list history_controllers value counts as no graph, so the history items
        // link is used.
        val areTrackerDisplayedInGraph = historyActions?.any { it["controller_type"] == "graph" } ?: false

        val viewNotesText = when (isNote) {
            true -> "{{localization.symptom_tracker_view_notes}}"
            false -> "{{localization.symptom_tracker_more_info}}"
        }

        val historyButton = when (areTrackerDisplayedInGraph) {
            true -> Utils.createButton(viewNotesText, createHistoryLink(group), "btn_inverted")
            false -> Utils.createButton(viewNotesText, createHistoryItemsLink(group), "btn_inverted")
        }
        // For a new group, the history button takes the call-to-action style and is forced
        // disabled on error.
        if (isNew) {
            historyButton["on_error"] = JsonPrimitive("always_disable")
            historyButton["style"] = JsonPrimitive("btn_cta")
        }

        val addNewText = when (isNote) {
            true -> "{{localization.symptom_tracker_new_note}}"
            false -> "{{localization.symptom_tracker_action_track}}"
        }

        val addNewButton = Utils.createButton(addNewText, "app://app.example/inapp/localTemplateFlow/track")
        addNewButton["action_payload"] = MPTrackersHelper.createTrackActionPayload(group, roomTrackersAction.userId)

        val main = hashMapOf("key" to JsonPrimitive("main"),
                "type" to JsonPrimitive("button_container"),
                "style" to JsonPrimitive("btn_cont_horizontal"),
                "buttons" to JsonArray(listOf(JsonObject(historyButton), JsonObject(addNewButton)))
        )
        return main
    }

    /**
     * Wraps the group uuid and the user id under a "result" object.
     */
    private fun createTrackActionPayload(group: Map<String, Any?>) = JsonObject(mapOf(
            "result" to JsonObject(
                    hashMapOf(
                            "uuid" to JsonPrimitive(group["uuid"] as String),
                            "user_id" to JsonPrimitive(roomTrackersAction.userId)
                    )
            )
    ))

    /**
     * The body is the reminder paragraph followed by the last-tracked paragraph, and either part
     * may be empty.
     */
    private fun generateHtmlBody(group: Map<String, Any?>, lastTrackerItem: Map<String, Any?>?): String {
        val schedule = group["schedule"] as? Map<String, Any>

        val isNotes = group["tracker_template"] == "notes"

        // Notes never show reminder text, not even the "no reminder" message.
        val createReminderText = if (isNotes) "" else createReminderText(schedule)

        val body = lastTrackerItem
                ?.let {
                    val dateFactory = clientInterop.dateFactory
                    // actual_datetime must be a Number, and it is passed to dateFactory.from
                    // without the division by 1000 used for client_entity_version.
                    val actualDateTime = (it[actualDateTime] as Number).toLong()
                   "<p style=\"color:{{theme.secondary_color}}\"><b>" +
                            "{{localization.symptom_tracker_last_tracked_at}} " +
                            "${dateFactory.from(actualDateTime).toFormattedString("B")}" +
                            "</b></p>"
               } ?: when (isNotes) {
                   true ->  "<p><b>{{localization.symptom_tracker_no_notes}}</b></p>"
                   false -> ""
               }

       return createReminderText + body
    }

    /**
     * There are three outcomes. A null schedule gives the "no reminder" paragraph, a missing or
     * unknown schedule_type gives an empty string, and a failed cast is logged and also gives an
     * empty string.
     */
    private fun createReminderText(schedule: Map<String, Any>?): String {
        return schedule?.let {
            // The unchecked as Number casts throw when a key is missing or has the wrong type, and
            // this catch turns that into an empty reminder.
            try {
                (it["schedule_type"] as? String)?.let {
                    when (it) {
                        "daily" -> {
                            val hour = schedule["hour"] as Number
                            val minute = schedule["minute"] as Number
                            "<p>{{localization.symptom_tracker_daily_reminder_at_time}} - " +
                                    "{{localization.symptom_tracker_at_time}}${createTime(hour, minute)}" +
                                    "</p>"
                        }
                        "weekly" -> {
                            val dateFactory = clientInterop.dateFactory
                            // Day-of-week index of the first day of the current week.
                            val dayOfWeek = dateFactory.from(dateFactory.from(now).beginningOfWeekTime).dayOfWeek()
                            // For example, if the week starts on day 1, days [0, 3, 1] get sort
                            // keys 7, 3, 1 and come out as 1, 3, 0. A missing list returns an
                            // empty reminder from the enclosing let.
                            val weekDays = (schedule["day_of_week"] as? List<Number>)
                                    ?.map { it.toInt() }
                                    // days before the first day of the week are listed after the rest
                                    ?.sortedBy { day ->
                                        when (day < dayOfWeek) {
                                            true -> day + 7
                                            false -> day
                                        }
                                    }
                                    ?.map { day -> MpUtils().getDayOfWeekName(day) }
                                    ?.joinToString(separator = ", ") ?: return@let ""
                            val hour = schedule["hour"] as Number
                            val minute = schedule["minute"] as Number
                            "<p>{{localization.symptom_tracker_weekly_reminder}} - $weekDays" +
                                    " {{localization.symptom_tracker_at_time}}${createTime(hour, minute)}" +
                                    "</p>"
                        }

                        "monthly" -> {
                            val dayOfMonth = schedule["day_of_month"] as Number
                            val hour = schedule["hour"] as Number
                            val minute = schedule["minute"] as Number
                            "<p>{{localization.symptom_tracker_monthly_reminder}} - ${createMonthlyDayText(dayOfMonth)}" +
                                    " {{localization.symptom_tracker_at_time}}${createTime(hour, minute)}" +
                                    "</p>"
                        }

                        else -> ""
                    }
                } ?: ""
            } catch (e: Exception) {
                clientInterop.mesLogger?.error("reminder text error: ${e.message}")
                ""
            }
        } ?: "<p>{{localization.symptom_tracker_no_reminder}}</p>"
    }

    /**
     * Sets hour and minute on today's date and formats the result with pattern "A".
     */
    private fun createTime(hour: Number, minute: Number) = clientInterop.dateFactory.from(now).set(hour.toInt(), minute.toInt()).toFormattedString("A")

    /**
     * Builds a localization key for each day; for example, 15 becomes
     * {{localization.monthly_horizontal_picker_15}}.
     */
    private fun createMonthlyDayText(dayOfMonth: Number) = "{{localization.monthly_horizontal_picker_${dayOfMonth}}}"

    /**
     * Reads groups only to choose which flow the header's add button opens.
     */
    fun createInnerPage(): MutableMap<String, JsonElement> {
        val page = HashMap<String, JsonElement>()
        page["key"] = JsonPrimitive("my_trackers")
        page["type"] = JsonPrimitive("inner_standard")

        val header = HashMap<String, JsonElement>()
        header["key"] = JsonPrimitive("page_header")
        header["type"] = JsonPrimitive("header")
        header["alignment"] = JsonPrimitive("CENTER")
        header["title"] = JsonPrimitive("{{localization.symptom_tracker_my_trackers_title}}")

        // With null or empty groups, the button opens the welcome flow; otherwise it opens the
        // tracker creation flow.
        val template = when (groups.isNullOrEmpty()) {
            true -> "tracker_welcome"
            false -> "create_tracker_plus"
        }
        val closeButton = Utils.createButton(null, "app://app.example/inapp/templateFlow/$template?show_loading\u003dfalse", "btn_link")
        closeButton["icon"] = JsonPrimitive("room_ic_add_white")
        header["end_action"] = JsonObject(closeButton)

        page["header"] = JsonObject(header)

        return page
    }
}
