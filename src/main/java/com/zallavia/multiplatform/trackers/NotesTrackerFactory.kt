/*
 * Builds the default notes tracker as a plain map of settings. It sets ownership, identity,
 * timing, template fields and a single notes controller. Names, titles and watermark are left as
 * template placeholders in double braces.
 */
package com.zallavia.multiplatform.trackers

import com.zallavia.multiplatform.common.MpUtils
import com.zallavia.multiplatform.scheduler.ClientInterop

class NotesTrackerFactory {

    fun create(userId: Int, clientInterop: ClientInterop): Map<String, Any> =
        mutableMapOf<String, Any>().apply {
            this["user_id"] = userId
            // A new random uuid is made on every call, so two calls never give the same tracker.
            this["uuid"] = MpUtils().randomUuid()
            this["state"] = "active"
            // The time zone is read from a date built from the current time in seconds, while
            // creation_date below is stored in milliseconds.
            this["time_zone"] = clientInterop.dateFactory.from(MpUtils().currentTimeInSeconds()).timeZone
            this["creation_date"] = MpUtils().currentTimeInMillis()
            this["tracker_template"] = "notes"
            this["name"] = "{{localization.tracker_welcome_notes_name}}"
            this["description"] = "{{localization.tracker_welcome_notes_description}}"
            // The single history entry shows the item's "notes" value, which is the property the
            // notes controller writes to.
            this["history_controllers"] = listOf(
                mutableMapOf<String, Any>().apply {
                    this["notes"] = "{{item.notes}}"
                    this["title"] = "{{localization.tracker_slider_entry_history_controller_title}}"
                    this["controller_type"] = "entry"
                }
            )
            this["notes_controller"] = createDefaultNotesController()
            this["version"] = 1
        }

    internal fun createDefaultNotesController() =
        mutableMapOf<String, Any>().apply {
            this["required"] = false
            this["watermark"] = "{{localization.create_tracker_notes_controller_watermark}}"
            // Input is limited to 1024 characters. The controller starts collapsed and collapses
            // again when empty, and it is not required.
            this["max_characters"] = 1024
            this["collapsed_title"] = "{{localization.create_tracker_notes_controller_add_button}}"
            this["start_collapsed"] = true
            this["target_value_prop"] = "notes"
            this["collapse_when_empty"] = true
        }
}
