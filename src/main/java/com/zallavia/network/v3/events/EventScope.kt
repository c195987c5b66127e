/*
 * Names the scopes whose snake_case form prefixes CrashlyticsEventRecorder attribute keys, so
 * RoomScope becomes room_scope.
 */
package com.zallavia.network.v3.events

import java.util.Locale

enum class EventScope {
    Global,
    Session,
    RoomScope,
    RoomPage,
    TemplateFlow,
    TemplateFlowScreen;

    // PascalCase to snake_case, e.g. RoomPage -> room_page
    fun toSnakeCase(): String =
        Regex("[A-Z\\d]").replace(name) {
            if (it.range.first == 0) it.value.lowercase(Locale.US) else "_" + it.value.lowercase(Locale.US)
        }
}
