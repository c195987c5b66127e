/*
 * Resolves the sound URI for a reminder from a stored preference path. An empty path gives the
 * system default notification sound. A path that SoundThemesManager recognizes as a theme gives
 * that theme's sound for the alarm number and the configured maximum. Any other path is returned
 * as is and treated as a ringtone. For a content URI that a query can open, read permission is
 * granted to the system UI package, and if granting fails the default URI is returned instead.
 */
package com.zallavia.android.base.managerobjects

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.provider.Settings
import android.text.TextUtils
import androidx.annotation.NonNull
import com.zallavia.android.base.helpers.Config
import com.zallavia.common.Mlog

class NotificationSoundManager {
    @NonNull
    fun getSoundUri(context: Context, filePath: String?, alarmNumber: Int): String {
        return if (filePath.isNullOrEmpty()) {
            Settings.System.DEFAULT_NOTIFICATION_URI.toString()
        } else {
            // it's a theme
            val theme = getTheme(context, filePath)
            if (theme == null) {
                // its a ringtone
                if (isUriContentFileExist(context, filePath)) {
                    // allow system ui to access the content file
                    try {
                        context.grantUriPermission("com.android.systemui", Uri.parse(filePath), Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
                    } catch (e: Exception) {
                        Mlog.e("NotificationSoundManager", e.toString(), e, true)
                        return Settings.System.DEFAULT_NOTIFICATION_URI.toString()
                    }
                }
                filePath
            } else {
                val maxAlarm =  getMaxAlarm(context)
                // For a theme, the alarm number and the stored maximum alarm count select the
                // sound.
                return theme.getSound(alarmNumber, maxAlarm).URI
            }
        }
    }

    private fun getMaxAlarm(context: Context): Int {
        return Config.getMaxAlarm(context)
    }


    fun isUriContentFileExist(context: Context, filePath: String): Boolean {
        var cursor: Cursor? = null
        // Paths without content: are never queried. A query that throws or returns null counts as
        // not existing, and the cursor is only used to test existence before it is closed.
        if (!TextUtils.isEmpty(filePath) && filePath.contains("content:")) {
            try {
                cursor = context.contentResolver.query(Uri.parse(filePath), null, null, null, null)
            } catch (ignored: Exception) {
            }

        }
        val exists = cursor != null
        cursor?.close()
        return exists
    }

    /**
     *
     * @return SoundTheme or null if this file is not a theme
     */
    fun getTheme(context: Context, filePath: String): SoundThemesManager.SoundTheme? {
        // A new SoundThemesManager is created on every call.
        return SoundThemesManager().getTheme(context, filePath)
    }
}
