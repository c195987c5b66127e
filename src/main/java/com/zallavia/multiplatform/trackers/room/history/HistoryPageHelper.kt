/*
 * Builds the JSON map for a tracker history inner page: a centred header with the tracker group's
 * name and a sticky section of controls. The constructor loads the group and the earliest item
 * time for the action's uuid, and creates a HistoryDeepLinkHelper for the same action. The sticky
 * section has a row of day, week, month and year tabs, with the current range's tab marked active.
 * It also has a paging row with previous and next arrows around a title for the current period. An
 * arrow whose link is null gets no action.
 */
package com.zallavia.multiplatform.trackers.room.history

import com.zallavia.multiplatform.scheduler.ClientInterop
import com.zallavia.multiplatform.scheduler.MpDateFormats
import com.zallavia.multiplatform.services.MesTrackersDbProvider
import com.zallavia.multiplatform.trackers.RoomTrackersAction
import com.zallavia.multiplatform.trackers.room.Utils
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Constructing this object runs both database lookups, so it can throw InterruptedException.
 */
class HistoryPageHelper @Throws(InterruptedException::class) constructor(
    private val clientInterop: ClientInterop,
    private val dbProvider: MesTrackersDbProvider,
    private val roomTrackersAction: RoomTrackersAction.History
) {

    /**
     * May be null. The header title then becomes a JSON null.
     */
    private val group = dbProvider.getTrackerGroup(roomTrackersAction.uuid)
    /**
     * With no items stored this is 0, so the link helper never pushes a day or week forward and
     * never blocks paging back.
     */
    private val firstItemTime = dbProvider.getFirstItemTime(roomTrackersAction.uuid) ?: 0L
    /**
     * Created here, so its fixed now is the time this page helper was built.
     */
    private val linkHelper = HistoryDeepLinkHelper(clientInterop, roomTrackersAction)

    /**
     * The page key comes from the argument. The tabs and paging links come from the constructor's
     * action, so the two should describe the same view.
     */
    fun createInnerPage(roomTrackersAction: RoomTrackersAction.History): MutableMap<String, JsonElement> {
        val result = HashMap<String, JsonElement>()

        val key: JsonElement = when (roomTrackersAction) {
            is RoomTrackersAction.History.HistoryCards -> JsonPrimitive("track_history")
            is RoomTrackersAction.History.HistoryItems -> JsonPrimitive("track_history_items")
        }
        result.put("key", key)
        result.put("type", JsonPrimitive("inner_standard"))

        val header = HashMap<String, JsonElement>()
        header.put("key", JsonPrimitive("page_header"))
        header.put("type", JsonPrimitive("header"))
        header.put("alignment", JsonPrimitive("CENTER"))
        // kotlinx JsonPrimitive of a null String gives JsonNull. A missing group or a non-String
        // name leaves the title null.
        header.put("title", JsonPrimitive(group?.get("name") as? String))
        header.put("navigation", JsonPrimitive("back"))
        header.put("navigation_key", JsonPrimitive("back"))
        result.put("header", JsonObject(header))
        result.put("sticky_content", generateStickySection())

        return result
    }

    private fun generateButtonComponent() : List<JsonElement> {
        val buttonSectionMap = HashMap<String, JsonElement>()
        buttonSectionMap.put("key", JsonPrimitive("button_tabs"))
        buttonSectionMap.put("type", JsonPrimitive("button_container"))
        buttonSectionMap.put("style", JsonPrimitive("btn_cont_tabs"))

        // Only "day", "week", "month" and "year" mark a tab active. Any other value leaves all
        // four inactive.
        val timeType = roomTrackersAction.timeRange.textTime

        val day = roomTrackersAction.timeRange.start
        val dayStyle = if ("day" == timeType) "btn_tab_active" else "btn_tab"
        val weekStyle = if ("week" == timeType) "btn_tab_active" else "btn_tab"
        val monthStyle = if ("month" == timeType) "btn_tab_active" else "btn_tab"
        val yearStyle = if ("year" == timeType) "btn_tab_active" else "btn_tab"

        // The day and week tabs use the range start and firstItemTime, so they keep the
        // earliest-item correction.
        val buttonDay = Utils.createButton("{{localization.symptom_tracker_tab_day}}", linkHelper.createDayLink(day, firstItemTime), dayStyle)
        val buttonWeek = Utils.createButton("{{localization.symptom_tracker_tab_week}}", linkHelper.createWeekLink(day, firstItemTime), weekStyle)
        // The month and year tabs use the range end. A week running from the end of one month into
        // the next opens the later month.
        val buttonMonth = Utils.createButton("{{localization.symptom_tracker_tab_month}}", linkHelper.createMonthLink(roomTrackersAction.timeRange.end),  monthStyle)
        val buttonYear = Utils.createButton("{{localization.symptom_tracker_tab_year}}",  linkHelper.createYearLink(roomTrackersAction.timeRange.end), yearStyle)

        val buttonsListJSON = listOf(JsonObject(buttonDay), JsonObject(buttonWeek), JsonObject(buttonMonth), JsonObject(buttonYear))
        buttonSectionMap.put("buttons", JsonArray(buttonsListJSON))

        val buttonPagingSectionMap = HashMap<String, JsonElement>()
        buttonPagingSectionMap.put("key", JsonPrimitive("button_paging"))
        buttonPagingSectionMap.put("type", JsonPrimitive("button_container"))
        buttonPagingSectionMap.put("style", JsonPrimitive("btn_cont_paging"))

        val cal = clientInterop.dateFactory

        // A week shows its start and end dates, a month and any other range one formatted date,
        // and a year just its number.
        val currentPageTitle = when (roomTrackersAction.timeRange.textTime) {
            "week" -> cal.from(roomTrackersAction.timeRange.start).run { "${toFormattedString(MpDateFormats.D.name)} - ${cal.from(roomTrackersAction.timeRange.end).toFormattedString(MpDateFormats.D.name)}" }
            "month" -> cal.from(roomTrackersAction.timeRange.start).toFormattedString(MpDateFormats.I.name)
            "year" -> cal.from(roomTrackersAction.timeRange.start).year.toString()
            else -> cal.from(roomTrackersAction.timeRange.start).toFormattedString(MpDateFormats.G.name)
        }

        // On the earliest or latest page the link is null. The arrow keeps its icon but gets no
        // action key.
        val buttonLeft = createPagingButton(null, linkHelper.createPagingLink(roomTrackersAction, firstItemTime, false), "room_prev_circle", "btn_prev_circle")
        // The centre button only shows the title. It has no action or icon.
        val buttonCenter = createPagingButton(currentPageTitle, null, null, "btn_tab")
        val buttonRight = createPagingButton(null,linkHelper.createPagingLink(roomTrackersAction, firstItemTime, true), "room_next_circle", "btn_next_circle")

        val pagingButtonsListJSON = listOf(JsonObject(buttonLeft), JsonObject(buttonCenter), JsonObject(buttonRight))
        buttonPagingSectionMap.put("buttons", JsonArray(pagingButtonsListJSON))

        // The tab row comes first and the paging row second, in the order the sticky section lists
        // its controllers.
        return listOf(JsonObject(buttonSectionMap), JsonObject(buttonPagingSectionMap))
    }

    fun generateStickySection(): JsonElement {
        val stickySectionMap = HashMap<String, JsonElement>()
        stickySectionMap.put("key", JsonPrimitive("sticky-section"))
        stickySectionMap.put("style", JsonPrimitive("additional_content"))
        stickySectionMap.put("type", JsonPrimitive("section"))
        stickySectionMap.put("controllers", JsonArray(generateButtonComponent()))
        return JsonObject(stickySectionMap)
    }

    /**
     * Each null argument leaves its key out of the button map, instead of writing a JSON null.
     */
    private fun createPagingButton(title: String?, action: String?, icon: String?, style: String = "btn_link") : Map<String, JsonElement> {
        val btn = HashMap<String, JsonElement>()
        btn.put("type", JsonPrimitive("button"))
        btn.put("style", JsonPrimitive(style))
        title?.let { btn.put("title", JsonPrimitive(it)) }
        icon?.let { btn.put("icon", JsonPrimitive(it)) }
        action?.let { btn.put("action", JsonPrimitive(it)) }
        return btn
    }

}
