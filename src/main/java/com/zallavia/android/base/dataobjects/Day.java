/*
 * Day groups ScheduleItems into ItemsBundles keyed by each item's original date-time in
 * milliseconds, and keeps the bundles in a SortedList ordered by that time. Add, remove, update
 * and position lookups all find a bundle the same way: they build a probe ItemsBundle that carries
 * only the time and pass it to indexOf, which works because the list callback compares and matches
 * bundles by time alone. Changes are reported through the OnItemResult and OnItemRemovedListener
 * callbacks, not through the SortedList callback. setStartTime must run before highlighting is
 * meaningful, because setHighlightedCardsIndex depends on the today flag it sets.
 */
package com.zallavia.android.base.dataobjects;

import android.text.format.DateUtils;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.SortedList;

import com.zallavia.common.utils.precondictions.Preconditions;
import com.zallavia.model.dataobject.ScheduleItem;

import java.util.ArrayList;
import java.util.List;

public class Day {

    public static final String TAG = "Day";

    /**
     * Set only through setStartTime. It is the only field equals compares.
     */
    private long mStartTime;
    private long mEndTime;
    private boolean mIsToday;

    /**
     * Positions in the sorted list of the bundles currently highlighted; setHighlightedCardsIndex
     * rebuilds it from scratch. The getter returns this live list, so callers see later rebuilds.
     */
    private ArrayList<Integer> mHiglightedIndexList = new ArrayList<>();

    public ArrayList<Integer> getHiglightedIndexList() {
        return mHiglightedIndexList;
    }

    /**
     * The change notifications below are empty, so inserts and removals reach callers only through
     * the listener arguments of add and remove.
     */
    private final SortedList<ItemsBundle> mItemsBundleSortedList = new SortedList<>(ItemsBundle.class, new SortedList.Callback<ItemsBundle>() {
        @Override
        public int compare(ItemsBundle o1, ItemsBundle o2) {
            // Orders bundles by ascending time; for example, times 1000 and 4000 give -3000, so
            // the 1000 bundle comes first.
            return (int) (o1.getTime() - o2.getTime());
        }

        @Override
        public void onInserted(int position, int count) {

        }

        @Override
        public void onRemoved(int position, int count) {

        }

        @Override
        public void onMoved(int fromPosition, int toPosition) {

        }

        @Override
        public void onChanged(int position, int count) {

        }

        @Override
        public boolean areContentsTheSame(ItemsBundle oldItem, ItemsBundle newItem) {
            // Identity and content both depend only on time, so a probe bundle with no items
            // matches the real bundle at the same time in indexOf.
            return oldItem.getTime() == newItem.getTime();
        }

        @Override
        public boolean areItemsTheSame(ItemsBundle item1, ItemsBundle item2) {
            return item1.getTime() == item2.getTime();
        }
    });

    /**
     * Two days are equal when their start times match, whatever bundles they hold.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Day day = (Day) o;

        return mStartTime == day.mStartTime;

    }

    /**
     * Returns the start time of this day.
     */
    public long getStartTime() {
        return mStartTime;
    }


    /**
     * Returns the end time of this day (start time plus one day minus 1 millisecond).
     */
    public long getEndTime() {
        return mEndTime;
    }

    /**
     * Computed once in setStartTime, so it stays as it was then until setStartTime runs again.
     */
    public boolean isToday() {
        return mIsToday;
    }

    public SortedList<ItemsBundle> getItemsBundleSortedList() {
        return mItemsBundleSortedList;
    }

    /**
     * With no callback, no highlight recalculation is done and nobody is notified.
     */
    public void add(ScheduleItem item) {
        add(item, null);
    }

    /**
     * Add a ScheduleItem
     * if there already exists a ItemsBundle for this item's original dateTime,
     * then it will be added to that ItemsBundle and onItemBundleChanged will be called,
     * otherwise a new ItemsBundle entry will be created with the ScheduleItem as its first entry,
     * the highlighted cards will be recalculated and onItemBundleInserted will be called.
     *
     * @param item
     */
    public void add(ScheduleItem item, @Nullable OnItemResult onItemBundleResult) {
        if (mItemsBundleSortedList != null) {
            // The position is looked up after the add, so the listener gets the bundle's final
            // place in the sorted list.
            if (addToExistingItemsBundle(item)) {
                if (onItemBundleResult != null) onItemBundleResult.onItemBundleChanged(getItemsBundlePositionOf(item));
            } else {
                addNewItemsBundle(item);
                if (onItemBundleResult != null) {
                    // Highlights are rebuilt before the listener runs, so the listener sees
                    // positions and flags that already include the new bundle.
                    setHighlightedCardsIndex();
                    onItemBundleResult.onItemBundleInserted(getItemsBundlePositionOf(item));
                }
            }
        } else {
            addNewItemsBundle(item);
            if (onItemBundleResult != null) {
                setHighlightedCardsIndex();
                onItemBundleResult.onItemBundleInserted(getItemsBundlePositionOf(item));
            }
        }
    }

    /**
     *
     * @param item
     * @return true if ScheduleItem has been add to an existing ItemsBundle,
     * false if no ItemsBundle exists for the item's original dateTime
     */
    private boolean addToExistingItemsBundle(ScheduleItem item) {
        long itemTimeInMilis = item.getOriginalDateTime().getTime();

        // The probe's item list is null; indexOf only reads its time through the callback, so the
        // null list is never touched.
        int itemsBundlePositionOfGivenItem = mItemsBundleSortedList.indexOf(new ItemsBundle(itemTimeInMilis));
        if (itemsBundlePositionOfGivenItem != SortedList.INVALID_POSITION) {
            // ItemsBundle.add also recalculates the bundle's expanded flag.
            Preconditions.checkNotNull(mItemsBundleSortedList.get(itemsBundlePositionOfGivenItem)).add(item);
            return true;
        } else {
            return false;
        }
    }

    private void addNewItemsBundle(ScheduleItem item) {

        long itemTimeInMillis = item.getOriginalDateTime().getTime();
        List<ScheduleItem> items = new ArrayList<>();
        items.add(item);
        // The list constructor leaves the time at 0, so setTime must follow before the bundle goes
        // into the sorted list, or it would sort as time 0.
        ItemsBundle itemsBundle = ItemsBundle.create(items).setTime(itemTimeInMillis);

        mItemsBundleSortedList.add(itemsBundle);
    }

    /*
        Remove ScheduleItem from SortedListBundle:
        if no ItemsBundle exists for given ScheduleItem's original Date, it will exit silently.
        If the ScheduleItem is the only one in its ItemsBundle, the whole ItemsBundle is removed,
        otherwise only the ScheduleItem is removed from it.
    */

    public void remove(ScheduleItem item, OnItemRemovedListener onItemRemovedListener) {
        Preconditions.checkNotNull(mItemsBundleSortedList, "Day is empty." + toString() + " ScheduleItem: " + item.toString());

        long itemTimeInMillis = item.getOriginalDateTime().getTime();
        int itemsBundlePositionOfGivenItem = mItemsBundleSortedList.indexOf(new ItemsBundle(itemTimeInMillis));


        if (itemsBundlePositionOfGivenItem != SortedList.INVALID_POSITION) {

            ItemsBundle itemsBundle = Preconditions.checkNotNull(mItemsBundleSortedList.get(itemsBundlePositionOfGivenItem));

            // If the bundle exists but holds no item with this id, nothing changes and the
            // listener is not called.
            if (itemsBundle.has(item)) {
                if (itemsBundle.size() == 1) {
                    mItemsBundleSortedList.removeItemAt(itemsBundlePositionOfGivenItem);
                    // Highlights are recalculated when the removed bundle was highlighted or any
                    // highlight is recorded, since removal shifts the positions after it.
                    if (itemsBundle.isHighLight() || !mHiglightedIndexList.isEmpty()) {
                        setHighlightedCardsIndex();
                    }
                    // The reported position is the one the bundle had before it was removed.
                    onItemRemovedListener.onItemsBundleRemoved(itemsBundlePositionOfGivenItem);
                } else {
                    // Only the item is dropped here; the bundle keeps its position, so highlights
                    // are not recalculated.
                    itemsBundle.remove(item);
                    onItemRemovedListener.onItemsBundleUpdated(itemsBundlePositionOfGivenItem);
                }
            }
        }
    }

    /**
     * Returns the bundle position, or SortedList.INVALID_POSITION when no bundle has the item's
     * time. The position is returned even when the bundle holds no item with this id and nothing
     * was replaced.
     */
    public int update(ScheduleItem item) {
        Preconditions.checkNotNull(mItemsBundleSortedList, "Day is empty." + toString() + " ScheduleItem: " + item.toString());
        long itemTimeInMillis = item.getOriginalDateTime().getTime();
        int itemsBundlePositionOfGivenItem = mItemsBundleSortedList.indexOf(new ItemsBundle(itemTimeInMillis));
        if (itemsBundlePositionOfGivenItem != SortedList.INVALID_POSITION) {

            ItemsBundle itemsBundle = Preconditions.checkNotNull(mItemsBundleSortedList.get(itemsBundlePositionOfGivenItem));

            if (itemsBundle.has(item)) {
                itemsBundle.update(item);
            }
        }
        return itemsBundlePositionOfGivenItem;
    }

    public int getItemsBundlePositionOf(ScheduleItem item) {
        Preconditions.checkNotNull(mItemsBundleSortedList, "Day is empty." + toString() + " ScheduleItem: " + item.toString());

        long itemTimeInMillis = item.getOriginalDateTime().getTime();

        // Gives SortedList.INVALID_POSITION when no bundle exists for the item's time.
        return mItemsBundleSortedList.indexOf(new ItemsBundle(itemTimeInMillis));
    }


    /**
     * An empty day throws here. A non-empty day with an out-of-range position is left to
     * SortedList.get.
     */
    public ItemsBundle getItemsBundleAtPosition(int position) {
        if (isEmpty()) {
            throw new RuntimeException("Trying to get ItemsBundle at position for an empty list, " + toString() + " position =  " + position );
        } else {
            return mItemsBundleSortedList.get(position);
        }
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
        // 24 * 60 * 60 * 1000 - 1 = 86,399,999, so a start at midnight ends on the last
        // millisecond before the next midnight.
        mEndTime = startTime + 86399999L; // in millis: 23 hrs, 59 minutes, 59.999 seconds
        // DateUtils.isToday compares against the current date at the time of this call.
        mIsToday = DateUtils.isToday(startTime);
    }

    /**
     * Scans every bundle and returns -1 when the day is empty. Ties keep the earlier index because
     * the test is strict: with bundles at 9:00 and 11:00 and a time of 10:00, both are one hour
     * away and index 0 is returned.
     */
    public int getClosestItemBundleToTime(long timeInMs) {
        if (isEmpty()) {
            return -1;
        } else {
            long distance = Math.abs(mItemsBundleSortedList.get(0).getTime() - timeInMs);
            int itemIndex = 0;
            for(int i=1; i<mItemsBundleSortedList.size(); i++) {
                long cdistance = Math.abs(mItemsBundleSortedList.get(i).getTime() - timeInMs);
                if(cdistance < distance) {
                    itemIndex = i;
                    distance = cdistance;
                }
            }
            return itemIndex;
        }
    }

    public void setHighlightedCardsIndex() {
        // Cleared first so the list holds nothing but results from this pass, and stays empty for
        // an empty day.
        mHiglightedIndexList.clear();

        if (isEmpty()) {
            return;
        }

        final long timeNow = System.currentTimeMillis();
        int currentItemsBundleSize = mItemsBundleSortedList.size();
        for (int i = 0; i < currentItemsBundleSize; i++) {

            ItemsBundle currentItemsBundle = mItemsBundleSortedList.get(i);

            boolean isCardOnTimeRange = isCardOnTimeRange(currentItemsBundle, timeNow);
            // Each bundle's flag is overwritten, so bundles that left the window lose their
            // highlight.
            currentItemsBundle.setHighLight(isCardOnTimeRange);

            if (isCardOnTimeRange) {
                mHiglightedIndexList.add(i);
            }
        }
        // On today with nothing inside the window, the closest bundle is highlighted instead. The
        // list is non-empty here, so the index is valid.
        if (isToday() && mHiglightedIndexList.size() == 0) {
            mItemsBundleSortedList.get(getClosestItemBundleToTime(timeNow)).setHighLight(true);
            mHiglightedIndexList.add(getClosestItemBundleToTime(timeNow));
        }
    }

    /**
     * A day that is not today highlights nothing. On today a lone bundle is always highlighted;
     * otherwise a bundle must lie within one hour of now, inclusive on both ends. With now at
     * 14:00, 13:00 qualifies and 12:59 does not.
     */
    private boolean isCardOnTimeRange(ItemsBundle itemsBundle, final long timeNow) {
        if (!isToday()) return false;

        if (mItemsBundleSortedList.size() == 1) return true;

        return itemsBundle.isInRange(timeNow - 60 * 60 * 1000, timeNow + 60 * 60 * 1000);
    }

    public boolean isEmpty() {
        return mItemsBundleSortedList.size() == 0;
    }

    @SuppressWarnings("StringBufferReplaceableByString")
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Day{");
        sb.append("startTime=").append(mStartTime);
        sb.append(", endTime=").append(mEndTime);
        sb.append(", isToday=").append(mIsToday);
        sb.append(", itemsBundleList=").append(mItemsBundleSortedList);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Positions passed here are taken after the insert or change.
     */
    public interface OnItemResult {
        void onItemBundleInserted(int position);
        void onItemBundleChanged(int position);
    }

    /**
     * The removed position is the one the bundle had before removal; the updated position is the
     * one the bundle still holds.
     */
    public interface OnItemRemovedListener {
        void onItemsBundleRemoved(int position);
        void onItemsBundleUpdated(int position);
    }

}
