package com.zallavia.network.v3.resource;

import com.zallavia.network.v3.dt.EmailChangeDto;
import com.zallavia.network.v3.dt.EmailVerificationDto;
import com.zallavia.network.v3.dt.PasswordChangeDto;
import com.zallavia.network.v3.queue.QueueCall;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * This interface defines the REST API for changing user credentials,
 * email and password.
 */
public interface CredentialResource {

    /**
     * Changes a user's password on V3 BE.
     */
    @POST("user/{userId}/credentials/password")
    QueueCall<Void> changePassword(
            @Path("userId") long userId,
            @Body PasswordChangeDto passwordChange);

    /**
     * Requests a change of email on V3 BE.
     */
    @POST("user/{userId}/credentials/email")
    QueueCall<Void> changeEmail(
            @Path("userId") long userId,
            @Body EmailChangeDto emailChange);

    /**
     * Cancels a requested change of email on V3 BE.
     */
    @POST("user/{userId}/credentials/email/verification/cancel")
    QueueCall<Void> cancelChangeEmail(
            @Path("userId") long userId);

    /**
     * Verifies and approves a change of email on V3 BE.
     */
    @POST("user/{userId}/credentials/email/verification")
    QueueCall<Void> verifyEmail(
            @Path("userId") long userId,
            @Body EmailVerificationDto emailVerification);
}
