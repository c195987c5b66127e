/*
 * Holds a key and answer pair for JSON, with nulls left out. Each companion factory stamps
 * clientEntityVersion with TrueTime.time() at the moment it is called.
 */
package com.zallavia.network.v3.dt

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.zallavia.common.utils.truetime.TrueTime

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class ClientInputDto(

		var key: String? = null,

		var answer: Any? = null,

		@JsonProperty("client_entity_version")
		var clientEntityVersion: Long? = null
)
{
	companion object
	{
		const val KEY_GEO_SNOOZE_STATUS = "geo_snooze_status"

		fun createForGeoSnoozeStatus(status: Boolean): ClientInputDto
		{
			return ClientInputDto(KEY_GEO_SNOOZE_STATUS, status, TrueTime.time())
		}

		// Marks the measurement migration as done with answer true, using a literal key rather
		// than a named constant.
		fun createMeasurementsMigrationDoneDto(): ClientInputDto
		{
			return ClientInputDto("measurement_migration_done", true, TrueTime.time())
		}
	}
}
