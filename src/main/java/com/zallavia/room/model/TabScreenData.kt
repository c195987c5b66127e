/*
 * Holds one screen's list of models and its isIsiVisible flag.
 */
package com.zallavia.room.model

/**
 * Passes null in the fifth ScreenData slot, where WebData passes its content title.
 */
data class TabScreenData(
    private val screenJsonKey: String,
    private val screenKey: String,
    private val screenType: String,
    private val screenCategory: String?,
    private val screenTimestamp: Long,
    val modelList: List<Model>,
    val isIsiVisible: Boolean
) : ScreenData(screenJsonKey, screenKey, screenType, screenCategory, null, screenTimestamp)
