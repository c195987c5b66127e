/*
 * Bottom sheet screen: its key, type, category, content title and timestamp go to ScreenData,
 * while the title and content list are kept only here. Data-class equality compares all eight
 * constructor properties.
 */
package com.zallavia.room.model

data class BottomSheetScreenData(private val screenJsonKey: String, private val screenKey: String,
                                 private val screenType: String, val title: String?,
                                 val content: List<Model>?, val screenCategory: String?,
                                 val screenContentTitle: String?,
                                 val screenTimestamp: Long
)  : ScreenData(screenJsonKey, screenKey, screenType, screenCategory,
                screenContentTitle, screenTimestamp)
