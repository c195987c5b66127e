package com.zallavia.network.v3.resource;

import com.zallavia.network.v3.dt.ScheduleGroupDto;
import com.zallavia.network.v3.dt.UpdateGroupUuidDto;
import com.zallavia.network.v3.queue.QueueCall;
import com.zallavia.network.v3.resource.DtoListClass.ScheduleGroupDtoList;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * This interface defines the REST API of creating, updating
 * and returning groups of pills of a user
 *
 */
public interface GroupResource {

    /**
     * Creates a new group object in V3 BE
     */
    @POST("user/{userId}/group")
    QueueCall<Void> createGroup(
            @Path("userId") long userId,
            @Body ScheduleGroupDto group);

    /**
     * Returns V3 groups list of user
     */
    @GET("user/{userId}/group")
    QueueCall<ScheduleGroupDtoList> getAll(
            @Path("userId") long userId,
            @Query("fromUpdate") Long fromUpdate,
            @Query("includeDeleted") boolean includeDeleted);


    /**
     * Updates a group by groupUuid
     */
    @PUT("user/{userId}/group/{groupUuid}")
    QueueCall<Void> updateGroup(
            @Path("userId") long userId,
            @Body ScheduleGroupDto group,
            @Path("groupUuid") String groupUuid);


    /**
     * Updates a group uuid
     */
    @PUT("user/{userId}/group/uuid")
    QueueCall<Void> updateGroupUuid(
            @Path("userId") long userId,
            @Body UpdateGroupUuidDto updateGroupUuid);
}
