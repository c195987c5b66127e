/*
 * Binds a crop-image screen whose ConstraintLayout root holds a close ImageView, an instruction
 * TextView, a CropImageView, a Space, a last-photo ImageView with a time TextView, and a
 * LinearLayout button container. mapBindings fills an eight-slot array from the tree using
 * sViewsWithIds. The constructor casts slots 1 to 7 into the base class, keeps slot 0 as
 * mboundView0, tags the root and sets the single dirty bit. The three override methods read or
 * write that bit under the instance lock.
 */
package com.zallavia.android.maestrolink.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zallavia.android.maestrolink.R;

/**
 * Binding for layout/template_crop_image_fragment.xml. It declares no variables, so
 * executeBindings only clears the dirty flag.
 */
public class TemplateCropImageFragmentBindingImpl extends TemplateCropImageFragmentBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_close, 1);
        sViewsWithIds.put(R.id.tvInstruction, 2);
        sViewsWithIds.put(R.id.cropperView, 3);
        sViewsWithIds.put(R.id.spaceRectangle, 4);
        sViewsWithIds.put(R.id.iv_last_photo, 5);
        sViewsWithIds.put(R.id.tv_last_photo_time, 6);
        // Seven id-mapped views fill slots 1 to 7.
        sViewsWithIds.put(R.id.button_container, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public TemplateCropImageFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the highest slot (7) plus one for the root in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private TemplateCropImageFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor takes the views in this order: container (7), cropper (3), close
        // icon (1), last-photo image (5), space (4), instruction (2) and time text (6). This order
        // is not slot order, so a cast must match its parameter's type.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[7]
            , (com.zallavia.android.base.addmed.templates.crop_image.CropImageView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.Space) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can be found from the view later.
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x1 exists in the flag mapping, so setting it marks everything dirty.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True between invalidateAll and the next executeBindings.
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The 0 observable fields given to the base constructor leave nothing to match here, so
        // false means no rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset together, so the next invalidateAll starts a fresh pending state.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    //end
}
