/*
 * Holds feature names and an optional SaleType read from JSON. features is marked required and
 * saleType is not; unknown keys are skipped.
 */
package com.zallavia.network.v3.dt

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.zallavia.network.v3.dt.enumeration.SaleType

@JsonIgnoreProperties(ignoreUnknown = true)
class FeatureDataDto
{
	@field:JsonProperty(required = true)
	var features: List<String>? = null

	@field:JsonProperty
	var saleType: SaleType? = null
}
