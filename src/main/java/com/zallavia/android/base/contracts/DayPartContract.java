/*
 * Declares the presenter, view and activity interfaces for showing the schedule items that fall
 * within a date range. The presenter loads items between two Calendars and can force a reload. It
 * also exposes addObserver and removeObserver as a pair. The view receives the loaded range
 * together with its items, or an empty state, plus single-item updates tagged with an
 * ItemActionType.
 */
package com.zallavia.android.base.contracts;

import com.zallavia.android.base.client.enums.ItemActionType;
import com.zallavia.android.base.interfaces.BasePresenter;
import com.zallavia.android.base.interfaces.BaseView;
import com.zallavia.model.dataobject.ScheduleItem;

import java.util.Calendar;
import java.util.List;

public interface DayPartContract {

    interface Presenter extends BasePresenter {
        void addObserver();

        void removeObserver();

        void getItem(int itemId);

        void getItems(Calendar startDate, Calendar endDate, boolean forceReload);

        /**
         * This overload also takes an int slide value along with the range and reload flag.
         */
        void getItems(Calendar startDate, Calendar endDate, int slide, boolean forceReload);

        /**
         * The android View passed here is the one to animate when the details open.
         */
        void openItemDetails(android.view.View animate, ScheduleItem item);

        void result(int centralActivityResultCode, int responseDataResultCode);

        void destroy();
    }

    interface View extends BaseView<Presenter> {
        void showItems(Calendar startDate, Calendar endDate, List<ScheduleItem> items);

        void showNoItems();

        void updateItem(ScheduleItem scheduleItem, ItemActionType actionType);

        boolean isActive();

        void showLoadingIndicator();

        void hideLoadingIndicator();

        void showTakeDialogUi(android.view.View animate, ScheduleItem item);
    }

    /**
     * The view and this interface both declare a take-dialog method with the same arguments.
     */
    interface Activity {

        void showTakeDialogUi(android.view.View viewForAnimation, ScheduleItem scheduleItem);
    }
}
