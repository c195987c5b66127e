package com.zallavia.android.base.addmed.screens.condition

/**
 * An entry of a searchable list; value is the text that is shown and matched.
 */
open class ListItem(val value: String) {

    override fun toString(): String {
        return value
    }
}
