/*
 * Holds the profile, device and account fields of a new-user request, and Jackson skips unknown
 * keys when reading it. Unlike the other request DTOs in this package that carry NON_NULL, this
 * class has no class-level inclusion rule.
 */
package com.zallavia.network.v3.dt

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.fasterxml.jackson.databind.annotation.JsonSerialize
import com.zallavia.network.v3.serializer.UnixTimeDeserializer
import com.zallavia.network.v3.serializer.UnixTimeSerializer
import java.util.Date

@JsonIgnoreProperties(ignoreUnknown = true)
class CreateUserRequestDto
{

	var fname: String? = null
	var lname: String? = null
	var phone: String? = null
	var account: String? = null
	var password: String? = null
	var version: String? = null
	var model: String? = null
	var os: String? = null
	// A non-null Int, so it holds 0 when no gender was set.
	var gender = 0
	var country: String? = null
	var city: String? = null

	// Goes through the same UnixTime serializer and deserializer pair as the appointment dates.
	@JsonSerialize(using = UnixTimeSerializer::class)
	@JsonDeserialize(using = UnixTimeDeserializer::class)
	var created: Date? = null

	@JsonProperty(defaultValue = "false")
	var isDebug = false

	var timeZone: String? = null

	var themeColor: String? = null

	var advertiseId: String? = null

	var watch: Boolean? = null

	var notificationStatus: Boolean? = null

	var installationId: String? = null

	// A plain String, not a Date, so it skips the UnixTime conversion that created uses.
	var birthDate: String? = null

	var avatar: String? = null

	var zipCode: String? = null

	var registrationIP: String? = null

	var lang: String? = null

	var appVersion: String? = null
}
