/*
 * Keeps an in-memory cache of schedule items in front of a local data source, in two views: one
 * keyed by item id and one keyed by a zeroed day timestamp, each holding that day's items keyed by
 * id. Range queries are answered from the day view only when every day in the range has a bucket;
 * otherwise the items are loaded off the main thread, cached whole, and then filtered to the
 * range. Bus subscriptions keep the cache in step with the rest of the app. Some events only mark
 * the cache dirty, so the next range query clears it; others add, replace or remove single items
 * and notify registered observers. mCurrentUserId is set by each range query and decides which
 * items and events are accepted. getInstance and destroyInstance bound the singleton's life,
 * including its bus registration.
 */
package com.zallavia.android.base.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zallavia.android.base.client.enums.ItemActionType;
import com.zallavia.android.base.eventbus.GroupStatusUpdatedEvent;
import com.zallavia.android.base.eventbus.ItemChangedEvent;
import com.zallavia.android.base.eventbus.ItemCreatedEvent;
import com.zallavia.android.base.eventbus.ItemsDeletedEvent;
import com.zallavia.android.base.eventbus.ItemsGeneratedEvent;
import com.zallavia.android.base.eventbus.LoginEvent;
import com.zallavia.android.base.eventbus.MultipleItemsChangedEvent;
import com.zallavia.android.base.eventbus.RefreshPillboxEvent;
import com.zallavia.android.base.eventbus.SuspendResumeGroupEvent;
import com.zallavia.android.base.eventbus.UserChangedEvent;
import com.zallavia.android.base.eventbus.UserDeletedEvent;
import com.zallavia.android.base.presenters.MainActivityItemsPresenter;
import com.zallavia.android.base.utils.executors.AppExecutors;
import com.zallavia.common.Common;
import com.zallavia.common.Mlog;
import com.zallavia.common.events.BusProvider;
import com.zallavia.common.helpers.DateHelper;
import com.zallavia.common.helpers.TimeHelper;
import com.zallavia.model.dataobject.ScheduleItem;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static com.zallavia.common.utils.precondictions.Preconditions.checkNotNull;

public class ItemsRepository implements ItemsDataSource {
    private static final String TAG = ItemsRepository.class.getSimpleName();
    /**
     * Sentinel user id: updates tagged with it are accepted whichever user is current (see
     * isUpdateRelevant).
     */
    private static final int ALL_USERS = -1;
    /**
     * Created lazily by getInstance and cleared by destroyInstance.
     */
    private static ItemsRepository mInstance;

    /**
     * Observers notified of item changes; addObserver keeps each one in the list at most once.
     */
    private final List<ItemsRepositoryObserver> mObservers;
    private final ItemsDataSource mItemsLocalDataSource;
    private AppExecutors mAppExecutors;
    /**
     * Set by refreshItems, and so by several bus events; the next range query in getItems clears
     * both maps before reading them. Every cache write resets it to false.
     */
    private boolean mCacheIsDirty = false;
    /**
     * Items keyed by item id; mLock guards writes that touch both maps.
     */
    private Map<Integer, ScheduleItem> mCachedItems;
    // TODO duplication from mCachedItems, find a nicer way to store in cache
    private Map<Long, Map<Integer, ScheduleItem>> mCachedItemsByDate;
    /**
     * Held around compound updates so that an item enters or leaves both maps together. Java
     * monitors are reentrant, so updateCache(item, action) can call the single-item updateCache
     * while already holding it.
     */
    private final Object mLock = new Object();
    /**
     * User of the most recent range query; it stays 0 until the first getItems call.
     */
    private int mCurrentUserId;

    // Prevent direct instantiation.
    private ItemsRepository(@NonNull ItemsDataSource itemsLocalDataSource,
                            AppExecutors appExecutors) {
        mItemsLocalDataSource = checkNotNull(itemsLocalDataSource);
        mObservers = new ArrayList<>();
        mAppExecutors = appExecutors;
        mCachedItems = new ConcurrentHashMap<>();
        mCachedItemsByDate = new ConcurrentHashMap<>();

        // Registers with the bus for the singleton's lifetime; destroyInstance unregisters it and
        // drops the reference.
        BusProvider.getInstance().register(this);
    }

    /**
     * Later calls return the existing instance and ignore their arguments, so a different data
     * source only takes effect after destroyInstance.
     */
    public static ItemsRepository getInstance(ItemsDataSource itemsLocalDataSource,
                                              AppExecutors appExecutors) {
        if (mInstance == null) {
            mInstance = new ItemsRepository(itemsLocalDataSource, appExecutors);
        }
        return mInstance;
    }

    /**
     * Unregisters before dropping the reference so the old instance stops receiving events; the
     * next getInstance builds a fresh one with empty caches.
     */
    public static void destroyInstance() {
        if (mInstance != null) {
            BusProvider.getInstance().unregister(mInstance);
        }
        mInstance = null;
    }

    public synchronized void addObserver(ItemsRepositoryObserver observer) {
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public synchronized void removeObserver(ItemsRepositoryObserver observer) {
        if (mObservers.contains(observer)) {
            mObservers.remove(observer);
        }
    }

    /**
     * Empties both maps, recreating them if null, and marks the cache clean; getItems calls it
     * when the dirty flag is set.
     */
    private void clearCache() {
        synchronized (mLock) {
            if (mCachedItems == null) {
                mCachedItems = new ConcurrentHashMap<>();
            }
            mCachedItems.clear();
            if (mCachedItemsByDate == null) {
                mCachedItemsByDate = new ConcurrentHashMap<>();
            }
            mCachedItemsByDate.clear();
            mCacheIsDirty = false;
        }
    }

    /**
     * Bulk insert from a query result. Items whose user is neither mCurrentUserId nor ALL_USERS
     * are skipped, so a bulk load only adds the current user's items.
     */
    private void updateCache(List<ScheduleItem> items) {
        synchronized (mLock) {
            if (mCachedItems == null) {
                mCachedItems = new ConcurrentHashMap<>();
            }
            if (mCachedItemsByDate == null) {
                mCachedItemsByDate = new ConcurrentHashMap<>();
            }
            for (ScheduleItem item : items) {
                if (isUpdateRelevant(item.getGroup().getUser().getId())) {
                    mCachedItems.put(item.getId(), item);
                    addItemToCachedItemsByDate(item);
                }
            }
            mCacheIsDirty = false;
        }
    }

    /**
     * DELETE removes the item from both maps; any other action overwrites the cached copy with the
     * given item.
     */
    private void updateCache(ScheduleItem item, ItemActionType action) {
        synchronized (mLock) {

            if (mCachedItems == null) {
                mCachedItems = new ConcurrentHashMap<>();
            }
            if (mCachedItemsByDate == null) {
                mCachedItemsByDate = new ConcurrentHashMap<>();
            }

            if (ItemActionType.DELETE == action) {
                removeFromCache(item);
            } else {
                updateCache(item);
            }

            mCacheIsDirty = false;
        }
    }

    /**
     * Unlike the bulk form, this does not check the item's user; callers such as the event
     * handlers check isUpdateRelevant first.
     */
    private void updateCache(ScheduleItem item) {
        synchronized (mLock) {

            if (mCachedItems == null) {
                mCachedItems = new ConcurrentHashMap<>();
            }
            if (mCachedItemsByDate == null) {
                mCachedItemsByDate = new ConcurrentHashMap<>();
            }

            mCachedItems.put(item.getId(), item);
            addItemToCachedItemsByDate(item);
            mCacheIsDirty = false;
        }
    }

    private void removeFromCache(List<ScheduleItem> items) {
        for (ScheduleItem item : items) {
            removeFromCache(item);
        }
    }

    /**
     * Items of other users are skipped, and it returns quietly if the maps were never created.
     */
    private void removeFromCache(ScheduleItem item) {
        synchronized (mLock) {
            if (!isUpdateRelevant(item.getGroup().getUser().getId())) {
                return;
            }
            if (mCachedItems == null) {
                return;
            }
            if (mCachedItemsByDate == null) {
                return;
            }

            mCachedItems.remove(item.getId());
            removeItemFromCachedItemsByDate(item);
            mCacheIsDirty = false;
        }
    }

    /**
     * Does nothing when the id is not cached.
     */
    private void removeFromCache(int itemId) {
        // Uses the cached copy so that its stored date locates the right day bucket.
        ScheduleItem item = mCachedItems.get(itemId);
        if (item == null) {
            return;
        }
        removeFromCache(item);
    }

    /**
     * The bucket key is the item's original date time after DateHelper.zeroTime, so items whose
     * times zero to the same value share one LinkedHashMap that keeps insertion order.
     */
    private void addItemToCachedItemsByDate(ScheduleItem item) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(item.getOriginalDateTime());
        DateHelper.INSTANCE.zeroTime(cal);

        Map<Integer, ScheduleItem> itemsByDay = null;
        // An existing bucket is reused so that items already cached for that day are kept.
        if (mCachedItemsByDate.containsKey(cal.getTimeInMillis())) {
            itemsByDay = mCachedItemsByDate.get(cal.getTimeInMillis());
        } else {
            itemsByDay = new LinkedHashMap<>();
        }
        // Adding the same id again replaces the earlier copy in place within the bucket.
        itemsByDay.put(item.getId(), item);
        mCachedItemsByDate.put(cal.getTimeInMillis(), itemsByDay);

        Mlog.d(TAG, "Adding item for: " + new Date(cal.getTimeInMillis()).toString());
    }

    /**
     * An empty bucket stays in place after a day's last item is removed, and getItems still counts
     * that day as cached.
     */
    private void removeItemFromCachedItemsByDate(ScheduleItem item) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(item.getOriginalDateTime());
        DateHelper.INSTANCE.zeroTime(cal);

        Map<Integer, ScheduleItem> itemsByDay = null;
        if (mCachedItemsByDate.containsKey(cal.getTimeInMillis())) {
            itemsByDay = mCachedItemsByDate.get(cal.getTimeInMillis());
            itemsByDay.remove(item.getId());
            mCachedItemsByDate.put(cal.getTimeInMillis(), itemsByDay);
        }
    }

    /**
     * Gets items from local data source (sqlite).
     * Note: {@link GetItemsCallback#onDataNotAvailable()}
     * is fired if all data sources fail to get the data.
     */
    @Override
    public void getItems(final Calendar startCal, final Calendar endCal, final int userId, final GetItemsCallback callback) {
        // Start time for the load-duration log written after a database load.
        long start = System.currentTimeMillis();
        checkNotNull(startCal);
        checkNotNull(endCal);

        // Recorded before any lookup. Later cache writes and bus handlers filter on it, so a query
        // for another user changes which updates are accepted.
        mCurrentUserId = userId;

        // Only reversed ranges are rejected; an equal start and end is allowed.
        if (endCal.before(startCal)) {
            throw new RuntimeException("start calendar must be earlier then end calendar");
        }

        // get items from the cache, if available
        if (mCacheIsDirty) {
            // A refresh therefore takes effect lazily: the next range query finds the maps empty
            // and goes to the database.
            clearCache();
        }

        //check if items in cache and return
        if (mCachedItemsByDate != null && !mCachedItemsByDate.isEmpty()) {
            // Cloned so that zeroTime does not alter the caller's calendars, which are used later
            // for exact filtering.
            Calendar tmpstartCal = (Calendar) startCal.clone();
            Calendar tmpEndCal = (Calendar) endCal.clone();
            DateHelper.INSTANCE.zeroTime(tmpstartCal);
            DateHelper.INSTANCE.zeroTime(tmpEndCal);

            Calendar tmpCal = (Calendar) startCal.clone();
            List<ScheduleItem> items = new ArrayList<>();

            // Inclusive day count: the day difference plus one, so the end day also counts.
            int expectedCalendarDays = TimeHelper.calcDaysDiffForCalendar(tmpEndCal.getTime(), startCal.getTime()) + 1;
            int actualCalendarDays = 0;
            synchronized (mLock) {
                // Walks day by day from the start and stops at the first day without a bucket. A
                // gap in the cache therefore leaves actualCalendarDays below expectedCalendarDays.
                while (!tmpCal.after(tmpEndCal) && mCachedItemsByDate.containsKey(tmpCal.getTimeInMillis())) {
                    items.addAll(mCachedItemsByDate.get(tmpCal.getTimeInMillis()).values());
                    actualCalendarDays++;
                    tmpCal.add(Calendar.DATE, 1);
                }
            }

            // Only a fully covered range is served from the cache; a partial hit falls through to
            // a full database load and discards the items gathered so far.
            if (actualCalendarDays == expectedCalendarDays) {
                List<ScheduleItem> resultItems = getItemsInRange(startCal, endCal, items);
                // On a cache hit, callbacks that are EmptyDaysListener instances receive neither
                // onItemsLoaded nor onDataNotAvailable.
                if (callback != null && !(callback instanceof MainActivityItemsPresenter.EmptyDaysListener)) {
                    callback.onItemsLoaded(resultItems);
                }
                return;
            }
        }


        // Query the local storage if available.
        new LoadItemsAsyncTask(startCal, endCal, userId, mItemsLocalDataSource, new LoadItemsAsyncTask.OnLoadedListener() {
            @Override
            public void onLoaded(List<ScheduleItem> scheduleItems) {
                // An empty or null result reports no data and leaves the cache untouched.
                if (scheduleItems == null || scheduleItems.isEmpty()) {
                    if (callback != null) {
                        callback.onDataNotAvailable();
                    }
                    return;
                }

                // We must cache all the data even if only portion of it is asked (for example day 1 is expected but weeks worth data is fetched from DB)
                updateCache(scheduleItems);

                // Filters the cached result down to the exact instants requested, inclusive at
                // both ends.
                List<ScheduleItem> resultItems = getItemsInRange(startCal, endCal, scheduleItems);

                long now = System.currentTimeMillis();
                Mlog.d(TAG, "startCal = " + DateHelper.INSTANCE.toHumanReadableForm(startCal) + " endCal = " + DateHelper.INSTANCE.toHumanReadableForm(endCal) + " load items duration = " + (now - start));
                if (resultItems == null || resultItems.isEmpty()) {
                    // This will be called if the table is new or just empty.
                    if (callback != null) {
                        callback.onDataNotAvailable();
                    }
                } else {
                    // If the first result lies after the current time, any callback gets the
                    // items; otherwise EmptyDaysListener callbacks are skipped.
                    if (callback != null && resultItems.get(0).getOriginalDateTime().after(new Date(now))) {
                        callback.onItemsLoaded(resultItems);
                    } else if (callback != null && !(callback instanceof MainActivityItemsPresenter.EmptyDaysListener)) {
                        callback.onItemsLoaded(resultItems);
                    }
                }
            }
        }).executeOnExecutor(Common.getParallelExecutor(), new Void[0]);
    }

    @Override
    public void getItems(List<Integer> itemIds, final GetItemsCallback callback) {
        // Served from the cache only when every id is found. Duplicate ids count separately, so
        // [3, 3] with item 3 cached yields two entries. Otherwise all ids are requested from the
        // local source and the results are cached.
        List<ScheduleItem> cachedItems = new ArrayList<>();
        for (int id : itemIds) {
            ScheduleItem item = mCachedItems.get(id);
            if (item != null) {
                cachedItems.add(item);
            }
        }

        if (itemIds.size() == cachedItems.size()) {
            callback.onItemsLoaded(cachedItems);
            return;
        }

        mItemsLocalDataSource.getItems(itemIds, new GetItemsCallback() {
            @Override
            public void onItemsLoaded(List<ScheduleItem> items) {
                updateCache(items);
                callback.onItemsLoaded(items);
            }

            @Override
            public void onDataNotAvailable() {
                callback.onDataNotAvailable();
            }
        });
    }

    /**
     * Compares milliseconds inclusively, so an item exactly at endCal's instant is included.
     */
    private List<ScheduleItem> getItemsInRange(Calendar startCal, Calendar endCal, List<ScheduleItem> items) {
        List<ScheduleItem> items2return = new ArrayList<>();
        for (ScheduleItem item : items) {
            long t = item.getOriginalDateTime().getTime();
            if (t >= startCal.getTimeInMillis() && t <= endCal.getTimeInMillis()) {
                items2return.add(item);
            }
        }
        return items2return;
    }

    /**
     * Gets an item from local data source (sqlite).
     * Note: {@link GetItemCallback#onDataNotAvailable()}
     * is fired if all data sources fail to get the data.
     */
    @Override
    public void getItem(final int itemId, final GetItemCallback callback) {
        // The callback must be non-null.
        checkNotNull(callback);

        mItemsLocalDataSource.getItem(itemId, new GetItemCallback() {
            @Override
            public void onItemLoaded(ScheduleItem item) {
                // Cached without a user check, whatever user the item belongs to.
                updateCache(item);
                if (callback != null) {
                    callback.onItemLoaded(item);
                }
            }

            @Override
            public void onDataNotAvailable() {
                callback.onDataNotAvailable();
            }
        });
    }

    @Override
    public void refreshItems() {
        // Only sets the flag; nothing is reloaded until the next range query.
        mCacheIsDirty = true;
    }

    @Override
    public void deleteItems(@NonNull List<ScheduleItem> items, @Nullable DeleteItemCallback callback) {
        // Items leave the cache before the data source is asked to delete them.
        removeFromCache(items);
        mItemsLocalDataSource.deleteItems(items, new DeleteItemCallback() {
            @Override
            public void onItemDeleted(final List<ScheduleItem> items) {
                // On the main thread, observers get one DELETE notification per item, and then the
                // caller's callback runs.
                mAppExecutors.mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        for (ScheduleItem item : items) {
                            notifyObserversOnItemUpdated(item, ItemActionType.DELETE);
                        }
                        if (callback != null) {
                            callback.onItemDeleted(items);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void deleteItem(final int itemId) {
        // The cache entry goes first, so the cached copy can still be looked up to find its day
        // bucket.
        removeFromCache(itemId);
        mItemsLocalDataSource.deleteItem(itemId);
    }

    @Subscribe
    public void onItemsGenerated(ItemsGeneratedEvent e) {
        // Only items whose day already has a bucket are cached. An item on an uncached day would
        // create a one-item bucket that getItems would treat as a fully cached day. Observers
        // still receive the event's whole list.
        checkNotNull(e);

        if (!isUpdateRelevant(e.userId)) {
            return;
        }

        Calendar cal = Calendar.getInstance();
        List<ScheduleItem> items = e.items;
        if (items == null) {
            // A null list ends the handler without notifying observers.
            return;
        }
        for (ScheduleItem item : items) {
            cal.setTime(item.getOriginalDateTime());
            DateHelper.INSTANCE.zeroTime(cal);

            if (mCachedItemsByDate.containsKey(cal.getTimeInMillis())) {
                updateCache(item);
            }
        }

        notifyObserversOnItemsCreated(e.items);
    }

    @Subscribe
    public void onItemsDeleted(ItemsDeletedEvent e) {
        checkNotNull(e);

        if (!isUpdateRelevant(e.userId)) {
            return;
        }
        Calendar cal = Calendar.getInstance();
        // Uses the same day-bucket check as onItemsGenerated; removeFromCache also re-checks each
        // item's user.
        for (ScheduleItem item : e.items) {
            cal.setTime(item.getOriginalDateTime());
            DateHelper.INSTANCE.zeroTime(cal);

            if (mCachedItemsByDate.containsKey(cal.getTimeInMillis())) {
                removeFromCache(item);
            }
        }

        notifyObserversOnItemsDeleted(e.items);
    }

    private boolean isUpdateRelevant(int userId) {
        // True for ALL_USERS or for the user of the latest range query.
        return userId == ALL_USERS || userId == mCurrentUserId;
    }

    public void destroy() {
    }

    @Subscribe
    public void onRefreshPillbox(RefreshPillboxEvent e) {
        // This and the similar handlers below only mark the cache dirty; the reload happens on the
        // next range query.
        refreshItems();
    }

    @Subscribe
    public void onUserChanged(UserChangedEvent e) {
        refreshItems();
    }

    @Subscribe
    public void onGroupStatusUpdated(GroupStatusUpdatedEvent e) {

        // A group status change can affect any cached item, so each one is reloaded from the local
        // source, recached, and reported to observers as an UPDATE on the main thread.
        if (!isUpdateRelevant(e.group.getUser().getId())) {
            return;
        }

        if (mCachedItems == null) {
            return;
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // ConcurrentHashMap iterators are weakly consistent, so updateCache may write to
                // the map during this loop without a ConcurrentModificationException.
                for (Iterator<Map.Entry<Integer, ScheduleItem>> iterator = mCachedItems.entrySet().iterator(); iterator.hasNext(); ) {

                    Map.Entry<Integer, ScheduleItem> entry = iterator.next();
                    final int itemId = entry.getValue().getId();
                    mItemsLocalDataSource.getItem(itemId, new GetItemCallback() {
                        @Override
                        public void onItemLoaded(final ScheduleItem item) {
                            updateCache(item);

                            mAppExecutors.mainThread().execute(new Runnable() {
                                @Override
                                public void run() {
                                    notifyObserversOnItemUpdated(item, ItemActionType.UPDATE);
                                }
                            });
                        }

                        @Override
                        public void onDataNotAvailable() {
                            // Not item with the requested id. Because the callback is
                            // asynchronous, it's possible to have stale itemId and in this case
                            // the item might not be available.
                            Mlog.w(TAG, "item with id " + itemId + " was not found");
                        }
                    });

                }
            }
        };

        // Runs the reload loop on the disk executor rather than on the thread that delivered the
        // event.
        mAppExecutors.diskIO().execute(runnable);
    }

    // called when user suspends/resumes a group
    @Subscribe
    public void onSuspendResumeGroupEvent(SuspendResumeGroupEvent e) {
        refreshItems();
    }

    @Subscribe
    public void onUserLoggedInEvent(LoginEvent e) {
        refreshItems();
    }

    @Subscribe
    public void onUserDeletedEvent(UserDeletedEvent e) {
        refreshItems();
    }

    @Subscribe
    public void onItemCreatedEvent(ItemCreatedEvent e) {
        checkNotNull(e.item);
        // Items of other users are ignored; accepted items are cached, and observers are told on
        // the thread that posted the event.
        if (!isUpdateRelevant(e.item.getGroup().getUser().getId())) {
            return;
        }
        updateCache(e.item);
        notifyObserversOnItemCreated(e);
    }

    @Subscribe
    public void onMultipleItemsChangedEvent(MultipleItemsChangedEvent e) {
        refreshItems();
    }

    @Subscribe
    public void onItemChangeEvent(ItemChangedEvent e) {

        // Changes for other users are dropped without notifying observers. For DELETE the item
        // leaves the cache; for any other action it replaces the cached copy.
        if (!isUpdateRelevant(e.item.getGroup().getUser().getId())) {
            return;
        }

        checkNotNull(e.item);
        updateCache(e.item, e.actionType);
        notifyObserversOnItemUpdated(e.item, e.actionType);
    }

    private void notifyObserversOnItemUpdated(ScheduleItem item, ItemActionType itemActionType) {
        // Runs on the calling thread: the bus handlers call these directly, while deleteItems and
        // onGroupStatusUpdated post to the main thread first.
        for (ItemsRepositoryObserver observer : mObservers) {
            observer.onItemStatusUpdated(item, itemActionType);
        }
    }

    private void notifyObserversOnItemCreated(ItemCreatedEvent e) {
        for (ItemsRepositoryObserver observer : mObservers) {
            observer.onItemCreated(e.item);
        }
    }

    private void notifyObserversOnItemsCreated(List<ScheduleItem> items) {
        for (ItemsRepositoryObserver observer : mObservers) {
            observer.onItemsCreated(items);
        }
    }

    private void notifyObserversOnItemsDeleted(List<ScheduleItem> items) {
        for (ItemsRepositoryObserver observer : mObservers) {
            observer.onItemsDeleted(items);
        }
    }

    /**
     * Receives item changes; the list methods get the event's full list, including items the cache
     * skipped.
     */
    public interface ItemsRepositoryObserver {

        void onItemStatusUpdated(ScheduleItem item, ItemActionType actionType);

        void onItemCreated(ScheduleItem item);

        void onItemsCreated(List<ScheduleItem> items);

        void onItemsDeleted(List<ScheduleItem> items);
    }
}
