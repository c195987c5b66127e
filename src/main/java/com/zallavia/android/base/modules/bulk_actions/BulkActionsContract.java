/*
 * Declares the contracts that join the bulk-actions screen. The presenter takes user actions: take
 * all, skip all, reschedule all and their undo. The view shows items, confirmations and warnings.
 * The host activity owns dialogs, the time picker, the loading indicator and closing the screen.
 * The view forwards clicks to the presenter, the presenter calls back into the view, and the view
 * hands screen-level work to the activity.
 */
package com.zallavia.android.base.modules.bulk_actions;

import android.content.Intent;

import com.zallavia.android.base.interfaces.BasePresenter;
import com.zallavia.android.base.interfaces.BaseView;
import com.zallavia.model.dataobject.ScheduleItem;
import com.zallavia.multiplatform.local_hooks.MesHookResult;

import java.util.ArrayList;
import java.util.List;

public interface BulkActionsContract {

    /**
     * The fragment calls addObserver in onResume and removeObserver in onPause, so the presenter
     * observes changes only while the screen is resumed.
     */
    interface Presenter extends BasePresenter {
        void addObserver();

        void removeObserver();

        void skip();

        void onResult(int reqCode, int resultCode, Intent data);

        void openTimePicker(BulkActionsPresenter.ActionType actionType);

        void rescheduleAll(long time);

        void openTakeDialog(android.view.View v, ScheduleItem item);

        void onTakeAllClick();

        void onSkipAllClick();

        void onRescheduleAllClick();

        void unTakeAll();

        void unSkipAll();

        void openTakeAllOptions();

        /**
         * The fragment calls this with the time picked after a long click on take all.
         */
        void takeAll(Long aLong);
    }

    interface View extends BaseView<Presenter> {
        boolean isActive();

        void dismiss();

        void showTakeDialog(android.view.View view, ScheduleItem scheduleItem);

        void showRescheduleAllWarningMsg(String daysOffset);

        void showSkipAllWarningMsg(String daysOffset);

        void showLoadingIndicator();

        void hideLoadingIndicator();

        void updateItem(ScheduleItem scheduleItem);

        void removeItem(ScheduleItem scheduleItem);

        void showTimePicker(long time, int daysOffset, int hoursOffset);

        void markTakeSpecificItems(List<ScheduleItem> scheduleItem);

        void markAllSkipped(int numOfMeds);

        void markAllRescheduled(int numOfMeds);

        void markAllUnSkipped();

        void markAllUnTaken();

        /**
         * The fragment sends the picked time to rescheduleAll or takeAll, depending on whether the
         * last bulk action was reschedule.
         */
        void onDatePicked(long dateMillis);

        void showItems(List<ScheduleItem> scheduleItems);

        void showTakeAllWarningMsg(String daysOffset);

        void skipAll();

        void showSkipSurvey(ArrayList<ScheduleItem> skippedItems);

        void rescheduleAllWarningApproved();

        void skipAllWarningApproved();

        void cancel();
        void showTakeAllConfirmation(int numOfMeds);

        void openDeepLink(MesHookResult result);

        void onResult(int requestCode, int resultCode, Intent data);

        void takeAllWarningApproved();

        void updateItems(List<ScheduleItem> scheduleItems);
    }

    /**
     * The context the fragment attaches to must implement this; attaching to any other context
     * throws ClassCastException.
     */
    interface Activity {

        void cancelActivity();

        void finishActivity();

        void showTakeDialog(android.view.View view, ScheduleItem scheduleItem);

        void showTimePicker(long time, int daysOffset, int hoursOffset);

        void showLoadingIndicator();

        void hideLoadingIndicator();

        void showTakeAllWarningMsg(String daysOffset);

        void showRescheduleAllWarningMsg(String daysOffset);

        void showSkipAllWarningMsg(String daysOffset);

        void showSkipSurvey(ArrayList<ScheduleItem> skippedItems);
    }
}
