/*
 * Stores the country from a country-properties response. An OK response whose body names a country
 * saves it through CountryPropertiesHelper and returns SUCCESS. An empty country is reported as an
 * error and gives FATAL_ERROR, while any other status or a missing body gives CONTINUE_PROCESSING.
 */
package com.zallavia.android.base.client.net.response.handlers.ResponseHandlers;

import android.content.Context;
import android.text.TextUtils;

import com.zallavia.android.base.helpers.CountryPropertiesHelper;
import com.zallavia.common.Mlog;
import com.zallavia.network.NetworkUtils;
import com.zallavia.network.v3.dt.CountryDto;
import com.zallavia.network.v3.handler.ResponseHandler;
import com.zallavia.network.v3.handler.ResponseHandlerResult;

import retrofit2.Response;

public class CountryPropertiesResponseHandler implements ResponseHandler<CountryDto> {
    public static final String TAG = CountryPropertiesResponseHandler.class.getSimpleName();

    @Override
    public ResponseHandlerResult onResponse(Response<CountryDto> response, Context context) {
        if (NetworkUtils.isOk(response) && response.body() != null) {
            final CountryDto countryDto = response.body();

            if (TextUtils.isEmpty(countryDto.getCountry())) {
                // The throwable is created only to carry a stack trace into the error report; it
                // is never thrown.
                Throwable ex = new Throwable("no country");
                Mlog.e(TAG, "CountryRequestNoCountry", ex, true);
                return ResponseHandlerResult.FATAL_ERROR;
            }

            CountryPropertiesHelper.saveCountry(context, countryDto.getCountry());

            return ResponseHandlerResult.SUCCESS;
        }
        return ResponseHandlerResult.CONTINUE_PROCESSING;
    }
    @Override
    public ResponseHandlerResult onFailure(Throwable error, Context context) {
        // Transport failures leave any saved country unchanged.
        return ResponseHandlerResult.CONTINUE_PROCESSING;
    }
}
