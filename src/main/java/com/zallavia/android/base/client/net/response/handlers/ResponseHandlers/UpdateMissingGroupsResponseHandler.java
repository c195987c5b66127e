/*
 * Handles the server's list of schedule groups for one user and re-creates on the server any group
 * that exists only on the device. A successful body supplies both the server groups and the user
 * id. A "no meds for user" error body means the server has no groups, and the user id is then
 * parsed from the request URL. The user's local groups are each checked against the server list; a
 * missing one gets a create request and then an upload of its active items. The DAOs come from the
 * application component once, when the class is loaded.
 */
package com.zallavia.android.base.client.net.response.handlers.ResponseHandlers;

import android.content.Context;

import com.google.android.gms.common.util.CollectionUtils;
import com.zallavia.android.base.helpers.NetworkHelper;
import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Mlog;
import com.zallavia.converters.ScheduleGroupConverter;
import com.zallavia.db.base.dao.ScheduleGroupDao;
import com.zallavia.db.base.dao.UserDao;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.model.dataobject.User;
import com.zallavia.network.NetworkUtils;
import com.zallavia.network.v3.ZallaviaResources;
import com.zallavia.network.v3.dt.ScheduleGroupDto;
import com.zallavia.network.v3.handler.ResponseHandler;
import com.zallavia.network.v3.handler.ResponseHandlerResult;
import com.zallavia.network.v3.resource.DtoListClass.ScheduleGroupDtoList;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

public class UpdateMissingGroupsResponseHandler implements ResponseHandler<ScheduleGroupDtoList> {
    public static final String TAG = UpdateMissingGroupsResponseHandler.class.getSimpleName();
    /**
     * Static and shared by every instance; assigned in the static block below rather than
     * injected.
     */
    private static UserDao userDao;
    private static ScheduleGroupDao scheduleGroupDao;

    static {
        // Runs on first use of the class, so MyApplication.sInstance and its component must
        // already exist by then.
        userDao = MyApplication.sInstance.getAppComponent().getUserDao();
        scheduleGroupDao = MyApplication.sInstance.getAppComponent().getScheduleGroupDao();
    }

    @Override
    public ResponseHandlerResult onResponse(Response<ScheduleGroupDtoList> response, Context context) {
        // Stays null on the error path, and shouldSendGroupToServer treats null as "server has
        // nothing", so every local group is then sent.
        ScheduleGroupDtoList scheduleGroupDtoList = null;
        // 0 means the user is unknown, and the userId > 0 check below then skips all syncing and
        // returns SUCCESS.
        long userId = 0;

        if (NetworkUtils.isOk(response) && response.body() != null) {
            scheduleGroupDtoList = response.body();
            // The user id is read from the first group in the returned list.
            userId = scheduleGroupDtoList.get(0).getUserId();
        } else {
            // When the user has no meds the error message is "no meds for user",
            // so the error body string is read and the user id is taken from the request url
            try {
                // Only this exact error text is handled; any other error body leaves userId at 0,
                // so nothing is synced.
                if (response.errorBody().string().equals("no meds for user")) {
                    userId = getUserIdFromRequestUrl(response.raw().request().url().url().toString());
                }
            } catch (IOException e) {
                Mlog.w(TAG, "Error in handling empty meds list");
            }
        }
        //If the user id is known we fetch this user to check whether the device contains medlines that are not on the server
        if (userId > 0) {
            User user = userDao.getUserByServerId(userId);

            if (user != null) { // verify user
                List<ScheduleGroup> scheduleGroups = scheduleGroupDao.getAllUserGroups(user);

                if (CollectionUtils.isEmpty(scheduleGroups)) { // there are no medlines on the device
                    Mlog.i(TAG, "no groups found for user with serverId = " + userId);
                    return ResponseHandlerResult.SUCCESS;
                } else {
                    for (ScheduleGroup scheduleGroup : scheduleGroups) { // for each device med line check the server
                        if (shouldSendGroupToServer(scheduleGroup, scheduleGroupDtoList)) {
                            // The create request is enqueued before the group's items are
                            // uploaded, so each group is sent ahead of its items.
                            sendCreateGroupRequest(scheduleGroup);
                            uploadGroupItems(context, scheduleGroup);
                        }
                    }
                }
            } else {
                Mlog.e(TAG, "no user found for serverId = " + userId);
                // The server named a user id that has no local user row, which is reported as
                // FATAL_ERROR rather than SUCCESS.
                return ResponseHandlerResult.FATAL_ERROR;
            }
        }
        return ResponseHandlerResult.SUCCESS;
    }

    private void uploadGroupItems(Context context, ScheduleGroup scheduleGroup) {
        // Only the group's active items, looked up by local group id, are uploaded.
        NetworkHelper.uploadGroupItems(scheduleGroup,
                MyApplication.sInstance.getAppComponent().getScheduleItemDao().getActiveItemsByGroupId(scheduleGroup.getId()),
                context);
    }

    private void sendCreateGroupRequest(ScheduleGroup scheduleGroup) {
        // Free instructions go out only when the group has them and co-branding allows sending
        // adverse events; otherwise they are cleared on the DTO only, not on the stored group.
        boolean isSendFreeMedsAllowed = scheduleGroup.getFreeInstructions() != null &&
                ProjectCoBrandingManager.getInstance().isSendAdverseEventsAllowed();
        ScheduleGroupDto dto = ScheduleGroupConverter.toDto(scheduleGroup);
        if (!isSendFreeMedsAllowed) {
            dto.setFreeInstructions(null);
        }
        try {
            // Anything thrown while building or enqueuing the call is logged and swallowed, so the
            // loop goes on to the remaining groups.
            ZallaviaResources.getInstance().groupResource().createGroup(scheduleGroup.getUser().getServerId(), dto).enqueue();
        } catch (Exception ex) {
            Mlog.e(TAG, "error on sendCreateGroupRequest", ex);
        }
    }

    @Override
    public ResponseHandlerResult onFailure(Throwable t, Context context) {
        // A transport failure does not stop the handler chain; no syncing happens.
        return ResponseHandlerResult.CONTINUE_PROCESSING;
    }

    /**
     * A local group counts as already on the server if any server DTO has the same UUID or the
     * same server id. For example, a local group with UUID "a" and server id 7 is skipped if any
     * server entry has UUID "a" or id 7.
     */
    private boolean shouldSendGroupToServer(ScheduleGroup scheduleGroup, List<ScheduleGroupDto> serverGroupDtoList) {
        if (serverGroupDtoList == null) {
            return true;
        }
        for (ScheduleGroupDto serverGroupDto : serverGroupDtoList) {
            if (serverGroupDto.getGroupUuid().equals(scheduleGroup.getUuid()) || serverGroupDto.getId() == scheduleGroup.getServerId()) {
                return false;
            }
        }
        return true;
    }

    private long getUserIdFromRequestUrl(final String requestUrl) {
        // The id is the segment after the first "user" match. For ".../user/42/groups" the first
        // slash after "user" gives start 1 past it, the next slash ends it, and 42 is returned.
        int userIdPrefixEndPos = requestUrl.indexOf("/", requestUrl.indexOf("user")) + 1;
        int userIdSuffixPos = requestUrl.indexOf("/", userIdPrefixEndPos);
        return Long.valueOf(requestUrl.substring(userIdPrefixEndPos, userIdSuffixPos));
    }


}
