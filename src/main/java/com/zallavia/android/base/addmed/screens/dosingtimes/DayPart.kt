/*
 * Holds a mutable pair of strings: a key and a day-part value.
 */
package com.zallavia.android.base.addmed.screens.dosingtimes

data class DayPart(var key: String, var daypart: String) {
}
