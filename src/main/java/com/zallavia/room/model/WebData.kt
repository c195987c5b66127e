/*
 * Abstract base for web screens that adds a url and a share flag to ScreenData.
 */
package com.zallavia.room.model

/**
 * The url is the only mutable property; key, type, category, content title and timestamp are
 * forwarded to ScreenData.
 */
abstract class WebData(var url: String,
                       val webScreenJsonKey: String,
                       val webScreenKey: String,
                       val webScreenType: String,
                       val webScreenCategory: String?,
                       val webScreenContentTitle: String?,
                       val webScreenTimestamp: Long,
                       val isShareAvailable: Boolean) : ScreenData(webScreenJsonKey, webScreenKey, webScreenType, webScreenCategory, webScreenContentTitle, webScreenTimestamp)
