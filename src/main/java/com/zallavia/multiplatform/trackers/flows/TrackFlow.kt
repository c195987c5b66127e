/*
 * Declares file-private template keys naming the flow's permission, prompt, add/edit, gallery,
 * camera, save and jump steps, plus a model id for the add/edit tracker item screen, so none of
 * them can be referenced from outside this file.
 */
package com.zallavia.multiplatform.trackers.flows

import com.zallavia.multiplatform.common.MpUtils
import com.zallavia.multiplatform.scheduler.ClientInterop
import com.zallavia.multiplatform.trackers.room.Utils
import com.zallavia.multiplatform.trackers.units.TrackerUnitsConverter
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.contentOrNull

private const val TEMPLATE_CAMERA_PERMISSION_KEY = "camera_permission"
private const val TEMPLATE_PROMPT_DELETE_ITEM = "prompt_delete_item"
private const val TEMPLATE_PROMPT_OVERRIDE_TRACKER = "prompt_override_tracker"
private const val TEMPLATE_ADD_EDIT_TRACKER_ITEM_SCREEN_KEY = "add_edit_tracker_item"
private const val TEMPLATE_IMAGE_GALLERY_PICKER_KEY = "image_gallery_picker"
private const val TEMPLATE_TAKING_PHOTO_INSTRUCTIONS_KEY = "taking_photo_instructions"
private const val TEMPLATE_SAVE_TRACKER_GROUP_KEY = "save_tracker_group_key"
private const val TEMPLATE_SAVE_TRACKER_ITEM_KEY = "save_tracker_item_key"
private const val TEMPLATE_SAVE_TRACKER_ITEM_ASK_OVERRIDE_KEY = "save_tracker_item_ask_override_key"
private const val TEMPLATE_CAMERA_CAPTURE_KEY = "camera_capture"
private const val TEMPLATE_JUMP_TO_TRACK_KEY = "jump_to_track_screen"

private const val ADD_EDIT_TRACKER_ITEM_MODEL_ID = -55

/**
 * Builds the screen-flow JSON for adding or editing one item of the tracker group identified by
 * uuid. All database lookups happen once, at construction.
 */
class TrackFlow(
    private val clientInterop: ClientInterop,
    val uuid: String,
    val itemActualDateTime: Long?,
    val userId: Number,
    permission: Map<String, JsonElement>?
) {
    private val trackerGroupMap: Map<String, Any?>
    private val trackerGroup: JsonObject
    private val trackerItem: Map<String, Any>?
    private val isEditFlow: Boolean
    /**
     * The lenient parser is used for the embedded JSON literals in this class.
     */
    private val jsonParser = Json { isLenient = true }
    private val hasCameraPermission: Boolean
    private val lastTracker: Map<String, Any?>?
    private val imageController: Map<String, JsonElement>?

    init {
        // Construction fails outright when there is no db provider or no group for this uuid, so
        // every later step can rely on trackerGroupMap and trackerGroup being present.
        trackerGroupMap = clientInterop.trackersDbProvider?.getTrackerGroup(uuid)
            ?: throw Exception("No db provider or tracker group found")
        trackerGroup = JsonUtils.toJsonElement(trackerGroupMap) as JsonObject
        // Edit mode means an item exists at the given time. A null time, or no item at that time,
        // both start a new item.
        trackerItem = itemActualDateTime?.let {
            clientInterop.trackersDbProvider?.getTrackerItemsByActualTime(
                uuid,
                it
            )
        }
        isEditFlow = trackerItem != null
        // A missing permission map or a missing "camera" entry counts as no permission. A present
        // entry must be a boolean JsonPrimitive or the cast fails.
        hasCameraPermission = (permission?.get("camera") as JsonPrimitive?)?.boolean ?: false
        lastTracker = clientInterop.trackersDbProvider?.getLastTrackerItem(uuid)
        // This is the first controller whose input_type is "image". It stays null when the group
        // has no such controller, and every camera and gallery screen depends on it.
        imageController = (trackerGroup["controllers"] as? List<Map<String, JsonElement>>)?.find {
            (it["input_type"] as JsonPrimitive).content == "image"
        }
    }

    /**
     * Shows the camera instructions. "Got it" saves the flag that lets later flows skip this
     * screen.
     */
    private fun createPhotoInstructionsTemplate(): JsonElement {
        return JsonObject(hashMapOf(
            "template" to JsonPrimitive("content"),
            "analytics_id" to JsonPrimitive("taking_photo_instructions"),
            "configuration" to JsonObject(
                mapOf(
                    "navigation" to JsonPrimitive("close"),
                    "navigation_key" to JsonPrimitive("jump_to_track_screen")
                )
            ),
            "options" to JsonObject(
                mapOf(
                    "content" to JsonArray(
                        arrayListOf(
                            JsonObject(
                                mapOf(
                                    "text" to JsonPrimitive("{{localization.skin_get_photo_ready}}"),
                                    "properties" to JsonObject(
                                        mapOf(
                                            "image" to JsonPrimitive("tracker_camera_instructions.png"),
                                            "body_alignment" to JsonPrimitive("start"),
                                            "body" to JsonPrimitive("{{localization.skin_camera_instructions}}")
                                        )
                                    )
                                )
                            )
                        )
                    ),
                    "button" to JsonArray(
                        arrayListOf(
                            JsonObject(
                                mapOf(
                                    "key" to JsonPrimitive("save_tracker_group_key"),
                                    "properties" to JsonObject(
                                        mapOf(
                                            "icon" to JsonPrimitive("none")
                                        )
                                    ),
                                    "text" to JsonPrimitive("{{localization.skin_camera_got_it}}"),
                                    "result" to jsonParser.decodeFromString<JsonElement>("""
{
  "tracker_group": {
    "meta_data": {
      "camera_instructions_shown": true
    }
  }
}"""
                                    )
                                )
                            )
                        )
                    )
                )
            )
        ))
    }

    /**
     * Builds the complete flow as a JSON string. Each screen is registered under the key that
     * buttons and actions jump to, and it starts at add_edit_tracker_item.
     */
    fun createTrackFlow(): String {
        val properties = HashMap<String, JsonElement>()
        properties["properties"] = createInitialResult()
        properties["start_screen"] = JsonPrimitive("add_edit_tracker_item")
        val screen = mutableMapOf(
            "add_edit_tracker_item" to createTrackScreen(),
            "save_tracker_item_key" to createSaveTrackerItemAction(false)
        )

        // Only new items can collide with an existing entry, so the ask-override save and its
        // prompt exist only outside edit mode. createScreenButton points at the matching key.
        if (!isEditFlow) {
            screen["save_tracker_item_ask_override_key"] = createSaveTrackerItemAction(true)
            screen["prompt_override_tracker"] = createPromptOverrideTemplate()
        }
        // The camera, gallery and instruction screens are added only when an image controller
        // exists. createCameraTemplate and createImageGalleryPickerTemplate dereference
        // imageController with !!, so they must only be called from inside this block.
        if (imageController?.isEmpty() == false) {
            screen["camera_permission"] = createCameraPermissionTemplate()
            screen["camera_capture"] = createCameraTemplate()
            screen["taking_photo_instructions"] = createPhotoInstructionsTemplate()
            screen["image_gallery_picker"] = createImageGalleryPickerTemplate()
            // After the instructions' "got it" button saves the group, this action continues
            // straight to camera_capture.
            screen["save_tracker_group_key"] = createSaveTrackerGroupAction()
            screen["jump_to_track_screen"] = jsonParser.decodeFromString<JsonElement>("""{
  "analytics_id": "jump_to_track_screen",
  "template": "jump",
  "options": {
    "jump": [
      {
        "key": "add_edit_tracker_item"
      }
    ]
  }
}""")
        }

        // The delete prompt is registered only in edit mode, since only edit mode shows the button
        // that opens it.
        if (isEditFlow) {
            screen["prompt_delete_item"] = createPromptDeleteTemplate()
        }

        properties["screen"] = JsonObject(screen)

        properties["model_id"] = JsonPrimitive(-55)

        return JsonObject(properties).toString()
    }

    private fun createSaveTrackerItemAction(askOverride: Boolean): JsonElement {
        return JsonObject(hashMapOf(
            "analytics_id" to JsonPrimitive("save_tracker_item_key"),
            "template" to JsonPrimitive("save_tracker_item"),
            "options" to JsonObject(
                mapOf(
                    "action" to JsonArray(
                        listOf(
                            JsonObject(
                                mapOf(
                                    "key" to JsonPrimitive("exit"),
                                    "properties" to JsonObject(
                                        mutableMapOf(
                                            "async" to JsonPrimitive(true),
                                            "property" to JsonPrimitive("tracker_item")
                                        ).apply {
                                            // With item_exist_key set, an already existing item at
                                            // the chosen time routes to the override prompt
                                            // instead of saving. Without it the save proceeds
                                            // directly, as the override prompt's "yes" button
                                            // needs.
                                            if (askOverride)
                                                put(
                                                    "item_exist_key",
                                                    JsonPrimitive("prompt_override_tracker")
                                                )
                                        }
                                    )
                                )
                            )
                        )
                    )
                )
            )
        ))
    }

    /**
     * Saves the group's meta data asynchronously, then continues to the camera.
     */
    private fun createSaveTrackerGroupAction(): JsonElement {
        return JsonObject(hashMapOf(
            "analytics_id" to JsonPrimitive("save_tracker_group_key"),
            "template" to JsonPrimitive("save_tracker_group"),
            "options" to JsonObject(
                mapOf(
                    "action" to JsonArray(
                        listOf(
                            JsonObject(
                                mapOf(
                                    "key" to JsonPrimitive("camera_capture"),
                                    "properties" to JsonObject(
                                        mapOf(
                                            "async" to JsonPrimitive(true),
                                            "property" to JsonPrimitive("tracker_group")
                                        )
                                    )
                                )
                            )
                        )
                    )
                )
            )
        ))
    }

    private fun createPreviewImage(): JsonArray? {
        // Returning null makes the callers omit the "preview" key entirely instead of emitting an
        // empty value.
        if (lastTracker == null) return null
        val imageController =
            (trackerGroup["controllers"] as? List<Map<String, JsonElement>>)?.find {
                (it["input_type"] as JsonPrimitive).content == "image"
            } ?: return null
        // actual_datetime of the last item must be a Number, or the cast throws.
        val date = (lastTracker["actual_datetime"] as Number).toLong()
        // The two formatted parts are joined with an HTML line break for display.
        val dateTime =
            clientInterop.dateFactory.from(date).toFormattedString("J") +
                    "<br/>" + clientInterop.dateFactory.from(date)
                .toFormattedString("A")
        return JsonArray(
            listOf(
                JsonObject(
                    mapOf(
                        "text" to JsonPrimitive(dateTime),
                        "properties" to JsonObject(
                            mapOf(
                                "property" to JsonPrimitive("historic_tracker." + (imageController["target_value_prop"] as JsonPrimitive).contentOrNull)
                            )
                        )
                    )
                )
            )
        )
    }

    private fun createImageGalleryPickerTemplate(): JsonElement {
        return JsonObject(hashMapOf(
            "template" to JsonPrimitive("gallery_picker"),
            "analytics_id" to JsonPrimitive("image_gallery_picker"),
            "configuration" to JsonObject(
                mapOf(
                    "navigation" to JsonPrimitive("close"),
                    "navigation_key" to JsonPrimitive("jump_to_track_screen"),
                )
            ),
            "options" to JsonObject(
                HashMap<String, JsonElement>().apply {
                    // The preview is put first, but the map is a HashMap, so key order in the
                    // output is not guaranteed.
                    createPreviewImage()?.let { put("preview", it) }
                    put(
                        "cropper",
                        JsonArray(
                            listOf(
                                JsonObject(
                                    mapOf(
                                        "key" to JsonPrimitive("tracker_cropper"),
                                        "text" to JsonPrimitive("{{localization.skin_drag_image_body}}"),
                                        "properties" to JsonObject(
                                            mapOf(
                                                "property" to JsonPrimitive("tracker_item." + (imageController!!["target_value_prop"] as JsonPrimitive).contentOrNull),
                                                "aspect_ratio" to JsonPrimitive("1:1")
                                            )
                                        )
                                    )
                                )
                            )
                        )
                    )
                    put(
                        "cropper_button", JsonArray(
                            arrayListOf(
                                JsonObject(
                                    mapOf(
                                        "key" to JsonPrimitive("revert"),
                                        "text" to JsonPrimitive("{{localization.skin_crop_revert}}"),
                                        "properties" to JsonObject(
                                            mapOf(
                                                "theme" to JsonPrimitive("inverted")
                                            )
                                        ),
                                    )
                                ),
                                JsonObject(
                                    mapOf(
                                        "key" to JsonPrimitive("jump_to_track_screen"),
                                        "text" to JsonPrimitive("{{localization.inj_site_action_save}}"),
                                        "properties" to JsonObject(
                                            mapOf(
                                                "theme" to JsonPrimitive("cta"),
                                                "icon" to JsonPrimitive("none")
                                            )
                                        )
                                    )
                                )
                            )
                        )
                    )
                }
            )
        ))
    }

    private fun createNewTrackerItem(): JsonElement {
        return JsonObject(hashMapOf(
            "user_id" to JsonPrimitive(trackerGroup["user_id"].toString().toDouble().toLong()),
            "tracker_group_uuid" to trackerGroup["uuid"] as JsonPrimitive,
            "state" to JsonPrimitive("active"),
            "actual_datetime" to JsonPrimitive(
                clientInterop.dateFactory.from(
                    MpUtils().currentTimeInSeconds()
                ).beginningOfMinuteTime
            ),
            "result" to JsonUtils.toJsonElement(
                LinkedHashMap<String, JsonElement>().apply {
                    (trackerGroup["values"] as? Map<*, *>)?.forEach {
                        this[it.key as String] = JsonUtils.toJsonElement(it.value)
                    }
                }
            ),
            "version" to JsonUtils.toJsonPrimitive(1)
        ))
    }

    private fun createCameraPermissionTemplate(): JsonElement {
        return JsonObject(hashMapOf(
            "template" to JsonPrimitive("deep_link_action"),
            "analytics_id" to JsonPrimitive("camera_permission"),
            "options" to JsonObject(
                mapOf(
                    "action" to JsonArray(
                        arrayListOf(
                            JsonObject(
                                mapOf(
                                    "key" to JsonPrimitive(getInstructionOrCameraScreenKey()),
                                    "properties" to JsonObject(
                                        mapOf(
                                            "deep_link" to JsonPrimitive("zallavia://zallavia.com/inapp/permission/camera"),
                                            "error_key" to JsonPrimitive("fail")
                                        )
                                    )
                                )
                            )
                        )
                    )
                )
            )
        ))
    }

    private fun createScreenButton(): JsonElement {
        return JsonArray(ArrayList<JsonElement>().apply {
            // The button's key must match an action registered in createTrackFlow's screen map for
            // the current mode.
            val actionKey = if (isEditFlow)
                "save_tracker_item_key"
            else
                "save_tracker_item_ask_override_key"
            // The button label is "save" when editing and "done" when creating.
            val title = if (isEditFlow) "inj_site_action_save" else "done"
            add(
                JsonObject(
                    mutableMapOf<String, JsonElement>(
                        "text" to JsonPrimitive("{{localization.$title}}"),
                        "key" to JsonPrimitive(actionKey),
                        "properties" to JsonObject(
                            mapOf(
                                "on_error" to JsonPrimitive("disable"),
                                "theme" to JsonPrimitive("cta"),
                                "icon" to JsonPrimitive("none")
                            )
                        )
                    )
                )
            )
        })
    }

    private fun createInputControllers(): JsonElement {
        return JsonArray(ArrayList<JsonElement>().apply {
            add(createTitleController())
            add(createDateController())
            (trackerGroup["controllers"] as? List<Map<String, JsonElement>>)?.run {
                // Image controllers are listed before all other group controllers, whatever their
                // position in the group. The full order is title, date, images, the rest, then
                // notes.
                filter {
                    (it["input_type"] as JsonPrimitive).content == "image"
                }.forEach {
                    add(createImageController(it))
                }
                filter {
                    (it["input_type"] as JsonPrimitive).content != "image"
                }.forEach {
                    add(wrapGroupControllerInInputController(it))
                }
            }
            add(createNotesController())
        })
    }

    private fun createImageController(controller: Map<String, JsonElement>): JsonElement {
        return JsonObject(hashMapOf(
            "properties" to JsonObject(
                mapOf(
                    "input_type" to JsonPrimitive("controller"),
                    "property" to JsonPrimitive("tracker_item"),
                    "controller" to JsonObject(
                        HashMap<String, JsonElement>().apply {
                            // The stored controller is copied first, so the "image" and "actions"
                            // entries put after it replace any same-named keys it had.
                            putAll(controller)
                            put(
                                "image",
                                JsonObject(
                                    mapOf(
                                        "corner_radius" to JsonPrimitive(8),
                                        "button" to JsonObject(
                                            mapOf(
                                                "key" to JsonPrimitive("image_remove_btn"),
                                                "type" to JsonPrimitive("button"),
                                                "style" to JsonPrimitive("btn_inverted"),
                                                "title" to JsonPrimitive("{{localization.skin_track_remove}}"),
                                                "action" to JsonPrimitive("remove")
                                            )
                                        )
                                    )
                                )
                            )
                            put(
                                "actions",
                                JsonObject(
                                    mapOf(
                                        "type" to JsonPrimitive("button_container"),
                                        "style" to JsonPrimitive("btn_cont_horizontal"),
                                        "buttons" to JsonArray(
                                            arrayListOf(
                                                JsonObject(
                                                    mapOf(
                                                        "key" to JsonPrimitive("image_container_btn1"),
                                                        "type" to JsonPrimitive("button"),
                                                        "style" to JsonPrimitive("btn_big_square"),
                                                        "icon" to JsonPrimitive("ic_open_camera?lottie=trackers_camera.lottie&loop=true"),
                                                        "on_error" to JsonPrimitive("ignore"),
                                                        "title" to JsonPrimitive("{{localization.skin_track_take_picture}}"),
                                                        "action" to JsonPrimitive(if (hasCameraPermission) getInstructionOrCameraScreenKey() else "camera_permission")
                                                    )
                                                ),
                                                JsonObject(
                                                    mapOf(
                                                        "key" to JsonPrimitive("image_container_btn2"),
                                                        "type" to JsonPrimitive("button"),
                                                        "style" to JsonPrimitive("btn_big_square"),
                                                        "icon" to JsonPrimitive("ic_pick_from_gallery?lottie=trackers_gallery_icon.lottie&loop=true"),
                                                        "on_error" to JsonPrimitive("ignore"),
                                                        "title" to JsonPrimitive("{{localization.skin_track_from_photos}}"),
                                                        "action" to JsonPrimitive("image_gallery_picker")
                                                    )
                                                )
                                            )
                                        )
                                    )
                                )
                            )
                        }
                    )
                )
            )
        ))
    }

    // The camera opens directly once the photo instructions have been shown
    private fun getInstructionOrCameraScreenKey(): String {
        // Both "meta_data" and "metadata" spellings are accepted, and "meta_data" wins when both
        // exist. A missing or non-map value falls back to showing the instructions.
        val metaData = (trackerGroupMap["meta_data"] ?: trackerGroupMap["metadata"]) as? Map<String, Any?>
        return if (
            Utils.toBoolean(metaData?.get("camera_instructions_shown")) == true
        ) {
            "camera_capture"
        } else {
            "taking_photo_instructions"
        }
    }

    private fun createNotesController(): JsonElement {
        val notesController =
            trackerGroup["notes_controller"] as Map<String, JsonElement>? ?: return JsonObject(emptyMap())
        val controller = notesController.toMutableMap()

        // This overrides any input_type the stored notes controller carries.
        controller["input_type"] = JsonPrimitive("notes")

        return wrapGroupControllerInInputController(controller)
    }

    private fun createDateController(): JsonElement {
        return JsonObject(hashMapOf(
            "properties" to JsonObject(
                mapOf(
                    "input_type" to JsonPrimitive("controller"),
                    "property" to JsonPrimitive("tracker_item"),
                    "controller" to JsonObject(
                        mapOf(
                            "input_type" to JsonPrimitive("date_time"),
                            "enabled" to JsonPrimitive(!isEditFlow),
                            "label" to JsonPrimitive("{{localization.symptom_tracker_time_label}}"),
                            "target_value_prop" to JsonPrimitive("actual_datetime"),
                            "allow_sec_after_now" to JsonPrimitive(0),
                            "allow_sec_before_now" to JsonPrimitive(3600 * 24 * 365)
                        )
                    )
                )
            )
        ))
    }

    private fun createTitleController(): JsonElement {
        return JsonObject(hashMapOf(
            "properties" to JsonObject(
                mapOf(
                    "input_type" to JsonPrimitive("none")
                )
            ),
            "text" to JsonPrimitive("<big><big><b>{{tracker_group.name}}</b></big></big>")
        ))
    }

    private fun wrapGroupControllerInInputController(groupController: Map<String, JsonElement>): JsonElement {
        return JsonObject(
            mapOf(
                "properties" to JsonObject(
                    hashMapOf(
                        "input_type" to JsonPrimitive("controller"),
                        "property" to JsonPrimitive("tracker_item"),
                        "controller" to JsonObject(groupController)
                    )
                )
            )
        )
    }

    private fun createScreenConfiguration(): JsonElement {
        return JsonObject(
            hashMapOf(
                "skip_allowed" to JsonPrimitive(false),
                "header" to JsonPrimitive(
                    if (!isEditFlow)
                        "{{localization.symptom_tracker_how_do_you_feel}}"
                    else
                        "{{localization.skin_edit_entry}}"
                ),
                "theme" to JsonPrimitive("default"),
                "header_style" to JsonPrimitive("default"),
                "navigation" to JsonPrimitive(
                    if (trackerItem == null)
                        "back"
                    else
                        "close"
                )
            ).apply {
                // Only edit mode sets an explicit navigation key, which sends the close button to
                // exit.
                if (isEditFlow) {
                    put("navigation_key", JsonPrimitive("exit"))
                }
            }
        )
    }

    private fun createTrackScreen(): JsonElement {
        return JsonObject(hashMapOf(
            "template" to JsonPrimitive("input"),
            "analytics_id" to JsonPrimitive("add_edit_tracker_item"),
            "name" to JsonPrimitive("add_edit_tracker_item"),
            "configuration" to createScreenConfiguration(),
            "options" to createScreenOptions()
        ))
    }

    private fun createCameraTemplate(): JsonElement {
        return JsonObject(hashMapOf(
            "template" to JsonPrimitive("camera_capture"),
            "analytics_id" to JsonPrimitive("camera_capture"),
            "configuration" to JsonObject(
                mapOf(
                    "navigation" to JsonPrimitive("close"),
                    "navigation_key" to JsonPrimitive("jump_to_track_screen")
                )
            ),
            "options" to JsonObject(
                HashMap<String, JsonElement>().apply {
                    createPreviewImage()?.let { put("preview", it) }
                    put(
                        "camera",
                        JsonArray(listOf(
                            JsonObject(mapOf(
                                "key" to JsonPrimitive("jump_to_track_screen"),
                                "properties" to JsonObject(mapOf(
                                    "property" to JsonPrimitive("tracker_item." + (imageController!!["target_value_prop"] as JsonPrimitive).contentOrNull),
                                    "aspect_ratio" to JsonPrimitive("1:1"),
                                    "default_camera" to JsonPrimitive("back"),
                                    "allow_camera_switch" to JsonPrimitive(true),
                                    "image_path_prefix" to JsonPrimitive("encrypted-image://$userId/tracker_item/")
                                ))
                            ))
                        ))
                    )
                    // This button lets the user reopen the instructions from the camera screen.
                    put("camera_button", JsonArray(arrayListOf(
                        JsonObject(mapOf(
                            "key" to JsonPrimitive("taking_photo_instructions"),
                            "properties" to JsonObject(mapOf(
                                "icon" to JsonPrimitive("question_mark.svg")
                            ))
                        ))
                    )))
                }
            )
        ))
    }

    private fun createScreenOptions(): JsonElement {
        val options = HashMap<String, JsonElement>()
        options["input"] = createInputControllers()
        options["button"] = createScreenButton()
        if (isEditFlow)
            // The delete action in the top bar appears only when editing, matching the
            // prompt_delete_item screen added in createTrackFlow.
            options["top_end_action"] = createTopEndDeleteAction()
        return JsonObject(options)
    }

    /**
     * A single top-bar action that opens the delete confirmation.
     */
    private fun createTopEndDeleteAction(): JsonElement {
        return JsonArray(ArrayList<JsonElement>().apply {
            add(
                JsonObject(
                    mapOf(
                        "key" to JsonPrimitive("prompt_delete_item"),
                        "properties" to JsonObject(mapOf("icon" to JsonPrimitive("ic_action_delete"))),
                    )
                )
            )
        })
    }

    private fun createPromptDeleteTemplate(): JsonElement {
        return JsonObject(hashMapOf(
            "analytics_id" to JsonPrimitive("prompt_delete_item"),
            "template" to JsonPrimitive("bottom_sheet"),
            "options" to JsonObject(
                mapOf(
                    "content" to JsonArray(
                        arrayListOf(
                            JsonObject(
                                mapOf(
                                    "text" to JsonPrimitive("{{localization.symptom_tracker_entry_delete_question}}"),
                                    "properties" to JsonObject(
                                        mapOf(
                                            "icon" to JsonPrimitive("room_bin_blue")
                                        )
                                    ),
                                )
                            )
                        )
                    ),
                    "button" to JsonArray(
                        arrayListOf(
                            JsonObject(
                                mapOf(
                                    "key" to JsonPrimitive("save_tracker_item_key"),
                                    "text" to JsonPrimitive("{{localization.inj_site_action_delete}}"),
                                    "properties" to JsonObject(
                                        mapOf(
                                            "icon" to JsonPrimitive("none"),
                                        )
                                    ),
                                    "result" to JsonObject(
                                        mapOf(
                                            "tracker_item" to JsonObject(
                                                mapOf(
                                                    "state" to JsonPrimitive("deleted"),
                                                )
                                            )
                                        )
                                    ),
                                )
                            ),
                            JsonObject(
                                mapOf(
                                    "key" to JsonPrimitive("back"),
                                    "text" to JsonPrimitive("{{localization.symptom_tracker_do_not_delete}}"),
                                    "properties" to JsonObject(
                                        mapOf(
                                            "theme" to JsonPrimitive("link"),
                                        )
                                    )
                                )
                            )
                        )
                    ),
                )
            ),
        ))
    }

    /**
     * Asks whether to replace an existing entry. "Yes" saves without the override check, and "no"
     * goes back.
     */
    private fun createPromptOverrideTemplate(): JsonElement {
        return JsonObject(hashMapOf(
            "analytics_id" to JsonPrimitive("prompt_override_tracker"),
            "template" to JsonPrimitive("bottom_sheet"),
            "options" to JsonObject(
                mapOf(
                    "content" to JsonArray(
                        arrayListOf(
                            JsonObject(
                                mapOf(
                                    "text" to JsonPrimitive("{{localization.skin_tracker_prompt_ov_title}}"),
                                    "properties" to JsonObject(
                                        mapOf(
                                            "body" to JsonPrimitive("{{localization.inj_site_prompt_override_body}}"),
                                            "icon" to JsonPrimitive("ic_flow_dark_question"),
                                        )
                                    ),
                                )
                            )
                        )
                    ),
                    "button" to JsonArray(
                        arrayListOf(
                            JsonObject(
                                mapOf(
                                    "key" to JsonPrimitive("save_tracker_item_key"),
                                    "text" to JsonPrimitive("{{localization.inj_site_prompt_override_yes}}"),
                                    "properties" to JsonObject(
                                        mapOf(
                                            "icon" to JsonPrimitive("none"),
                                        )
                                    )
                                )
                            ),
                            JsonObject(
                                mapOf(
                                    "key" to JsonPrimitive("back"),
                                    "text" to JsonPrimitive("{{localization.inj_site_prompt_override_no}}"),
                                    "properties" to JsonObject(
                                        mapOf(
                                            "theme" to JsonPrimitive("link"),
                                        )
                                    )
                                )
                            )
                        )
                    ),
                )
            ),
        ))
    }

    private fun createInitialResult(): JsonElement {
        // The whole group is included under tracker_group, so templates can resolve names such as
        // {{tracker_group.name}}.
        return JsonObject(hashMapOf<String, JsonElement>(
            "tracker_group" to trackerGroup
        ).apply {
            // Existing items are converted back to the user's units before being shown. New items
            // take the group defaults as they are.
            if (trackerItem != null) {
                put(
                    "tracker_item",
                    createExistingItemResult(trackerItem = trackerItem)
                )
            } else {
                put(
                    "tracker_item",
                    createNewTrackerItem()
                )
            }

            // historic_tracker is only present when a previous item exists. createPreviewImage
            // checks the same condition, so the preview never refers to a missing property.
            lastTracker?.run {
                put("historic_tracker", JsonUtils.toJsonElement(this))
            }
        })
    }

    private fun createExistingItemResult(trackerItem: Map<String, Any>): JsonElement {
        return JsonUtils.toJsonElement(
            TrackerUnitsConverter.restoreUserUnits(
                trackerItem.toMutableMap(),
                trackerGroupMap,
                clientInterop
            )
        )
    }

}
