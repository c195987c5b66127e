package com.zallavia.network.v3.resource;

import com.zallavia.network.v3.dt.DoctorDto;
import com.zallavia.network.v3.queue.QueueCall;
import com.zallavia.network.v3.resource.DtoListClass.DoctorDtoList;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * This interface defines the REST API of returning and saving doctors of user
 *
 */
public interface DoctorResource {

    /*
     * Returns list of doctors of user
     */
    @GET("user/{userId}/doctor")
    QueueCall<DoctorDtoList> getAll(
            @Path("userId") long userId,
            @Query("fromUpdate") Long fromUpdate,
            @Query("includeDeleted") boolean includeDeleted);

    /**
     * Creates a new doctor object in V3 BE
     */
    @POST("user/{userId}/doctor")
    QueueCall<Void> create(
            @Path("userId") long userId,
            @Body DoctorDto doctor);


    /**
     * Update the doctor
     */
    @PUT("user/{userId}/doctor/{doctorId}")
    QueueCall<Void> update(
            @Path("userId") long userId,
            @Body DoctorDto doctor,
            @Path("doctorId") String doctorId);

    /**
     * Deletes a doctor by id. The id is a string path segment, so it is URL-encoded into the path,
     * unlike the numeric user id.
     */
    @DELETE("user/{userId}/doctor/{doctorId}")
    QueueCall<Void> delete(
            @Path("userId") long userId,
            @Path("doctorId") String doctorId);

    /**
     * Returns a single doctor by id, unlike getAll, which returns a list filtered by fromUpdate
     * and includeDeleted.
     */
    @GET("user/{userId}/doctor/{doctorId}")
    QueueCall<DoctorDto> getById(
            @Path("userId") long userId,
            @Path("doctorId") String doctorId);
}
