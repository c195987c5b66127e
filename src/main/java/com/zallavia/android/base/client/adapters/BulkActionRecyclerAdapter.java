/*
 * Shows schedule items in name order as selectable medication rows. A parallel list holds one
 * ItemActionType per position, with EMPTY meaning no confirmation is shown. Each update finds a
 * row by item id and keeps both lists the same size and order, so position i in one always matches
 * position i in the other. The row view class depends on the MedLineType given at construction.
 * Clicks are passed to the listener together with the item bound to that row.
 */
package com.zallavia.android.base.client.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zallavia.android.base.client.enums.ItemActionType;
import com.zallavia.android.base.client.enums.MedLineType;
import com.zallavia.android.base.client.views.pillbox.MedLineView;
import com.zallavia.android.base.client.views.pillbox.ReminderMedLineView;
import com.zallavia.android.base.interfaces.MedLineInterface;
import com.zallavia.common.utils.precondictions.Preconditions;
import com.zallavia.model.dataobject.ScheduleItem;
import com.zallavia.model.utils.ItemsUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BulkActionRecyclerAdapter extends RecyclerView.Adapter<BulkActionRecyclerAdapter.ItemHolder> {

    /**
     * Kept as the given reference, not a copy; getItems returns this same list.
     */
    private List<ScheduleItem> mItems;
    /**
     * Invariant: same size and order as mItems, with each entry describing the item at that index.
     */
    private List<ItemActionType> mItemsAction;
    private BulkItemsAdapterInteraction mListener;
    private final MedLineType mMedLineType;

    public BulkActionRecyclerAdapter(List<ScheduleItem> items, BulkItemsAdapterInteraction listener,
                                     MedLineType medLineType) {
        mItems = items;
        mItemsAction = new ArrayList<>();
        // Every item starts with no action shown.
        mItemsAction.addAll(Collections.nCopies(items.size(), ItemActionType.EMPTY));
        ItemsUtils.sortByNameAsc(mItems);
        mListener = listener;
        mMedLineType = medLineType;
    }

    /**
     * Replaces the items and resets mItemsAction to one EMPTY action per new item, so the two
     * lists stay in step.
     */
    public void setData(List<ScheduleItem> items) {
        mItems = items;
        mItemsAction = new ArrayList<>(Collections.nCopies(items.size(), ItemActionType.EMPTY));
        ItemsUtils.sortByNameAsc(mItems);
    }

    @Override public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(createMedLineView(parent.getContext()));
    }

    private View createMedLineView(Context context) {
        MedLineInterface medLineView;
        View view;

        // Only REMINDER and TIME_LINE are handled; any other type fails when the first row is
        // created, not at construction.
        switch (mMedLineType) {
            case REMINDER:
                ReminderMedLineView reminderMedLineView = new ReminderMedLineView(context);
                medLineView = reminderMedLineView;
                view = reminderMedLineView;
                break;

            case TIME_LINE:
                MedLineView medLineViewBase = new MedLineView(context);
                medLineView = medLineViewBase;
                view = medLineViewBase;
                break;

            default:
                throw new IllegalArgumentException("Med line adapter didn't get a correct med line type");
        }

        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
        // Called through the interface, because both view classes implement it.
        medLineView.setSelectableBackground();
        return view;
    }

    public void updateItem(ScheduleItem item) {
        Preconditions.checkNotNull(item);
        // Example: items A,B,C,D with actions x0..x3; B is replaced by Z and sorting puts Z last;
        // removing x1 gives x0,x2,x3, and inserting it at 3 gives x0,x2,x3,x1. If the position
        // does not change, the move notice is from p to p.
        int position = getItemPosition(item);
        if (position != -1) {
            mItems.set(position, item);
            // Sorting after the replacement can move the item; its action moves with it so both
            // lists stay in step, and the move and the new row are notified.
            ItemActionType action = mItemsAction.remove(position);
            ItemsUtils.sortByNameAsc(mItems);
            int newPosition = getItemPosition(item);
            mItemsAction.add(newPosition, action);
            notifyItemMoved(position, newPosition);
            notifyItemChanged(newPosition);
        }
    }

    public void removeItem(ScheduleItem item) {
        Preconditions.checkNotNull(item);
        int position = getItemPosition(item);
        if (position != -1) {
            // Both lists lose the same index, so the invariant holds.
            mItems.remove(position);
            mItemsAction.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void markItemAction(ScheduleItem item, ItemActionType itemActionType) {
        Preconditions.checkNotNull(item);
        int position = getItemPosition(item);
        if (position != -1) {
            // The action is stored by position, so it follows the item through later updateItem
            // sorting.
            mItemsAction.set(position, itemActionType);
            notifyItemChanged(position);
        }
    }

    public void setEmptyItemAction(ScheduleItem item) {
        Preconditions.checkNotNull(item);
        int position = getItemPosition(item);
        if (position != -1) {
            mItemsAction.set(position, ItemActionType.EMPTY);
            notifyItemChanged(position);
        }
    }

    /**
     * Matches by id, not by object, so a newer copy of an item finds its row; -1 means absent, and
     * each method here then does nothing.
     */
    public int getItemPosition(ScheduleItem item) {
        int size = mItems.size();
        for (int i = 0; i < size; i++) {
            if (item.getId() == mItems.get(i).getId()) {
                return i;
            }
        }
        return -1;
    }

    @Override public void onBindViewHolder(ItemHolder holder, int position) {
        final ScheduleItem item = mItems.get(position);
        ItemActionType action = mItemsAction.get(position);

        final MedLineInterface medLine = holder.medLine;
        medLine.setItem(item);

        // The listener is set again on every bind so a recycled view reports the item it currently
        // shows.
        medLine.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClicked(v, item);
            }
        });
        // A null action leaves the confirmation state the recycled view already had; EMPTY hides
        // it.
        if (action != null) {
            if (action != ItemActionType.EMPTY) {
                medLine.showItemConfirmation(action);
            } else {
                medLine.hideItemConfirmation();
            }
        }
    }

    @Override public int getItemCount() {
        return mItems.size();
    }

    public List<ScheduleItem> getItems() {
        return mItems;
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        MedLineInterface medLine;

        private ItemHolder(View v) {
            super(v);
            // Safe only because createMedLineView returns views that implement MedLineInterface.
            this.medLine = (MedLineInterface) v;
        }
    }

    public interface BulkItemsAdapterInteraction {
        void onItemClicked(View view, ScheduleItem item);
    }
}
