/*
 * Declares one Retrofit call that sends a refill for a user.
 */
package com.zallavia.network.v3.resource;

import com.zallavia.network.v3.dt.RefillDto;
import com.zallavia.network.v3.queue.QueueCall;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface RefillResource {

    /**
     * userId fills the path segment, the RefillDto goes as the request body, and Void means no
     * response body is kept.
     */
    @POST("user/{userId}/refill")
    QueueCall<Void> create(@Path(value = "userId") long userId, @Body RefillDto refill);
}
