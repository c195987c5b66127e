/*
 * Retrofit calls that fetch theme data for a user, either for the given keys or all at once.
 */
package com.zallavia.network.v3.resource;

import com.zallavia.network.v3.dt.ThemeSyncDto;
import com.zallavia.network.v3.queue.QueueCall;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ThemeResource {

    /**
     * themes fills a single path segment, and Retrofit URL-encodes it by default.
     */
    @GET("user/{userId}/theme/{themes}")
    QueueCall<ThemeSyncDto> getThemesByKey(@Path(value = "userId") long userId, @Path(value = "themes") String themes);

    @GET("user/{userId}/theme")
    QueueCall<ThemeSyncDto> getAllThemes(@Path(value = "userId") long userId);
}
