/*
 * Configures a CategoryPickerView for one CategoriesModel and hands it the model's buttons. The
 * theme keys and selection listener are set first, then the inner background colour, and the
 * button list is set last.
 */
package com.zallavia.room.ui.custom_views.inner_recycler_view

import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.room.model.CategoriesModel
import com.zallavia.room.ui.custom_views.categorypicker.CategoryPickerView

class CategoryPickerHolder(
    private val contentView: CategoryPickerView,
    private val listener: OnItemSelectedListener,
    private val screenKey: String?,
    private val templateKey: String?
) : Holder<CategoriesModel>(contentView) {

    override fun apply(data: CategoriesModel) {
        contentView.run {
            // Keeps the inner horizontal list out of nested scrolling with the outer list.
            isNestedScrollingEnabled = false
            // Set before setCategories so the adapter's lazy tint lookup, which runs once rows
            // bind, sees these keys.
            this.screenKey = this@CategoryPickerHolder.screenKey
            this.templateKey = this@CategoryPickerHolder.templateKey
            setSelectionListener(listener)
            // Resolved on every bind and applied to the picker view itself as its background.
            DynamicTheme.Room.getValue(
                ThemeValueRequest(
                    "inner_background_color",
                    this@CategoryPickerHolder.screenKey,
                    this@CategoryPickerHolder.templateKey
                )
            ).setToView(this)
            // A null buttonList clears the picker.
            setCategories(data.buttonList)
        }
    }

}
