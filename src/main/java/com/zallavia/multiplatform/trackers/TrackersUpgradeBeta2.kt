/*
 * Rebuilds every active tracker group and its items for the beta2 layout and returns them as a
 * Result without writing them back. Item notes become a notes_controller result. The notes
 * controller and slider controllers get text keys and value paths. Each group also gets a level
 * graph, a level unit and a creation date.
 */
package com.zallavia.multiplatform.trackers

import com.zallavia.multiplatform.common.MpUtils
import com.zallavia.multiplatform.scheduler.ClientInterop

class TrackersUpgradeBeta2(private val clientInterop: ClientInterop) {

    fun execute(): TrackersUpgradeManager.Result {
        val groups = mutableListOf<Map<String, Any?>>()
        val items = mutableListOf<Map<String, Any?>>()
        // With no db provider, both lists stay empty.
        clientInterop.trackersDbProvider?.getAllActiveGroups()?.forEach { group ->
            try {
                // Groups using the notes template load no items, so updateItemsToBeta2 gets null
                // and adds nothing.
                val updatedItems =
                    if (group["tracker_template"] != "notes") {
                        clientInterop.trackersDbProvider
                            ?.getAllActiveItems(group["uuid"] as String)
                            ?.toMutableList()
                    } else {
                        null
                    }
                items.addAll(updateItemsToBeta2(updatedItems))

                val updatedGroup = group.toMutableMap()
                // toMutableMap copies only the top level, so these puts edit the nested map that
                // the source group also holds.
                val notesControllerMap = updatedGroup["notes_controller"] as? MutableMap<String, Any>
                notesControllerMap?.put("target_value_prop", "result.notes_controller.value")
                notesControllerMap?.put(
                    "collapsed_title",
                    "{{localization.create_tracker_notes_controller_add_button}}"
                )
                // Sliders are edited in place inside the controllers list, and other input types
                // are left unchanged.
                val sliders = (updatedGroup["controllers"] as? MutableList<MutableMap<String, Any>>)?.asSequence()

                sliders?.filter { slider ->
                    slider["input_type"] == "slider"
                }?.forEach { slider ->
                    slider.put(
                        "label_min",
                        "{{localization.create_tracker_level_controller_label_min}}"
                    )
                    slider.put(
                        "label_max",
                        "{{localization.create_tracker_level_controller_label_max}}"
                    )
                    slider.put("target_value_prop", "result.level.value")
                    slider.put("show_in_graph", true)
                }

                updatedGroup["history_controllers"] = listOf(
                    mapOf(
                        "min_value" to -1,
                        "max_value" to 11,
                        "controller_type" to "graph",
                        "y_values_key" to "level",
                    )
                )
                updatedGroup["values"] = mapOf("level" to mapOf("unit" to "level"))
                // Uses client_entity_version when it is present and non-null, otherwise the
                // current time in milliseconds.
                updatedGroup["creation_date"] = updatedGroup["client_entity_version"] ?: MpUtils().currentTimeInMillis()
                groups.add(updatedGroup)

            } catch (e: Exception) {
                // A failing group is logged and left out, and later groups still run.
                clientInterop.mesLogger?.error(e.stackTraceToString())
            }
        }

        return TrackersUpgradeManager.Result(groups, items)
    }

    /**
     * Returns only items with both non-null notes and a map result. For example, notes "x" with
     * result {level} yields result {level, notes_controller: {value: "x"}}, while an item without
     * notes is dropped.
     */
    private fun updateItemsToBeta2(items: List<Map<String, Any?>>?): List<Map<String, Any?>> {
        val result = mutableListOf<Map<String, Any?>>()
        items?.forEach { item ->
            val updatedItem = item.toMutableMap()
            val notes = updatedItem["notes"] ?: return@forEach
            val mutableResult = (updatedItem["result"] as? Map<String, Any?>)?.toMutableMap() ?: return@forEach

            mutableResult["notes_controller"] = mapOf("value" to notes)
            updatedItem["result"] = mutableResult
            result.add(updatedItem)
        }

        return result
    }
}
