/*
 * Looks up condition strings by id from two JSON raw resources. Both are read and parsed in the
 * constructor, so a missing or malformed resource fails construction.
 */
package com.zallavia.android.base.helpers

import android.content.res.Resources
import com.zallavia.android.maestrolink.R
import org.json.JSONObject
import java.io.BufferedReader

class ConditionManager(resources: Resources) {

	val conditionJsonV2: JSONObject = JSONObject(resources.openRawResource(R.raw.conditions_v2)
		.bufferedReader()
		.use(BufferedReader::readText))

	private val conditionJsonV1: JSONObject = JSONObject(resources.openRawResource(R.raw.conditions_v1)
		.bufferedReader()
		.use(BufferedReader::readText))

	fun getConditionValueById(id: String): String? {
		// Version 2 wins when both files hold the id, version 1 is the fallback, and null means
		// neither has it.
		return if (conditionJsonV2.has(id)) {
			conditionJsonV2.getString(id)
		} else if (conditionJsonV1.has(id)) {
			conditionJsonV1.getString(id)
		} else {
			null
		}
	}
}
