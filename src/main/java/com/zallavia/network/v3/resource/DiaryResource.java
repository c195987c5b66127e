package com.zallavia.network.v3.resource;

import com.zallavia.network.v3.dt.DiaryDto;
import com.zallavia.network.v3.queue.QueueCall;
import com.zallavia.network.v3.resource.DtoListClass.DiaryDtoList;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * This interface defines the REST API for managing diary notes.
 */
public interface DiaryResource {

    /**
     * Retrieves all diary notes from V3 BE
     *
     * @param from is the lower time bound for diary log dates
     * @param to is the upper time bound for diary log dates
     * @param fromUpdate is the lower time bound for updated time
     * @param includeDeleted If includeDeleted is false returns only non-deleted items.
     */
    @GET("user/{userId}/diary")
    QueueCall<DiaryDtoList> getAll(
            @Path("userId") long userId,
            @Query("from") Long from,
            @Query("to") Long to,
            @Query("fromUpdate") Long fromUpdate,
            @Query("includeDeleted") boolean includeDeleted);

    /**
     * Creates a new diary note in V3 BE
     */
    @POST("user/{userId}/diary")
    QueueCall<Void> create(
            @Path("userId") long userId,
            @Body DiaryDto diaryDto);

    /**
     * Updates an existing diary note in V3 BE
     */
    @PUT("user/{userId}/diary/{diaryId}")
    QueueCall<Void> update(
            @Path("userId") long userId,
            @Path("diaryId") String diaryId,
            @Body DiaryDto diary);

    /**
     * Deletes a diary note in V3 BE
     */
    @DELETE("user/{userId}/diary/{diaryId}")
    QueueCall<Void> delete(
            @Path("userId") long userId,
            @Path("diaryId") String diaryId);
}
