/*
 * Converts refill times of the device owner's scheduled groups from 12-hour text with an AM/PM
 * marker to 24-hour HH:mm. start scans every group and rewrites only times longer than five
 * characters, using changeTimeFormat. It then saves the whole list and sends an update request for
 * every group, changed or not. changeTimeFormat first tries the device locale, then US English
 * markers, then keeps the text before the first space.
 */
package com.zallavia.android.base.actions.upgrade;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zallavia.android.base.actions.BaseAction;
import com.zallavia.android.base.helpers.NetworkHelper;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Mlog;
import com.zallavia.db.base.dao.ScheduleGroupDao;
import com.zallavia.model.dataobject.ScheduleGroup;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class ActionUpgradeWrongRefillTime extends BaseAction implements Serializable {
    private static final String TAG = ActionUpgradeWrongRefillTime.class.getSimpleName();
    private static ScheduleGroupDao scheduleGroupDao = MyApplication.sInstance.getAppComponent().getScheduleGroupDao();

    public ActionUpgradeWrongRefillTime() {
    }

    @Override
    public void start(Context context) {
        List<ScheduleGroup> groupList = scheduleGroupDao.getAllMineScheduledGroups();
        if (groupList == null || groupList.isEmpty()) {
            return;
        }

        // Both formats use the device locale, so AM/PM markers are parsed in that locale's
        // language first. Example: "08:30 PM" parses to 20:30 under an English locale.
        SimpleDateFormat oldFormat = new SimpleDateFormat("hh:mm aa", Locale.getDefault());
        SimpleDateFormat newFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        Mlog.d(TAG, "ActionUpgradeWrongRefillTime groupListSize: " + groupList.size());

        for (ScheduleGroup group : groupList) {
            String time = group.getRxRefillPillsTime();
            if (isShouldUpgrade(time)) {
                String fixedTime = changeTimeFormat(oldFormat, newFormat, time);
                Mlog.d(TAG, "upgrade group refill time, id: " + group.getId());
                group.setRxRefillPillsTime(fixedTime);
            }
        }
        // Every fetched group is saved in one call, including those whose time was already short
        // enough to skip.
        scheduleGroupDao.updateScheduleGroups(groupList, true);
        updateServer(context, groupList);
    }

    @NonNull
    public static String changeTimeFormat(@NonNull SimpleDateFormat oldFormat, @NonNull SimpleDateFormat newFormat, @NonNull String time) {
        String fixedTime;
        try {
            // Any parse error falls through to a retry with the same pattern, US English markers
            // and trimmed input.
            fixedTime = newFormat.format(oldFormat.parse(time));
        } catch (Exception e) {
            Mlog.e(TAG, e.getMessage(), e);
            try {
                // This is rebuilt from oldFormat's pattern so that only the locale changes. It
                // handles "08:30 PM" on a device whose locale writes AM/PM differently.
                SimpleDateFormat usFormat = new SimpleDateFormat(oldFormat.toPattern(), Locale.US);
                return newFormat.format(usFormat.parse(time.trim()));
            } catch (Exception usException) {
                Mlog.e(TAG, usException.getMessage(), usException);
            }
            // When parsing also fails with US English AM/PM markers, the fallback keeps the text
            // before the first space, so "08:30 PM" becomes "08:30" and the AM/PM is lost.
            fixedTime = extractDigitsOnly(time);
        }
        return fixedTime;
    }

    @NonNull
    private static String extractDigitsOnly(@NonNull String time) {
        time = time.trim();
        int index = time.indexOf(" ");
        // A string with no space is returned trimmed but otherwise unchanged.
        if (index == -1) {
            return time;
        } else {
            return time.substring(0, index);
        }
    }

    public static boolean isShouldUpgrade(@NonNull String time) {
        // Five characters is the length of an HH:mm value, so "08:30" is skipped while "08:30 PM"
        // (eight characters) is upgraded. Null counts as empty.
        return !TextUtils.isEmpty(time) && time.length() > 5;
    }

    private void updateServer(Context context, List<ScheduleGroup> groups) {
        // One request is sent per group, whether or not its time changed.
        for (ScheduleGroup group : groups) {
            NetworkHelper.sendUpdateGroupRequest(group);
        }
    }
}
