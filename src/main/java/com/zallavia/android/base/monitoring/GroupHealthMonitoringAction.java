/*
 * Loads every schedule group and reports when two groups carry the same non-null uuid. On the
 * first such repeat, a key built from that group is logged and sent to Crashlytics, and the check
 * returns false. A null or empty list, or no repeat, returns true.
 */
package com.zallavia.android.base.monitoring;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Mlog;
import com.zallavia.db.base.dao.ScheduleGroupDao;
import com.zallavia.model.dataobject.ScheduleGroup;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

class GroupHealthMonitoringAction extends BaseMonitoringAction{

    private static ScheduleGroupDao scheduleGroupDao;

    private static final String TAG = GroupHealthMonitoringAction.class.getSimpleName();
    private StringBuilder mMessageStb = new StringBuilder();

    static {
        scheduleGroupDao = MyApplication.sInstance.getAppComponent().getScheduleGroupDao();
    }

    @Override
    public boolean isSystemHealthy(Context context) {
        Mlog.d(TAG, "isSystemHealthy check");

        List<ScheduleGroup> allGroups = scheduleGroupDao.getAllGroups();

        boolean isSystemHealthy = true;

        if (CollectionUtils.isEmpty(allGroups)) {
            return true;
        }

        if (findMultipleGroupsWithSameUuidAndGenerateKeysForLogs(allGroups)) {
            isSystemHealthy = false;
            Mlog.e(TAG, "Multiple groups with same uuid found!!! : " + mMessageStb.toString());
            FirebaseCrashlytics.getInstance().log("Multiple groups with same uuid found in " + mMessageStb.toString());
            FirebaseCrashlytics.getInstance().recordException(new Exception("Multiple groups with same uuid found!"));
        }

        Mlog.d(TAG, "finish monitoring");
        return isSystemHealthy;
    }

    private boolean findMultipleGroupsWithSameUuidAndGenerateKeysForLogs(List<ScheduleGroup> allGroups) {
        Set<String> hashSet = new HashSet<>();

        for (ScheduleGroup group : allGroups) {
            // Set.add returns false when the uuid is already present, which marks the repeat;
            // groups with a null uuid are skipped.
            if (group.getUuid() != null && !hashSet.add(group.getUuid())){
                mMessageStb.append(generateUniqueKey(group));
                return true;
            }
        }
        return false;
    }

    @NonNull
    private String generateUniqueKey(ScheduleGroup group) {
        String groupMedicineName = group.getMedicine().getName();
        String charAtStart = groupMedicineName.substring(0, 1);
        // Keeps only the first and last letters of the medicine name, so Aspirin gives An; a
        // one-letter name is used whole. An empty name makes substring(0, 1) throw, and the job's
        // per-action catch absorbs that.
        String shortName = groupMedicineName.length() > 1 ? charAtStart + groupMedicineName.substring(groupMedicineName.length() - 1) : groupMedicineName;
        // Joins uuid, id, creation time and the shortened name with underscores.
        return group.getUuid() + "_" + group.getId() + "_" + group.getCreated() + "_" + shortName;
    }
}
