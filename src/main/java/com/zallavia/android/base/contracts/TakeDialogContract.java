/*
 * Declares the contract for a dialog that acts on a single schedule item: a presenter, a view
 * typed to it through BaseView, and an activity-level interface. The presenter takes, skips,
 * reschedules and deletes the item, can undo a take or a skip, and opens edit, dose, info and
 * option screens. The view marks the results of these actions, shows the item, its last taken
 * entry, a skip survey and deep links, and can block itself or show loading. The activity
 * interface repeats a subset of the view's methods with matching signatures, so the dialog's host
 * can carry out the same actions.
 */
package com.zallavia.android.base.contracts;

import androidx.annotation.Nullable;

import com.zallavia.android.base.interfaces.BasePresenter;
import com.zallavia.android.base.interfaces.BaseView;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.model.dataobject.ScheduleItem;
import com.zallavia.multiplatform.local_hooks.MesHookResult;

public interface TakeDialogContract {

    interface Presenter extends BasePresenter {
        void addObserver();

        void removeObserver();

        ScheduleItem getItem();

        /**
         * The parameter is a boxed Long, so a null time can be passed.
         */
        void take(Long snoozedTime);

        void skip();

        void unTake();

        /**
         * The new time is a long of milliseconds.
         */
        void reschedule(long timeInMillis);

        void unSkip();

        void openDeleteOptionUi();

        void openEditMedUi();

        void openEditDoseUi();

        void openEditDoseMenuUi();

        void openMedInfoUi();

        void openRescheduleUi();

        void openTakeOptionsUi();

        void retrieveLastTakenData();

        void onDeleteGroupSelected();

        void onDeletedMedDeleteGroupSelected();

        /**
         * The flag chooses between deleting the whole group or only part of it.
         */
        void deleteGroup(boolean deleteWholeGroup);

        void deleteItem();

        void onTakeClick();
    }

    interface View extends BaseView<Presenter> {
        boolean isActive();

        void setMode(boolean editMode);

        void showItem(ScheduleItem scheduleItem);

        /**
         * The last taken item may be null, so implementations must handle the case where there is
         * none.
         */
        void showLastTakenUi(@Nullable ScheduleItem lastTakenItem);

        void onEditGroupSelected();

        void onDeleteGroupSelected();

        void showDeleteGroupUi(String medName);

        void markGroupDeleted();

        void showEditDoseUi(int itemId);

        void showRescheduleUi(long datePicked, int itemId);

        void markRescheduled();

        void markUnSkipped();

        void markUnTaken();

        /**
         * The time is a long of UTC milliseconds, paired with the int id of the item.
         */
        void showTakeOptionUi(long utcTimeMillis, int itemId);

        void onDeleteItemConfirmed();

        void onDeletedMedDeleteGroupSelected();

        void onDeleteGroupConfirmed(boolean deleteWholeGroup);

        void showEditMedUi(ScheduleGroup scheduleGroupDao);

        void showEditOptionUi(ScheduleGroup scheduleGroupDao);

        void showMedInfoUi(ScheduleGroup scheduleGroupDao);

        void markItemDeleted(int itemId);

        void showDeleteOptionUi(ScheduleItem scheduleItem);

        void blockUi();

        void showLoadingIndicator();

        void hideLoadingIndicator();

        void onEditDoseSelected();

        void showSkipSurvey(ScheduleItem item);

        void dismiss();

        void updateItem(ScheduleItem item);

        /**
         * Receives a MesHookResult to open as a deep link.
         */
        void openDeepLink(MesHookResult result);

        void onDatePicked(long datePicked);
    }

    /**
     * Each method here has the same signature as a method on the view, which lets the view pass
     * these calls on to its host.
     */
    interface Activity {
        void blockUi();

        void showLoadingIndicator();

        void hideLoadingIndicator();

        void markItemDeleted(int itemId);

        void showDeleteOptionUi(ScheduleItem scheduleItem);

        void showEditMedUi(ScheduleGroup group);

        void showEditOptionUi(ScheduleGroup group);

        void showMedInfoUi(ScheduleGroup group);

        void showEditDoseUi(int itemId);

        void showRescheduleUi(long datePicked, int itemId);

        void showDeleteGroupUi(String medName);

        void showTakeOptionUi(long utcTimeMillis, int itemId);

        void dismiss();
    }
}
