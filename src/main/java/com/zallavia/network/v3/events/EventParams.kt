/*
 * Lists analytics event parameters as enum constants and turns each into a snake_case key through
 * property. No constant passes propertyName, so every key is derived from the constant's name. Two
 * nested enums hold the allowed values for flow result state and error result.
 */
package com.zallavia.network.v3.events

import java.util.Locale

enum class EventParams(private val propertyName: String? = null) {
    EventId,
    OsName,
    OsVersion,
    AppVersion,
    CurrentUserId,
    SessionStart,
    SessionStartTrue,
    Timestamp,
    TimestampTrue,
    UtcOffset,
    Event,
    EventAction,
    Category,
    ContentTitle,
    Key,
    ActionKey,
    InstallationId,
    SessionId,
    SessionCount,
    Intervention,
    PushType,
    PushRecipientId,
    FeedCardId,
    FlowId,
    FlowInitiationMethod,
    FlowStartTimestamp,
    FlowStartTimestampTrue,
    FlowScreenEnterTimestamp,
    FlowScreenEnterTimestampTrue,
    FlowDataPayload,
    FlowResultState,
    FlowScreenCounter,
    FlowScreenNumber,
    FlowPreviousScreenId,
    FlowVersion,
    FlowModelId,
    FlowSource,
    ErrorResult,
    ScheduledGroupUuid,
    RoomEnterTimestamp,
    RoomEnterTimestampTrue,
    RoomPageEnterTimestamp,
    RoomPageEnterTimestampTrue,
    RoomLastUpdatedOn,
    RoomType,
    RoomPageKey,
    Uuid,
    PromoCode,
    Payload,
    AutocompleteInput,
    AutocompleteInputTimestamp,
    AutocompleteInputTimestampTrue,
    AutocompleteOptions,
    PlacementId,
    HttpErrorCode,
    WifiConnected,
    WifiSsid,
    Latitude,
    Longitude,
    State,
    Trigger,
    Locations,
    PublicIp,
    DarkMode;

    /**
     * An explicit propertyName, if one is given, takes precedence over the derived name.
     */
    val property: String
        get() = propertyName ?: name.pascalToSnake()

    // PascalCase to snake_case, e.g. FlowScreenNumber -> flow_screen_number
    private fun String.pascalToSnake(): String =
        Regex("[A-Z\\d]").replace(this) {
            // Every capital letter or digit gets a leading underscore except at index 0, so
            // SessionStartTrue becomes session_start_true.
            if (it.range.first == 0) it.value.lowercase(Locale.US) else "_" + it.value.lowercase(Locale.US)
        }

    enum class FlowResultStateEnum {
        Default,
        User,
        Autocomplete
    }

    /**
     * Unlike FlowResultStateEnum, these constants carry an explicit snake_case string in
     * attrValue.
     */
    enum class ErrorResultEnum(val attrValue: String) {
        TryAgain("try_again"),
        Fallback("fallback"),
        Dismissed("dismissed");
    }
}
