/*
 * Holds the bindable state of the main bottom sheet. update copies every slot of a
 * MainBottomSheetModel into its own ObservableField. Clicks are passed to the parent's
 * onBottomSheetClicked, whether they come from the inner item list or from direct calls.
 */
package com.zallavia.room.ui.screens.main

import androidx.databinding.ObservableField
import com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto
import com.zallavia.room.model.ActionButtonModel
import com.zallavia.room.model.LinkButtonCardModel
import com.zallavia.room.model.MainBottomSheetModel
import com.zallavia.room.model.RoundButtonModel
import com.zallavia.room.ui.custom_views.inner_recycler_view.OnItemSelectedListener

class ViewModel(val parent: MainBottomSheetFragment.Parent) {
    val footerData = ObservableField<String?>()
    val firstRoundButtonData = ObservableField<RoundButtonModel?>()
    val secondRoundButtonData = ObservableField<RoundButtonModel?>()
    val thirdRoundButtonData = ObservableField<RoundButtonModel?>()
    val fourthRoundButtonData = ObservableField<RoundButtonModel?>()

    val firstActionButtonData = ObservableField<ActionButtonDto?>()
    val secondActionButtonData = ObservableField<ActionButtonDto?>()
    val thirdActionButtonData = ObservableField<ActionButtonDto?>()
    val fourthActionButtonData = ObservableField<ActionButtonDto?>()

    val categoryData = ObservableField<List<ActionButtonModel>?>()
    val linkButtonData = ObservableField<LinkButtonCardModel?>()

    /**
     * Lets the inner recycler view report selections without knowing about parent, and sends them
     * down the same path as direct clicks.
     */
    val onItemSelectedListener = object : OnItemSelectedListener {
        override fun onItemSelected(dto: ActionButtonDto?) {
            onComponentSelected(dto)
        }
    }

    /**
     * A null dto is passed on unchanged.
     */
    fun onComponentSelected(dto: ActionButtonDto?) {
        parent.onBottomSheetClicked(dto)
    }

    /**
     * Every field is set, nulls included, so slots missing from the new model are cleared instead
     * of keeping their earlier values.
     */
    fun update(model: MainBottomSheetModel) {
        // Only the footer's htmlText is kept, and a null footer gives a null string.
        footerData.set(model.footerModel?.htmlText)
        firstRoundButtonData.set(model.firstRoundButtonData)
        secondRoundButtonData.set(model.secondRoundButtonData)
        thirdRoundButtonData.set(model.thirdRoundButtonData)
        fourthRoundButtonData.set(model.fourthRoundButtonData)

        firstActionButtonData.set(model.firstActionButtonData)
        secondActionButtonData.set(model.secondActionButtonData)
        thirdActionButtonData.set(model.thirdActionButtonData)
        fourthActionButtonData.set(model.fourthActionButtonData)

        categoryData.set(model.categoryData)
        linkButtonData.set(model.linkButtonData)
    }
}
