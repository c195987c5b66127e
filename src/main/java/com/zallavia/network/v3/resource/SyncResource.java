package com.zallavia.network.v3.resource;

import com.zallavia.network.v3.dt.FullSyncDto;
import com.zallavia.network.v3.queue.QueueCall;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Single endpoint that returns all of a user's data in one response.
 */
public interface SyncResource {

    /**
     * For Receiving all user data at once
     * @param userId user id
     * @return Response of user data
     */
    @GET("user/{userId}/sync")
    QueueCall<FullSyncDto> getAllUserData(
            @Path(value = "userId") long userId,
            @Query(value = "from") Long from,
            @Query(value = "to") Long to,
            @Query(value = "fromUpdate") Long fromUpdate,
            @Query(value = "includeDeleted") boolean includeDeleted,
            @Query(value = "includeItems") boolean includeItems,
            @Query(value = "includeClient") boolean includeClient);
}
