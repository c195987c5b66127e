/*
 * Holds device criteria for a problem: OS version bounds, models, manufacturers and excluded
 * models; bounds default to -1, equal to NO_LIMIT.
 */
package com.zallavia.android.base.reminderproblem.model

data class DeviceSupport(val minOsVersion: Int = -1,
                         val maxOsVersion: Int = -1,
                         val model: List<DeviceModel>? = null,
                         val manufacturer: List<DeviceManufacturer>? = null,
                         val excludeModel: List<DeviceModel>? = null)
