/*
 * Serializable model for a multi-select screen, holding its header, buttons, optional validation
 * rules and the selectable rows. Each row pairs display text with a property/value pair and
 * carries mutable selection and enabled flags, which the adapter reads when it binds that row.
 */
package com.zallavia.android.base.addmed.templates.multi_select

import com.zallavia.android.base.addmed.templates.elements.ButtonElementView
import com.zallavia.android.base.addmed.views.header.TemplateHeaderModel
import java.io.Serializable

class MultiSelectModel : Serializable {
    var screenKey: String? = null
    var buttonList: MutableList<ButtonElementView>? = null
    var templateHeader: TemplateHeaderModel? = null
    /**
     * Derived on each read from the header, so it is null whenever templateHeader is null.
     */
    val contentTitle get() = templateHeader?.title
    var validation: Validation? = null
    var templateKey: String? = null
    var list : List<ListItem> = emptyList()

    class Validation(
        val key: String? = null,
        val minAmountProperty: String?,
        val maxAmountProperty: String?,
        val isAllowInvalid: Boolean
    ) : Serializable

    class ListItem(
        val text: String,
        val property: String,
        val propertyValue: Any,
        val showCheckbox: Boolean,
        val disableProperty: String?,
        val removeEnabled: Boolean,
        val pillShape: String?,
        val pillColor: String?,
        val result: Map<String, Any>?,
        val context: Map<String, Any>?
    ) : Serializable {
        /**
         * Mutable so the screen can toggle a row in place and then redraw only that row.
         */
        var isSelected = false
        var isEnabled = true // if undefined -> true.
    }
}
