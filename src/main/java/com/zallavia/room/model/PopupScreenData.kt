/*
 * Holds a popup screen's header, item list, cards and optional extras, and passes its identifying
 * fields and timestamp up to ScreenData.
 */
package com.zallavia.room.model

/**
 * The generated equals, hashCode and copy use only these constructor values, not ScreenData's
 * scrollData, isReplaceBackStack or payload.
 */
data class PopupScreenData(
    private val screenJsonKey: String,
    val screenKey: String,
    private val screenType: String,
    var header: HeaderModel,
    var subHeaderModel: SubHeaderModel? = null,
    var list: List<Model>,
    var bottomCta: CtaButtonAndTitleModel? = null,
    val screenCategory: String?,
    val screenContentTitle: String?,
    val screenTimestamp: Long,
    val cards: List<ContentCardModel>,
    var isiModel: IsiModel? = null
) : ScreenData(
    screenJsonKey,
    screenKey,
    screenType,
    screenCategory,
    screenContentTitle,
    screenTimestamp
)
