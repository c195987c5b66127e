/*
 * Declares file-private template keys naming the flow's permission, prompt, add/edit, gallery,
 * camera, save and jump steps, plus a model id for the add/edit tracker item screen, so none of
 * them can be referenced from outside this file.
 */
package com.zallavia.multiplatform.trackers.flows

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
