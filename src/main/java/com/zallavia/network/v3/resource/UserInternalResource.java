/*
 * Retrofit interface to create, update and delete internal users under one account; creation
 * returns the resulting UserDto, while the other two calls return no body.
 */
package com.zallavia.network.v3.resource;

import com.zallavia.network.v3.dt.InternalUserDto;
import com.zallavia.network.v3.dt.UserDto;
import com.zallavia.network.v3.queue.QueueCall;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface UserInternalResource {

    @POST("user/{userId}/internal")
    QueueCall<UserDto> create(@Path(value = "userId") long userId, @Body InternalUserDto internalUser);

    /**
     * Retrofit binds path parameters by name, so internalId still fills {internalId} even though
     * it is listed after the body.
     */
    @PUT("user/{userId}/internal/{internalId}")
    QueueCall<Void> update(@Path(value = "userId") long userId, @Body InternalUserDto internalUser, @Path(value = "internalId") long internalId);

    @DELETE("user/{userId}/internal/{internalId}")
    QueueCall<Void> delete(@Path(value = "userId") long userId, @Path(value = "internalId") long internalId);
}
