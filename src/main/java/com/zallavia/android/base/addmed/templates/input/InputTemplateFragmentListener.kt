/*
 * Callbacks through which an input template reaches its host: button navigation, text-change
 * notices, hiding the keyboard, and opening list or date pickers tied to a view tag.
 */
package com.zallavia.android.base.addmed.templates.input

import com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto

interface InputTemplateFragmentListener {
    fun navigateTo(dto: ActionButtonDto)
    fun onFieldTextChanged()
    fun hideKeyboard()
    fun openLongListDialog(viewTag: String, list: List<ListModel.Data>, title: String?, isInnerList: Boolean = false)
    fun openListBottomSheet(viewTag: String, list: List<ListModel.Data>, title: String?, isInnerList: Boolean = false)
    fun openDateSelection(viewTag: String, dateModel: DateModel)
    fun openDateTimeSelection(viewTag: String, dateModel: DateTimeModel)
}
