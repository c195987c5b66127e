/*
 * Binds the template header layout to one AppBarLayout. Setting it marks bit 0x1 dirty and
 * requests a rebind, and executeBindings then hands the layout to hideOnCollapse for the default
 * title block, the logo and the small title. The layout has several root views, so the constructor
 * maps bindings across an array of roots and uses the first as this binding's root. No observable
 * fields are tracked, so only setAppBarLayout and invalidateAll start a pass.
 */
package com.zallavia.android.maestrolink.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zallavia.android.maestrolink.R;

public class TemplateHeaderViewBindingImpl extends TemplateHeaderViewBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Views with ids but no expressions, numbered after the tagged views in slots 0 to 6; each
        // number must match its cast in the constructor.
        sViewsWithIds.put(R.id.icon, 7);
        sViewsWithIds.put(R.id.default_title, 8);
        sViewsWithIds.put(R.id.toolbar, 9);
        sViewsWithIds.put(R.id.toolbar_navigation_icon, 10);
        sViewsWithIds.put(R.id.toolbar_title, 11);
        sViewsWithIds.put(R.id.title_end_barrier, 12);
        sViewsWithIds.put(R.id.toolbar_end_space, 13);
        sViewsWithIds.put(R.id.toolbar_skip, 14);
        sViewsWithIds.put(R.id.toolbar_top_end_layout, 15);
        sViewsWithIds.put(R.id.toolbar_top_end_text, 16);
        sViewsWithIds.put(R.id.toolbar_top_end_icon, 17);
    }

    public TemplateHeaderViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // Maps all 18 slots across every root view, since the views of this layout do not share a
        // single root.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 18, sIncludes, sViewsWithIds));
    }
    private TemplateHeaderViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
        // Local field count 0: nothing observable is registered, which is why onFieldChange always
        // returns false.
        super(bindingComponent, root[0], 0
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[0]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ProgressBar) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (androidx.constraintlayout.widget.Barrier) bindings[12]
            , (androidx.appcompat.widget.Toolbar) bindings[9]
            , (android.widget.Space) bindings[13]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (android.widget.TextView) bindings[16]
            );
        // Clears the tags that mapBindings used to find the seven expression-bound views in slots
        // 0 to 6.
        this.collapsingToolbar.setTag(null);
        this.contentTemplateDefaultSubtitle.setTag(null);
        this.contentTemplateSubtitle.setTag(null);
        this.defaultTitleLayout.setTag(null);
        this.logo.setTag(null);
        this.progressBar.setTag(null);
        this.smallTitle.setTag(null);
        // Tags every root with this binding, not only root[0].
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means rebind all and bit 0x1 means the app bar layout changed; mask 0x3
                // in executeBindings matches either one.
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
        // Id 2 is the id setAppBarLayout reports through notifyPropertyChanged; any other id is
        // rejected with false.
        if (2 == variableId) {
            setAppBarLayout((com.google.android.material.appbar.AppBarLayout) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAppBarLayout(@Nullable com.google.android.material.appbar.AppBarLayout AppBarLayout) {
        this.mAppBarLayout = AppBarLayout;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Take and clear the bits under the lock, so a setter called during the pass schedules
            // a new one.
            mDirtyFlags = 0;
        }
        com.google.android.material.appbar.AppBarLayout appBarLayout = mAppBarLayout;
        // All three views get the same layout, even when it is null; with a single input, one mask
        // governs all three calls.
        if ((dirtyFlags & 0x3L) != 0) {
                com.zallavia.onboarding.helpers.BindingAdapters.hideOnCollapse(this.defaultTitleLayout, appBarLayout);
                com.zallavia.onboarding.helpers.BindingAdapters.hideOnCollapse(this.logo, appBarLayout);
                com.zallavia.onboarding.helpers.BindingAdapters.hideOnCollapse(this.smallTitle, appBarLayout);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
