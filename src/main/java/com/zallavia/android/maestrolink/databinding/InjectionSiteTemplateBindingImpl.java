/*
 * Binds the injection site template layout to its model and the shared flow view model, refreshing
 * only the views whose inputs changed. The constructor maps 19 views, clears their binding tags
 * and calls invalidateAll, so the first executeBindings pass runs every block. The model and
 * shared view model setters record a dirty bit and request a rebind. The shared view model's
 * navigation icon field is observed through local field slot 0, and its changes set another bit.
 * executeBindings takes and clears the bits under the object lock, reads model and view-model
 * values, and pushes them through binding adapters.
 */
package com.zallavia.android.maestrolink.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zallavia.android.maestrolink.R;

/**
 * Dirty bits used here are 0x1 when the navigation icon value changed, 0x2 when the model was
 * replaced, 0x4 when the shared view model was replaced and 0x20 for full invalidation. The bits
 * are read and changed only inside synchronized blocks on this binding.
 */
public class InjectionSiteTemplateBindingImpl extends InjectionSiteTemplateBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps layout ids to slots 4 to 18 of the bindings array. Slots 0 to 3 hold the root and
        // the three views located by their binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.coordinator, 4);
        sViewsWithIds.put(R.id.appbar_layout, 5);
        sViewsWithIds.put(R.id.collapsing_toolbar, 6);
        sViewsWithIds.put(R.id.toolbar, 7);
        sViewsWithIds.put(R.id.scroll, 8);
        sViewsWithIds.put(R.id.tab_selector, 9);
        sViewsWithIds.put(R.id.zoom_layout, 10);
        sViewsWithIds.put(R.id.vp_body, 11);
        sViewsWithIds.put(R.id.tv_selection, 12);
        sViewsWithIds.put(R.id.bottom_container, 13);
        sViewsWithIds.put(R.id.gradient_background_container, 14);
        sViewsWithIds.put(R.id.gradient_background, 15);
        sViewsWithIds.put(R.id.gradient_background_solid_part, 16);
        sViewsWithIds.put(R.id.button_container, 17);
        sViewsWithIds.put(R.id.gesture_overlay, 18);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public InjectionSiteTemplateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is the total slot count, indices 0 to 18: the root, three tagged views and the
        // fifteen id-mapped views above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private InjectionSiteTemplateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable local fields this binding can register, matching the
        // single slot 0 used for the navigation icon field.
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.ImageView) bindings[2]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[6]
            , (com.zallavia.room.ui.custom_views.LockableCoordinatorLayout) bindings[4]
            , (android.view.View) bindings[18]
            , (android.widget.FrameLayout) bindings[15]
            , (com.bosphere.fadingedgelayout.FadingEdgeLayout) bindings[14]
            , (android.view.View) bindings[16]
            , (androidx.core.widget.NestedScrollView) bindings[8]
            , (android.widget.TextView) bindings[1]
            , (com.zallavia.android.base.addmed.templates.site.ui.SectionTabsView) bindings[9]
            , (androidx.appcompat.widget.Toolbar) bindings[7]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[3]
            , (androidx.viewpager2.widget.ViewPager2) bindings[11]
            , (com.zallavia.android.base.addmed.templates.site.zoom.ZoomLayout) bindings[10]
            );
        // Clears the binding tags once the views are mapped. The root instead gets the binding
        // through setRootTag, so the binding can be looked up from the root view later.
        this.closeScreenIv.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.smallTitle.setTag(null);
        this.tvTopEndAction.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with only 0x20, so the first pass still rebinds
        // everything, including the collapse wiring.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR is enough, because 0x20 alone matches every mask
                // tested in executeBindings (0x22, 0x25 and 0x20).
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means a rebind was requested that executeBindings has not yet
            // consumed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for ids it does not know, so callers setting variables by id can tell this
        // layout ignores them. Ids 8 and 15 are the same ones the matching setters pass to
        // notifyPropertyChanged.
        if (8 == variableId) {
            setModel((com.zallavia.android.base.addmed.templates.site.InjectionSiteTemplateModel) variable);
        }
        else if (15 == variableId) {
            setSharedViewModel((com.zallavia.android.base.addmed.TemplateFlowViewModel) variable);
        }
        else if (16 == variableId) {
            setTemplateKey((java.lang.String) variable);
        }
        else if (18 == variableId) {
            setViewModel((com.zallavia.android.base.addmed.templates.site.InjectionSiteViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.zallavia.android.base.addmed.templates.site.InjectionSiteTemplateModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x2 makes the next pass re-read the header title, mustache context and top end
            // action, but not the navigation icon.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setSharedViewModel(@Nullable com.zallavia.android.base.addmed.TemplateFlowViewModel SharedViewModel) {
        this.mSharedViewModel = SharedViewModel;
        synchronized(this) {
            // Bit 0x4 makes the next pass fetch the navigation icon field again and move the slot
            // 0 registration onto it.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Override
    public void setTemplateKey(@Nullable String TemplateKey) {
            // Only stores the value. No dirty bit or rebind follows, so this call alone refreshes
            // no view.
            this.mTemplateKey = TemplateKey;
    }
    @Override
    public void setViewModel(@Nullable com.zallavia.android.base.addmed.templates.site.InjectionSiteViewModel ViewModel) {
            // Like setTemplateKey, this stores the value without scheduling a rebind.
            this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is whichever ObservableField executeBindings last registered through
        // updateRegistration(0, ...).
        switch (localFieldId) {
            case 0 :
                return onChangeSharedViewModelNavigationIcon((androidx.databinding.ObservableField<com.zallavia.android.base.addmed.TemplateFlowViewModel.NavMode>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSharedViewModelNavigationIcon(androidx.databinding.ObservableField<com.zallavia.android.base.addmed.TemplateFlowViewModel.NavMode> SharedViewModelNavigationIcon, int fieldId) {
        // fieldId 0 is the whole-value notification an ObservableField sends from set(). Returning
        // true lets the base class schedule a rebind, while any other id returns false and
        // schedules nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and resetting under the lock means a setter that runs during this pass sets
            // fresh bits for a later pass instead of having them wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zallavia.android.base.addmed.templates.site.InjectionSiteTemplateModel model = mModel;
        com.zallavia.android.base.addmed.TemplateFlowViewModel sharedViewModel = mSharedViewModel;
        java.util.Map<java.lang.String, java.lang.Object> modelGetMustacheContext = null;
        boolean modelGetTopEndActionNull = false;
        java.lang.String modelGetTopEndActionText = null;
        java.lang.String modelGetTemplateHeaderTitle = null;
        com.zallavia.network.v3.dt.screen.ScreenOption modelGetTopEndAction = null;
        androidx.databinding.ObservableField<com.zallavia.android.base.addmed.TemplateFlowViewModel.NavMode> sharedViewModelNavigationIcon = null;
        com.zallavia.android.base.addmed.views.header.TemplateHeaderModel modelGetTemplateHeader = null;
        com.zallavia.android.base.addmed.TemplateFlowViewModel.NavMode sharedViewModelNavigationIconGet = null;

        // Example: after setModel alone the flags are 0x2. 0x2 & 0x22 is nonzero, so this block
        // runs, while 0x2 & 0x25 is 0, so the navigation blocks are skipped.
        if ((dirtyFlags & 0x22L) != 0) {



                    // read model != null
                    boolean modelNull = model != null;
                // With a null model the context, action and header all stay null. The adapters
                // below then receive nulls, and the top end action is hidden.
                if (modelNull) {


                    modelGetMustacheContext = model.getMustacheContext();
                    modelGetTopEndAction = model.getTopEndAction();
                    modelGetTemplateHeader = model.getTemplateHeader();
                }

                    // read model.getTopEndAction() != null
                    modelGetTopEndActionNull = (modelGetTopEndAction) != (null);
                if (modelGetTopEndActionNull) {


                                    // read model.getTopEndAction().getText()
                                    modelGetTopEndActionText = modelGetTopEndAction.getText();
                }
                // The title stays null when the model has no header, even if the rest of the model
                // is present.
                if (modelGetTemplateHeader != null) {
                    // read model.getTemplateHeader().getTitle()
                    modelGetTemplateHeaderTitle = modelGetTemplateHeader.getTitle();
                }
        }
        // Runs when the icon value changed (0x1), the shared view model was replaced (0x4) or on
        // full invalidation (0x20).
        if ((dirtyFlags & 0x25L) != 0) {



                if (sharedViewModel != null) {
                    // read sharedViewModel.getNavigationIcon()
                    sharedViewModelNavigationIcon = sharedViewModel.getNavigationIcon();
                }
                // Called even when the field is null, which drops the listener from any previously
                // registered field so it no longer triggers rebinds.
                updateRegistration(0, sharedViewModelNavigationIcon);


                // A null field leaves the icon value null, and setNavigation is still called with
                // that null below.
                if (sharedViewModelNavigationIcon != null) {
                    // read sharedViewModel.getNavigationIcon().get()
                    sharedViewModelNavigationIconGet = sharedViewModelNavigationIcon.get();
                }
        }
        if ((dirtyFlags & 0x25L) != 0) {

            com.zallavia.android.base.addmed.AddMedBindingAdapters.setNavigation(this.closeScreenIv, sharedViewModelNavigationIconGet);
        }
        // Runs only when 0x20 is set, that is after invalidateAll, because it reads no bound
        // variable and only links two views.
        if ((dirtyFlags & 0x20L) != 0) {

            com.zallavia.onboarding.helpers.BindingAdapters.hideOnCollapse(this.smallTitle, this.appbarLayout);
        }
        if ((dirtyFlags & 0x22L) != 0) {

            com.zallavia.android.base.addmed.views.header.TemplateHeaderBindingAdapters.setHeaderText(this.smallTitle, modelGetTemplateHeaderTitle, modelGetMustacheContext);
            // Visibility follows whether a top end action exists. Its text is still set on the
            // next line, as null when the action is absent.
            com.zallavia.room.helpers.BindingAdapters.showHide(this.tvTopEndAction, modelGetTopEndActionNull);
            com.zallavia.room.helpers.BindingHelper.setMustacheText(this.tvTopEndAction, modelGetTopEndActionText, modelGetMustacheContext);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
