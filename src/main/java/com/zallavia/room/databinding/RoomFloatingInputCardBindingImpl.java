/*
 * Concrete binding for the floating input card layout, which takes an array of root views.
 * Construction maps views into a nine-slot array, copies them into the parent's fields and
 * schedules one rebind. The layout binds no variables, so a rebind only clears a dirty flag.
 */
package com.zallavia.room.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zallavia.room.R;

public class RoomFloatingInputCardBindingImpl extends RoomFloatingInputCardBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These views are found by id. For example, R.id.overlay lands in slot 5, which the
        // constructor casts to the overlay field. Slots 0 to 4 are the views whose tags the
        // constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.overlay, 5);
        sViewsWithIds.put(R.id.tv_overlay_title, 6);
        sViewsWithIds.put(R.id.tv_overlay_body, 7);
        sViewsWithIds.put(R.id.controllerContainer, 8);
    }

    /**
     * Any nonzero value means bindings are pending. invalidateAll resets it to 0x1 during
     * construction.
     */
    private long mDirtyFlags = -1L;

    public RoomFloatingInputCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 9, sIncludes, sViewsWithIds));
    }
    private RoomFloatingInputCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        super(bindingComponent, roots[0]
            , 0
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.FrameLayout) bindings[4]
            , (androidx.constraintlayout.widget.Barrier) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[0]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            );
        // Clears the tags on the five views not listed in sViewsWithIds, before setRootTag records
        // this binding on each root.
        this.image.setTag(null);
        this.overlayWrap.setTag(null);
        this.titleBarrier.setTag(null);
        this.tvCardEndTitle.setTag(null);
        this.tvCardStartTitle.setTag(null);
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With nothing to evaluate, executing bindings only clears the flag.
            // hasPendingBindings then returns false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
