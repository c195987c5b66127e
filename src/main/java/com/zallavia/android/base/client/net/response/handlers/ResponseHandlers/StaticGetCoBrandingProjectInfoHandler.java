/*
 * On an OK project code response, asks the co-branding manager to fetch the co-branding resources
 * for that project, then posts an IntroInfoFetchedEvent carrying the same DTO after
 * fetchCoBrandingInfoResources returns. Exceptions are logged and swallowed, and a non-OK response
 * only logs.
 */
package com.zallavia.android.base.client.net.response.handlers.ResponseHandlers;

import android.content.Context;

import com.zallavia.android.base.eventbus.IntroInfoFetchedEvent;
import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager;
import com.zallavia.common.Mlog;
import com.zallavia.common.events.BusProvider;
import com.zallavia.network.NetworkUtils;
import com.zallavia.network.v3.dt.ProjectCodeDto;

import retrofit2.Response;

public class StaticGetCoBrandingProjectInfoHandler{
    public static final String TAG = GetProviderDetailsHandler.class.getSimpleName();

    public static void onResponse(Response<ProjectCodeDto> response, Context ctx) {
        Mlog.v(TAG, TAG + ".onResponse()");

        if (NetworkUtils.isOk(response)) {
            try {
                ProjectCodeDto projectCodeDto = response.body();

                ProjectCoBrandingManager.getInstance().fetchCoBrandingInfoResources(ctx, projectCodeDto);
                BusProvider.getInstance().post(new IntroInfoFetchedEvent(projectCodeDto));
            } catch (Exception e) {
                Mlog.e(TAG, " onResponse error", e);
            }
        }

        Mlog.v(TAG, TAG + ".handleResponse() done: " + response);
    }
}
