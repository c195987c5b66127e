package com.zallavia.network.v3.resource;

import com.zallavia.network.v3.dt.ConnectToUserResponse;
import com.zallavia.network.v3.dt.MedFriendInviteDto;
import com.zallavia.network.v3.dt.MedfriendInviteResponse;
import com.zallavia.network.v3.queue.QueueCall;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * This interface defines the REST API for managing medfriend invitations.
 */
public interface MedfriendInviteResource {

    /**
     * Accepts a medfriend invite
     */
    @POST("user/{userId}/medfriend/invite/{inviteCode}/connect")
    QueueCall<ConnectToUserResponse> acceptInvite(
            @Path("userId") long userId,
            @Path("inviteCode") String inviteCode);

    /**
     * Creates a new medfriend invite
     */
    @POST("user/{userId}/medfriend/invite")
    QueueCall<MedfriendInviteResponse> createInvite(
            @Path("userId") long userId,
            @Body MedFriendInviteDto invite);

    /**
     * Deletes a medfriend invite
     */
    @DELETE("user/{userId}/medfriend/invite/{inviteCode}/delete")
    QueueCall<Void> deleteInvite(
            @Path("userId") long userId,
            @Path("inviteCode") String inviteCode);
}
