/*
 * Holds one survey web screen's data and passes its keys, URL, type, category, title and timestamp
 * to WebData, with the share flag always false.
 */
package com.zallavia.room.model

import com.zallavia.common.dto.roomprojectdata.component.SuccessToastDto

/**
 * successToast, isAsync and clientRemove default to null, so callers may leave them out; they stay
 * only in this class.
 */
data class WebSurveyPageScreenData(
		private val screenJsonKey: String,
		private val screenKey: String,
		private val screenType: String,
		val successToast: SuccessToastDto? = null,
		var isAsync: Boolean? = null,
		val clientRemove: List<String>? = null,
		val screenUrl: String,
		val screenCategory: String?,
		val screenContentTitle: String?,
		val screenTimestamp: Long
) : WebData(screenUrl, screenJsonKey, screenKey, screenType, screenCategory, screenContentTitle, screenTimestamp, false)
