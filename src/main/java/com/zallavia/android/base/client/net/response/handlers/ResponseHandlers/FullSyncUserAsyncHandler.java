/*
 * Handles a full-sync response in two stages. First it passes the response to a new
 * SyncResponseHandler. Then it processes any user relations in the body in the background, against
 * the application's default user. Only an OK response with a body yields SUCCESS; anything else,
 * and every transport failure, returns CONTINUE_PROCESSING.
 */
package com.zallavia.android.base.client.net.response.handlers.ResponseHandlers;

import android.content.Context;

import com.zallavia.android.base.helpers.SyncHelper;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Mlog;
import com.zallavia.network.NetworkUtils;
import com.zallavia.network.v3.dt.FullSyncDto;
import com.zallavia.network.v3.handler.ResponseHandler;
import com.zallavia.network.v3.handler.ResponseHandlerResult;

import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.Response;

public class FullSyncUserAsyncHandler implements ResponseHandler<FullSyncDto> {

    public static final String TAG = "FullSyncUserAsyncHandler";

    @Override
    public ResponseHandlerResult onResponse(Response<FullSyncDto> response, Context context) {

        if (NetworkUtils.isOk(response) && response.body() != null) {

            // The delegate's returned result is ignored, and this handler decides its own result
            // once the delegate returns.
            SyncResponseHandler delegate = new SyncResponseHandler();
            delegate.onResponse(response, context);

            List relations = response.body().getRelationDtoList();
            // A null or empty relation list skips the background step, so no subscription is
            // created.
            if (relations != null && relations.size() > 0) {
                MyApplication application = (MyApplication)context.getApplicationContext();
                // Runs on the io scheduler and the callback only logs errors, so relation
                // failures never reach the caller.
                SyncHelper.handleUserRelations(context, relations, application.getDefaultUser())
                        .subscribeOn(Schedulers.io())
                        .subscribe((responses, throwable) -> {
                            if (throwable != null) {
                                Mlog.e(TAG, "Failed to handle user relations", (Throwable) throwable);
                            }
                        });
            }

            // Returned before the relation work finishes, so SUCCESS does not mean the relations
            // were applied.
            return ResponseHandlerResult.SUCCESS;
        }

        return ResponseHandlerResult.CONTINUE_PROCESSING;
    }

    @Override
    public ResponseHandlerResult onFailure(Throwable t, Context context) {
        return ResponseHandlerResult.CONTINUE_PROCESSING;
    }
}
