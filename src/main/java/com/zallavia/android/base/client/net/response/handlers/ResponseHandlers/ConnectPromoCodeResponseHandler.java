/*
 * Handles a promo-code connection response. The shared static processing decides success, and
 * themes from the body are loaded synchronously only when it succeeds. A ConnectToProjectEvent is
 * posted in every case, carrying the outcome, whether the project is co-branded, and the project
 * code.
 */
package com.zallavia.android.base.client.net.response.handlers.ResponseHandlers;

import android.content.Context;

import com.zallavia.android.base.eventbus.ConnectToProjectEvent;
import com.zallavia.common.Mlog;
import com.zallavia.common.events.BusProvider;
import com.zallavia.network.v3.dt.UserProjectDto;
import com.zallavia.network.v3.handler.ResponseHandler;
import com.zallavia.network.v3.handler.ResponseHandlerResult;

import retrofit2.Response;

public class ConnectPromoCodeResponseHandler implements ResponseHandler<UserProjectDto> {
    public static final String TAG = ConnectPromoCodeResponseHandler.class.getSimpleName();

    @Override
    public ResponseHandlerResult onResponse(Response<UserProjectDto> response, Context context) {
        ResponseHandlerResult result = StaticConnectProjectUserResponseHandler.processResponse(response, context);
        // The event carries 1 when processing succeeded and 2 for any other result.
        int code = result == ResponseHandlerResult.SUCCESS ? 1 : 2;

        if (result == ResponseHandlerResult.SUCCESS) {
            try {
                ThemesResponseHandler themesHandler = new ThemesResponseHandler();
                // Blocks the calling thread until the theme assets are loaded; a failure here is
                // logged and does not change the result or the event code.
                themesHandler.loadAssetsAndUpdateJsonBlocking(response.body().getThemes());
            } catch (Exception e) {
                Mlog.e(TAG, "Failed to load themes", e);
            }
        }

        // Read even when processing failed; a missing body leaves it null.
        UserProjectDto body = response.body();
        String projectType = body != null ? body.getProjectType().name() : null;

        // The co-branding flag is a case-insensitive match on the project type name, so a null
        // name, as when there is no body, gives false.
        BusProvider.getInstance().post(new ConnectToProjectEvent(code, "cobranding".equalsIgnoreCase(projectType), body != null ? body.getCode() : null));
        return result;
    }

    @Override
    public ResponseHandlerResult onFailure(Throwable error, Context context) {
        return ResponseHandlerResult.CONTINUE_PROCESSING;
    }
}
