package com.zallavia.network.v3.resource;

import com.zallavia.network.v3.dt.CountryDto;
import com.zallavia.network.v3.queue.QueueCall;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * This interface defines general methods
 */
public interface GeneralResource {
    /**
     * Returns information on the public IP address of this device
     */
    @GET("public_ip")
    QueueCall<Map<String, Object>> getIp();

    /**
     * Returns the properties under the given country
     */
    @GET("country/properties")
    QueueCall<CountryDto> getCountryProperties(@Query("country") String country);
}
