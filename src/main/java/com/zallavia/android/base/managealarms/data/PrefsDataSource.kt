/*
 * Implements AppDataSource by reading each value from preferences or helper classes on every
 * access, with nothing cached here.
 */
package com.zallavia.android.base.managealarms.data

import android.content.Context
import com.zallavia.android.base.helpers.Config
import com.zallavia.android.base.managealarms.utils.ItemAlarmUtils
import com.zallavia.android.base.neura.NeuraManager
import java.io.Serializable

class PrefsDataSource(val context: Context) : Serializable,
    AppDataSource {

    override fun isNeuraConnected(): Boolean {
        return NeuraManager.isConnected(context)
    }

    override fun lastNeuraWakeUpEvent(): Long =
        Config.loadLongPref("PREF_KEY_LAST_WOKE_UP_EVENT", context)

    /**
     * A getter, not a stored value, so ItemAlarmAction's lazy fields take one reading per action
     * instance.
     */
    override val autosnooze: Int get() = ItemAlarmUtils.getSnoozeSettingsInMinutes(context)

    override fun isWeekEndMode(): Boolean =
        Config.loadBooleanPref("settings_weekend_mode_toggle", context)

    override fun getWeekEndHour(): Int = Config.loadWeekendModeHourPref(context)

    override fun getWeekEndDaysValue(): Int = Config.loadWeekendModeDaysPref(context)

    override val maxAlarm: Int get() = Config.getMaxAlarm(context)
}
