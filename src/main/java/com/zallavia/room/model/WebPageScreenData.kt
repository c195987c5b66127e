/*
 * Holds one web page screen's data and passes its keys, URL, type, category, title, timestamp and
 * share flag to WebData.
 */
package com.zallavia.room.model

/**
 * Header and trigger URLs stay only here; WebData gets screenUrl's value at construction.
 */
data class WebPageScreenData(
		private val screenJsonKey: String,
		private val screenKey: String,

		private val screenType: String,
		var header: HeaderModel?,
		var screenUrl: String,
		val triggerUrls: List<TriggerUrlModel>?,
		val screenCategory: String?,
		val screenContentTitle: String?,
		val screenTimestamp: Long,
		private val shareAvailable: Boolean
) : WebData(screenUrl, screenJsonKey, screenKey, screenType, screenCategory, screenContentTitle, screenTimestamp, shareAvailable)
