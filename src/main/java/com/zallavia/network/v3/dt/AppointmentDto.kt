/*
 * Carries an appointment to and from JSON through Jackson. Unknown incoming keys are ignored, and
 * null properties are left out when writing. The user id sits in a private field that other code
 * reaches only through the IdentifiedRequestDto accessors getUserId and setUserId. Both date and
 * reminderDate go through the UnixTime serializer and deserializer pair, so they convert the same
 * way in each direction.
 */
package com.zallavia.network.v3.dt

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.fasterxml.jackson.databind.annotation.JsonSerialize
import com.zallavia.network.v3.serializer.UnixTimeDeserializer
import com.zallavia.network.v3.serializer.UnixTimeSerializer
import java.util.Date

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class AppointmentDto : IdentifiedRequestDto
{
	@field:JsonProperty(required = true) var id: String? = null

	@field:JsonProperty("userId")
	private var userId: Long? = null

	override fun getUserId(): Long? = userId

	override fun setUserId(id: Long?) {
		userId = id
	}

	@field:JsonProperty("title") var title: String? = null

	@field:JsonProperty("doctorId") var doctorId: String? = null

	@field:JsonProperty("address") var address: String? = null

	@field:JsonProperty("notes") var notes: String? = null

	@field:JsonProperty("summary") var summary: String? = null

	@field:JsonProperty("date")
	@JsonSerialize(using = UnixTimeSerializer::class)
	@JsonDeserialize(using = UnixTimeDeserializer::class)
	var date: Date? = null

	@field:JsonProperty
	var clientEntityVersion: Long? = null

	// Non-null with a default of true, so the NON_NULL rule never drops it.
	var isActive: Boolean = true

	@JsonProperty
	var serverEntityVersion: Long? = null

	@JsonProperty("tags")
	var tags: List<String>? = null

	// Read and written under the JSON key reminder rather than the Kotlin property name.
	@JsonProperty("reminder")
	@JsonSerialize(using = UnixTimeSerializer::class)
	@JsonDeserialize(using = UnixTimeDeserializer::class)
	var reminderDate: Date? = null
}
