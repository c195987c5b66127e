/*
 * Reports which indexed action a tagged bottom sheet chose, or its cancellation.
 */
package com.zallavia.common.ui.dialogs

interface OnActionBottomSheet {
    fun onBottomSheetActionCallback(tag: String?, index: Int)
    fun onBottomSheetCanceled(tag: String?)
}
