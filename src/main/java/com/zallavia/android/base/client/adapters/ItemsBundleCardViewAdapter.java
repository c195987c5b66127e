/*
 * Lists item bundles, each shown in an ItemsBundleView built in code and wired to the take-items
 * listener. On bind, a bundle flagged for refresh updates a view that already has items and clears
 * the flag. Any other bundle has its items set afresh. setData swaps the list by reference and
 * redraws every row.
 */
package com.zallavia.android.base.client.adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zallavia.android.base.client.adapters.viewholder.ViewHolderItemsBundle;
import com.zallavia.android.base.client.views.ItemsBundleView;
import com.zallavia.android.base.dataobjects.ItemsBundle;

import java.util.List;

public class ItemsBundleCardViewAdapter extends RecyclerView.Adapter<ViewHolderItemsBundle> {

    private List<ItemsBundle> mDataSet;
    private final ItemsBundleView.OnTakeItemsDialogInteraction mListener;

    public ItemsBundleCardViewAdapter(List<ItemsBundle> data, ItemsBundleView.OnTakeItemsDialogInteraction listener) {
        mDataSet = data;
        mListener = listener;
    }

    @Override
    public ViewHolderItemsBundle onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemsBundleView itemsBundleView = new ItemsBundleView(parent.getContext());
        return new ViewHolderItemsBundle(itemsBundleView, mListener);
    }

    @Override
    public void onBindViewHolder(ViewHolderItemsBundle holder, int position) {
        // A flagged bundle takes the update path only if the view already holds items. Otherwise
        // it goes through setItems, and its flag stays set.
        if (mDataSet.get(position).isRefreshNeeded() && holder.mItemsBundleView.hasItems()){
            holder.mItemsBundleView.updateItems(mDataSet.get(position).getItems());
            mDataSet.get(position).setRefreshNeeded(false);
        } else {
            holder.mItemsBundleView.setItems(mDataSet.get(position).getItems());
        }
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    /**
     * Matches by equals and returns -1 when the bundle is not in the list.
     */
    public int getPosition(ItemsBundle items) {
        return mDataSet.indexOf(items);
    }

    public void setData(List<ItemsBundle> itemsBundles) {
        mDataSet = itemsBundles;
        notifyDataSetChanged();
    }
}
