/*
 * Carries tracker items as untyped JSON maps under the tracker_items key.
 */
package com.zallavia.network.v3.dt

import com.fasterxml.jackson.annotation.JsonProperty

class TrackerItemBulkDto {

    @JsonProperty("tracker_items")
    var trackerItems: List<Map<String, Any>>? = null
}
