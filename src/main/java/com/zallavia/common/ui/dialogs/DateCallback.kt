/*
 * Reports a chosen year, month and day, or a cancelled picker.
 */
package com.zallavia.common.ui.dialogs

interface DateCallback {

    fun onDateChanged(year: Int, month: Int, day: Int)

    fun onCancelDatePickerBottomSheet()
}
