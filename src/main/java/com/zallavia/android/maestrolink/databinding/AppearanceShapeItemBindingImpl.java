/*
 * Binds a layout whose only mapped view is a PillItemShapeView, held as ivPillShape, to an
 * AppearancePresenter variable. The constructor maps the view tree once, clears that view's tag
 * and marks the binding dirty. setPresenter only stores the presenter, and executeBindings only
 * clears the dirty flags, so no view property is ever written from the presenter.
 */
package com.zallavia.android.maestrolink.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AppearanceShapeItemBindingImpl extends AppearanceShapeItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    public AppearanceShapeItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Passing 1 sizes the bindings array to a single slot, which the private constructor reads
        // as the shape view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private AppearanceShapeItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are tracked, which is why onFieldChange can always
        // return false.
        super(bindingComponent, root, 0
            , (com.zallavia.android.base.addmed.screens.colorshapepicker.views.PillItemShapeView) bindings[0]
            );
        this.ivPillShape.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2L is the one flag this binding uses; any non-zero value makes
                // hasPendingBindings report true until executeBindings clears it.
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
        // 11 is the only id accepted; any other id returns false so the caller knows the variable
        // was not taken.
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
        // No dirty flag is set and no rebind is requested, since no view reads from the presenter.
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
