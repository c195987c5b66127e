/*
 * Declares the Retrofit PUT endpoints that update tracker items and groups for a user, each
 * returning a queued call with no response body.
 */
package com.zallavia.network.v3.resource

import com.zallavia.network.v3.dt.TrackerItemBulkDto
import com.zallavia.network.v3.queue.QueueCall
import kotlin.jvm.JvmSuppressWildcards
import retrofit2.http.Body
import retrofit2.http.PUT
import retrofit2.http.Path

@JvmSuppressWildcards
interface TrackerResource {
    /**
     * The item is located by its group UUID and a Long time value in the path, while the body map
     * carries the fields to write.
     */
    @PUT("user/{userId}/tracker_item/{trackerGroupUuid}/{originalActualTime}")
    fun updateTrackerItem(
        @Path("userId") userId: Int,
        @Path("trackerGroupUuid") trackerGroupUuid: String,
        @Path("originalActualTime") originalActualTime: Long,
        @Body trackerData: MutableMap<String, Any>
    ): QueueCall<Void>

    @PUT("user/{userId}/tracker_group/{trackerGroupUuid}")
    fun updateTrackerGroup(
        @Path("userId") userId: Int,
        @Path("trackerGroupUuid") trackerGroupUuid: String,
        @Body trackerGroupData: MutableMap<String, Any>
    ): QueueCall<Void>

    /**
     * Unlike the two map-based calls, this one takes userId as a Long and a typed bulk DTO as its
     * body.
     */
    @PUT("user/{userId}/tracker_item")
    fun updateTrackerItemBulk(
        @Path("userId") userId: Long,
        @Body itemBulkDto: TrackerItemBulkDto
    ): QueueCall<Void>
}
