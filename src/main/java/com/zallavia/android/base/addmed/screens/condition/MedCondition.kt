/*
 * A condition list entry that carries a key beside its displayed value, which toString returns.
 */
package com.zallavia.android.base.addmed.screens.condition

class MedCondition(var key: String, value: String) : ListItem(value) {

    override fun toString(): String {
        return value
    }
}
