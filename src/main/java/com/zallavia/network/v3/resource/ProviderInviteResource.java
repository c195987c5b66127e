package com.zallavia.network.v3.resource;

import com.zallavia.network.v3.dt.ProviderInviteApproveDto;
import com.zallavia.network.v3.dt.ProviderPublicInfoDto;
import com.zallavia.network.v3.queue.QueueCall;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * This interface defines the REST API for managing provider invitations.
 */
public interface ProviderInviteResource {
    /**
     * This will fetch the public info of provider through the invite code
     */
    @GET("user/{userId}/provider/invite/{inviteCode}")
    QueueCall<ProviderPublicInfoDto> getProviderInfoByInviteCode(
            @Path("userId") long userId,
            @Path("inviteCode") String inviteCode);

    /**
     * This will respond to provider invite - confirm / decline
     */
    @POST("user/{userId}/provider/invite/{inviteCode}")
    QueueCall<ProviderPublicInfoDto> respondToProviderInvitation(
            @Path("userId") long userId,
            @Path("inviteCode") String inviteCode,
            @Body ProviderInviteApproveDto providerInviteApproveDto);

}
