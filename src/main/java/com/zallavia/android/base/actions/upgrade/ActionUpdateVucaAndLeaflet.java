/*
 * Queues a medicine-parameters request, handled by GetMedParamsResponseHandler, for each group
 * with a non-empty medicine external id. It does this for the default user and every internal
 * user. Requests are only enqueued, so start() returns before any reply is handled.
 */
package com.zallavia.android.base.actions.upgrade;

import android.content.Context;
import android.text.TextUtils;

import com.zallavia.android.base.actions.BaseAction;
import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.GetMedParamsResponseHandler;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Mlog;
import com.zallavia.db.base.dao.ScheduleGroupDao;
import com.zallavia.db.base.dao.UserDao;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.model.dataobject.User;
import com.zallavia.network.v3.ZallaviaResources;

import java.io.Serializable;
import java.util.List;

public class ActionUpdateVucaAndLeaflet extends BaseAction implements Serializable {

    private final static String TAG = "ActionUpdateVucaAndLeaflet";
    private static UserDao userDao = MyApplication.sInstance.getAppComponent().getUserDao();
    private static ScheduleGroupDao scheduleGroupDao = MyApplication.sInstance.getAppComponent().getScheduleGroupDao();

    @Override
    public void start(Context context) {
        // Both user DAOs are static and resolved when the class loads, so MyApplication.sInstance
        // must already exist.
        List<User> allUsers = userDao.getDefaultAndInternalUsers();
        for (User user: allUsers) {
            List<ScheduleGroup> allUserGroups = scheduleGroupDao.getAllUserGroups(user);
            // A null group list skips this user; the users after it are still handled.
            if (allUserGroups == null) {
                continue;
            }
            for (ScheduleGroup group : allUserGroups) {
                // Assumes each group has a medicine; groups whose medicine has an empty or null
                // external id are skipped.
                String medicinePsId = group.getMedicine().getExtId();
                if (TextUtils.isEmpty(medicinePsId)) {
                    continue;
                }
                try {
                    // A failure to enqueue is logged, and the loop continues with the remaining
                    // groups.
                    ZallaviaResources.getInstance().medicineResource().getMedicineParams(medicinePsId).enqueue(GetMedParamsResponseHandler.class);
                } catch (Exception e) {
                    Mlog.e(TAG, "failed to enqueue getMedicineParams", e);
                }

           }
        }
    }
}
