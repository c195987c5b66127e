/*
 * Keeps the user's country in a preference and answers which country the user is in.
 * resolveCountryProperties does work only while no country is known. It saves the device locale's
 * country at once, then asks the server in the background, falling back to the enqueued call when
 * the direct call fails. Every country check goes through getUserCountry, so debug overrides apply
 * to all of them.
 */
package com.zallavia.android.base.helpers

import android.content.Context
import com.zallavia.android.base.BuildTypeApplication
import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.CountryPropertiesResponseHandler
import com.zallavia.android.base.helpers.debug.DebugHelper
import com.zallavia.network.v3.ZallaviaResources
import com.zallavia.network.v3.handler.ResponseHandlerResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.Locale

object CountryPropertiesHelper {

	private val TAG = CountryPropertiesHelper::class.java.simpleName

	/**
	 * Upper-case two-letter codes in the same form Locale.country returns; the comparisons below
	 * ignore case.
	 */
	const val US = "US"
	const val CA = "CA"
	const val DE = "DE"
	const val GB = "GB"
	const val MX = "MX"
	const val CL = "CL"
	const val RU = "RU"
	const val BR = "BR"
	const val PE = "PE"
	const val AT = "AT"
	const val IL = "IL"

	@JvmStatic
	fun resolveCountryProperties(ctx : Context) {
		val userCountry = getUserCountry(ctx)
		// A debug override also counts as a known country here, so while one is active nothing is
		// fetched.
		if (!userCountry.isNullOrEmpty()) {
			return
		}

		// Locale.country can be empty; saveCountry then stores nothing, and the next call tries
		// again.
		val deviceCountry = Locale.getDefault().country
		saveCountry(ctx, deviceCountry)


		// GlobalScope ties this request to no lifecycle, so it keeps running after the caller is
		// gone.
		GlobalScope.launch (Dispatchers.IO) {
			try {
				val response = ZallaviaResources.getInstance()
					.generalResource().getCountryProperties(null).execute()
				val result = CountryPropertiesResponseHandler().onResponse(response, ctx)
				// Both a non-success result and any thrown exception fall back to enqueueRequest,
				// which sends the same request with the handler class handed to the network layer.
				if (result != ResponseHandlerResult.SUCCESS) {
					enqueueRequest()
				}

			} catch (ex: Exception) {
				enqueueRequest()
			}
		}

	}


	private fun enqueueRequest() {
		ZallaviaResources.getInstance()
			.generalResource().getCountryProperties(null).enqueue(
			CountryPropertiesResponseHandler::class.java)
	}

	@JvmStatic
	fun saveCountry(ctx: Context?, country: String?) {
		// Null or empty values are dropped, so a stored country is never cleared through here.
		if (!country.isNullOrEmpty()) {
			Config.saveStringPref("PREF_KEY_COUNTRY", country, ctx)
			BuildTypeApplication.markDebug()
		}
	}

	// Debug settings can override the stored country.
	@JvmStatic
	fun getUserCountry(c: Context?): String? {
		var country = Config.loadStringPref("PREF_KEY_COUNTRY", c)
		// The first matching debug flag wins, in the order US, Peru, Chile, Germany, Austria,
		// Russia, Mexico, Brazil; with none set, the stored value stays.
		if (DebugHelper.isEnabled()) {
			if (DebugHelper.isUS()) {
				country = US
			} else if (DebugHelper.isPeru()) {
				country = PE
			} else if (DebugHelper.isChile()) {
				country = CL
			} else if (DebugHelper.isGermany()) {
				country = DE
			} else if (DebugHelper.isAustria()) {
				country = AT
			} else if (DebugHelper.isRussia()) {
				country = RU
			} else if (DebugHelper.isMexico()) {
				country = MX
			} else if (DebugHelper.isBrazil()) {
				country = BR
			}
		}
		return country
	}

	@JvmStatic
	fun isCountry(context: Context?, country: String): Boolean {
		val userCountry = getUserCountry(context)
		// A null stored country makes this false.
		return country.equals(userCountry, ignoreCase = true)
	}

	@JvmStatic
	fun isUs(context: Context?): Boolean {
		val userCountry = getUserCountry(context)
		return US.equals(userCountry, ignoreCase = true)
	}

	fun isUK(context: Context?): Boolean {
		val userCountry = getUserCountry(context)
		return GB.equals(userCountry, ignoreCase = true)
	}

	fun isCanada(context: Context?): Boolean {
		val userCountry = getUserCountry(context)
		return CA.equals(userCountry, ignoreCase = true)
	}


}
