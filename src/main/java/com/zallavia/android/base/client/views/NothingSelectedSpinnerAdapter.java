package com.zallavia.android.base.client.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;

/**
 * Wraps a spinner adapter with a placeholder line at position 0, so that the spinner shows the
 * given "nothing selected" layout until the user picks an item. The placeholder has no item,
 * cannot be picked from the drop-down list, and shifts every wrapped position by one.
 */
public class NothingSelectedSpinnerAdapter implements SpinnerAdapter, ListAdapter {

    private static final int PLACEHOLDER_POSITION = 0;

    private final SpinnerAdapter adapter;
    private final int nothingSelectedLayout;
    private final LayoutInflater layoutInflater;
    private final Context context;

    public NothingSelectedSpinnerAdapter(SpinnerAdapter adapter, int nothingSelectedLayout, Context context) {
        this.adapter = adapter;
        this.nothingSelectedLayout = nothingSelectedLayout;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == PLACEHOLDER_POSITION) {
            View placeholder = layoutInflater.inflate(nothingSelectedLayout, parent, false);
            placeholder.setTag(nothingSelectedLayout, Boolean.TRUE);
            return placeholder;
        }
        // a recycled placeholder line is not handed to the wrapped adapter
        View recycled = convertView != null && convertView.getTag(nothingSelectedLayout) == null ? convertView : null;
        return adapter.getView(position - 1, recycled, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (position == PLACEHOLDER_POSITION) {
            // an empty line, so the placeholder does not show in the list
            View empty = new View(context);
            empty.setTag(nothingSelectedLayout, Boolean.TRUE);
            return empty;
        }
        View recycled = convertView != null && convertView.getTag(nothingSelectedLayout) == null ? convertView : null;
        return adapter.getDropDownView(position - 1, recycled, parent);
    }

    @Override
    public int getCount() {
        return adapter.getCount() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position == PLACEHOLDER_POSITION ? null : adapter.getItem(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position == PLACEHOLDER_POSITION ? -1 : adapter.getItemId(position - 1);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return position != PLACEHOLDER_POSITION;
    }
}
