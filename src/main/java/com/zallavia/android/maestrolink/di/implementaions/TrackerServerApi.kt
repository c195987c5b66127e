/*
 * Sends tracker items and tracker groups to the server through the tracker resource. Each save
 * either enqueues the call and returns, or runs it synchronously on the IO dispatcher. In the
 * synchronous case a missing connection becomes NoNetworkException, and any other failure or
 * unsuccessful response becomes NetworkCallException. Item payloads pass through removeAdverseData
 * before sending, which may drop "result" and "notes" depending on co-branding flags. Group
 * payloads are sent unfiltered.
 */
package com.zallavia.android.maestrolink.di.implementaions

import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager
import com.zallavia.common.exceptions.NetworkCallException
import com.zallavia.common.exceptions.NoNetworkException
import com.zallavia.model.room_db.entity.trackers.TrackerGroupModel
import com.zallavia.model.room_db.entity.trackers.TrackerItemModel
import com.zallavia.network.NetworkUtils
import com.zallavia.network.v3.ZallaviaResources
import com.zallavia.network.v3.dt.TrackerItemBulkDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

interface TrackerServerApi {

    suspend fun saveTrackerItem(entity: TrackerItemModel, isAsync: Boolean)
    suspend fun saveTrackerItemBulk(userId: Long, entityList: List<TrackerItemModel>, isAsync: Boolean)
    suspend fun saveTrackerGroup(entity: TrackerGroupModel, isAsync: Boolean)

    class Impl : TrackerServerApi {

        override suspend fun saveTrackerItem(entity: TrackerItemModel, isAsync: Boolean) {
            // A Number under "original_act_time" wins and is widened to Long, so an Int 1700
            // becomes 1700L. A missing or non-numeric value, such as a String, falls back to
            // entity.actualDateTime.
            val actualDateTime = entity.data["original_act_time"]?.let { it as? Number }?.toLong() ?: entity.actualDateTime

            // toMutableMap builds a new map, so the removals below leave the entity's own map
            // untouched.
            val itemMap = entity.toMap().toMutableMap()
            removeAdverseData(itemMap)

            val response = ZallaviaResources.getInstance().trackerResource().updateTrackerItem(
                userId = entity.userId,
                trackerGroupUuid = entity.groupUuid,
                originalActualTime = actualDateTime,
                trackerData = itemMap,
            )

            // The enqueue path returns without waiting, and nothing here checks its outcome.
            if (isAsync) {
                response.enqueue()
            } else {
                val executeResponse = try {
                    // execute blocks until the call finishes, so it runs on the IO dispatcher
                    // rather than the caller's context.
                    withContext(Dispatchers.IO) {
                        response.execute()
                    }
                } catch (e: Exception) {
                    // Only the no-internet case maps to NoNetworkException. Every other exception
                    // maps to NetworkCallException, using a fixed text when the message is null.
                    if (e is NetworkUtils.NoInternetConnectionException) {
                        throw NoNetworkException(e)
                    } else {
                        throw NetworkCallException(e.message ?: "Failed to saveTracker")
                    }
                }

                // A response that arrives but is unsuccessful also throws, so the synchronous path
                // returns normally only on success.
                if (!executeResponse.isSuccessful) {
                    throw NetworkCallException(executeResponse.errorBody().toString())
                }
            }
        }

        override suspend fun saveTrackerItemBulk(userId: Long, entityList: List<TrackerItemModel>, isAsync: Boolean) {

            // The list is presized to the entity count. An empty input still sends a request with
            // no items.
            val itemMapList = ArrayList<Map<String, Any>>(entityList.size)

            for (entity in entityList) {
                val itemMap = entity.toMap().toMutableMap()
                removeAdverseData(itemMap)
                itemMapList.add(itemMap)
            }

            // All items travel in one request body, so the whole batch succeeds or fails as one
            // call.
            val bodyDto = TrackerItemBulkDto().apply {
                trackerItems = itemMapList
            }

            val response = ZallaviaResources.getInstance().trackerResource().updateTrackerItemBulk(
                userId = userId,
                itemBulkDto = bodyDto,
            )

            if (isAsync) {
                response.enqueue()
            } else {
                val executeResponse = try {
                    withContext(Dispatchers.IO) {
                        response.execute()
                    }
                } catch (e: Exception) {
                    when (e) {
                        is NetworkUtils.NoInternetConnectionException -> {
                            throw NoNetworkException(e)
                        }
                        else -> {
                            throw NetworkCallException(e.message ?: "Failed to saveTracker")
                        }
                    }
                }

                if (!executeResponse.isSuccessful) {
                    throw NetworkCallException(executeResponse.errorBody().toString())
                }
            }
        }

        // The prevent flag takes precedence. If it is set, both keys go regardless of the send
        // flag. If it is off and sending is not allowed, only "notes" goes. If neither applies,
        // the map is unchanged. Removing an absent key does nothing.
        private fun removeAdverseData(itemMap: MutableMap<String, Any>) {
            if (ProjectCoBrandingManager.getInstance().isPreventAdverseEventsMeasurements) {
                itemMap.remove("result")
                itemMap.remove("notes")
            } else if (!ProjectCoBrandingManager.getInstance().isSendAdverseEventsAllowed) {
                itemMap.remove("notes")
            }
        }

        override suspend fun saveTrackerGroup(entity: TrackerGroupModel, isAsync: Boolean) {
            // Unlike items, the group map gets no adverse-data filtering.
            val response = ZallaviaResources.getInstance().trackerResource().updateTrackerGroup(
                userId = entity.userId,
                trackerGroupUuid = entity.uuid,
                trackerGroupData = entity.toMap().toMutableMap()
            )

            if (isAsync) {
                response.enqueue()
            } else {
                val executeResponse = try {
                    withContext(Dispatchers.IO) {
                        response.execute()
                    }
                } catch (e: Exception) {
                    if (e is NetworkUtils.NoInternetConnectionException) {
                        throw NoNetworkException(e)
                    } else {
                        throw NetworkCallException(e.message ?: "Failed to saveTrackerGroup")
                    }
                }

                if (!executeResponse.isSuccessful) {
                    throw NetworkCallException(executeResponse.errorBody().toString())
                }
            }
        }
    }
}
