/*
 * Holds parsed autocomplete options and ignores unknown keys; the private setter stops outside
 * code from replacing the list.
 */
package com.zallavia.network.v3.dt

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.zallavia.network.v3.dt.screen.ScreenOption

@JsonIgnoreProperties(ignoreUnknown = true)
class AutocompleteDto
{
	var items: List<ScreenOption>? = null
		private set
}
