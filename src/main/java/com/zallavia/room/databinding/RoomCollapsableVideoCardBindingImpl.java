/*
 * Concrete binding for room_collapsable_video_card with no variables or expressions. The static
 * table gives each of twelve view ids a slot from 1 to 12, mapBindings fills a thirteen-slot array
 * from the root view, and the private constructor casts each slot into the base-class field. The
 * dirty-flag methods share mDirtyFlags under the instance lock, so invalidateAll marks the binding
 * pending and executeBindings clears it.
 */
package com.zallavia.room.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import com.zallavia.room.R;

public class RoomCollapsableVideoCardBindingImpl extends RoomCollapsableVideoCardBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * -1 makes hasPendingBindings true before the first pass; the constructor's invalidateAll sets
     * it to 1.
     */
    private long mDirtyFlags = -1;

    static {
        SparseIntArray viewsWithIds = new SparseIntArray();
        sViewsWithIds = viewsWithIds;
        // Slot numbers here must match the indexes cast in the private constructor; for example,
        // close_container goes to slot 6, which becomes closeContainer.
        viewsWithIds.put(R.id.main_container, 1);
        sViewsWithIds.put(R.id.collapseCardTv, 2);
        sViewsWithIds.put(R.id.video_thumbnail, 3);
        sViewsWithIds.put(R.id.playIcon, 4);
        sViewsWithIds.put(R.id.exoPlayer, 5);
        sViewsWithIds.put(R.id.close_container, 6);
        sViewsWithIds.put(R.id.close_tv, 7);
        sViewsWithIds.put(R.id.close_icon, 8);
        sViewsWithIds.put(R.id.second_container, 9);
        sViewsWithIds.put(R.id.video_icon, 10);
        sViewsWithIds.put(R.id.collapsed_tv_title, 11);
        sViewsWithIds.put(R.id.open_icon, 12);
    }

    public RoomCollapsableVideoCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View rootView) {
        // Thirteen slots: slot 0 is the tagged root, and slots 1 to 12 come from the id table.
        this(bindingComponent, rootView, ViewDataBinding.mapBindings(bindingComponent, rootView, 13, sIncludes, sViewsWithIds));
    }

    private RoomCollapsableVideoCardBindingImpl(DataBindingComponent bindingComponent, View rootView, Object[] bindings) {
        // Slot 0 becomes rootLayout, and each other slot follows the id table, for example slot 5
        // holds the PlayerView and slot 3 the thumbnail.
        super(bindingComponent, rootView, 0, (LinearLayout) bindings[6], (ImageView) bindings[8], (TextView) bindings[7], (TextView) bindings[2], (TextView) bindings[11], (PlayerView) bindings[5], (ConstraintLayout) bindings[1], (ImageView) bindings[12], (ImageView) bindings[4], (FrameLayout) bindings[0], (RelativeLayout) bindings[9], (ImageView) bindings[10], (ImageView) bindings[3]);
        // Only the root carried a binding tag, so it is the only tag cleared after mapping.
        this.rootLayout.setTag(null);
        setRootTag(rootView);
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
            // Resets the flag so hasPendingBindings returns false until the next invalidateAll.
            this.mDirtyFlags = 0L;
        }
    }
}
