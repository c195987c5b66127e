/*
 * Lists the event types the app records, each tied to a channel that groups it by source. It also
 * gives Room converters that store a type by its constant name and read it back.
 */
package com.zallavia.network.v3.events.dt

import androidx.room.TypeConverter

/**
 * channel is a var, so changing it on one constant changes it everywhere that constant is used,
 * since each constant exists once.
 */
enum class UserEvent(internal var channel: Channel) {
    PUSH_SHOWN(Channel.PUSH),
    PUSH_DISMISSED(Channel.PUSH),

    PUSH_CLICKED(Channel.PUSH),

    FEED_ACTION(Channel.FEED),
    FEED_ENTER(Channel.FEED),

    TIHEALTH_AD_LOADED(Channel.FEED),
    TIHEALTH_AD_CLICKED(Channel.FEED),
    TIHEALTH_AD_DISMISSED(Channel.FEED),

    FLOW_START(Channel.FLOW),
    FLOW_SKIP(Channel.FLOW),
    FLOW_NEXT(Channel.FLOW),
    FLOW_TERMINATED(Channel.FLOW),
    FLOW_BACK(Channel.FLOW),
    FLOW_ERROR(Channel.FLOW),
    FLOW_END(Channel.FLOW),
    FLOW_ACTION(Channel.FLOW),

    HOOK_TRIGGERED(Channel.FLOW),
    HOOK_ERROR(Channel.FLOW),

    // room use
    ROOM_CARD_SHOWN(Channel.ROOM),
    ROOM_SHOWN(Channel.ROOM),
    ROOM_SHARE(Channel.ROOM),
    ROOM_LEAVE(Channel.ROOM),
    ROOM_BACK(Channel.ROOM),
    ROOM_CLICKED(Channel.ROOM),
    ROOM_VIDEO_PLAY(Channel.ROOM),
    ROOM_LIKE(Channel.ROOM),
    ROOM_UNLIKE(Channel.ROOM),
    ROOM_NO_INTERNET_SHOWN(Channel.ROOM),
    ROOM_NO_INTERNET_RETRY_FAIL(Channel.ROOM),
    ROOM_NO_INTERNET_RETRY_SUCCESS(Channel.ROOM),
    ROOM_EXPAND(Channel.ROOM),
    ROOM_COLLAPSE(Channel.ROOM),
    ROOM_INTERNET_ERROR(Channel.ROOM),

    DIALOG(Channel.MAIN),
    SESSION_END(Channel.MAIN),

    LOCALYTICS(Channel.LOCALYTICS),

    // pharmacy
    PHARMACY_SESSION_START(Channel.PHARMACY),
    PHARMACY_SESSION_END(Channel.PHARMACY),
    PHARMACY_OPEN_SCREEN(Channel.PHARMACY),
    PHARMACY_CLICK(Channel.PHARMACY),

    // data
    WIFI(Channel.DATA_COLLECTION),
    WIFI_HASHED(Channel.DATA_COLLECTION),
    SCREEN_STATE(Channel.DATA_COLLECTION),
    BATTERY_CHARGING(Channel.DATA_COLLECTION),
    IP_ADDRESS_HASHED(Channel.DATA_COLLECTION),
    LOCATION(Channel.DATA_COLLECTION),
    PLACE(Channel.DATA_COLLECTION);

    /**
     * Groups event types by source, and several types share each channel.
     */
    enum class Channel {
        PUSH,
        FEED,
        FLOW,
        ROOM,
        MAIN,
        PHARMACY,
        LOCALYTICS,
        DATA_COLLECTION
    }

    /**
     * Stores the constant's name, so renaming a constant breaks reading rows already stored under
     * the old name.
     */
    @TypeConverter
    fun userEventToString(userEvent: UserEvent) = userEvent.name

    /**
     * valueOf throws IllegalArgumentException for any string that matches no constant.
     */
    @TypeConverter
    fun stringToUserEvent(userEvent: String) = UserEvent.valueOf(userEvent)
}
