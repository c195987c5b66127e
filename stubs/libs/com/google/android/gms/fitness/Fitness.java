/*
 * Stand-in for com.google.android.gms:play-services-fitness 20.x (Google Fit, GoogleApiClient era),
 * which no registry serves. Google Fit is a remote Google service: HISTORY_API is a real Api whose
 * client binds to the Play services fitness service, so on a device without it the connection
 * fails as the library's would; history reads and config calls answer API_NOT_CONNECTED with no data.
 */
package com.google.android.gms.fitness;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResult;

import java.util.Collections;

public class Fitness {

    private static final Api.ClientKey<HistoryClient> HISTORY_KEY = new Api.ClientKey<>();

    public static final Api<Api.ApiOptions.NoOptions> HISTORY_API = new Api<>("Fitness.HISTORY_API",
            new Api.AbstractClientBuilder<HistoryClient, Api.ApiOptions.NoOptions>() {
                @Override
                public HistoryClient buildClient(Context context, Looper looper, ClientSettings settings,
                                                 Api.ApiOptions.NoOptions options,
                                                 GoogleApiClient.ConnectionCallbacks callbacks,
                                                 GoogleApiClient.OnConnectionFailedListener failedListener) {
                    return new HistoryClient(context, looper, settings, callbacks, failedListener);
                }
            }, HISTORY_KEY);

    public static final HistoryApi HistoryApi = new HistoryApi();

    public static final ConfigApi ConfigApi = new ConfigApi();

    private Fitness() {
    }

    public static final class HistoryApi {
        private HistoryApi() {
        }

        /**
         * The fitness service is not reachable here, so the read ends at once with no data.
         */
        public PendingResult<DataReadResult> readData(GoogleApiClient client, DataReadRequest request) {
            return PendingResults.immediatePendingResult(new DataReadResult(new Status(CommonStatusCodes.API_NOT_CONNECTED),
                    Collections.emptyList(), Collections.emptyList()));
        }
    }

    public static final class ConfigApi {
        private ConfigApi() {
        }

        public PendingResult<Status> disableFit(GoogleApiClient client) {
            return PendingResults.immediatePendingResult(new Status(CommonStatusCodes.API_NOT_CONNECTED));
        }
    }

    /**
     * Client of the Play services fitness history service.
     */
    static final class HistoryClient extends GmsClient<IInterface> {
        HistoryClient(Context context, Looper looper, ClientSettings settings,
                      GoogleApiClient.ConnectionCallbacks callbacks,
                      GoogleApiClient.OnConnectionFailedListener failedListener) {
            super(context, looper, 57, settings, callbacks, failedListener);
        }

        @Override
        protected IInterface createServiceInterface(IBinder binder) {
            return () -> binder;
        }

        @Override
        protected String getServiceDescriptor() {
            return "com.google.android.gms.fitness.internal.IGoogleFitHistoryApi";
        }

        @Override
        protected String getStartServiceAction() {
            return "com.google.android.gms.fitness.HistoryApi";
        }
    }
}
