/*
 * Merges one external schedule group and its items from the server into local data when the
 * group's owner is already a known user, then broadcasts an Intent with the action
 * "newexternalgroup". For an unknown owner it triggers a full sync instead. While the merge runs,
 * the application's session-sync flag is set, and the finally block clears it on every path.
 */
package com.zallavia.android.base.client.net.response.handlers.ResponseHandlers;

import android.content.Context;
import android.content.Intent;

import com.zallavia.android.base.helpers.GeneralHelper;
import com.zallavia.android.base.helpers.SyncHelper;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Mlog;
import com.zallavia.db.base.dao.UserDao;
import com.zallavia.model.dataobject.User;
import com.zallavia.network.NetworkUtils;
import com.zallavia.network.v3.dt.ExternalGroupDto;
import com.zallavia.network.v3.dt.ScheduleGroupDto;
import com.zallavia.network.v3.handler.ResponseHandler;
import com.zallavia.network.v3.handler.ResponseHandlerResult;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class GetMedfriendGroupResponseHandler implements ResponseHandler<ExternalGroupDto> {

    public final static String tag = GetMedfriendGroupResponseHandler.class.getSimpleName();

    /**
     * Resolved once at class load from MyApplication.sInstance, which must therefore be set before
     * this handler is first touched.
     */
    private static  UserDao userDao = MyApplication.sInstance.getAppComponent().getUserDao();
    @Override
    public ResponseHandlerResult onResponse(Response<ExternalGroupDto> response, Context context) {


        MyApplication application = (MyApplication) context.getApplicationContext();

        try{

            Mlog.monitor(tag+"onResponse");

            if (NetworkUtils.isOk(response) && response.body() != null) {

                // Set only after the OK check but cleared in finally on every path, so a non-OK
                // response also writes false.
                application.setSessionSyncProgressRunning(true);
                final ExternalGroupDto externalGroupResponse = response.body();

                // Double-brace initialisation creates an anonymous ArrayList subclass that holds
                // just the single group, in the list form that updateScheduleGroups takes.
                List<ScheduleGroupDto> groupsToSync = new ArrayList<ScheduleGroupDto>() {
                    {
                        add(externalGroupResponse.getGroup());
                    }
                };

                // The owner is looked up by the server id carried in the group; a null group
                // throws here and ends in the catch block.
                User syncUser = userDao.getUserByServerId(externalGroupResponse.getGroup().getUserId());
                if (syncUser != null) {
                    SyncHelper.updateScheduleGroups(groupsToSync, context);
                    // Items are synced only when the list is non-null and non-empty, keyed by the
                    // found user's server id.
                    if (externalGroupResponse.getItems() != null && externalGroupResponse.getItems().size() > 0)
                        SyncHelper.syncItems(externalGroupResponse.getItems(), syncUser.getServerId());

                    // send broadcast message of new external group + items
                    Mlog.d(tag, "Sending broadcast message of new external group sync");
                    context.sendBroadcast(new Intent("newexternalgroup"));
                } else {
                    GeneralHelper.triggerFullSync(context);
                }

            }

        } catch (Exception e) {
            Mlog.e(tag, " onResponse error", e);
        } finally {
            application.setSessionSyncProgressRunning(false);
        }

        // SUCCESS whether or not the sync ran or threw.
        return ResponseHandlerResult.SUCCESS;
    }

    @Override
    public ResponseHandlerResult onFailure(Throwable t, Context context) {
        return ResponseHandlerResult.CONTINUE_PROCESSING;
    }
}
