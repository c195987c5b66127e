package com.zallavia.network.v3.resource.internal;

import com.zallavia.network.v3.dt.ItemDto;
import com.zallavia.network.v3.queue.QueueCall;
import com.zallavia.network.v3.resource.DtoListClass.ItemDtoList;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface InternalItemResource {

    /**
     * This method creates or updates a collection of items.
     * @param userId Id of user
     * @param items List of itemDto
     */
    @POST("user/{userId}/item")
    QueueCall<Void> createOrUpdate(@Path(value = "userId") long userId, @Body List<ItemDto> items);

    /**
     * Null from, to or fromUpdate are left out of the query; includeDeleted is always sent.
     */
    @GET("user/{userId}/item")
    QueueCall<ItemDtoList> getAll(@Path(value = "userId") long userId, @Query(value = "from") Long from, @Query(value = "to") Long to, @Query(value = "fromUpdate") Long fromUpdate, @Query(value = "includeDeleted") boolean includeDeleted);
}
