/*
 * Holds one main screen's header, cards, buttons, footers, isiModel, tab bar and tabs; key, type,
 * category, title and timestamp pass to ScreenData.
 */
package com.zallavia.room.model

/**
 * As a data class, equals, hashCode and copy use every constructor property, private ones too, so
 * mutating a var changes hashCode.
 */
data class MainScreenData(
    private val screenJsonKey: String,
    private val screenKey: String,
    private val screenType: String,
    var header: HeaderModel? = null,
    var contentCards: List<CardModel>?,
    val actions: List<RoundButtonModel>?,
    val content: List<ActionButtonModel>?,
    val more: LinkButtonCardModel?,
    val footerModel: FooterModel?,
    val mainMore: LinkButtonCardModel?,
    val mainFooter: FooterModel?,
    val screenCategory: String?,
    val screenContentTitle:String?,
    val screenTimestamp: Long,
    var isiModel: IsiModel?,
    val tabButtons: ButtonContainerModel?,
    val tabs: List<TabScreenData>?
) : ScreenData(
    screenJsonKey,
    screenKey,
    screenType,
    screenCategory,
    screenContentTitle,
    screenTimestamp
)
