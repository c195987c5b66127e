/*
 * Wraps an items bundle view as a list row, exposing it publicly and attaching the given
 * interaction listener once when the holder is created.
 */
package com.zallavia.android.base.client.adapters.viewholder;

import androidx.recyclerview.widget.RecyclerView;

import com.zallavia.android.base.client.views.ItemsBundleView;

public class ViewHolderItemsBundle extends RecyclerView.ViewHolder {

    public ItemsBundleView mItemsBundleView;

    public ViewHolderItemsBundle(ItemsBundleView v, ItemsBundleView.OnTakeItemsDialogInteraction listener) {
        super(v);
        mItemsBundleView = v;
        mItemsBundleView.setListener(listener);
    }
}
