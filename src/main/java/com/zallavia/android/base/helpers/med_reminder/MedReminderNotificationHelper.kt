/*
 * Posts a medication reminder notification with Take, Snooze and Skip buttons and, from Android N,
 * a group summary notification, and can also open ReminderActivity directly over other apps.
 * notifyUser is the entry point: it records the launch time, decides whether the reminder screen
 * may open, posts the notification through setupNotificationBuilder and then starts the activity
 * on the main dispatcher. Notification ids pack the scheduled time in seconds and a user id into
 * one Int, so cancelNotification and updateNotification can find the same notification again from
 * the time alone. Sound, LED, vibration, priority and med-name text all come from Config
 * preferences read when the notification is built.
 */
package com.zallavia.android.base.helpers.med_reminder

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.provider.Settings

import androidx.core.app.NotificationCompat

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.zxing.client.android.NotificationActionReceiver
import com.zallavia.android.base.helpers.Config
import com.zallavia.android.base.helpers.EventsHelper
import com.zallavia.android.base.helpers.NotificationHelper
import com.zallavia.android.base.managealarms.model.AlarmEntity
import com.zallavia.android.base.managerobjects.DeviceManager
import com.zallavia.android.base.managerobjects.NotificationChannelManager
import com.zallavia.android.base.modules.reminder.ReminderActivity
import com.zallavia.android.maestrolink.R
import com.zallavia.common.Mlog
import com.zallavia.model.dataobject.ScheduleItem

import java.io.Serializable
import java.util.ArrayList
import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * posts notification + dismiss notification + activates alarm screen activity
 */
object MedReminderNotificationHelper {

    private val TAG = MedReminderNotificationHelper::class.simpleName
    /**
     * Low 16 bits of the summary notification id. getGroupNotificationId puts the user id in the
     * upper bits, so user 0 gets id 200.
     */
    private const val MED_REMINDER_GROUP_ID = 200
    private const val MED_REMINDER_GROUP_KEY = "MED_REMINDER_GROUP_KEY"
    /**
     * Summaries are built and cancelled only when this is true, which is API 24 and above.
     */
    private val isGroupNotifications = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)

    suspend fun notifyUser(alarmEntity: AlarmEntity, items: List<ScheduleItem>, context: Context) {
        // The launch time is saved before anything can fail or return early, so it is recorded
        // even when no NotificationManager is available.
        Config.saveAlarmLastLaunch(System.currentTimeMillis(), context)
        // The activity decision is taken before the notification is posted.
        // setupNotificationBuilder computes the same value again to pick sound and priority.
        val showReminderScreen = isReminderScreenShown(context, alarmEntity.alarmCounter)
        showNotification(context, alarmEntity, items)
        Mlog.monitor("show reminder screen: $showReminderScreen")
        if (showReminderScreen) {
            // The activity is started on Dispatchers.Main whatever thread the caller resumes on.
            withContext(Dispatchers.Main) {
                startRemindersActivity(context, alarmEntity.alarmCounter, alarmEntity.time)
            }
        }
    }

    /**
     * Returns quietly if there is no NotificationManager. Failures in notify are logged and sent
     * to Crashlytics instead of being thrown to notifyUser, so the reminder screen can still open.
     */
    private suspend fun showNotification(context: Context, alarmEntity: AlarmEntity, items: List<ScheduleItem>) {
        Mlog.i("WakeAlarmHelper", "showItemNotification")
        val notificationManager = getNotificationManager(context) ?: return
        val provider = MedReminderModelProvider(context)
        val content = provider.getContent(alarmEntity, items);

        val notification = setupNotificationBuilder(context, alarmEntity, items, content, notificationManager).build()
        // The summary shares group key "MED_REMINDER_GROUP_KEY_0" with the item notification and
        // opens the same ReminderActivity intent, so tapping either shows the same reminder.
        val groupSummaryNotification = if (isGroupNotifications) {
            NotificationCompat.Builder(context, "silent_channel")
                    .setContentTitle(content.groupTitle)
                    .setSubText(content.groupTitle)
                    .setSmallIcon(R.drawable.ic_stat_icon_status_bar2)
                    .setContentText(content.groupBody)
                    .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.drawable.ic_ntf_pill))
                    .setContentIntent(getReminderActivityIntent(context, alarmEntity.time))
                    .setGroup(getGroupKey(0))
                    .setGroupSummary(true).build()
        } else {
            null
        }
        try {
            // User 0 is hard-coded here and in the summary, so cancelNotification must be called
            // with userId 0 to match these ids.
            val notificationId = getNotificationId(alarmEntity.scheduledItemsTime, 0)
            notificationManager.notify(notificationId, notification)
            groupSummaryNotification?.apply {
                notificationManager.notify(getGroupNotificationId(0), this)
            }
        } catch (e: Exception) {
            Mlog.monitor(TAG + e.message)
            FirebaseCrashlytics.getInstance().recordException(Exception("Failed to show notification", e))
        }
    }

    /**
     * Shared by showNotification and updateNotification. It reads every notification preference
     * each time it is called, so changed settings take effect on the next post or update.
     */
    private fun setupNotificationBuilder(context: Context, alarmEntity: AlarmEntity, items: List<ScheduleItem>, content: NotificationContentModel, notificationManager: NotificationManager): NotificationCompat.Builder {
        val soundPref = Config.loadNotificationSoundPref(context)
        // The large icon falls back to the pill drawable both when content.icon is null and when
        // getIconByName returns null because the name is unknown or loading failed.
        val largeIconBitmap = content.icon?.let { getIconByName(context, it) }
                ?: BitmapFactory.decodeResource(context.resources, R.drawable.ic_ntf_pill)
        val builder = NotificationCompat.Builder(context, "silent_channel")
                .setContentTitle(content.title)
                .setTicker(content.title)
                .setContentText(content.body)
                .setSmallIcon(R.drawable.ic_stat_icon_status_bar2)
                .setLargeIcon(largeIconBitmap)
                .setGroup(getGroupKey(0));

        if (content.subtitle.isNotEmpty()) {
            builder.setSubText(content.subtitle)
        }

        // The action buttons' PendingIntents use this notification id as their request code.
        val notificationId = getNotificationId(alarmEntity.scheduledItemsTime, 0)
        setupActionButtons(context, items, builder, notificationId)
        if (isShowMedNames(context)) {
            Mlog.monitor(TAG + " ,medNamesShown")
            // If the med-name text cannot be set up, the error is recorded and the notification
            // keeps its plain title and body.
            try {
                setupTextWithMedNames(content, builder)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(Exception("updateBuilderForMedsError", e))
            }
        }

        val isReminderScreenShown = isReminderScreenShown(context, alarmEntity.alarmCounter)
        NotificationHelper.setSound(soundPref, context, alarmEntity.alarmCounter, isReminderScreenShown, notificationManager, builder)
        if (Config.loadNotificationLed(context)) {
            // The ARGB literal is larger than Int.MAX_VALUE, so Kotlin types it as Long and
            // toInt() is needed. The LED is on for 1000 ms and off for 1500 ms.
            builder.setLights(0xFF11BBB4.toInt(), 1000, 1500)
        }
        if (Config.loadVibrationPref(context)) {
            builder.setVibrate(Config.NOTIF_VIBRATION)
        } else {
            builder.setVibrate(NotificationHelper.silentVibrate)
        }

        builder.setContentIntent(getReminderActivityIntent(context, alarmEntity.time))
        // High priority is used only when the full-screen reminder will not open, so the
        // notification alone has to get the user's attention.
        builder.setPriority(if (isReminderScreenShown) NotificationCompat.PRIORITY_DEFAULT else NotificationCompat.PRIORITY_HIGH)
        builder.setWhen(System.currentTimeMillis())
        builder.setShowWhen(true)
        return builder
    }

    private fun isShowMedNames(context: Context): Boolean {
        return Config.loadBooleanPref("notification_med_names", context)
    }

    private fun getIconByName(context: Context, iconName: String): Bitmap? {
        try {
            // getIdentifier returns 0 for an unknown name, so both that case and any exception
            // lead to null and the caller's fallback icon.
            val resourceId = context.resources.getIdentifier(iconName, "drawable", context.packageName)
            if (resourceId != 0) {
                return BitmapFactory.decodeResource(context.resources, resourceId)
            } else {
                Mlog.e(TAG, "Icon with name: $iconName not found")
            }
        } catch (e: Exception) {
            Mlog.e(TAG, "Error while loading icon with name: $iconName", e, true)
        }

        return null
    }

    /**
     * Used as the content intent for both the item notification and the group summary.
     */
    private fun getReminderActivityIntent(context: Context, time: Long): PendingIntent {
        val i = Intent(context, ReminderActivity::class.java)
        i.putExtra("EXTRA_DATE", Date(time))
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, so
        // reposting for the same time refreshes EXTRA_DATE.
        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        // The request code is derived from the reminder time, so reminders for different times
        // keep their own PendingIntent and their own EXTRA_DATE.
        return PendingIntent.getActivity(context, time.hashCode(), i, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun getNotificationManager(context: Context): NotificationManager? {
        // The safe cast yields null rather than throwing. Every public path checks for that null
        // and returns without posting or cancelling.
        val result = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        if (result == null) {
            FirebaseCrashlytics.getInstance().recordException(Exception("NotificationManagerIsNull!"))
        }
        return result
    }

    // lower 16 bits: scheduled time in seconds, upper 16 bits: user id
    private fun getNotificationId(scheduledItemsTime: Long, userId: Int): Int {
        // Infix `and` binds looser than `/`, so this is (ms / 1000) masked to 16 bits. For
        // example, 1,700,000,000,000 ms becomes 1,700,000,000 s, which masks to 61,696. Times
        // exactly 65,536 seconds apart therefore share an id.
        var notificationId: Long = scheduledItemsTime / 1000 and 0xFFFF
        // Continuing the example, user 1 adds 1 shl 16 = 65,536, giving 127,232. A user id with
        // bit 15 set makes the resulting Int negative.
        notificationId = notificationId or (userId.toLong() and 0xFFFF shl 16)
        return notificationId.toInt()
    }

    private fun getGroupNotificationId(userId: Int): Int {
        var notificationId: Long = MED_REMINDER_GROUP_ID.toLong()
        notificationId = notificationId or ((userId.toLong() and 0xFFFF) shl 16)
        return notificationId.toInt()
    }

    private fun getGroupKey(userId: Int): String {
        return MED_REMINDER_GROUP_KEY + "_" + userId
    }

    /**
     * The checks run in order. First, no overlay permission or a disallowed device always gives
     * false. Next, a non-zero popup-only preference always gives true. Otherwise the screen opens
     * only on the last reminder: with a max alarm count of 3, counter 2 gives false and counter 3
     * gives true.
     */
    private fun isReminderScreenShown(context: Context, alarmCounter: Int): Boolean {
        if (!hasOpenActivityPermission(context)) {
            return false
        }

        if (!DeviceManager.isDeviceAllowToShowReminder()) {
            return false
        }

        if (Config.loadShowOnlyPopupPref(context) != 0) {
            return true
        }

        if (!Config.loadBooleanPref("show_popup_on_last_reminder", context)) {
            return false
        }

        return alarmCounter >= Config.getMaxAlarm(context)
    }

    private fun hasOpenActivityPermission(context: Context): Boolean {
        // Below Android Q no overlay permission is needed to start the activity from the
        // background.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
            return true
        return Settings.canDrawOverlays(context)
    }

    private fun startRemindersActivity(context: Context, snoozeCounter: Int, alarmTime: Long) {
        val reminderActivityIntent = Intent(context, ReminderActivity::class.java)
        reminderActivityIntent.putExtra("EXTRA_DATE", Date(alarmTime))
        reminderActivityIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        // Tells ReminderActivity whether a service should play the alarm sound, as decided by
        // shouldPlaySoundInService.
        reminderActivityIntent.putExtra("EXTRA_PLAY_SOUND_SERVICE", shouldPlaySoundInService(context))
        reminderActivityIntent.putExtra("EXTRA_SNOOZE_COUNTER", snoozeCounter)

        context.startActivity(reminderActivityIntent)
        EventsHelper.leaveBreadcrumb("startRemindersActivity")
    }

    /**
     * Returns false only if sound is disabled in preferences, or if Do Not Disturb is on and no
     * channel in the reminder channel group can bypass it. Before Android O, when zen mode is 0,
     * and on any exception, it returns true.
     */
    private fun shouldPlaySoundInService(context: Context): Boolean {
        val isSoundDisable = Config.loadBooleanPref("PREF_KEY_SOUND_IS_DISABLE", context)
        if (isSoundDisable) {
            return false
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true
        }

        try {
            // Settings.Global.getInt without a default throws when the setting is absent, and the
            // catch below then falls through to returning true.
            val dndMode = Settings.Global.getInt(context.contentResolver, "zen_mode")
            if (dndMode == 0) {
                return true
            }

            Mlog.monitor("MedReminderNotificationHelper , DND mode: $dndMode")

            val notificationManager = context.getSystemService(NotificationManager::class.java)
            val channelGroup = notificationManager.notificationChannelGroups
                    ?.firstOrNull { it -> it.id == NotificationChannelManager.REMINDER_CHANNEL_GROUP_ID }
            // A missing channel group or channel list gives null, which the `== true` checks treat
            // as no bypass.
            val channelByPassDnd = channelGroup?.channels?.run {
                isNotEmpty() && any { it.canBypassDnd() }
            }

            if (channelByPassDnd == true) {
                Mlog.monitor("MedReminderNotificationHelper , channel byPassDnd: $channelByPassDnd")
            }
            return channelByPassDnd == true
        } catch (e: Exception) {
            Mlog.e("MedReminderNotificationHelper", e.message.toString(), e)
        }

        return true
    }

    /**
     * Cancels one reminder, then removes the group summary only when nothing but the summary
     * itself is left in that user's group.
     */
    fun cancelNotification(context: Context, scheduledItemsTime: Long, userId: Int) {
        val notificationManager = getNotificationManager(context) ?: return
        val notificationId = getNotificationId(scheduledItemsTime, userId);
        notificationManager.cancel(notificationId)

        if (isGroupNotifications) {
            val groupKey = getGroupKey(userId)
            val groupId = getGroupNotificationId(userId)
            // The just-cancelled id is filtered out because it may still be listed as active.
            // `all` on an empty sequence is true, so an empty group also cancels the summary.
            val isNoNotificationsInGroup = notificationManager.activeNotifications
                    .asSequence()
                    .filter { it.id != notificationId }
                    .filter { it.notification.group == groupKey }
                    .all { it.id == groupId }

            if (isNoNotificationsInGroup) {
                notificationManager.cancel(groupId)
            }
        }
    }

    /**
     * items must not be empty, because first() throws otherwise. The first item's time rebuilds
     * the notification id with user 0. The group summary is not reposted here.
     */
    fun updateNotification(context: Context, items: List<ScheduleItem>) {
        val notificationManager = getNotificationManager(context) ?: return
        val scheduledItemsTime = items.first().actualDateTime.time
        val notificationId = getNotificationId(scheduledItemsTime, 0)
        // Below API M the active-notification check always reports false, yet this condition then
        // lets the update go ahead. So on those versions the notification is always reposted, even
        // if the user dismissed it.
        if (!isNotificationShown(notificationManager, notificationId) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return
        }

        val alarmEntity = AlarmEntity(System.currentTimeMillis(), scheduledItemsTime, 0)

        // runBlocking blocks the calling thread until the content is loaded, because this function
        // is not suspending.
        val provider = runBlocking { MedReminderModelProvider(context).getContent(alarmEntity, items) }
        val builder = setupNotificationBuilder(context, alarmEntity, items, provider, notificationManager)
        // The reposted notification keeps the same id and makes no sound or vibration again.
        builder.setOnlyAlertOnce(true)
        notificationManager.notify(notificationId, builder.build())
    }

    private fun isNotificationShown(notificationManager: NotificationManager, notificationId: Int): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            notificationManager.activeNotifications.forEach {
                if (it.id == notificationId) return true
            }
        }
        return false
    }

    private fun setupActionButtons(context: Context, items: List<ScheduleItem>, builder: NotificationCompat.Builder, alarmId: Int) {
        if (items.isEmpty()) return
        val textTake: String
        val textSnooze: String
        val textSkip: String
        // "All" labels are used only when med names are shown and there is more than one item. A
        // single item or hidden names get the singular labels.
        if (isShowMedNames(context) && items.size > 1) {
            textTake = context.getString(R.string.button_take_all)
            textSnooze = context.getString(R.string.button_snooze_all)
            textSkip = context.getString(R.string.button_skip_all)
        } else {
            textTake = context.getString(R.string.button_action_take)
            textSnooze = context.getString(R.string.button_snooze)
            textSkip = context.getString(R.string.button_skip)
        }

        val itemsIdList = ArrayList<Int>(items.size)
        items.forEach { itemsIdList.add(it.id) }
        // All three intents share the request code alarmId but differ in action, so Android keeps
        // them as three separate PendingIntents.
        val takePendingIntent = buildActionIntent(context, alarmId, "ACTION_TAKE", itemsIdList)
        val snoozePendingIntent = buildActionIntent(context, alarmId, "ACTION_SNOOZE", itemsIdList)
        val skipPendingIntent = buildActionIntent(context, alarmId, "ACTION_SKIP", itemsIdList)

        // Buttons appear in the order they are added: Skip, Snooze, Take.
        builder.addAction(0, textSkip, skipPendingIntent)
        builder.addAction(0, textSnooze, snoozePendingIntent)
        builder.addAction(0, textTake, takePendingIntent)
    }

    private fun buildActionIntent(ctx: Context, alarmId: Int, action: String, itemsIdList: List<Int>): PendingIntent {
        val takeIntent = Intent(ctx, NotificationActionReceiver::class.java)
        takeIntent.action = action
        // The cast works because the caller passes an ArrayList, which is Serializable.
        // FLAG_UPDATE_CURRENT replaces the id list on an existing PendingIntent with the same
        // action and request code.
        takeIntent.putExtra("ARG_ITEMS_ID_LIST", itemsIdList as Serializable)
        return PendingIntent.getBroadcast(ctx, alarmId, takeIntent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun setupTextWithMedNames(model: NotificationContentModel, builder: NotificationCompat.Builder) {
        // When the notification is expanded, the inbox style shows the title and one line per
        // entry in model.lines. When collapsed, it shows the body text.
        val inboxStyle = NotificationCompat.InboxStyle().setBigContentTitle(model.title)
        model.lines.forEach { inboxStyle.addLine(it) }
        builder.setContentText(model.body)
        builder.setStyle(inboxStyle)
    }
}
