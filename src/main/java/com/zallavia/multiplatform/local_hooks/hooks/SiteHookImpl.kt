/*
 * Builds the JSON payload for the local injection-site tracker flow. It picks the first marked
 * pair whose group metadata holds the injection_site_tracker map, and isHookStrategyApplied checks
 * that the dose is taken and has a whole-number dosage. createFlow then puts the screen templates
 * and a properties object into one serialised string behind a template-flow link. The
 * body_site_tracker screen comes from group metadata (sections, sites, select_all_doses) and from
 * past taken items read from the database, which become per-site badges. Outside view mode,
 * further templates form the save chain save_condition, site_save_med, site_save_item plus the
 * confirmation sheets. The cached isEditMode picks labels and sheets, and in edit flows
 * isHookStrategyApplied must run before createFlow because it sets the dosage that the buttons
 * read.
 */
package com.zallavia.multiplatform.local_hooks.hooks

import com.zallavia.multiplatform.common.MpUtils
import com.zallavia.multiplatform.local_hooks.MesHookResult
import com.zallavia.multiplatform.models.MpGroupAndItemPair
import com.zallavia.multiplatform.models.MpGroupDto
import com.zallavia.multiplatform.models.MpItemDto
import com.zallavia.multiplatform.scheduler.ClientInterop
import com.zallavia.multiplatform.scheduler.MesItemStatus
import com.zallavia.multiplatform.site.BodySectionInfoFactory
import com.zallavia.multiplatform.site.SiteAbstractFactory
import com.zallavia.multiplatform.site.model.SiteInfo
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive

/**
 * markedItemList is read only once, to choose takenItem, and theme is copied into the screen
 * configuration. isViewMode switches the whole output to a read-only variant with no buttons, no
 * edit templates and a 0..0 validation range.
 */
class SiteHookImpl(
    clientInterop: ClientInterop,
    markedItemList: List<MpGroupAndItemPair>,
    private val theme: String,
    private val isViewMode: Boolean = false
) : HookStrategy(clientInterop) {

    /**
     * Key under which both group and item metadata keep the tracker map. It is also spelled out
     * literally in several JSON strings and property paths below, so those must change together
     * with it.
     */
    private val metaGeneralSiteKey = "injection_site_tracker"
    /**
     * Lenient mode accepts relaxed JSON, which covers the metadata string expanded in createResult
     * as well as the fixed templates.
     */
    private val jsonParser = Json { isLenient = true }
    /**
     * Only the first matching pair is used. It is null when no group carries the tracker key;
     * isHookStrategyApplied then returns false in both modes, and createFlow, whose !! calls need
     * it, must not be reached.
     */
    private var takenItem: MpGroupAndItemPair? = markedItemList.firstOrNull {
        it.groupDto.mpMetadata()?.containsKey(metaGeneralSiteKey) == true
    }
    /**
     * Set only by isHookStrategyApplied outside view mode. createButtons dereferences it with !!,
     * and createResult and select_all_doses copy it into JSON, where null becomes a JSON null.
     */
    private var itemDosageValue: Int? = null
    /**
     * Memo for isEditMode, so that title, buttons, top action and templates all see the same
     * answer within one flow.
     */
    private var editModeCache: Boolean? = null

    /**
     * The clear-selection button appears only for doses above 1: a dosage of 2 gives
     * clear_selection plus save_condition, while a dosage of 1 gives save_condition alone. Its
     * result sets sites_remove in the item metadata, the same payload the delete sheet sends.
     */
    private fun createButtons(): JsonArray {
        if (isViewMode)
            return JsonArray(listOf())
        val buttonsList = mutableListOf<JsonElement>()

        if (itemDosageValue!! > 1) {
            buttonsList.add(JsonObject(hashMapOf<String, JsonElement>(
                "key" to JsonPrimitive("clear_selection"),
                "text" to JsonPrimitive("{{localization.inj_site_action_clear}}"),
                "properties" to JsonObject(mapOf(
                    "on_error" to JsonPrimitive("disable"),
                    "theme" to JsonPrimitive("inverted"),
                    "icon" to JsonPrimitive("none")
                )),
                "result" to jsonParser.decodeFromString<JsonElement>("""
                {
                  "item": {
                    "metadata": {
                      "injection_site_tracker": {
                        "sites_remove": true
                      }
                    }
                  }
                }
                """.trimIndent())
            )))
        }

        // The save button always opens the save_condition template. In edit mode it is labelled
        // update and gets on_error disable, which the clear button always has.
        buttonsList.add(JsonObject(hashMapOf<String, JsonElement>(
            "key" to JsonPrimitive("save_condition"),
            "text" to JsonPrimitive(if (isEditMode()) "{{localization.inj_site_action_update}}" else "{{localization.inj_site_action_save}}"),
            "properties" to JsonObject(hashMapOf<String, JsonPrimitive>().apply {
                this["icon"] = JsonPrimitive("none")
                if (isEditMode()) this["on_error"] = JsonPrimitive("disable")
            })
        )))

        return JsonArray(buttonsList)
    }

    /**
     * Exit confirmation used only in edit mode, reached from the close icon through navigation_key
     * close_bottom_sheet. back keeps the user on the screen and exit leaves without saving.
     */
    private fun createCloseBottomSheet(): JsonElement = jsonParser.decodeFromString("""
            {
              "options": {
                "button_h": [
                  {
                    "key": "back",
                    "text": "{{localization.inj_site_action_stay}}",
                    "properties": {
                      "theme": "inverted"
                    }
                  },
                  {
                    "key": "exit",
                    "text": "{{localization.inj_site_action_leave}}",
                    "properties": {
                      "theme": "inverted"
                    }
                  }
                ],
                "content": [
                  {
                    "text": "{{localization.inj_site_leave_confirmation_title}}",
                    "properties": {
                      "body": "{{localization.inj_site_leave_confirmation_body}}",
                      "icon": "ic_template_flow_exit"
                    }
                  }
                ]
              },
              "template": "bottom_sheet",
              "analytics_id": "site_close_bottom_sheet"
            }
            """.trimIndent())

    /**
     * Shown from the delete-sites top action in edit mode. Its delete button goes straight to
     * site_save_item carrying sites_remove, so the item is saved without passing through
     * save_condition or site_save_med.
     */
    private fun createDeleteSiteBottomSheet(): JsonElement = jsonParser.decodeFromString("""
            {
              "options": {
                "button_h": [
                  {
                    "key": "back",
                    "text": "{{localization.inj_site_action_keep}}",
                    "properties": {
                      "theme": "inverted"
                    }
                  },
                  {
                    "key": "site_save_item",
                    "text": "{{localization.inj_site_action_delete}}",
                    "properties": {
                      "theme": "inverted"
                    },
                    "result": {
                      "item": {
                        "metadata": {
                          "injection_site_tracker": {
                            "sites_remove": true
                          }
                        }
                      }
                    }
                  }
                ],
                "content": [
                  {
                    "text": "{{localization.inj_site_delete_confirmation_title}}",
                    "properties": {
                      "body": "{{localization.inj_site_delete_confirmation_body}}",
                      "icon": "ic_template_flow_delete"
                    }
                  }
                ]
              },
              "template": "bottom_sheet",
              "analytics_id": "site_remove_bottom_sheet"
            }
            """.trimIndent())

    /**
     * Target for a selection below the dosage. The done button still continues to site_save_med,
     * so a partial selection can be saved after confirmation.
     */
    private fun createLowSelectionBottomSheet(): JsonObject = jsonParser.decodeFromString("""
            {
              "options": {
                "button_h": [
                  {
                    "key": "back",
                    "text": "{{localization.inj_site_action_go_back}}",
                    "properties": {
                      "theme": "inverted"
                    }
                  },
                  {
                    "key": "site_save_med",
                    "text": "{{localization.inj_site_action_im_done}}",
                    "properties": {
                      "theme": "inverted"
                    }
                  }
                ],
                "content": [
                  {
                    "text": "{{localization.inj_site_done_confirmation_title}}",
                    "properties": {
                      "body": "{{localization.inj_site_done_confirmation_low_selection_body}}",
                      "icon": "ic_template_flow_exit"
                    }
                  }
                ]
              },
              "template": "bottom_sheet",
              "analytics_id": "site_low_selection_bottom_sheet"
            }
            """.trimIndent())

    /**
     * Single-button sheet for more selections than the dosage. It is named both by the gt branch
     * of save_condition and by the screen's validation entry.
     */
    private fun createMaxSelectionsExceedBottomSheet(): JsonObject = jsonParser.decodeFromString("""
                    {
                      "options": {
                        "button_h": [
                          {
                            "key": "back",
                            "text": "{{localization.inj_site_action_got_it}}",
                            "properties": {
                              "icon": "none"
                            }
                          }
                        ],
                        "content": [
                          {
                            "text": "{{localization.inj_site_max_selection_exceed_title}}",
                            "properties": {
                              "body": "{{localization.inj_site_max_selection_exceed_body}}",
                              "icon": "ic_template_flow_instruction"
                            }
                          }
                        ]
                      },
                      "template": "bottom_sheet",
                      "analytics_id": "site_max_selection_bottom_sheet"
                    }
                    """.trimIndent())

    /**
     * Same buttons as the low-selection sheet with a different body, for zero selected sites. Done
     * still saves.
     */
    private fun createNoSelectionBottomSheet(): JsonElement = jsonParser.decodeFromString("""
                {
                  "options": {
                    "button_h": [
                      {
                        "key": "back",
                        "text": "{{localization.inj_site_action_go_back}}",
                        "properties": {
                          "theme": "inverted"
                        }
                      },
                      {
                        "key": "site_save_med",
                        "text": "{{localization.inj_site_action_im_done}}",
                        "properties": {
                          "theme": "inverted"
                        }
                      }
                    ],
                    "content": [
                      {
                        "text": "{{localization.inj_site_done_confirmation_title}}",
                        "properties": {
                          "body": "{{localization.inj_site_done_confirmation_no_selection_body}}",
                          "icon": "ic_template_flow_exit"
                        }
                      }
                    ]
                  },
                  "template": "bottom_sheet",
                  "analytics_id": "site_no_selection_bottom_sheet"
                }
                """.trimIndent())

    /**
     * View mode returns only the group and a 0..0 validation range. Otherwise the item is included
     * and the range becomes 0..dosage, which createValidation reads through validation.min and
     * validation.max. dosageValueNumber is the value save_condition compares site_selected_count
     * against.
     */
    private fun createResult(itemAndGroup: MpGroupAndItemPair): JsonObject {
        val med = jsonParser.decodeFromString<Map<String, JsonElement>>(itemAndGroup.groupDto.toJson())
        if (isViewMode) {
            return JsonObject(mapOf("med" to JsonObject(med),
                "validation" to JsonObject(mapOf("min" to JsonPrimitive(0), "max" to JsonPrimitive(0))),
                ))
        }
        val item = jsonParser.decodeFromString<Map<String, JsonElement>>(itemAndGroup.itemDto.toJson())
            .toMutableMap()
        // Metadata that arrives as a JSON string is expanded into an object, so that paths such as
        // item.metadata.injection_site_tracker.sites used by createSites resolve inside it. A JSON
        // null stays as is.
        val metadata = item["metadata"]?.jsonPrimitive?.takeIf { it.isString }
        if (metadata != null) item["metadata"] = JsonObject(jsonParser.decodeFromString<Map<String, JsonElement>>(metadata.content))
        return JsonObject(mutableMapOf(
            "dosageValueNumber" to JsonPrimitive(itemDosageValue),
            "item" to JsonObject(item),
            "med" to JsonObject(med),
            "validation" to JsonObject(mutableMapOf("min" to JsonPrimitive(0), "max" to JsonPrimitive(itemDosageValue)))
        ))
    }

    /**
     * Lists four branches in order: site_selected_count above dosageValueNumber, equal to 0, below
     * dosageValueNumber, then an unconditioned site_save_med. With a dosage of 2, 3 selected
     * matches gt, 1 matches lt, 2 matches none so only the last entry applies, and 0 matches both
     * eq and lt, with no_selection listed first. ${'"'} just yields a literal quote inside the raw
     * string.
     */
    private fun createSaveCondition() = jsonParser.decodeFromString<JsonElement>("""
    {
      "template": "condition",
      "analytics_id": "site_condition",
      "options": {
        ${'"'}action": [
          {
            "key": "max_selection_bottom_sheet",
            "properties": {
              "condition": [
                {
                  "property": "site_selected_count",
                  "second_property": "dosageValueNumber",
                  "operator": "gt"
                }
              ]
            }
          },{
            "key": "no_selection_bottom_sheet",
            "properties": {
              "condition": [
                {
                  "property": "site_selected_count",
                  "value": 0,
                  "operator": "eq"
                }
              ]
            }
          }
          ,{
            "key": "low_selection_bottom_sheet",
            "properties": {
              "condition": [
                {
                  "property": "site_selected_count",
                  "second_property": "dosageValueNumber",
                  "operator": "lt"
                }
              ]
            }
          },
          {
            "key": "site_save_med"
          }
        ]
      }
    }
    """.trimIndent())

    /**
     * Used when the dose has no sites yet and reached from the skip top action. Its skip button
     * exits without saving.
     */
    private fun createSkipBottomSheet(): JsonElement = jsonParser.decodeFromString("""
            {
              "options": {
                "button_h": [
                  {
                    "key": "back",
                    "text": "{{localization.inj_site_action_stay}}",
                    "properties": {
                      "theme": "inverted"
                    }
                  },
                  {
                    "key": "exit",
                    "text": "{{localization.inj_site_action_skip}}",
                    "properties": {
                      "theme": "inverted"
                    }
                  }
                ],
                "content": [
                  {
                    "text": "{{localization.inj_site_skip_confirmation_title}}",
                    "properties": {
                      "body": "{{localization.inj_site_skip_confirmation_body}}",
                      "icon": "ic_template_flow_exit"
                    }
                  }
                ]
              },
              "template": "bottom_sheet",
              "analytics_id": "site_skip_bottom_sheet"
            }
            """.trimIndent())

    /**
     * Edit mode means the taken item's own metadata already lists at least one site. A missing
     * map, a missing or non-list sites value, or an empty list all give false. Needs a non-null
     * takenItem, and the answer is fixed after the first call.
     */
    private fun isEditMode(): Boolean = editModeCache ?: run {
        val itemSiteMetadata = takenItem!!
            .itemDto
            .mpMetadata()
            ?.get(metaGeneralSiteKey) as? Map<String, Any?>
        val sites = itemSiteMetadata?.get("sites")
        ((sites as? List<*>)?.isNotEmpty() == true).also { editModeCache = it }
    }

    /**
     * In view mode only the tracker map on the group counts, which holds for any non-null
     * takenItem. Otherwise the item must have status taken and a dosage with no fractional part:
     * 2.0 sets itemDosageValue to 2 and applies, 1.5 logs an error and does not apply, and a null
     * dosage also does not apply.
     */
    override fun isHookStrategyApplied(): Boolean {
        if (isViewMode)
            return takenItem?.groupDto?.mpMetadata()?.containsKey(metaGeneralSiteKey) == true
        if (takenItem?.itemDto?.mpStatus() != MesItemStatus.taken) {
            clientInterop.mesLogger?.debug("Site tracker result: no hook")
            return false
        }
        val dosageValue = takenItem?.itemDto?.mpDosageValue()
        if (dosageValue != null && dosageValue % 1 == 0f) {
            itemDosageValue = dosageValue.toInt()
            return true
        }
        clientInterop.mesLogger?.error("dosage value should be round number")
        return false
    }

    /**
     * Expects isHookStrategyApplied to have returned true. body_site_tracker is both a template
     * key and the start screen. Outside view mode the edit templates sit beside it, so every key
     * used by buttons and sheets resolves within this one map.
     */
    override fun createFlow(): MesHookResult {
        val hookData = hashMapOf<String, JsonElement>()
        val templates = hashMapOf<String, JsonElement>()
        // Built before the edit templates, which is the first call that can fill editModeCache.
        templates["body_site_tracker"] = createSiteTemplate(takenItem!!)

        if (!isViewMode) {
            createTemplatesForEdit(templates)
        }

        // All templates travel together under screen, while the data they bind to (item, med,
        // validation, dosageValueNumber) goes under properties.
        hookData["screen"] = JsonObject(templates)
        hookData["start_screen"] = JsonPrimitive("body_site_tracker")
        hookData["model_id"] = JsonPrimitive(0)
        hookData["properties"] = createResult(takenItem!!)

        // The link's path segment selects the view or edit flow, and show_loading=false is passed
        // in the query.
        val subType = if (isViewMode) "injection_site_tracker_view_mode" else "injection_site_tracker"

        return MesHookResult(
            MesHookResult.Result.SUCCESS,
            "app://app.example/inapp/templateFlow/$subType?show_loading=false",
            JsonObject(hookData).toString(),
            MesHookResult.Trigger.LOCAL_SITE_TRACKER
        )
    }

    /**
     * Each key stored here is a navigation target named elsewhere. site_save_item is named by
     * site_save_med and the delete sheet; site_save_med by save_condition and the selection
     * sheets; the three selection sheets by save_condition and validation. The close and delete
     * sheets exist only in edit mode and the skip sheet only outside it, matching the keys emitted
     * by createSiteTemplate and createTopEndAction for the same cached isEditMode.
     */
    private fun createTemplatesForEdit(templates: MutableMap<String, JsonElement>) {
        templates["site_save_item"] = createItemSaveAction()
        templates["site_save_med"] = createGroupSaveAction()
        templates["low_selection_bottom_sheet"] = createLowSelectionBottomSheet()
        templates["max_selection_bottom_sheet"] = createMaxSelectionsExceedBottomSheet()
        templates["no_selection_bottom_sheet"] = createNoSelectionBottomSheet()

        if (isEditMode()) {
            templates["close_bottom_sheet"] = createCloseBottomSheet()
            templates["delete_sites_bottom_sheet"] = createDeleteSiteBottomSheet()
        } else {
            templates["skip_bottom_sheet"] = createSkipBottomSheet()
        }

        templates["save_condition"] = createSaveCondition()
    }

    /**
     * Assembles the main screen: configuration with icon, title and theme, plus options holding
     * the selection counter, validation, sections, sites, top action and buttons.
     */
    private fun createSiteTemplate(item: MpGroupAndItemPair): JsonObject {
        val jsonObject = hashMapOf<String, JsonElement>()
        jsonObject["template"] = JsonPrimitive("body_site_tracker")
        jsonObject["analytics_id"] = JsonPrimitive("local_body_site_tracker")
        val config = hashMapOf<String, JsonPrimitive>()

        // View and edit modes show a close icon, and edit mode also routes it to
        // close_bottom_sheet. A first entry has no navigation, so leaving goes through the skip
        // action.
        when {
            isViewMode -> config["icon"] = JsonPrimitive("close")
            isEditMode() -> {
                config["icon"] = JsonPrimitive("close")
                config["navigation_key"] = JsonPrimitive("close_bottom_sheet")
            }

            else -> config["navigation"] = JsonPrimitive("none")
        }

        config["title"] = JsonPrimitive(createTitle())
        config["theme"] = JsonPrimitive(theme)
        // selection_amount is the dosage only when select_all_doses is exactly true. Any other
        // value, or no key, gives null, which becomes a JSON null.
        val metaGeneralMap = item.groupDto.mpMetadata()?.get(metaGeneralSiteKey) as? Map<String, Any?>
        val multipleSiteSelection = metaGeneralMap?.get("select_all_doses")?.let {
            if (it == true)
                itemDosageValue
            else
                null
        }

        jsonObject["configuration"] = JsonObject(config)
        // site_selected_count names the screen's selection counter, the same property
        // save_condition later tests.
        jsonObject["options"] = JsonObject(mapOf("action" to JsonArray(listOf(JsonObject(
            mapOf("properties" to JsonObject(mapOf("property" to JsonPrimitive("site_selected_count"),
                "selection_amount" to JsonPrimitive(multipleSiteSelection))))
        )))
            ,"validation" to createValidation(),
            "body_sections" to createSections(item),
            "body_sites" to createSites(item),
            "top_end_action" to createTopEndAction(item),
            "button_h" to createButtons()
        ))

        return JsonObject(jsonObject)
    }

    /**
     * Section names the factory doesn't know are dropped. Each kept section's result writes its
     * resName to med.metadata.injection_site_tracker.last_section, so the choice is kept on the
     * group.
     */
    private fun createSections(item: MpGroupAndItemPair): JsonArray {
        val metaGeneralMap = item.groupDto.mpMetadata()?.get(metaGeneralSiteKey) as? Map<String, Any?>
        val lastSection = metaGeneralMap?.get("last_section")
        val jsonElementSectionsList = (metaGeneralMap?.get("sections") as? List<String>)?.mapIndexedNotNull { index, section ->
            val bodySectionInfo = BodySectionInfoFactory().get(section)
            bodySectionInfo?.let {
                val map = hashMapOf<String, JsonElement>()
                map["text"] = JsonPrimitive(bodySectionInfo.name)
                val action = mutableMapOf<String, JsonPrimitive>()
                action["med.metadata.${metaGeneralSiteKey}.last_section"] = JsonPrimitive(bodySectionInfo.resName)
                map["result"] = JsonObject(action)

                // The default is the section matching last_section, else index 0 when last_section
                // is absent. The index counts the raw list, so if the first name is unknown and
                // last_section is absent, no section is the default.
                val default = lastSection == bodySectionInfo.resName || (index == 0 && lastSection == null)

                val properties = mutableMapOf<String, JsonPrimitive>()
                properties["body_part"] = JsonPrimitive(bodySectionInfo.resName)
                properties["side_text_left"] = JsonPrimitive(bodySectionInfo.leftText)
                properties["side_text_right"] = JsonPrimitive(bodySectionInfo.rightText)
                properties["default"] = JsonPrimitive(default)
                properties["zoomable"] = JsonPrimitive(true)
                properties["show_sites"] = JsonPrimitive(true)
                properties["side_text_position"] = JsonPrimitive(getSiteTextPosition(item.groupDto))
                properties["user_marking_icon"] = JsonPrimitive("fill_plus_circle")
                properties["user_marking_color"] = JsonPrimitive("#FFFFFF")
                properties["badge_color"] = JsonPrimitive(getBadgeColor(item.groupDto))

                map["properties"] = JsonObject(properties)
                return@mapIndexedNotNull JsonObject(map)
            }
        }
        return JsonArray(jsonElementSectionsList ?: listOf())
    }

    /**
     * Side text sits at 1 when the group's tag contains the fixed tag string, otherwise at 0.6.
     */
    private fun getSiteTextPosition(group: MpGroupDto) = if(group.mpTag()?.contains("NOVARTIS_BR_COS") == true) 1f else .6f

    /**
     * Badge colour switches on a fixed tag string in the same way.
     */
    private fun getBadgeColor(group: MpGroupDto): String = if(group.mpTag()?.contains("LEO_US_ADT") == true) "#1686c4" else "#11D289"

    /**
     * Collects every SiteInfo for the group's sections, in section order. Names the site factory
     * doesn't know add nothing.
     */
    private fun getAllPossibleSitesBySections(item: MpGroupAndItemPair): List<SiteInfo> {
        val sitesList = mutableListOf<SiteInfo>()
        val metaGeneralMap = getMetaGeneralMap(item.groupDto)
        (metaGeneralMap["sections"] as? List<String>)?.forEach {
            SiteAbstractFactory.getInstance(it)?.getSiteList()?.let {
                sitesList.addAll(it)
            }
        }
        return sitesList
    }

    /**
     * Hard cast: the group must hold a map under the tracker key, otherwise this throws.
     * createSites and fetchTakenItemsHistory rely on it.
     */
    private fun getMetaGeneralMap(group: MpGroupDto): Map<String, Any> {
        return (group.mpMetadata()?.get(metaGeneralSiteKey) as Map<String, Any>)
    }

    /**
     * Emits one entry per name in the group's sites list, in that order, and skips names missing
     * from the sections' site lists. Each entry binds to
     * item.metadata.injection_site_tracker.sites with its resName, and gets history badges when
     * past doses used it.
     */
    private fun createSites(item: MpGroupAndItemPair): JsonArray {
        val sites = mutableListOf<JsonElement>()
        val allPossibleSitesBySections = getAllPossibleSitesBySections(item)
        val metaGeneralMap = getMetaGeneralMap(item.groupDto)
        val metaSites = metaGeneralMap["sites"] as? List<String>

        // Null when history is off or the window is empty, and then no site gets a badge.
        val lastMedHistory = fetchTakenItemsHistory(item)
        clientInterop.mesLogger?.info("fetch last items: ${lastMedHistory?.size}")

        // Null whenever the history is null or empty.
        val dateColorMap = getDateToColorMap(lastMedHistory)
        metaSites?.forEach { site ->
            allPossibleSitesBySections.find { it.resName == site }?.let { siteInfo ->
                val siteParsedStr = getSiteName(siteInfo.resName)
                val jsonElements = hashMapOf<String, JsonElement>()
                val properties = hashMapOf<String, JsonElement>()

                // creates the badge for each site
                if (lastMedHistory != null) {
                    // History items whose sites include this site, kept in the order the database
                    // returned them. The first one supplies both the text date and the marking
                    // colour.
                    val itemsWithSiteHistory = mutableListOf<MpItemDto>()
                    lastMedHistory.forEach { item ->
                        val meta = item.mpMetadata()?.get(metaGeneralSiteKey) as? Map<String, Any?>
                        val itemSites = meta?.get("sites") as? List<String>
                        if (itemSites?.contains(site) == true) {
                            itemsWithSiteHistory.add(item)
                        }
                    }
                    if (itemsWithSiteHistory.isNotEmpty()) {
                        clientInterop.mesLogger?.info("history for site: $site exist: $itemsWithSiteHistory")

                        // text
                        jsonElements["text"] = JsonPrimitive(clientInterop.dateFactory.from(itemsWithSiteHistory.first().mpActualDate()!!).toFormattedString("D"))

                        // total uses of this site
                        var quantityBySite = 0
                        // Counts every occurrence, so an item listing the site twice adds 2. Items
                        // listing it once and twice give a badge of 3.
                        itemsWithSiteHistory.forEach { item ->
                            val metaSites = ((item.mpMetadata()?.get(metaGeneralSiteKey) as? Map<String, Any?>)?.get("sites") as? List<String>)
                            quantityBySite += metaSites?.count { it == site } ?: 0
                        }
                        // dateColorMap is non-null at the !! below, because a non-empty
                        // itemsWithSiteHistory implies a non-empty history.
                        clientInterop.mesLogger?.info("sites history for site: $site: $quantityBySite")

                        // marking color
                        properties["marking_color"] = JsonPrimitive(dateColorMap!![itemsWithSiteHistory.first().mpOriginalDate()])

                        // marking icon
                        properties["marking_icon"] = JsonPrimitive("circle")

                        // marking badge
                        properties["marking_badge"] = JsonPrimitive(quantityBySite)

                        // marking label badge and dialog body
                        val daysWithHistoryQuantity = getHistoryItemsCountByDay(itemsWithSiteHistory)
                        // Counts distinct days. With uses on 3 days the label reads +2 and a
                        // dialog lists per-day counts; a single day adds neither.
                        if (daysWithHistoryQuantity > 1) {
                            properties["marking_label_badge"] = JsonPrimitive("+${daysWithHistoryQuantity - 1}")
                            properties["marking_dialog_body"] = JsonPrimitive(createPopupSiteText(siteParsedStr, siteInfo.resName, itemsWithSiteHistory))
                        }
                    }
                }

                // site
                properties["site"] = JsonPrimitive(siteInfo.resName)

                // property
                properties["property"] = JsonPrimitive("item.metadata.injection_site_tracker.sites")

                // property_value
                properties["property_value"] = JsonPrimitive(siteInfo.resName)

                // property_text
                properties["property_text"] = JsonPrimitive(siteParsedStr)

                jsonElements["properties"] = JsonObject(properties)

                sites.add(JsonObject(jsonElements))
            }
        }

        return JsonArray(sites)
    }

    /**
     * Returns null when past_dose_num is absent or 0, or when the window holds no taken items. In
     * view mode every item with sites in the window is kept.
     */
    private fun fetchTakenItemsHistory(item: MpGroupAndItemPair): List<MpItemDto>? {
        val metaGeneralMap = getMetaGeneralMap(item.groupDto)
        // Plain cast: a past_dose_num that is not a number throws here.
        val fetchHistoryFlag = metaGeneralMap["past_dose_num"] as Number?
        if (fetchHistoryFlag == null || fetchHistoryFlag == 0)
            return null

        // Only an Int value is used; anything else falls back to 180 days, which is 180 * 86400 =
        // 15,552,000 seconds before now.
        val daysBack = metaGeneralMap["show_num_days_history"] as? Int ?: 180

        val currentTime = MpUtils().currentTimeInSeconds()
        // 86400 seconds per day
        val takenItems = clientInterop.dbProvider!!.getTakenItemsBetweenDates(
            item.groupDto,
            currentTime - (daysBack * 86400),
            currentTime,
            true)

        if(takenItems.isNullOrEmpty())
            return null

        val itemsWithSites = mutableListOf<MpItemDto>()
        // Early stopping needs past_dose_num to be an Int; another Number type turns it off.
        val pastDosesFetchForEdit = fetchHistoryFlag as? Int
        var pastDosesCounter = 0

        for (mpItemDto in takenItems) {
            // The original date identifies the dose being edited. Outside view mode it is
            // excluded, so its current sites don't show up as its own history.
            if(isViewMode || item.itemDto.mpOriginalDate() != mpItemDto.mpOriginalDate()) {
                val itemSites = (mpItemDto.mpMetadata()?.get(metaGeneralSiteKey) as? Map<String, Any?>)?.get("sites") as? List<String>
                // Items without sites are neither counted nor returned, so they never take a
                // colour slot or a badge.
                if (itemSites != null && itemSites.isNotEmpty()) {
                    pastDosesCounter += itemSites.size
                    itemsWithSites.add(mpItemDto)
                }

                // Stops once the running site total equals past_dose_num. With past_dose_num 4 and
                // items holding 2 and 2 sites, it returns after the second item.
                if(!isViewMode && pastDosesFetchForEdit != null && pastDosesCounter == pastDosesFetchForEdit)
                    return itemsWithSites
            }
        }
        return itemsWithSites
    }

    /**
     * Colours follow position in the history list: the first four items get the four shades in
     * order and every later item reuses the last one, so index 5 maps to index 3. Keys are
     * original dates, so two items sharing a date keep the later item's colour.
     */
    private fun getDateToColorMap(takenItems: List<MpItemDto>?): Map<Long, String>? {
        if(takenItems.isNullOrEmpty())
            return null

        val monthColorsList = listOf("#e3af00", "#ffc400", "#ffdf75", "#fdeebd")
        val monthCount = monthColorsList.size
        val monthColorMap = mutableMapOf<Long, String>()
        val lastIndex = monthColorsList.lastIndex
        takenItems.forEachIndexed { index, mpItemDto ->
            monthColorMap[mpItemDto.mpOriginalDate()] = monthColorsList[if (index >= monthCount) lastIndex else index]
        }
        return monthColorMap
    }

    /**
     * Sums this site's occurrences per formatted day string, then writes one line per day, joined
     * by ",<br/>" and ended by "<br/>". Two items on the same day with 1 and 2 uses give a single
     * line showing 3 injection/s.
     */
    private fun createPopupSiteText(siteText: String, siteKey: String, list: List<MpItemDto>): String {
        var text = "$siteText:<br/>"
        val quantityByDaysMap = hashMapOf<String, Int>()
        list.forEach { item ->
            val dayStr = clientInterop.dateFactory.from(item.mpActualDate()!!).toFormattedString("D")
            val itemSites = ((item.mpMetadata()?.get(metaGeneralSiteKey) as? Map<String, Any?>)?.get("sites") as? List<String>)?.count() { it == siteKey } ?: 0
            quantityByDaysMap[dayStr] = (quantityByDaysMap[dayStr] ?: 0) + itemSites
        }
        var counter = 0
        val quantityByDaysMapSize = quantityByDaysMap.size
        quantityByDaysMap.keys.forEach {
            text += "$it (${quantityByDaysMap[it]} injection/s)" + (if (counter < quantityByDaysMapSize - 1) ",<br/>" else "<br/>")
            counter++
        }
        return text
    }

    /**
     * A single item counts as 1 day with no date lookup. Otherwise items are grouped by the epoch
     * seconds of their day start, so two doses on one day count once.
     */
    private fun getHistoryItemsCountByDay(history: List<MpItemDto>): Int {
        if (history.size == 1)
            return 1

        val daysWithHistories = hashSetOf<Long>()
        history.forEach {
            daysWithHistories.add(clientInterop.dateFactory.from(it.mpActualDate()!!).startOfDay.epochSeconds)
        }
        return daysWithHistories.size
    }

    /**
     * Localization placeholder built from the site's resName, used for the site label and the
     * popup header.
     */
    private fun getSiteName(key: String) = "{{localization.inj_site_$key}}"

    /**
     * Outside view mode there is exactly one action: skip when the dose has no sites yet, delete
     * when it has some. Its key must match a template added by createTemplatesForEdit.
     */
    private fun createTopEndAction(itemPair: MpGroupAndItemPair): JsonArray {
        if (isViewMode)
            return JsonArray(listOf())
        val action = hashMapOf<String, JsonElement>()
        if (!isEditMode()) {
            action["text"] = JsonPrimitive("{{localization.inj_site_action_skip}}")
            action["key"] = JsonPrimitive("skip_bottom_sheet")
        } else {
            action["key"] = JsonPrimitive("delete_sites_bottom_sheet")
            action["text"] = JsonPrimitive("{{localization.inj_site_action_delete_sites}}")
        }
        return JsonArray(listOf(JsonObject(action)))
    }

    /**
     * Ties the selection limits to properties.validation, as set by createResult, and names
     * max_selection_bottom_sheet as its target, with allow_invalid false.
     */
    private fun createValidation(): JsonArray {
        val validation = hashMapOf<String, JsonElement>()
        validation["key"] = JsonPrimitive("max_selection_bottom_sheet")
        validation["properties"] = JsonObject(mapOf(
            "min_amount_property" to JsonPrimitive("validation.min"),
            "max_amount_property" to JsonPrimitive("validation.max"),
            "allow_invalid" to JsonPrimitive(false)
        ))

        return JsonArray(listOf(JsonObject(validation)))
    }

    /**
     * Edit flows join an update or choose prefix to the shared injection-sites phrase.
     */
    private fun createTitle(): String = if (isViewMode)
        "{{localization.inj_site_title_injection_sites_view_mode}}" else
        "${if (isEditMode()) "{{localization.inj_site_title_update}}" else "{{localization.inj_site_title_choose}}"} {{localization.inj_site_title_injection_sites}}"

    /**
     * Last link of the save chain: it saves the item and opens a toast link. The toast says logged
     * for a first entry and updated in edit mode.
     */
    private fun createItemSaveAction(): JsonObject {
        val med = hashMapOf<String, JsonElement>()
        med["template"] = JsonPrimitive("save_item")
        med["analytics_id"] = JsonPrimitive("local_site_save_item")

        med["options"] = JsonObject(mapOf(
            "action" to JsonArray(listOf(JsonObject(mapOf(
                "key" to JsonPrimitive("app://app.example/inapp/toast?message=${if (!isEditMode()) "{{localization.inj_site_toast_sites_logged}}" else "{{localization.inj_site_toast_sites_upated}}"}"),
                "properties" to JsonObject(mapOf(
                    "async" to JsonPrimitive(true),
                    "property" to JsonPrimitive("item")
                ))
            ))))
        ))
        return JsonObject(med)
    }

    /**
     * Saves the group, whose med data carries the last_section choice, then continues to
     * site_save_item, so a single confirmation saves both.
     */
    private fun createGroupSaveAction(): JsonObject {
        val med = hashMapOf<String, JsonElement>()
        med["template"] = JsonPrimitive("save_med")
        med["analytics_id"] = JsonPrimitive("local_site_save_med")

        med["options"] = JsonObject(mapOf(
            "action" to JsonArray(listOf(JsonObject(mapOf(
                "key" to JsonPrimitive("site_save_item"),
                "properties" to JsonObject(mapOf(
                    "async" to JsonPrimitive(true),
                    "property" to JsonPrimitive("med")
                ))
            ))))
        ))
        return JsonObject(med)
    }
}
