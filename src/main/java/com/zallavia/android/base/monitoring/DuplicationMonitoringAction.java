/*
 * Fetches the user's active scheduled items from now on and treats two items as duplicates when
 * they share a group id and original date time. The first repeat found is logged, sent to
 * Crashlytics and makes the check return false. No items, or no repeat, returns true.
 */
package com.zallavia.android.base.monitoring;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Mlog;
import com.zallavia.db.base.dao.ScheduleItemDao;
import com.zallavia.model.dataobject.ScheduleItem;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class DuplicationMonitoringAction extends BaseMonitoringAction {

    private static ScheduleItemDao scheduleItemDao;

    private static final String TAG = DuplicationMonitoringAction.class.getSimpleName();
    private StringBuilder mMessageStb = new StringBuilder();

    static {
        scheduleItemDao = MyApplication.sInstance.getAppComponent().getScheduleItemDao();
    }

    @Override
    public boolean isSystemHealthy(Context context) {
        Mlog.d(TAG, "isSystemHealthy check");

        List<ScheduleItem> futureScheduledItems = scheduleItemDao.getMineScheduledActiveItemsFromDate(new Date());

        if (CollectionUtils.isEmpty(futureScheduledItems)) {
            return true;
        }

        if (findDuplicates(futureScheduledItems)) {
            Mlog.e(TAG, "duplication item found!!! : " + mMessageStb.toString());
            FirebaseCrashlytics.getInstance().log("found duplicates in " + mMessageStb.toString());
            FirebaseCrashlytics.getInstance().recordException(new Exception("found duplicated items!"));
            return false;
        }

        Mlog.d(TAG, "finish monitoring");
        return true;
    }

    /**
     * Stops at the first repeated key, so only that one key is appended to the message even if
     * more duplicates exist.
     */
    private boolean findDuplicates(List<ScheduleItem> futureScheduledItems) {

        Set<String> hashSet = new HashSet<>();

        for (ScheduleItem item : futureScheduledItems) {
            String uniqueKey = generateUniqueKey(item);
            if (hashSet.contains(uniqueKey)) {
                mMessageStb.append(uniqueKey);
                return true;
            }

            hashSet.add(uniqueKey);
        }

        return false;
    }

    @NonNull
    private String generateUniqueKey(ScheduleItem item) {
        // Two items of group 7 set for the same original date time give the same key, and the
        // second is reported; each item needs a non-null group.
        return item.getGroup().getId() + "_" + item.getOriginalDateTime();
    }
}
