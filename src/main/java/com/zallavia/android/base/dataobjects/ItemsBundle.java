/*
 * ItemsBundle groups ScheduleItems that share one time and carries UI state: expanded, highlighted
 * and refresh-needed flags. Items are matched by id. add, update and remove recompute the expanded
 * flag, which is true for a single item or a highlighted bundle. The time-only constructor builds
 * lookup probes with no item list, so only the time methods work on them.
 */
package com.zallavia.android.base.dataobjects;

import androidx.annotation.NonNull;

import com.zallavia.common.utils.precondictions.Preconditions;
import com.zallavia.model.dataobject.ScheduleItem;

import java.util.List;

public class ItemsBundle {
  /**
   * Set to true by update when an item is replaced; it is cleared only through setRefreshNeeded.
   */
  private boolean mRefreshNeeded;
  private long mTime;
  private List<ScheduleItem> mItems;
  private boolean mIsExpanded;
  private boolean mIsHighLight;

  public static ItemsBundle create(@NonNull List<ScheduleItem> items) {
    // The given list is stored, not copied, so later changes to it by the caller show in the
    // bundle.
    return new ItemsBundle(items);
  }

  public ItemsBundle(@NonNull List<ScheduleItem> items) {
    this.mItems = items;
    // A single-item bundle starts expanded. The time stays 0 until setTime is called.
    if (items.size() == 1) {
      mIsExpanded = true;
    }
    // No refresh is needed by default. Use "setRefreshNeeded" to change this.
    mRefreshNeeded = false;
  }

  /**
   * Probe form: the item list is null, so has, size, add, update and remove would fail on it.
   */
  public ItemsBundle(long timeInMilis) {
    mTime = timeInMilis;
    mItems = null;
    mRefreshNeeded = false;
  }

  public long getTime() {
    return mTime;
  }

  public boolean isHighLight() {
    return mIsHighLight;
  }

  public void setHighLight(boolean highLight) {
    mIsHighLight = highLight;
  }

  @NonNull public List<ScheduleItem> getItems() {
    return mItems;
  }

  public boolean isRefreshNeeded() {
    return mRefreshNeeded;
  }

  public void setRefreshNeeded(boolean refreshNeeded) {
    mRefreshNeeded = refreshNeeded;
  }

  public boolean has(@NonNull ScheduleItem item) {
    for (ScheduleItem bundledItem : mItems) {
      // change to init id at the beginning, then compare ids without invoking method each time.
      if (bundledItem.getId() == item.getId()) return true;
    }

    return false;
  }

  public boolean isExpanded() {
    return mIsExpanded;
  }

  public void setExpanded(boolean expanded) {
    mIsExpanded = expanded;
  }

  public ItemsBundle add(ScheduleItem item) {
    Preconditions.checkNotNull(mItems);
    mItems.add(item);
    // Manual setExpanded values are overwritten here: a second item collapses the bundle unless it
    // is highlighted.
    mIsExpanded = mItems.size() == 1 || mIsHighLight;
    return this;
  }


  public ItemsBundle update(ScheduleItem item) {
    for (int i = 0, len = mItems.size(); i < len; i++) {
      if (mItems.get(i).getId() == item.getId()) {
        mItems.set(i, item);
        // Only the first matching id is replaced. The refresh flag is set only when a match is
        // found.
        mRefreshNeeded = true;
        break;
      }
    }
    mIsExpanded = mItems.size() == 1 || mIsHighLight;
    return this;
  }

  public ItemsBundle remove(ScheduleItem item) {
    int matchIndex = -1;
    for (int i = 0, len = mItems.size(); i < len; i++) {
      if (mItems.get(i).getId() == item.getId()) {
        matchIndex = i;
        break;
      }
    }

    // A missing item leaves the list unchanged, but the expanded flag is still recomputed.
    if (matchIndex > -1) mItems.remove(matchIndex);

    mIsExpanded = mItems.size() == 1 || mIsHighLight;
    return this;
  }

  public ItemsBundle setTime(long timeInMilis) {
    mTime = timeInMilis;
    return this;
  }

  public int size() {
    return mItems.size();
  }

  public boolean isInRange(long startTime, long endTime) {
    // Both bounds are inclusive.
    return mTime >= startTime && mTime <= endTime;
  }

  @Override public String toString() {
    final StringBuilder sb = new StringBuilder("ItemsBundle{");
    sb.append("time=").append(mTime);
    sb.append(", items=").append(mItems);
    sb.append(", refreshNeeded=").append(mRefreshNeeded);
    sb.append('}');
    return sb.toString();
  }

  public boolean hasUnmarked() {
    for (ScheduleItem item : mItems) {
      // Items whose group is deleted are ignored. Any missed or pending item counts.
      if (!item.getGroup().isDeleted() && (item.isMissed() || item.isPending())) return true;
    }
    return false;
  }

  public boolean hasSnoozed() {
    for (ScheduleItem item : mItems) {
      // Same rule as hasUnmarked: items in deleted groups are ignored, and any snoozed item
      // counts.
      if (!item.getGroup().isDeleted() && item.isSnoozed()) return true;
    }
    return false;
  }
}
