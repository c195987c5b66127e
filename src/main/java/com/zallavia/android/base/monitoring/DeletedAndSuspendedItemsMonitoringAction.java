/*
 * Looks up pending scheduled items whose groups are deleted or suspended; a null or empty result
 * means healthy. Otherwise the group uuid, original date time and id of each item are appended to
 * the message. That message is logged, sent to Crashlytics as a log line followed by a recorded
 * exception, and the check returns false.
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

import java.util.List;

class DeletedAndSuspendedItemsMonitoringAction extends BaseMonitoringAction {

    /**
     * Set once at class load from MyApplication.sInstance, which must already be initialised.
     */
    private static ScheduleItemDao scheduleItemDao;

    private static final String TAG = DeletedAndSuspendedItemsMonitoringAction.class.getSimpleName();
    private StringBuilder mMessageStb = new StringBuilder();

    static {
        scheduleItemDao = MyApplication.sInstance.getAppComponent().getScheduleItemDao();
    }

    @Override
    public boolean isSystemHealthy(Context context) {
        Mlog.d(TAG, "isSystemHealthy check");

        List<ScheduleItem> futureDeletedOrSuspendedScheduleItems = scheduleItemDao.getScheduledPendingItemsOfDeletedSuspendedGroups();
        boolean isSystemHealthy = CollectionUtils.isEmpty(futureDeletedOrSuspendedScheduleItems);

        if (isSystemHealthy) {
            return true;
        }

        generateKeysForLogs(futureDeletedOrSuspendedScheduleItems);
        if (futureDeletedOrSuspendedScheduleItems.isEmpty()) {
            isSystemHealthy = true;
        } else {
            isSystemHealthy = false;
            Mlog.e(TAG, "Deleted Or Suspended Future Items found!!! : " + mMessageStb.toString());
            FirebaseCrashlytics.getInstance().log("found Deleted Or Suspended Future Items in " + mMessageStb.toString());
            // recordException sends a non-fatal report, and the log line written just before it is
            // attached to that report.
            FirebaseCrashlytics.getInstance().recordException(new Exception("found Deleted Or Suspended Future Items!"));
        }

        Mlog.d(TAG, "finish monitoring");
        return isSystemHealthy;
    }

    private void generateKeysForLogs(List<ScheduleItem> futureScheduledItems) {
        for (ScheduleItem item : futureScheduledItems) {
            String uniqueKey = generateUniqueKey(item);
            mMessageStb.append(uniqueKey);
        }
    }

    @NonNull
    private String generateUniqueKey(ScheduleItem item) {
        // Keys are appended with no separator between items, so the message reads as one run of
        // uuid_date_id strings; each item needs a non-null group.
        return item.getGroup().getUuid() + "_" + item.getOriginalDateTime() + "_" + item.getId();
    }
}
