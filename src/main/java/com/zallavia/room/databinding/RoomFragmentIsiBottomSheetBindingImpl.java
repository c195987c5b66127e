/*
 * Concrete binding for the ISI bottom sheet layout, built around a single root view. Its
 * constructor collects twelve views, hands them to the parent's fields and marks the binding
 * dirty. The layout has no variables or observed fields, so a rebind only clears the dirty flag.
 */
package com.zallavia.room.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zallavia.room.R;

public class RoomFragmentIsiBottomSheetBindingImpl extends RoomFragmentIsiBottomSheetBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Eleven id-mapped views take slots 1 to 11. Slot 0 holds the coordinator, which is the
        // only view whose tag the constructor clears.
        sViewsWithIds.put(R.id.shadow, 1);
        sViewsWithIds.put(R.id.ll_scrollable_container, 2);
        sViewsWithIds.put(R.id.header_layout, 3);
        sViewsWithIds.put(R.id.ll_isi_button_container, 4);
        sViewsWithIds.put(R.id.tv_isi_first_link_title, 5);
        sViewsWithIds.put(R.id.isi_link_separator, 6);
        sViewsWithIds.put(R.id.tv_isi_second_link_title, 7);
        sViewsWithIds.put(R.id.isi_title, 8);
        sViewsWithIds.put(R.id.iv_expand, 9);
        sViewsWithIds.put(R.id.nsv, 10);
        sViewsWithIds.put(R.id.isi_webview, 11);
    }

    private long mDirtyFlags = -1L;

    public RoomFragmentIsiBottomSheetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 12 sizes the bindings array to hold slot 0 plus the eleven ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private RoomFragmentIsiBottomSheetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[3]
            , (android.view.View) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.webkit.WebView) bindings[11]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[2]
            , (com.zallavia.room.ui.custom_views.LockableScrollView) bindings[10]
            , (android.view.View) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            );
        // Clears the coordinator's tag. setRootTag then records this binding on the root so later
        // bind calls can find it.
        this.coordinator.setTag(null);
        setRootTag(root);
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
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
