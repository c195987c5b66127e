package com.zallavia.network.v3.resource;

import androidx.annotation.Nullable;

import com.zallavia.network.v3.dt.CreateUserRequestDto;
import com.zallavia.network.v3.dt.LegacyAuthenticationRequest;
import com.zallavia.network.v3.dt.LoginDto;
import com.zallavia.network.v3.dt.LoginResponse;
import com.zallavia.network.v3.dt.RefreshTokenDto;
import com.zallavia.network.v3.dt.UserTokenStateDto;
import com.zallavia.network.v3.queue.QueueCall;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * This interface defines the REST API of creating new users and authenticate users
 * with V3 JWT token.
 *
 * It does not require a user ID as part of the endpoint URL.
 */
public interface JwtAuthResource {

    /**
     * Creates a new user with the provided credentials
     */
    @POST("user")
    QueueCall<LoginResponse> createUser(
            @Body CreateUserRequestDto request,
            @Header("CUSTOM_RETRY_POLICY") @Nullable RetryPolicy retryPolicy);

    /**
     * Performs login with the provided credentials (V3 JWT authentication).
     */
    @POST("auth/login")
    QueueCall<LoginResponse> login(
            @Body LoginDto login);

    /**
     * Refreshes JWT token
     */
    @POST("auth/refresh")
    QueueCall<UserTokenStateDto> refresh(
            @Body RefreshTokenDto refreshToken,
            @Header("CUSTOM_RETRY_POLICY") @Nullable RetryPolicy retryPolicy);

    /**
     * Verifies with V3 BE that the login details provided are valid...
     * but does not actually perform a login!
     */
    @POST("auth/validate")
    QueueCall<Void> validate(
            @Body LoginDto login);

    /**
     * Performs login with the provided credentials (legacy authentication).
     */
    @POST("auth/legacy")
    QueueCall<LoginResponse> legacyLogin(
            @Body LegacyAuthenticationRequest request);

}
