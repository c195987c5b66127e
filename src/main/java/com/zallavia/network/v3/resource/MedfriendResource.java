package com.zallavia.network.v3.resource;

import com.zallavia.network.v3.dt.ExternalGroupDto;
import com.zallavia.network.v3.dt.MedfriendNotifyTimeDto;
import com.zallavia.network.v3.queue.QueueCall;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * This interface defines the REST API for managing medfriends.
 */
public interface MedfriendResource {

    /*
     * Returns the Medfriends group from the server.
     */
    @GET("user/{userId}/medfriend/group/{groupId}")
    QueueCall<ExternalGroupDto> getMedfriendGroup(
            @Path("userId") long userId,
            @Path("groupId") long groupId);

    /**
     * Notifies the server about a new Notify Time.
     */
    @POST("user/{userId}/medfriend/notifytime")
    QueueCall<Void> changeNotifyTime(
            @Path("userId") long userId,
            @Body MedfriendNotifyTimeDto notifyTimeDto);

    /**
     * Disconnects from a currently-linked medfriend.
     */
    @DELETE("user/{userId}/medfriend/{medfriendId}")
    QueueCall<Void> delete(
            @Path("userId") long userId,
            @Path("medfriendId") long medfriendId);
}
