/*
 * Wraps theme entries as a list of untyped JSON maps under the themes key.
 */
package com.zallavia.network.v3.dt

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class ThemeSyncDto {

    var themes: List<Map<String, Any>>? = null

}
