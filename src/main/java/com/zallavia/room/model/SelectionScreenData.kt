/*
 * Selection screen holding a header, selectable thumbs and an optional call to action, with
 * identity fields handed to ScreenData.
 */
package com.zallavia.room.model

/**
 * As a data class, equality and copy cover every constructor property, private ones included.
 */
data class SelectionScreenData(
    private val screenJsonKey: String,
    private val screenKey: String,
    private val screenType: String,
    var header: HeaderModel,
    var items: List<SelectableThumbModel>,
    var selectionCta: CtaButtonAndTitleModel? = null,
    val screenCategory: String?,
    val screenContentTitle: String?,
    val screenTimestamp: Long
): ScreenData(screenJsonKey, screenKey, screenType, screenCategory, screenContentTitle, screenTimestamp)
