package com.zallavia.network.v3.resource;

import com.zallavia.network.v3.dt.NewPasswordDto;
import com.zallavia.network.v3.queue.QueueCall;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * This interface defines the REST API for sending password reset request
 * and reset the user's password.
 */
public interface PasswordResource {

    /**
     * Sends a password reset request for the given account if the user forgot the old password.
     */
    @POST("password/{account}/reset")
    QueueCall<Void> sendPasswordResetRequest(
            @Path("account") String account);

    /*
     * Reset the user's password.
     */
    @POST("password")
    QueueCall<Void> sendNewPassword(@Body NewPasswordDto newPassword);

}
