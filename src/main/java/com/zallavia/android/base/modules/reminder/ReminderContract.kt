/*
 * Declares the three roles on the reminder screen. The View renders cards, toolbar and mark
 * results. The Presenter receives user actions such as take, skip, snooze, user switching and card
 * navigation. The Activity hosts dialogs, progress, the snooze and survey screens and other
 * screens. View and Presenter are tied together through BaseView<Presenter>, and the Presenter
 * also extends BasePresenter.
 */
package com.zallavia.android.base.modules.reminder

import com.zallavia.android.base.interfaces.BasePresenter
import com.zallavia.android.base.interfaces.BaseView
import com.zallavia.model.dataobject.ScheduleItem
import com.zallavia.model.dataobject.User
import com.zallavia.multiplatform.local_hooks.MesHookResult
import kotlin.Pair

interface ReminderContract {
    interface View: BaseView<Presenter> {

        fun isActive(): Boolean
        /**
         * Receives the whole card as a ReminderViewModel together with the presenter's BulkState.
         */
        fun showReminder(viewModel: ReminderViewModel, state: ReminderPresenter.BulkState)
        fun markTaken(itemCount: Int)
        fun openDeepLink(hookResult: MesHookResult)
        /**
         * Takes the same User and Int pairing that ReminderViewModel carries in otherUserPairs,
         * plus a position.
         */
        fun updateToolbar(pair: Pair<User, Int>, position: Int)
        fun markSkipped(itemCount: Int)
        fun removeFirstFromToolbar()
        fun updateBellIconVisibility()
        fun markSnoozed(itemCount: Int)
        fun markTakeSpecificItems(items: MutableList<ScheduleItem>)
    }

    interface Presenter : BasePresenter {
        fun take(time: Long)
        fun addObserver()
        fun removeObserver()
        fun showNextRelevantCard()
        fun showNextUserCard()
        fun showPreviousUserCard()
        fun openTakeDialog(view: android.view.View, item: ScheduleItem)
        fun openTakeOptions()
        fun onDatePicked(time: Long)
        fun onSkipClick()
        fun skip()
        /**
         * Pairs a user id with a position, matching the position argument of updateToolbar.
         */
        fun switchUser(userId: Int, position: Int)
        fun snooze(value: Int)
        fun openSnoozeUi()
        fun setGeoSnooze()
        fun dismiss()
        fun openSettingsScreen(view: android.view.View)
        /**
         * Receives the kind of item list that showSkipSurvey is given.
         */
        fun onSurveyDismissed(items: List<ScheduleItem>)
        fun onTakeClick()
    }

    interface Activity {
        fun showSettingsScreen(view: android.view.View)
        fun showTakeDialog(view: android.view.View, item: ScheduleItem)
        fun showTimePickerDialog(time: Long, mode: Int, validation: Int)
        fun dismiss()
        fun showSnoozeUi()
        fun showErrorGeofenceUi()
        fun showGeoErrorMessage(message: String?)
        fun startMyPlace(place: Int)
        fun openSafetyNetFlow()
        fun showProgressUi()
        fun hideProgressUi()
        fun showSkipSurvey(items: List<ScheduleItem>)
    }
}
