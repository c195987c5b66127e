package com.zallavia.network.v3.resource;

import com.zallavia.network.v3.dt.MeasurementDto;
import com.zallavia.network.v3.queue.QueueCall;
import com.zallavia.network.v3.resource.DtoListClass.MeasurementDtoList;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * This interface defines the REST API for managing measurements.
 */
public interface MeasurementResource {

    /**
     * Retrieves all measurements from V3 BE... from and to are
     * optional parameters that define a date range; fromUpdate, when non-null,
     * filters to only return results updated from that date onwards.
     */
    @GET("user/{userId}/measurement")
    QueueCall<MeasurementDtoList> getAll(
            @Path("userId") long userId,
            @Query("from") Long from,
            @Query("to") Long to,
            @Query("fromUpdate") Long fromUpdate,
            @Query("includeDeleted") boolean includeDeleted);

    /**
     * Creates a new measurement in V3 BE.
     */
    @POST("user/{userId}/measurement")
    QueueCall<Void> create(
            @Path("userId") long userId,
            @Body MeasurementDto measurement);

    /**
     * Updates an existing measurement.
     */
    @PUT("user/{userId}/measurement/{measurementId}")
    QueueCall<Void> update(
            @Path("userId") long userId,
            @Body MeasurementDto measurement,
            @Path("measurementId") String measurementId);

    /**
     * Deletes an existing measurement
     */
    @DELETE("user/{userId}/measurement/{measurementId}")
    QueueCall<Void> delete(
            @Path("userId") long userId,
            @Path("measurementId") String measurementId);
}
