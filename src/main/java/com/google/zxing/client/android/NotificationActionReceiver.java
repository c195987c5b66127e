package com.google.zxing.client.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zallavia.android.base.actions.ActionDismissItems;
import com.zallavia.android.base.actions.ActionRunner;
import com.zallavia.android.base.actions.ActionSnoozeItems;
import com.zallavia.android.base.actions.ActionTakeItems;
import com.zallavia.android.base.eventbus.NotificationActionEvent;
import com.zallavia.android.base.helpers.EventsConstants;
import com.zallavia.common.Mlog;
import com.zallavia.common.events.BusProvider;
import com.zallavia.multiplatform.local_hooks.Source;

import java.util.List;

/**
 * Handles the Take, Snooze and Skip buttons of a reminder notification (built by
 * MedReminderNotificationHelper): the action runs on the notification's items, and an open
 * reminder screen is told to close.
 */
public class NotificationActionReceiver extends BroadcastReceiver {

    private static final String TAG = NotificationActionReceiver.class.getSimpleName();

    public static final String ACTION_TAKE = "ACTION_TAKE";
    public static final String ACTION_SNOOZE = "ACTION_SNOOZE";
    public static final String ACTION_SKIP = "ACTION_SKIP";
    public static final String ARG_ITEMS_ID_LIST = "ARG_ITEMS_ID_LIST";

    private static final String SOURCE = EventsConstants.ZALLAVIA_EV_SOURCE_NOTIFICATION_ACTION;

    @Override
    @SuppressWarnings("unchecked")
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        List<Integer> itemIds = (List<Integer>) intent.getSerializableExtra(ARG_ITEMS_ID_LIST);
        if (action == null || itemIds == null || itemIds.isEmpty()) {
            Mlog.e(TAG, "notification action without items: " + action);
            return;
        }
        Mlog.monitor("notification action " + action + " items " + itemIds);

        switch (action) {
            case ACTION_TAKE:
                ActionRunner.INSTANCE.launchInService(context,
                        new ActionTakeItems(SOURCE, System.currentTimeMillis(), itemIds, Source.REMINDER_SCREEN));
                break;
            case ACTION_SNOOZE:
                // 0 minutes: the snooze setting
                ActionRunner.INSTANCE.launchInService(context, new ActionSnoozeItems(itemIds, 0, null, SOURCE));
                break;
            case ACTION_SKIP:
                ActionRunner.INSTANCE.launchInService(context,
                        new ActionDismissItems(SOURCE, itemIds, Source.REMINDER_SCREEN));
                break;
            default:
                Mlog.e(TAG, "unknown notification action " + action);
                return;
        }
        BusProvider.getInstance().post(new NotificationActionEvent(action));
    }
}
