/*
 * Reacts to a group update response. An error body reading exactly "Newer version on server" is
 * logged and returns CONTINUE_PROCESSING. "group not exists" queues a fetch of all groups for the
 * default user and each internal relation, handled by UpdateMissingGroupsResponseHandler. Every
 * other outcome, including success or an exception, returns SUCCESS, and a transport failure
 * returns CONTINUE_PROCESSING.
 */
package com.zallavia.android.base.client.net.response.handlers.ResponseHandlers;

import android.content.Context;

import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Mlog;
import com.zallavia.db.base.dao.UserDao;
import com.zallavia.model.dataobject.User;
import com.zallavia.network.v3.ZallaviaResources;
import com.zallavia.network.v3.handler.ResponseHandler;
import com.zallavia.network.v3.handler.ResponseHandlerResult;

import retrofit2.Response;

public class UpdateGroupResponseHandler implements ResponseHandler<Void> {

    public static final String TAG = "UpdateGroupResponseHandler";

    /**
     * Read once when the class is initialized, so MyApplication.sInstance and its component must
     * exist before this class is first used.
     */
    private static UserDao userDao = MyApplication.sInstance.getAppComponent().getUserDao();

    @Override
    public ResponseHandlerResult onResponse(Response<Void> response, Context context) {

        try {

            if (!response.isSuccessful()) {
                // The matches below are exact and case-sensitive; any other error text falls
                // through to SUCCESS, as does any exception thrown while reading the body.
                String error = response.errorBody().string();

                if (error.equals("Newer version on server")) {
                    Mlog.w(TAG, "Newer version on server, group not updated");
                    return ResponseHandlerResult.CONTINUE_PROCESSING;
                }

                if (error.equals("group not exists")) {
                    for (User user : userDao.getAllUsers()) {
                        if (user.isDefaultUser() || user.isInternalRelation())
                            ZallaviaResources.getInstance().groupResource().getAll(user.getServerId(), null, false).enqueue(UpdateMissingGroupsResponseHandler.class);
                    }
                }
            }

        } catch (Exception e) {
            Mlog.e(TAG, "error onResponse", e);
        }

        return ResponseHandlerResult.SUCCESS;
    }

    @Override
    public ResponseHandlerResult onFailure(Throwable t, Context context) {
        return ResponseHandlerResult.CONTINUE_PROCESSING;
    }

}
