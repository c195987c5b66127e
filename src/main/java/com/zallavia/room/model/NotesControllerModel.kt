/*
 * Notes text input settings: initial text, watermark, collapse options and character cap;
 * required, enabled and target go to InputControllerModel.
 */
package com.zallavia.room.model

class NotesControllerModel(
    required: Boolean,
    enabled: Boolean,
    targetProperty: String?,
    val initialValue: String?,
    val watermark: String?,
    val isStartCollapsed: Boolean,
    val isCollapseWhenEmpty: Boolean,
    val collapsedTitle: String?,
    val maxCharacters: Int
) : InputControllerModel(required, enabled, targetProperty)
