package com.zallavia.network.v3.resource;

import com.zallavia.network.v3.queue.QueueCall;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * This interface defines the REST API for syncing feeds (sending feed statistics from device to V3)
 */
public interface FeedResource {

    /**
     * Send feed action to V3, for reporting statistics on an interaction with a feed card
     */
    @GET("feed/action")
    QueueCall<Void> feedAction(
            @Query("userid") long userId,
            @Query("serverId") long serverId,
            @Query("feedid") long feedId,
            @Query("action") String action,
            @Query("projectRoom") String projectRoom);


}
