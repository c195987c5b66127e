/*
 * Declares Retrofit GET endpoints for medicine lookups: name autocomplete, parameters, video and
 * leaflet URLs by external id, and indication and brand info by name. Each returns an unexecuted
 * QueueCall.
 */
package com.zallavia.network.v3.resource;

import com.zallavia.network.v3.dt.BrandsResponse;
import com.zallavia.network.v3.dt.IndicationResponse;
import com.zallavia.network.v3.dt.LeafletUrlDto;
import com.zallavia.network.v3.dt.MedAutocompleteDto;
import com.zallavia.network.v3.dt.MedicineParamsDto;
import com.zallavia.network.v3.dt.VideoUrlDto;
import com.zallavia.network.v3.queue.QueueCall;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * General APIs on medicines
 */
public interface MedicineResource {

    /**
     * Query values are sent as given, and Retrofit leaves any null value out of the URL.
     */
    @GET("medicine/autocomplete")
    QueueCall<MedAutocompleteDto> getMedList(
            @Query("medPrefix") String medPrefix,
            @Query("lang") String lang,
            @Query("country") String country);

    @GET("medicine/params")
    QueueCall<MedicineParamsDto> getMedicineParams(@Query("extId") String extId);

    /**
     * The wire name is extId, taken from the annotation, although the Java parameter is named
     * externalId.
     */
    @GET("medicine/videoUrl")
    QueueCall<VideoUrlDto> getVideoUrl(@Query("extId") String externalId);

    @GET("medicine/leafletUrl")
    QueueCall<LeafletUrlDto> getLeafletUrl(
            @Query("extId") String externalId,
            @Query("lang") String lang);

    /**
     * The retryPolicy argument travels as the CUSTOM_RETRY_POLICY request header rather than as a
     * query value.
     */
    @GET("medicine/indication")
    QueueCall<IndicationResponse> findInfoForMedicationIndication(
        @Query("medName") String medName,
        @Query("lang") String lang,
        @Query("country") String country,
        @Header("CUSTOM_RETRY_POLICY") RetryPolicy retryPolicy);

    @GET("medicine/brands")
    QueueCall<BrandsResponse> findInfoForMedicationBrand(
        @Query("medName") String medName,
        @Query("country") String country,
        @Header("CUSTOM_RETRY_POLICY") RetryPolicy retryPolicy);
}
