/*
 * Concrete binding for room_chart_card with no variables or expressions; it maps views and tracks
 * a dirty flag. The public constructor has mapBindings fill a three-slot array from the root
 * views, and the private constructor casts each slot into the base fields. invalidateAll,
 * hasPendingBindings and executeBindings share mDirtyFlags under the instance lock: set to 1 with
 * a rebind request, tested for non-zero, then cleared to 0.
 */
package com.zallavia.room.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.github.mikephil.charting.charts.LineChart;
import com.zallavia.room.R;

public class RoomChartCardBindingImpl extends RoomChartCardBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts at -1 so a pending state is reported before the first pass; the constructor's
     * invalidateAll then sets it to 1.
     */
    private long mDirtyFlags = -1;

    static {
        SparseIntArray viewsWithIds = new SparseIntArray();
        sViewsWithIds = viewsWithIds;
        // The chart is found by its view id and placed in slot 2; slots 0 and 1 are filled from
        // binding tags.
        viewsWithIds.put(R.id.chart, 2);
    }

    public RoomChartCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] rootViews) {
        // Takes an array of root views, and the base class gets rootViews[0] as its root.
        this(bindingComponent, rootViews, ViewDataBinding.mapBindings(bindingComponent, rootViews, 3, sIncludes, sViewsWithIds));
    }

    private RoomChartCardBindingImpl(DataBindingComponent bindingComponent, View[] rootViews, Object[] bindings) {
        super(bindingComponent, rootViews[0], 0, (CardView) bindings[1], (LineChart) bindings[2], (TextView) bindings[0]);
        // Clears the binding tags once mapping has used them.
        this.card.setTag(null);
        this.tvCardStartTitle.setTag(null);
        setRootTag(rootViews);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports true for any id even though no variable is stored.
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }
}
