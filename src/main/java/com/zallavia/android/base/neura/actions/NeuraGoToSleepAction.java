package com.zallavia.android.base.neura.actions;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.format.DateUtils;

import com.zallavia.android.base.activities.RedirectMainActivity;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.LocalyticsWrapper;
import com.zallavia.android.base.helpers.NotificationHelper;
import com.zallavia.android.base.helpers.debug.DebugHelper;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Mlog;
import com.zallavia.common.helpers.HoursHelper;
import com.zallavia.db.base.dao.ScheduleItemDao;
import com.zallavia.model.dataobject.ScheduleItem;
import com.zallavia.model.dataobject.User;

import java.util.Calendar;
import java.util.List;

/**
 * This action is responsible for showing a notification that will ask the user to
 * handle all his unhandled items from today
 */
public class NeuraGoToSleepAction extends NeuraBaseAction {

    private static final String TAG = "NeuraGoToSleepAction";
    private static ScheduleItemDao scheduleItemDao;

    static {
        // The DAO is fetched once when the class loads, so the application component must already
        // exist before this class is first used.
        scheduleItemDao = MyApplication.sInstance.getAppComponent().getScheduleItemDao();
    }

    @Override
    public void start(Context context) {

        Mlog.d(TAG, "start NeuraWakeUpAction".replace("WakeUp", "GoToSleep"));

        // A stored value of zero or less is treated as no previous event.
        long lastGoToSleepEventMillis = Config.loadLongPref("PREF_KEY_LAST_GO_TO_SLEEP_EVENT", context);

        // if we got a go to sleep event and it's a day after the last event
        // OR we don't have a record of previous events then we will continue
        Config.saveLongPref("PREF_KEY_LAST_GO_TO_SLEEP_EVENT", System.currentTimeMillis(), context);
        // The timestamp is saved before this check, so a repeated event later the same day also
        // pushes the stored time forward; the debug flag lets every event through.
        if (lastGoToSleepEventMillis > 0 && DateUtils.isToday(lastGoToSleepEventMillis) && !DebugHelper.isNeuraAlwaysFireEvents()) {
            return;
        }

        int morningStartHour = Config.loadMorningStartHourPref(context);
        // The day window starts at the user's morning start hour rather than at midnight.
        Calendar startDate = HoursHelper.getStartDateAfterNormalization(Calendar.getInstance(), morningStartHour);
        Calendar endDate = HoursHelper.getEndDateFromStart(startDate);

        List<ScheduleItem> unhandledItems = scheduleItemDao.getNonMedFriendUnhandledItems(startDate.getTime(), endDate.getTime());
        if (unhandledItems == null || unhandledItems.isEmpty()) {
            Mlog.d(TAG, "no missed items today");
            return;
        }

        // The list is known to be non-empty here, which getUserId relies on.
        showNeuraItemNotification(context, getUserId(unhandledItems));
    }

    /**
     * Get the id of the default user if he owns one of the items,
     * otherwise the id of the owner of the first item
     * @param unhandledItems
     * @return
     */
    private int getUserId(List<ScheduleItem> unhandledItems) {
        // -1 marks that no default user was found yet.
        int userId = -1;
        for (ScheduleItem unhandledItem : unhandledItems) {
            // Assumes every item has a group and a user; a missing one throws here.
            User user = unhandledItem.getGroup().getUser();
            if (user.isDefaultUser()) {
                userId = user.getId();
                break;
            }
        }

        if (userId != -1) {
            return userId;
        }

        // if we could not find the default user then we will take the user of the first item
        ScheduleItem item = unhandledItems.get(0);
        return item.getGroup().getUser().getId();
    }

    private void showNeuraItemNotification(Context context, int userId) {
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_safety_net_notification);
        String title = context.getString(R.string.neura_evening_notification_title);
        String message = context.getString(R.string.neura_evening_notification_message);
        String sound = Config.loadNotificationSoundPref(context);
        Intent intent = new Intent(context, RedirectMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("EXTRA_NEURA_EVENING_MODE", true);
        intent.putExtra("EXTRA_USER_ID", userId);
        // Request code 30 with FLAG_UPDATE_CURRENT means a later notification replaces the extras
        // of the earlier pending intent instead of adding a new one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 30, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // show notification
        int notificationId = 15;
        NotificationHelper.showNotification(message, title, notificationId, R.drawable.ic_stat_icon_status_bar2,
                largeIcon, sound, context, pendingIntent, null,
                true, Notification.PRIORITY_HIGH, false);

        LocalyticsWrapper.sendEvent("SafetyNet2 evening notify");
    }
}
