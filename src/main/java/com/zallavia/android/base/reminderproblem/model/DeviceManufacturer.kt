/*
 * Manufacturer keys, lowercase like the instruction map's lookup; UNKNOWN keys the default
 * instruction.
 */
package com.zallavia.android.base.reminderproblem.model

enum class DeviceManufacturer(val value: String) {
    SAMSUNG("samsung"),
    HUAWEI("huawei"),
    XIAOMI("xiaomi"),
    ONEPLUS("oneplus"),
    LENOVO("lenovo"),
    GOOGLE("google"),
    UNKNOWN("unknown")
}
