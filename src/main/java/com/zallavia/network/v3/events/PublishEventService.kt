/*
 * Uploads locally stored user events to the server as a background job. onStartJob reads every
 * stored row on the io scheduler. groupEvents parses each row's JSON, drops near-duplicates of the
 * preceding kept event (deleting them from storage at once) and cuts the rest into batches.
 * sentAllEvents then PUTs the batches in order and deletes each batch's rows once the server
 * accepts it. The companion's DAO and resource must be assigned before the job starts, and any
 * failure ends the job with a reschedule request, leaving unsent rows for the next run.
 */
package com.zallavia.network.v3.events

import android.app.job.JobParameters
import android.app.job.JobService

import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ObjectNode
import com.zallavia.common.Mlog
import com.zallavia.network.v3.events.EventParams.EventId
import com.zallavia.network.v3.events.EventParams.Timestamp
import com.zallavia.network.v3.events.dt.BulkUserEventDto
import com.zallavia.network.v3.events.persistence.UserEventDao
import com.zallavia.network.v3.events.persistence.UserEventEntity
import com.zallavia.network.v3.resource.EventResource

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class PublishEventService : JobService() {
    /**
     * Current read-and-send subscription; it is disposed when the system stops the job or a new
     * run begins.
     */
    var job: Disposable? = null

    override fun onStopJob(params: JobParameters?): Boolean {
        job?.dispose()

        // Returning true asks the system to reschedule the job after it was stopped.
        return true
    }

    override fun onStartJob(params: JobParameters?): Boolean {
        // Disposes any earlier subscription before starting a new one.
        onStopJob(params)

        job = Observable.fromCallable { userEventDao.getAll() }
            .subscribeOn(Schedulers.io())
            .subscribe(
                { sentAllEvents(params, it) },
                {
                    Mlog.d(TAG, "Job failed. Reason: $it")
                    // Reading the rows failed; finishing with true requests a retry.
                    jobFinished(params, true)
                }
            )

        // True tells the system the work goes on in another thread until jobFinished is called.
        return true
    }

    /**
     * Runs on the io thread, so the blocking execute calls stay off the main thread.
     */
    private fun sentAllEvents(params: JobParameters?, events: List<UserEventEntity>) {
        Mlog.d(TAG, "Sending events")

        val groupEvents = groupEvents(events)
        // stops at the first batch that fails
        val failure =
            groupEvents.any { event ->
                try {
                    val response = eventResource.put(event).execute()

                    if (response.isSuccessful) {
                        // Rows are removed only after the server accepts their batch, so a failed
                        // batch is sent again on a later run.
                        userEventDao.deleteById(event.userEvents.map { it[EventId.property].longValue() })
                    } else {
                        Mlog.e(
                            TAG,
                            "Error ${response.code()}: ${response.errorBody()?.string()} " +
                                "(${objectMapper.writeValueAsString(event)})"
                        )

                        // Returning true stops any, so later batches wait for the next run.
                        return@any true
                    }
                } catch (e: Exception) {
                    Mlog.e(TAG, "Error: ${e.message}", e)

                    return@any true
                }

                false
            }

        // failure is true when a batch failed, which asks the system to reschedule.
        jobFinished(params, failure)
    }

    private fun groupEvents(events: List<UserEventEntity>): List<BulkUserEventDto> =
        events
            .asSequence()
            .withIndex()
            .mapNotNull {
                // A row whose JSON cannot be read is skipped, so it does not block the other rows.
                try {
                    // Keeps the row's position in the fetched list, because batching below groups
                    // by this index.
                    IndexedValue(it.index, it.value.toUserEventDto())
                } catch (e: Exception) {
                    Mlog.e(TAG, "Error: ${e.message}", e)
                    null
                }
            }
            .fold(mutableListOf(), ::dedupe)
            .groupBy { it.index / BATCH_SIZE }
            .map { it.toBulkUserEventDto() }
            .toList()

    private fun Map.Entry<Int, List<IndexedValue<ObjectNode>>>.toBulkUserEventDto() =
        BulkUserEventDto(this.value.map { it.value })

    private fun UserEventEntity.toUserEventDto() =
        (objectMapper.readTree(this.eventJson) as ObjectNode).apply {
            // Puts the row's id into the JSON so the row can be deleted by id after upload or as a
            // duplicate.
            put(EventId.property, this@toUserEventDto.eventId)
        }

    private fun dedupe(
        oldEvents: MutableList<IndexedValue<ObjectNode>>,
        newEvent: IndexedValue<ObjectNode>
    ): MutableList<IndexedValue<ObjectNode>> {
        // Only the last kept event is compared, so a duplicate is caught only when it directly
        // follows its match in fetch order.
        val duplicate = oldEvents.map { it.value }.isDuplicate(newEvent.value)

        if (duplicate) {
            // The duplicate row is deleted right away, before any upload.
            userEventDao.deleteById(listOf(newEvent.value[EventId.property].longValue()))
            return oldEvents
        }

        return oldEvents.apply { add(newEvent) }
    }

    private fun List<ObjectNode>.isDuplicate(newEvent: ObjectNode): Boolean {
        if (isNotEmpty()) {
            val lastEvent = lastOrNull() ?: return false

            val lastEventTimestamp = lastEvent[Timestamp.property].longValue()
            val newEventTimestamp = newEvent[Timestamp.property].longValue()

            // With DEDUPE_MILLIS 1000, a last event at 5000 and a new one at 5800 give 5000 <
            // 4800, which is false, so the contents are compared; a new one at 6200 gives 5000 <
            // 5200, so it is not a duplicate. A new timestamp earlier than the last one also goes
            // on to the comparison.
            if (lastEventTimestamp < newEventTimestamp - DEDUPE_MILLIS) {
                return false
            }

            // compare without timestamps and eventIds
            val newEventCopy = newEvent.deepCopy()

            // The copy takes the last event's timestamp and id, so equality depends only on the
            // remaining fields.
            newEventCopy.set<ObjectNode>(Timestamp.property, lastEvent[Timestamp.property])
            newEventCopy.set<ObjectNode>(EventId.property, lastEvent[EventId.property])

            return lastEvent == newEventCopy
        }

        return false
    }

    companion object {
        /**
         * Must be set before the job runs, since reading an unset lateinit throws.
         */
        lateinit var eventResource: EventResource
        lateinit var userEventDao: UserEventDao
        val objectMapper = ObjectMapper()

        const val TAG = "PublishEventService"
        const val JOB_ID = 1010
        const val BATCH_SIZE = 100
        /**
         * Window in milliseconds within which identical events count as duplicates.
         */
        const val DEDUPE_MILLIS = 1000
    }
}
