/*
 * Room variants, each carrying the string sent as its analytics type.
 */
package com.zallavia.room.di.room

enum class RoomType(val analyticsType: String) {
    PROJECT(analyticsType = "digital_companion"),
    TRACKER(analyticsType = "trackers")
}
