package com.zallavia.android.base.managerobjects

import android.os.Build
import com.zallavia.android.base.reminderproblem.model.DeviceManufacturer
import com.zallavia.android.base.reminderproblem.model.DeviceModel
import kotlin.jvm.JvmStatic

object DeviceManager {
    /**
     * Checks whether the device is allowed to show the reminder.
     *
     * Disallowed devices:
     * - Devices whose manufacturer is Xiaomi and whose model is not MI A1, MI A2, MI A3.
     */
    @JvmStatic
    fun isDeviceAllowToShowReminder(): Boolean =
        if (!Build.MANUFACTURER.equals(DeviceManufacturer.XIAOMI.value, ignoreCase = true)) {
            true
        } else when (Build.MODEL) {
            DeviceModel.MI_A1.value, DeviceModel.MI_A2.value, DeviceModel.MI_A3.value -> true
            else -> false
        }
}
