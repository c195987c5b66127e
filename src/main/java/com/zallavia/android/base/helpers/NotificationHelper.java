/*
 * Builds and posts system notifications for the app's reminders, prompts and alerts. Every
 * showNotification overload ends in the thirteen-argument version. That version gets the
 * NotificationManager, has createNotificationBuilder fill in text, icons, LED, vibration and
 * priority, and has setSound pick a sound and, on API 26 and later, a notification channel. The
 * sound and LED/vibration flags come from stored preferences read through Config. The preset
 * methods such as showRefillNotification only build the title, text and icons, then hand off to an
 * overload.
 */
package com.zallavia.android.base.helpers;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.base.managealarms.dto.MetaData;
import com.zallavia.android.base.managerobjects.NotificationSoundManager;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Mlog;
import com.zallavia.common.helpers.DateHelper;
import com.zallavia.common.helpers.StringHelper;
import com.zallavia.model.dataobject.Appointment;
import com.zallavia.model.dataobject.ScheduleGroup;

import java.util.Calendar;

public class NotificationHelper {

    public static final int MIN_ALARM_COUNT = 1;

    /**
     * Ids passed to NotificationManager.notify. Posting again with the same id replaces the
     * notification already shown under it, so each kind keeps its own value; all listed values are
     * distinct.
     */
    public static final int NTF_ID_MISSED_ITEMS = 1;
    public static final int NTF_ID_MED_REMINDER = 3;
    public static final int NTF_ID_CROSS_ALARM = 7;
    public static final int NTF_ID_ADD_FIRST_MED = 9;
    public static final int NTF_ID_APPOINTMENT_REMINDER = 10;
    public static final int NTF_ID_MORNING_ALARM = 11;
    public static final int NTF_ID_EVENING_ALARM = 12;
    public static final int NTF_ID_POSITIVE_FEEDBACK = 13;
    public static final int NTF_ID_NEURA_MODE_REMINDER = 15;
    public static final int NTF_ID_PENDING_EMAIL_CONFIRMATION = 16;
    public static final int NTF_ID_INACTIVE_APP = 17;
    public static final int NTF_ID_PENDING_SURVEY = 18;
    public static final int NTF_ID_TIME_ZONE = 19;
    public static final int NTF_ID_TIMELINE_PROMO = 22;
    public static final int NTF_ID_GCM_INTENT_SERVICE = 5;
    public static final int NTF_ID_USER = 6;
    public static final int NTF_ID_PENDING_USER = 8;
    public static final int NTF_ID_TERMS_GDPR = 23;
    private static final String TAG = "NotificationHelper";

    /**
     * Returns true only when notify ran without throwing. Both failure paths report to Crashlytics
     * and return false, so callers can tell whether anything was posted.
     */
    public static boolean showNotification(final String txt, final String title, @Nullable MetaData metaData, final int notificationId,
                                        final int smallIcon, final Bitmap largeIcon, final String soundFilePath,
                                        final Context ctx, final PendingIntent intentNtf,
                                        final PendingIntent dismissNotificationIntent, boolean isSetPriorityHigh,
                                        int alarmNumber, boolean isResponseRequired) {
        final NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

        // getSystemService may return null. Stopping here avoids a NullPointerException on notify.
        if (notificationManager == null) {
            FirebaseCrashlytics.getInstance().recordException(new Exception("NotificationManagerIsNull!"));
            return false;
        }

        NotificationCompat.Builder builder = createNotificationBuilder(txt, title, smallIcon, largeIcon, soundFilePath,
                ctx, intentNtf, dismissNotificationIntent, isSetPriorityHigh, alarmNumber, isResponseRequired, notificationManager);
        try {
            // The builder is built only here, so every overload posts a snapshot of the
            // preferences read at this moment.
            notificationManager.notify(notificationId, builder.build());
            return true;
        } catch (Exception e) {
            Mlog.monitor(TAG + e.getMessage());
            // Wrapping in NotificationFailedException groups these failures under one exception
            // type in Crashlytics, with the original as its cause.
            FirebaseCrashlytics.getInstance().recordException(new NotificationFailedException(e));
            return false;
        }
    }

    /**
     * Configures but does not post a builder. The notificationManager is used only by setSound to
     * check which channels exist on API 26 and later.
     */
    public static NotificationCompat.Builder createNotificationBuilder(String txt, String title, int smallIcon,
                                                                       Bitmap largeIcon, String soundFilePath,
                                                                       Context ctx, PendingIntent intentNtf,
                                                                       PendingIntent dismissNotificationIntent,
                                                                       boolean isSetPriorityHigh, int alarmNumber,
                                                                       boolean isResponseRequired,
                                                                       NotificationManager notificationManager) {
        // "silent_channel" is only the starting channel. setSound may switch it to
        // "general_channel" or a sound-specific channel when a sound is to play on API 26+.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, "silent_channel");
        builder.setContentTitle(title);
        builder.setTicker(title);
        builder.setContentText(txt);
        builder.setSmallIcon(smallIcon);
        builder.setLargeIcon(largeIcon);
        // BigTextStyle lets the full text show when the notification is expanded, instead of the
        // one-line content text.
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(txt);
        style.setBigContentTitle(title);
        builder.setStyle(style);

        setSound(soundFilePath, ctx, alarmNumber, isResponseRequired, notificationManager, builder);

        if (Config.loadNotificationLed(ctx)) {
            // ARGB light colour, with the LED on for 1000 ms and off for 1500 ms per cycle, used
            // only when the LED preference is on.
            builder.setLights(0xff11bbb4, 1000, 1500);
        }

        if (Config.loadVibrationPref(ctx))
            builder.setVibrate(Config.NOTIF_VIBRATION);
        else {
            // The silent pattern is set explicitly rather than left unset, so the notification
            // never falls back to a default vibration.
            builder.setVibrate(silentVibrate);
        }
        builder.setContentIntent(intentNtf);
        builder.setDeleteIntent(dismissNotificationIntent);
        // Auto-cancel removes the notification once the user taps it and the content intent fires.
        builder.setAutoCancel(true);

        // Priority depends on isResponseRequired, not isSetPriorityHigh: HIGH when no response is
        // required, DEFAULT when one is.
        if (!isResponseRequired)
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        else
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);

        builder.setWhen(System.currentTimeMillis());
        builder.setShowWhen(true);
        // isSetPriorityHigh controls setLocalOnly here, which keeps the notification off bridged
        // devices such as wearables when true.
        builder.setLocalOnly(isSetPriorityHigh);
        return builder;
    }

    /**
     * A vibration pattern starts with a delay followed by on/off lengths. A lone 0 means no delay
     * and no vibration at all.
     */
    public static final long[] silentVibrate = new long[]{
            0
    };

    private static class NotificationFailedException extends Exception {
        NotificationFailedException(Throwable cause) {
            super(cause);
        }
    }

    /**
     * Sound plays only when shouldPlaySoundInNotification agrees. For example,
     * isResponseRequired=false with the disable pref false gives sound; either flag true gives
     * silence.
     */
    public static void setSound(String soundFilePath, Context ctx, int alarmNumber, boolean isResponseRequired,
                                NotificationManager notificationManager, NotificationCompat.Builder builder) {

        // The stored "PREF_KEY_SOUND_IS_DISABLE" flag, when true, turns sound off for every
        // notification built here.
        boolean isNotificationShowedIgnoredSetting = Config.loadBooleanPref("PREF_KEY_SOUND_IS_DISABLE", ctx);


        if (shouldPlaySoundInNotification(isNotificationShowedIgnoredSetting, isResponseRequired)) {//when notification IS Show Ignored Setting - the sound should never plays.
            //When isNotificationShowedIgnoredSetting is false - we playing sound according to the user's request.
            String vibrationFlag = String.valueOf(Config.loadVibrationPref(ctx));
            String isLED = String.valueOf(Config.loadNotificationLed(ctx));
            // The final URI depends on the given path and the alarm number. Both appointment and
            // refill reminders pass a null path.
            String soundUri = (new NotificationSoundManager()).getSoundUri(ctx, soundFilePath, alarmNumber);

            builder.setSound(Uri.parse(soundUri));

            // From API 26 the channel, not the builder, decides the sound, so the channel id is
            // swapped as well.
            if (isSdk26()) {
                //from API 26 the channel ID combines the sound URI with the vibration and LED flags.
                setChannelSound(notificationManager, builder, vibrationFlag, isLED, soundUri);
            }

        } else {
            // A null sound leaves the builder on "silent_channel" with no sound of its own.
            builder.setSound(null);
        }
    }

    /**
     * Only looks up channels and never creates one, so any id not already registered falls back to
     * "general_channel".
     */
    @TargetApi(Build.VERSION_CODES.O)
    private static void setChannelSound(NotificationManager notificationManager, NotificationCompat.Builder builder,
                                        String vibrationFlag, String isLED, String soundUri) {

        // The system default sound maps straight to "general_channel" without building a composite
        // id.
        if (soundUri.equals(Settings.System.DEFAULT_NOTIFICATION_URI.toString())) {
            builder.setChannelId("general_channel");
            return;
        }

        // The composite id joins the sound URI with the two flags. For example, a URI plus "true"
        // and "false" gives the URI followed by "truefalse", so each sound, vibration and LED
        // combination has its own channel.
        String channelId = soundUri + vibrationFlag + isLED;
        Mlog.monitor(TAG + "channelId: " + channelId);
        if (notificationManager.getNotificationChannel(channelId) != null) {
            builder.setChannelId(channelId);
        } else {
            builder.setChannelId("general_channel");
            Mlog.monitor("channel not found");
        }
    }


    /**
     * Decodes the drawable resource into a Bitmap. It then passes true for isSetPriorityHigh and 0
     * for the alarm count, with no delete intent.
     */
    public static void showNotification(String txt, String title, int ntfId, int smallIcon, int largeIcon,
                                        String soundFilePath, Context ctx, PendingIntent intentNtf) {
        Bitmap bitmap = BitmapFactory.decodeResource(ctx.getResources(), largeIcon);
        showNotification(txt, title, ntfId, smallIcon, bitmap, soundFilePath, ctx, intentNtf, true, 0);
    }

    /**
     * Same as the overload above, but keeps the caller's delete intent, which fires when the user
     * dismisses the notification.
     */
    public static void showNotification(String txt, String title, int ntfId, int smallIcon, int largeIcon,
                                        String soundFilePath, Context ctx, PendingIntent intentNtf,
                                        PendingIntent deleteIntent) {
        Bitmap bitmap = BitmapFactory.decodeResource(ctx.getResources(), largeIcon);
        showNotification(txt, title, ntfId, smallIcon, bitmap, soundFilePath, ctx, intentNtf, deleteIntent, true, 0);
    }

    /**
     * Void wrappers drop the boolean result. They always pass isResponseRequired=false, which
     * allows sound and high priority.
     */
    public static void showNotification(String txt, String title, int ntfId, int smallIcon, Bitmap largeIcon,
                                        String soundFilePath, Context ctx, PendingIntent intentNtf,
                                        boolean isSetPriorityHigh, int alarmCount){
        showNotification(txt, title, ntfId, smallIcon, largeIcon, soundFilePath, ctx, intentNtf, null, isSetPriorityHigh, alarmCount, false);
    }

    public static void showNotification(String txt, String title, int ntfId, int smallIcon, Bitmap largeIcon,
                                        String soundFilePath, Context ctx, PendingIntent intentNtf,
                                        PendingIntent deleteIntent, boolean isSetPriorityHigh, int alarmCount){
        showNotification(txt, title, ntfId, smallIcon, largeIcon, soundFilePath, ctx, intentNtf, deleteIntent, isSetPriorityHigh, alarmCount, false);
    }

    /**
     * The metaData argument is passed as null on this path.
     */
    public static boolean showNotification(String txt, String title, int ntfId, int smallIcon, Bitmap largeIcon,
                                        String soundFilePath, Context ctx, PendingIntent intentNtf,
                                        PendingIntent deleteIntent, boolean isSetPriorityHigh, int alarmCount,
                                        boolean isResponseRequired){
        return showNotification(txt, title, null, ntfId, smallIcon, largeIcon, soundFilePath, ctx, intentNtf, deleteIntent, isSetPriorityHigh, alarmCount, isResponseRequired);
    }

    public static void showAddFirstMedNotification(Context ctx, PendingIntent intentNtf) {
        final String title = ctx.getString(R.string.app_inapp_name);
        final String txt = ctx.getString(R.string.add_your_first_medicine);

        // Uses the system default notification URI as the sound path, with alarm count 1.
        String soundPath = Settings.System.DEFAULT_NOTIFICATION_URI.toString();
        showNotification(txt, title, NotificationHelper.NTF_ID_ADD_FIRST_MED, R.drawable.ic_stat_icon_status_bar2,
                BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ic_ntf_pill),
                soundPath, ctx, intentNtf, null, true, 1, false);
    }

    public static void showAppointmentNotification(Context context, Appointment appointment,
                                                   final PendingIntent intentNtf) {
        final int notifId = NTF_ID_APPOINTMENT_REMINDER;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_ntf_appointment);
        final Calendar appDate = appointment.getDate();

        DateHelper dh = DateHelper.INSTANCE;
        // The text is the appointment time relative to now, from DateHelper, and the title is the
        // appointment's own title.
        final String timeStr = dh.getRelativeDateTimeFormat(context, appDate, Calendar.getInstance());
        final String txt = timeStr;

        String soundPath = null;
        showNotification(txt, appointment.getTitle(), notifId, R.drawable.ic_stat_icon_status_bar2, bitmap,
                soundPath, context, intentNtf, null, true, 1, false);
    }

    public static void showRefillNotification(Context ctx, ScheduleGroup group,
                                              int ntfId, PendingIntent intentNtf){
        String appName = ctx.getString(R.string.app_inapp_name);
        final String title = ctx.getString(R.string.title_notification_refill, appName);

        String txt = ctx.getString(R.string.label_time_to_refill_your_med);

        // Medicine details go into the text only when the medicine has a non-empty name and the
        // "notification_med_names" preference is on. Otherwise the generic refill label stays.
        boolean isPillsCountValid = !TextUtils.isEmpty(group.getMedicine().getName()) &&
                Config.loadBooleanPref("notification_med_names", ctx);

        if (isPillsCountValid) {
            // The current pill count passes through roundFloatIfNeeded before it is formatted into
            // the message.
            txt = ctx.getString(R.string.message_notification_refill_pills,
                    group.getMedicine().getName(),
                    StringHelper.roundFloatIfNeeded(group.getCurrentPills()));
        }
        showNotification(txt, title, ntfId, R.drawable.ic_stat_icon_status_bar2,
                BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ic_ntf_refill),
                null, ctx, intentNtf, null, true, 1, false);
    }

    /**
     * Notification channels, and so setChannelId, exist only from API 26 (Android O).
     */
    private static boolean isSdk26() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O; //API 26 minimum for adding channelID.
    }

    /**
     * True only when both flags are false.
     */
    private static boolean shouldPlaySoundInNotification(boolean isNotificationShowedIgnoredSetting, boolean isResponseRequired) {
        return !isResponseRequired && !isNotificationShowedIgnoredSetting;
    }

}
