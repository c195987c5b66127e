/*
 * Shows color tiles for picking a theme color and moves the current mark when a tile is clicked.
 * onBindViewHolder colors each tile by its position through StyleHelper and records the position
 * of the item flagged current. onViewHolderClick, called back by ViewHolderColorTile, clears that
 * item's flag, flags the clicked item, redraws both tiles and passes the item's theme color to the
 * listener. The mCurrent flags are changed directly on the items of the list the caller passed in.
 */
package com.zallavia.android.base.client.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zallavia.android.base.activities.ThemeSelectionActivity;
import com.zallavia.android.base.client.adapters.viewholder.ViewHolderColorTile;
import com.zallavia.android.base.client.views.ColorSelectorButton;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.maestrolink.R;

import java.util.List;

public class ThemeColorRecyclerViewAdapter extends RecyclerView.Adapter<ViewHolderColorTile> implements ViewHolderColorTile.ViewHolderListener {

    private Context mContext;
    private RecyclerViewListener mListener;
    private List<ThemeSelectionActivity.ThemeColorItem> mThemeColorItemList;

    /**
     * Starts at 0 and is set only while binding, so a click before any current item has been bound
     * clears item 0's flag.
     */
    private int lastSelectedItemPosition;

    public ThemeColorRecyclerViewAdapter(Context context, List<ThemeSelectionActivity.ThemeColorItem> themeColorItemList,
                                         RecyclerViewListener listener) {
        mListener = listener;
        mThemeColorItemList = themeColorItemList;
        mContext = context;
    }

    @Override
    public ViewHolderColorTile onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.color_tile, parent, false);
        return new ViewHolderColorTile(view, this);
    }

    @Override
    public void onBindViewHolder(final ViewHolderColorTile holder, int position) {

        // The color comes from the position, not the item, so tile i shows StyleHelper's color for
        // index i.
        holder.getButton().setBackgroundColor(StyleHelper.getAppPrimaryColor(mContext, position));

        if (mThemeColorItemList.get(position).mCurrent) {
            holder.getButton().setSelected(true);
            lastSelectedItemPosition = position;
        } else
            holder.getButton().setSelected(false);

    }

    @Override
    public int getItemCount() {
        return mThemeColorItemList.size();
    }

    @Override
    public void onViewHolderClick(ColorSelectorButton colorButton, int position) {

        mThemeColorItemList.get(lastSelectedItemPosition).mCurrent = false;
        // Notifying both positions rebinds the two tiles, and each then takes its selected state
        // from its flag.
        notifyItemChanged(lastSelectedItemPosition);

        lastSelectedItemPosition = position;
        mThemeColorItemList.get(position).mCurrent = true;
        notifyItemChanged(position);

        // The listener is optional; with null the selection still moves.
        if (mListener != null)
            mListener.onItemClick(mThemeColorItemList.get(position).mThemeColor, position);
    }

    public interface RecyclerViewListener {
        void onItemClick(StyleHelper.ThemeColor color, int position);
    }

}
