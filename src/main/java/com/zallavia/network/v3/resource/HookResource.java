/*
 * Declares Retrofit endpoints to fetch a user's hooks and delete one hook by its int id; both
 * return an unexecuted QueueCall.
 */
package com.zallavia.network.v3.resource;

import androidx.annotation.Nullable;

import com.zallavia.network.v3.dt.HookSyncDto;
import com.zallavia.network.v3.queue.QueueCall;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

/**
 * This interface defines the REST API of getting hooks
 */
public interface HookResource {


    /**
     * includeDeleted=false is fixed in the URL, so deleted hooks are never requested; a null
     * retryPolicy header is simply omitted by Retrofit.
     */
    @GET("user/{userId}/hook?includeDeleted=false")
    QueueCall<HookSyncDto> getAllHooks(
            @Path("userId") long userId,
            @Header("CUSTOM_RETRY_POLICY") @Nullable RetryPolicy retryPolicy);

    @DELETE("user/{userId}/hook/{hook_id}")
    QueueCall<Void> deleteHook(
            @Path("userId") long userId,
            @Path("hook_id") int hookId);
}
