/*
 * Declares callback-based operations on schedule items: lookups by date range and family member,
 * by an id list or a single id, deletion of a list with optional notification, deletion by id, and
 * a refresh.
 */
package com.zallavia.android.base.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zallavia.model.dataobject.ScheduleItem;

import java.util.Calendar;
import java.util.List;

public interface ItemsDataSource
{
    interface GetItemsCallback
    {
        void onItemsLoaded(List<ScheduleItem> items);

        void onDataNotAvailable();
    }

    interface DeleteItemCallback
    {
        void onItemDeleted(List<ScheduleItem> items);
    }

    interface GetItemCallback
    {

        void onItemLoaded(ScheduleItem item);

        void onDataNotAvailable();
    }

    /**
     * The local implementation treats a negative familyMemberId as no member filter.
     */
    void getItems(Calendar startCal, Calendar endCal, int familyMemberId, GetItemsCallback callback);

    void getItems(List<Integer> ids, GetItemsCallback callback);

    void getItem(int taskId, GetItemCallback callback);

    void deleteItems(@NonNull List<ScheduleItem> items, @Nullable DeleteItemCallback callback);

    void deleteItem(int id);

    void refreshItems();
}
