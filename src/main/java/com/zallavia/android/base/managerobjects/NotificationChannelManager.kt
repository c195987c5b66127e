/*
 * Builds the Android notification channels on API 26 and above from the stored preferences. It
 * creates the foreground, silent and general channels when initializing, a debug channel in debug
 * builds, and reminder channels inside the REMINDERS group unless sound is disabled. Channel sound
 * is fixed once a channel exists. Reminder IDs therefore encode the sound URI together with the
 * vibration and light flags, so changing any of these preferences yields a new channel. Old
 * reminder channels are removed by deleting their group before the new ones are created.
 * NotificationSoundManager decides whether the stored sound path is a theme or a single sound.
 */
package com.zallavia.android.base.managerobjects

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.content.Context
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.annotation.RequiresApi
import com.zallavia.android.base.helpers.Config
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.android.maestrolink.R
import com.zallavia.common.Common
import com.zallavia.common.Mlog

class NotificationChannelManager {

    private val TAG = "NotificationChannelManager"


    private fun isSdk26(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
    }

    private fun isSoundEnabled(ctx: Context): Boolean {
        // Sound counts as enabled unless this preference is stored as true. When it is disabled,
        // no reminder channels are created at all.
        return !Config.loadBooleanPref("PREF_KEY_SOUND_IS_DISABLE", ctx)
    }

    @TargetApi(Build.VERSION_CODES.O)
    fun createAll(init: Boolean) {
        if (!isSdk26()) return
        val ctx = MyApplication.sContext
        val maxAlarm = Config.getMaxAlarm(ctx)
        val filePath = Config.loadNotificationSoundPref(ctx)
        val ledEnable = Config.loadNotificationLed(ctx)
        val vibrate = Config.loadVibrationPref(ctx)
        val nm = ctx.getSystemService(NotificationManager::class.java)
        val notificationChannelGroups = nm.notificationChannelGroups
        // Deleting a group also deletes its channels, which clears out reminder channels built
        // from earlier sound or flag settings. The check only tests whether any group exists, not
        // whether REMINDERS specifically does.
        if (notificationChannelGroups.isNotEmpty()) {
            nm.deleteNotificationChannelGroup(REMINDER_CHANNEL_GROUP_ID)
        }

        val channels: MutableList<NotificationChannel> =
            if (init) mutableListOf(createForeGroundNotificationChannel(ctx),
                createSilentNotificationChannel(ctx),
                createGeneralNotificationChannel(ctx)) else mutableListOf()

        if (Common.isDebug()) {
            channels.add(createDebugNotificationChannel(ctx))
        }

        if (isSoundEnabled(ctx)) {
            val notificationSoundsIds = HashSet<String>()
            val rc = createReminderChannels(ctx, maxAlarm, filePath, ledEnable, vibrate, nm)
            channels.addAll(rc)
            rc.forEach { notificationSoundsIds.add(it.id) }
        }

        // Everything is registered in one call. Android keeps the sound settings of a channel
        // whose ID already exists, which is why sound-dependent data goes into the reminder IDs.
        nm.createNotificationChannels(channels)
    }

    /**
     * Returns the channel name for the sound at the given index
     */
    private fun getChannelName(ctx: Context, i: Int, themeSoundsSize: Int): String {
        // For a theme of size 1, index 0 gets channel_one_reminder. For size 3, indexes 0, 1 and 2
        // get first, second and last. For size 2, they get first and last. Every middle index is
        // labelled channel_second.
        return if (i == 0) {
            if (themeSoundsSize == 1)  {
                ctx.getString(R.string.channel_one_reminder)
            } else {
                ctx.getString(R.string.channel_first)
            }
        } else if (i == themeSoundsSize - 1) {
            ctx.getString(R.string.channel_last)
        } else {
            ctx.getString(R.string.channel_second)
        }
    }

    /**
     * In Oreo, the sound is set on a notification channel and can't be changed afterwards.
     * There for we need to create a different channel for every alarm to create different sounds per alarm
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun createReminderChannels(
        ctx: Context,
        maxAlarms: Int,
        filePath: String,
        enableLight: Boolean,
        enableVibrate: Boolean,
        nm: NotificationManager): List<NotificationChannel> {

        // The group is recreated here because createAll may have just deleted it, and each
        // reminder channel is assigned to it below.
        nm.createNotificationChannelGroup(NotificationChannelGroup(REMINDER_CHANNEL_GROUP_ID, ctx.getString(R.string.channel_group_name)))

        val list = mutableListOf<NotificationChannel>()
        val sm = NotificationSoundManager()
        // A null result means filePath is not a theme and is handled as a single sound.
        val theme = sm.getTheme(ctx, filePath)

        // if this is a theme, create channel for each sound
        if (theme != null) {
            val themeSoundsSize = theme.sounds.size
            theme.sounds.forEachIndexed { index, sound ->
                val name = getChannelName(ctx, index, themeSoundsSize)
                // String concatenation of a Boolean appends true or false. For example, a URI u
                // with vibration on and light off gives the ID utruefalse.
                val channelId = sound.URI + enableVibrate + enableLight
                val nc = createNotificationChannel(
                    channelName = name,
                    channelId = channelId,
                    channelDescription = null,
                    shouldEnableLights = enableLight,
                    shouldEnableVibrations = enableVibrate,
                    sound = Uri.parse(sound.URI),
                    importance = NotificationManager.IMPORTANCE_HIGH
                )
                nc.group = REMINDER_CHANNEL_GROUP_ID
                list.add(nc)
            }
        }
        // if just simple sound file create channel for the common alarm sound
        else {
            // This branch runs only for non-theme paths, so getSoundUri returns either the path
            // itself or the system default URI, and the alarm number has no effect here.
            val soundUri = sm.getSoundUri(ctx, filePath, 1)
            val channelId = soundUri + enableVibrate + enableLight
            val notificationChannel = createNotificationChannel(
                channelName = ctx.getString(R.string.channel_one_reminder),
                channelId = channelId,
                channelDescription = null,
                shouldEnableLights = enableLight,
                shouldEnableVibrations = enableVibrate,
                sound = Uri.parse(soundUri),
                importance = NotificationManager.IMPORTANCE_HIGH
            )
            notificationChannel.group = REMINDER_CHANNEL_GROUP_ID
            list.add(notificationChannel)
        }
        return list
    }

    @TargetApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel(
        channelName: String,
        channelId: String,
        channelDescription: String?,
        shouldEnableLights: Boolean,
        shouldEnableVibrations: Boolean,
        sound: Uri?,
        importance: Int,
        showBadge: Boolean = true
    ): NotificationChannel {
        Mlog.monitor("${TAG}channel created: $channelId")
        val notificationChannel = NotificationChannel(channelId, channelName, importance)
        notificationChannel.description = channelDescription
        notificationChannel.enableLights(shouldEnableLights)
        notificationChannel.enableVibration(shouldEnableVibrations)
        // Audio attributes are built only when a sound is given. A null sound makes setSound
        // produce a channel with no sound.
        val audioAttributes = sound?.let { AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT)
            .build() }
        notificationChannel.setShowBadge(showBadge)
        notificationChannel.setSound(sound, audioAttributes)
        return notificationChannel

    }


    private fun createForeGroundNotificationChannel(ctx: Context): NotificationChannel {
        val channelName = ctx.getString(R.string.foreground_srv_channel_name)
        val channelDescription = ctx.getString(R.string.foreground_srv_channel_desc)
        // A fixed ID at minimum importance with no sound, lights, vibration or badge, so the
        // foreground service notification stays as quiet as possible.
        return createNotificationChannel(channelName, "foreground_srv_channel", channelDescription, false, false, null, NotificationManager.IMPORTANCE_MIN, false)
    }


    private fun createSilentNotificationChannel(ctx: Context): NotificationChannel {
        // High importance with no sound. Lights and vibration are read from preferences when this
        // channel is built.
        return createNotificationChannel(ctx.getString(R.string.reminders_silent_channel_name),
            "silent_channel",
            ctx.getString(R.string.reminders_channel_desc),
            Config.loadNotificationLed(ctx),
            Config.loadVibrationPref(ctx),
            null,
            NotificationManager.IMPORTANCE_HIGH)
    }


    private fun createDebugNotificationChannel(ctx: Context): NotificationChannel {
        // Added only in debug builds, at low importance and without a badge.
        return createNotificationChannel("Debug channel",
            "debug_channel",
            "Debug",
            false,
            false,
            null,
            NotificationManager.IMPORTANCE_LOW,
            false)
    }

    private fun createGeneralNotificationChannel(ctx: Context): NotificationChannel {
        // The general channel uses the system default notification sound.
        return createNotificationChannel(ctx.getString(R.string.general_channel_name),
            "general_channel",
            ctx.getString(R.string.general_channel_desc),
            Config.loadNotificationLed(ctx),
            Config.loadVibrationPref(ctx),
            Settings.System.DEFAULT_NOTIFICATION_URI,
            NotificationManager.IMPORTANCE_HIGH)
    }

    companion object {
        /**
         * This group ID is used both to delete the old reminder group and to attach every reminder
         * channel.
         */
        val REMINDER_CHANNEL_GROUP_ID = "REMINDERS"
    }
}
