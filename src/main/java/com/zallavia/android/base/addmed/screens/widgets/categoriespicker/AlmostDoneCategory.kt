/*
 * One picker row: its icon name, label, and whether the check badge shows.
 */
package com.zallavia.android.base.addmed.screens.widgets.categoriespicker

data class AlmostDoneCategory(var key: String, var iconName: String?, var text: String, var defined: Boolean)
