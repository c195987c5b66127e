/*
 * Concrete binding for appearance_color_item that maps a single view and stores a presenter
 * variable but binds no expressions. executeBindings only clears the dirty flags, and setPresenter
 * stores the presenter without marking anything dirty or asking for a rebind, so a new presenter
 * leaves the view as it is.
 */
package com.zallavia.android.maestrolink.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class AppearanceColorItemBindingImpl extends AppearanceColorItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    public AppearanceColorItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One binding slot: bindings[0] is the pill color view that is the root. There are no
        // included layouts and no extra id views, so both static tables are null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private AppearanceColorItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields because no observable is watched, which is why onFieldChange always
        // returns false.
        super(bindingComponent, root, 0
            , (com.zallavia.android.base.addmed.screens.colorshapepicker.views.PillItemColorView) bindings[0]
            );
        this.viewPillColor.setTag(null);
        // Tags the root with this binding so a later bind on the same view finds it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value makes hasPendingBindings report true until executeBindings
                // clears it.
                mDirtyFlags = 0x2L;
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
        // 11 is the presenter variable id
        if (11 == variableId) {
            setPresenter((com.zallavia.android.base.addmed.screens.colorshapepicker.AppearancePresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPresenter(@Nullable com.zallavia.android.base.addmed.screens.colorshapepicker.AppearancePresenter Presenter) {
        // No dirty bit and no notifyPropertyChanged here, unlike the picker binding, so nothing is
        // redrawn.
        this.mPresenter = Presenter;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
