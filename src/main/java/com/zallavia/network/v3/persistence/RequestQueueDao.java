package com.zallavia.network.v3.persistence;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.zallavia.common.Mlog;

import java.util.List;

/**
 * DAO interface to use RequestQueue operations
 */
@Dao
public interface RequestQueueDao {

    /**
     * @return all entities
     */
    @Query("SELECT * FROM requests")
    List<RequestQueueEntity> getAll();

    /**
     * @return count of all entities
     */
    @Query("SELECT COUNT(*) FROM requests")
    Integer getCount();

    /**
     * Get requests data
     * @return list of {@link RequestQueueEntity}
     */
    @Query("SELECT *  FROM requests ORDER BY request_id LIMIT 300")
    List<RequestQueueEntity> getRequestData();

    /**
     * Get all non encrypted requests
     *
     * @return list of {@link RequestQueueEntity}
     */
    @Query("SELECT * FROM requests WHERE body_encrypted = 0 LIMIT 300")
    List<RequestQueueEntity> getAllNonEncryptedRequests();

    /**
     * Get first request that will be sent next. If there is a fatal request - it must be skipped
     * @param requestId last request id that was sent
     * @return request to send
     */
    @Query("SELECT * FROM requests WHERE status <> 'FATAL' AND status <> 'SUCCESS' AND request_id > :requestId ORDER BY request_id LIMIT 1")
    RequestQueueEntity getFirstNonFatalAfter(long requestId);

    /**
     * @return create user request waiting in queue, null if no such request found
     */
    @Query("SELECT * FROM requests WHERE status <> 'FATAL' AND status <> 'SUCCESS' AND url LIKE '%/user' AND method = 'POST' LIMIT 1")
    RequestQueueEntity getCreateUserRequest();


    /**
     * @return requests to delete. Select only requests with status {@link RequestQueueEntityStatus#FATAL} or
     * {@link RequestQueueEntityStatus#SUCCESS} created before {@code timeInSeconds} and maximum 500 items
     */
    @Query("SELECT * FROM requests WHERE (status = 'SUCCESS' OR status = 'FATAL') AND created_on < :timeInSeconds ORDER BY request_id LIMIT 500")
    List<RequestQueueEntity> getIrrelevantRequests(int timeInSeconds);

    /**
     * Inserts RequestQueueEntity into database
     * @param request entity to insert
     */
    @Insert
    void insert(RequestQueueEntity request);

    /**
     * Updates RequestQueueEntity in database
     * @param request entity to update
     */
    @Update
    void update(RequestQueueEntity... request);

    /**
     * Updates RequestQueueEntity in database
     * @param request entity to update
     */
    @Update
    void update(List<RequestQueueEntity> request);

    /**
     * Deletes {@code request} from database.
     * @param request entity to delete
     */
    @Delete
    void delete(RequestQueueEntity request);

    /**
     * Deletes {@code requests} from database.
     * @param requests list of entities to delete
     */
    @Delete
    void delete(List<RequestQueueEntity> requests);

    /**
     * Deletes RequestQueueEntity with {@code requestUUID} from database
     * @param requestUuid uuid of the RequestQueueEntity to delete
     */
    @Query("DELETE FROM requests WHERE request_uuid = :requestUuid")
    void deleteByUuid(String requestUuid);

    /**
     * Deletes all RequestQueueEntity records older than 7 days that have status
     * {@link RequestQueueEntityStatus#SUCCESS} or {@link RequestQueueEntityStatus#FATAL}
     *
     * Irrelevant records are deleted in batches; after each batch, the next one is queried.
     */
    static void deleteOld(RequestQueueDao dao) {
        // 604,800,000 is 7 × 24 × 3600 × 1000 milliseconds; it still fits in an int (max about
        // 2.147e9), but a window past about 24 days would overflow.
        int dayInMillis = 604_800_000; // 7 days in milliseconds
        // The cutoff is in epoch seconds because created_on is stored in seconds. It is cast to
        // int, so it matches the int column only until the int seconds range runs out.
        int secondsAgo = (int) ((System.currentTimeMillis() - dayInMillis) / 1000);

        // Each call returns at most 500 rows (see the query's LIMIT), so one query is not enough
        // to clear a large backlog.
        List<RequestQueueEntity> irrelevantRequests = dao.getIrrelevantRequests(secondsAgo);
        Mlog.monitor("RequestQueueDao old size: " + (irrelevantRequests == null ? "null" : irrelevantRequests.size()));
        // LIMIT 500
        while (irrelevantRequests != null  && !irrelevantRequests.isEmpty()) {
            // Deleting the batch is what lets the next query return new rows. Without it the same
            // 500 rows would come back every time and the loop would never end.
            dao.delete(irrelevantRequests);
            irrelevantRequests = dao.getIrrelevantRequests(secondsAgo);
        }
    }
}
