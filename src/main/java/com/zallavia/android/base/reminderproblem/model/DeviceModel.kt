/*
 * Enumerates specific device models, each holding its model name string.
 */
package com.zallavia.android.base.reminderproblem.model

enum class DeviceModel(val value: String) {
    NEXUS_6P("Nexus 6P"),
    MI_A1("Mi A1"),
    MI_A2("Mi A2"),
    MI_A3("Mi A3")
}
