/*
 * Retrofit interface for one user's store: it looks up and searches items, then submits purchases
 * and restores earlier ones, and both purchase calls return a FeatureDataDto.
 */
package com.zallavia.network.v3.resource;

import com.zallavia.network.v3.dt.FeatureDataDto;
import com.zallavia.network.v3.dt.PurchaseDto;
import com.zallavia.network.v3.dt.StoreItemDto;
import com.zallavia.network.v3.queue.QueueCall;
import com.zallavia.network.v3.resource.DtoListClass.StoreItemDtoList;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface StoreResource {

    /**
     * The sku travels as a query parameter, e.g. sku abc with userId 5 gives user/5/store?sku=abc.
     */
    @GET("user/{userId}/store")
    QueueCall<StoreItemDto> findBySku(@Path(value = "userId") long userId, @Query(value = "sku") String sku);

    /**
     * platform and saleTypeFilter become query parameters, and Retrofit leaves out a query
     * parameter whose value is null.
     */
    @GET("user/{userId}/store/search")
    QueueCall<StoreItemDtoList> search(@Path(value = "userId") long userId, @Query(value = "platform") String platform, @Query(value = "saleTypeFilter") String saleTypeFilter);

    @POST("user/{userId}/store/purchase")
    QueueCall<FeatureDataDto> purchase(@Path(value = "userId") long userId, @Body PurchaseDto purchase);

    /**
     * The whole list is sent as a single request body rather than one call per purchase.
     */
    @POST("user/{userId}/store/purchase/restore")
    QueueCall<FeatureDataDto> restorePurchases(@Path(value = "userId") long userId, @Body List<PurchaseDto> purchase);

}
