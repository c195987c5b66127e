/*
 * Declares a single Retrofit endpoint that POSTs a bulk batch of user events to "events" and
 * expects no response body.
 */
package com.zallavia.network.v3.resource

import com.zallavia.network.v3.events.dt.BulkUserEventDto
import com.zallavia.network.v3.queue.QueueCall
import retrofit2.http.Body
import retrofit2.http.POST

interface EventResource {

    @POST("events")
    fun put(@Body userEvents: BulkUserEventDto): QueueCall<Void>

}
