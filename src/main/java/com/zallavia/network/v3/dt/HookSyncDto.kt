/*
 * Binds a JSON object that holds only a list of HookDto entries.
 */
package com.zallavia.network.v3.dt

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class HookSyncDto {
    var hooks: List<HookDto>? = null
}
