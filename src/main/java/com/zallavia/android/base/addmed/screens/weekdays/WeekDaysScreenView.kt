/*
 * Shows a weekday picker, restores a previously stored day value into it, and turns each change in
 * the picker into a single combined integer reported under "days_a_week". On start it reads
 * templateFlowData.result["days_of_week"], keeps that number and, when it is positive, selects the
 * matching days through DaysOfWeekUtils. Every picker callback recomputes the number, updates
 * viewModel.appBarLayoutOpened through shouldOpenSecondaryTitle and sets
 * viewModel.nextButtonEnabled from the min/max limits. createResult and createContext both return
 * that number as a string.
 */
package com.zallavia.android.base.addmed.screens.weekdays

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View

import com.zallavia.android.base.addmed.TemplateFlowData
import com.zallavia.android.base.addmed.screens.BaseScreenView
import com.zallavia.android.base.addmed.screens.widgets.weekdayspicker.WeekDay
import com.zallavia.android.base.addmed.screens.widgets.weekdayspicker.WeekDaysPicker
import com.zallavia.android.base.addmed.utils.DaysOfWeekUtils
import com.zallavia.android.base.addmed.utils.UiUtils
import com.zallavia.android.base.addmed.views.OpenSanTextView
import com.zallavia.android.maestrolink.R

class WeekDaysScreenView constructor(
    context: Context,
    toolbarIcon: Drawable,
    nextButtonDefaultEnabled: Boolean,
    nextButtonVisible: Boolean,
    templateFlowData: TemplateFlowData,
    secondaryTitleLayoutOpened: Boolean,
    instructionTitle: String?,
    maxSelectionAllowed: Int,
    minSelectionAllowed: Int
) : BaseScreenView(context, toolbarIcon, nextButtonDefaultEnabled, nextButtonVisible, templateFlowData, secondaryTitleLayoutOpened), WeekDaysPicker.OnViewInteraction {

    private lateinit var mWeekDaysPicker: WeekDaysPicker
    private var mMaxNumberOfSelections: Int = 0
    private var mMinNumberOfSelections = 0
    /**
     * Combined day value built by DaysOfWeekUtils.calculateDays; stays 0 until a stored value or a
     * picker selection replaces it.
     */
    private var mBinarySelectedDays = 0

    init {
        mMaxNumberOfSelections = maxSelectionAllowed
        mMinNumberOfSelections = minSelectionAllowed
        mWeekDaysPicker = inflater.inflate(R.layout.add_med_screen_week_days, this).findViewById(R.id.week_days_picker)
        mWeekDaysPicker.setListener(this)

        UiUtils.hideKeyboard(this)
        // The safe cast yields null when the key is absent or not an Int, so the mask stays 0 and
        // the picker keeps its default selection.
        val daysOfWeek = templateFlowData.result["days_of_week"] as? Int
        daysOfWeek?.also {
            mBinarySelectedDays = daysOfWeek
            // A zero or negative value is still kept as the mask but restores no days in the
            // picker.
            if (daysOfWeek > 0) {
                mWeekDaysPicker.setSelectedDays(DaysOfWeekUtils.convertDaysToIntList(daysOfWeek).toMutableList())
            }
        }

        val titleTextView = findViewById<OpenSanTextView>(R.id.text_view_week_days_title)
        if (instructionTitle != null) {
            titleTextView.visibility = View.VISIBLE
            titleTextView.text = instructionTitle
        } else {
            titleTextView.visibility = View.GONE
        }

        // Limits are passed after any restore; until the first picker callback, the Next button
        // keeps the state from nextButtonDefaultEnabled.
        mWeekDaysPicker.setNumberOfSelectionsAllowed(mMinNumberOfSelections, mMaxNumberOfSelections)
    }

    /**
     * The context sent on is the same single-entry map as the result.
     */
    override fun createContext(): Map<String, String> {
        return createResult()
    }

    override fun createResult(): Map<String, String> {
        return mapOf(
            "days_a_week" to mBinarySelectedDays.toString()
        )
    }

    /**
     * Called by the picker on each change; the filtered list is reduced to the selected days, and
     * its size drives the Next button.
     */
    override fun onWeekDaysSelected(daysOfWeekList: List<WeekDay>) {
        val filteredList : List<Int> = DaysOfWeekUtils.getSelectedDaysList(daysOfWeekList)

        viewModel.appBarLayoutOpened.value =
            shouldOpenSecondaryTitle(filteredList.isEmpty(), viewModel.appBarLayoutOpened.value == true)

        mBinarySelectedDays = DaysOfWeekUtils.calculateDays(filteredList)
        validateAndSetNext(filteredList.size)
    }

    private fun validateAndSetNext(numberOfSelectedDays: Int) {
        val nextButtonEnabled = viewModel.nextButtonEnabled
        // Both bounds are inclusive: with min 1 and max 3, zero days disables Next, two enables it
        // and four disables it.
        nextButtonEnabled.value = numberOfSelectedDays <= mMaxNumberOfSelections && mMinNumberOfSelections <= numberOfSelectedDays
    }

    /**
     * Returns the new open state: an open title closes once any day is chosen, a closed title
     * opens when the list becomes empty, and otherwise the current state is kept.
     */
    private fun shouldOpenSecondaryTitle(isListEmpty: Boolean, isSecondaryOpen: Boolean): Boolean {
        if (isSecondaryOpen && !isListEmpty) {
            // close!
            return false
        } else if (!isSecondaryOpen && isListEmpty) {
            // open!
            return true
        }
        // do nothing
        return isSecondaryOpen
    }
}
