/*
 * Serves schedule items on the calling thread from DAOs taken from the application component when
 * the class loads, and reports results through the interface callbacks. Range queries widen the
 * given calendars to whole days, query the item DAO by original date, then keep only items whose
 * group's user matches the requested member. A list is deleted by setting each item's status to
 * "deleted" and writing the items back, while a single id is removed directly through the DAO. One
 * shared instance is kept, built with the executors passed on the first call.
 */
package com.zallavia.android.base.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zallavia.android.base.utils.executors.AppExecutors;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.helpers.DateHelper;
import com.zallavia.common.utils.precondictions.Preconditions;
import com.zallavia.db.base.dao.ScheduleItemDao;
import com.zallavia.db.base.dao.UserDao;
import com.zallavia.model.dataobject.ScheduleItem;
import com.zallavia.model.dataobject.User;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ItemsLocalDataSource implements ItemsDataSource {

    private static final String TAG = "ItemsLocalDataSource";

    private static ItemsLocalDataSource mInstance;
    private static UserDao userDao = MyApplication.sInstance.getAppComponent().getUserDao();
    private static ScheduleItemDao itemDao = MyApplication.sInstance.
            getAppComponent().getScheduleItemDao();

    private AppExecutors mAppExecutors;

    private ItemsLocalDataSource(AppExecutors appExecutors) {
        mAppExecutors = appExecutors;
    }

    /**
     * Later calls return the first instance and ignore their executors argument.
     */
    public static ItemsLocalDataSource getInstance(AppExecutors appExecutors) {
        if (mInstance == null) {
            mInstance = new ItemsLocalDataSource(appExecutors);
        }
        return mInstance;
    }

    @Override
    public void getItems(Calendar startCal, Calendar endCal, int familyMemberId, @NonNull final GetItemsCallback callback) {

        List<ScheduleItem> list = loadLiveItems(startCal, endCal, familyMemberId);
        // Null and empty results are both reported as no data, never as an empty list.
        if (list == null || list.isEmpty()) {
            callback.onDataNotAvailable();
        } else {
            callback.onItemsLoaded(list);
        }
    }

    @Override
    public void getItems(final List<Integer> ids, final GetItemsCallback callback) {
        List<ScheduleItem> list = itemDao.getItemsByIds(ids);
            if (list == null || list.isEmpty()) {
                callback.onDataNotAvailable();
            } else {
                callback.onItemsLoaded(list);
            }
    }

    private List<ScheduleItem> loadLiveItems(final Calendar startCal, final Calendar endCal, final int userId){
        List<ScheduleItem> tmpList = new ArrayList<>();
        // Clones keep the caller's calendars unchanged while the bounds move to the start and end
        // of their days.
        Calendar startDate = (Calendar)startCal.clone();
        Calendar endDate = (Calendar)endCal.clone();

        DateHelper.INSTANCE.zeroTime(startDate);
        DateHelper.INSTANCE.setTimeToEndOfDay(endDate);

        User user = null;
        // A negative id skips the user lookup, so the unfiltered list is returned; for example -1
        // yields every item in the range.
        if(userId > -1){
            user = userDao.getUserById(userId);
        }

        List<ScheduleItem> itemList = itemDao.getAllActiveScheduleByOriginalDate(startDate.getTime(), endDate.getTime());
        // If the lookup yields no user, the unfiltered list is returned as well.
        if(itemList != null && user != null){
            for(ScheduleItem sa : itemList){
                // Once a user filter applies, items without a group or a group user are dropped.
                if(sa.getGroup() != null && sa.getGroup().getUser() != null && sa.getGroup().getUser().getId() == user.getId()){
                    tmpList.add(sa);
                }
            }

            return tmpList;
        }

        return itemList;
    }

    @Override
    public void getItem(int taskId, GetItemCallback callback) {
        ScheduleItem item = itemDao.getScheduleItem(taskId);

        if (item == null) {
            callback.onDataNotAvailable();
        } else {
            callback.onItemLoaded(item);
        }
    }

    @Override
    public void deleteItems(@NonNull List<ScheduleItem> items, @Nullable DeleteItemCallback callback) {
        Preconditions.checkNotNull(items);

        for (ScheduleItem item : items) {
            // Items are marked by status and persisted in one batch update; the callback receives
            // the same modified list.
            item.setStatus("deleted");
        }

        itemDao.updateScheduleItems(items);

        if (callback != null) {
            callback.onItemDeleted(items);
        }
    }

    @Override
    public void deleteItem(int id) {
        // The id must pass the positive-value precondition before the DAO delete runs.
        Preconditions.checkPositiveValue(id);

        itemDao.deleteScheduleItem(id);
    }

    @Override
    public void refreshItems() {

    }
}
