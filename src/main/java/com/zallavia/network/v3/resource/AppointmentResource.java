package com.zallavia.network.v3.resource;

import com.zallavia.network.v3.dt.AppointmentDto;
import com.zallavia.network.v3.queue.QueueCall;
import com.zallavia.network.v3.resource.DtoListClass.AppointmentDtoList;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * This interface defines the REST API for managing appointments with doctors.
 */
public interface AppointmentResource {

    /**
     * Retrieves all appointments from V3 BE
     *
     * @param from is the lower time bound for appointment dates
     * @param to is the upper time bound for appointment dates
     * @param fromUpdate is the lower time bound for updated time
     * @param includeDeleted If includeDeleted is false returns only non-deleted items.
     */
    @GET("user/{userId}/appointment")
    QueueCall<AppointmentDtoList> getAll(
            @Path("userId") long userId,
            @Query("from") Long from,
            @Query("to") Long to,
            @Query("fromUpdate") Long fromUpdate,
            @Query("includeDeleted") boolean includeDeleted);

    /**
     * Creates a new appointment in V3 BE
     */
    @POST("user/{userId}/appointment")
    QueueCall<Void> create(
            @Path("userId") long userId,
            @Body AppointmentDto appointmentDto);

    /**
     * Updates an existing appointment
     */
    @PUT("user/{userId}/appointment/{appointmentId}")
    QueueCall<Void> update(
            @Path("userId") long userId,
            @Path("appointmentId") String appointmentId,
            @Body AppointmentDto appointment);

    /**
     * Deletes an existing appointment
     */
    @DELETE("user/{userId}/appointment/{appointmentId}")
    QueueCall<Void> delete(
            @Path("userId") long userId,
            @Path("appointmentId") String appointmentId);
}
