/*
 * Declares the presenter, view and interaction interfaces for a pillbox-style overview of schedule
 * items across a date range. The presenter loads items for a range, optionally forcing a reload,
 * and routes the user to item details, a day part given by a Quarter.QUARTER value and a Calendar,
 * or a bulk view given by a long id. The view receives the loaded items, additions, updates tagged
 * with an ItemActionType, and a content-change signal. Unlike the day-part contract, its empty
 * state also receives the range that was queried.
 */
package com.zallavia.android.base.contracts;

import com.zallavia.android.base.client.enums.ItemActionType;
import com.zallavia.android.base.client.views.pillbox.Quarter;
import com.zallavia.android.base.interfaces.BasePresenter;
import com.zallavia.android.base.interfaces.BaseView;
import com.zallavia.model.dataobject.ScheduleItem;

import java.util.Calendar;
import java.util.List;

public interface MainPillboxItemsContract {

    interface Presenter extends BasePresenter {
        void addObserver();

        void removeObserver();

        void getItem(int itemId);

        void getItems(Calendar startDate, Calendar endDate, boolean forceReload);

        void getItems(Calendar startDate, Calendar endDate, int slide, boolean forceReload);

        void openItemDetails(android.view.View animate, ScheduleItem item);

        void openDayDetails(Quarter.QUARTER quarter, Calendar calendar);

        void openBulkDetails(long idBulk);

        /**
         * Takes two int result codes, passed from whatever screen the presenter opened.
         */
        void result(int centralActivityResultCode, int responseDataResultCode);

        void destroy();
    }

    interface View extends BaseView<Presenter> {
        void showItems(Calendar startDate, Calendar endDate, List<ScheduleItem> items);

        void addItem(ScheduleItem scheduleItem);

        /**
         * The start and end dates tell the view which range came back empty.
         */
        void showNoItems(Calendar startDate, Calendar endDate);

        void updateItem(ScheduleItem scheduleItem, ItemActionType actionType);

        void onItemsContentChange();

        boolean isActive();

        void showLoadingIndicator();

        void hideLoadingIndicator();

        void showDayPartsUi(Quarter.QUARTER quarter, Calendar dateStart);

        void showBulkUi(long bulkId);

        void showTakeDialogUi(android.view.View viewForAnimation, ScheduleItem scheduleItem);
    }

    /**
     * Repeats the view's three navigation methods with the same signatures, so a separate handler
     * can receive them.
     */
    interface OnViewInteraction {
        void showDayPartsUi(Quarter.QUARTER quarter, Calendar dateStart);

        void showBulkUi(long bulkId);

        void showTakeDialogUi(android.view.View viewForAnimation, ScheduleItem scheduleItem);
    }
}
