/*
 * Connects the autocomplete template screen's variables to its views and keeps them in step. Most
 * setters store a variable, set its bit in mDirtyFlags under the object lock and request a rebind;
 * executeBindings later copies and clears the bits and reruns only the adapter calls whose inputs
 * are marked. The navigation icon observable inside the shared view model is subscribed as local
 * field 0, so its changes arrive in onFieldChange and set bit 0. Bit 7 means a full refresh and
 * appears in every mask, so invalidateAll reruns everything.
 */
package com.zallavia.android.maestrolink.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zallavia.android.maestrolink.R;

public class TemplateAutocompleteFragmentBindingImpl extends TemplateAutocompleteFragmentBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have ids but no expressions are found by id and placed at these indices;
        // indices 0 to 2 go to the root, app bar and edit text, which are found through their
        // tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.content_layout, 3);
        sViewsWithIds.put(R.id.recycler_view, 4);
        sViewsWithIds.put(R.id.progress_bar, 5);
    }

    public TemplateAutocompleteFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree and fills an array of 6 slots, one per index used in the
        // constructor below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private TemplateAutocompleteFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observable local fields, matching the single registration under id
        // 0 for the navigation icon.
        super(bindingComponent, root, 1
            , (com.zallavia.android.base.addmed.views.header.TemplateHeaderAppbarView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (android.widget.EditText) bindings[2]
            , (android.widget.ProgressBar) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            );
        // Clearing the lookup tags frees the views' tag for other use; setRootTag then stores this
        // binding on the root so it can be found from that view later.
        this.appbarLayout.setTag(null);
        this.coordinator.setTag(null);
        this.edit.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first rebind fills every bound view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough because bit 7 alone matches every mask tested in
                // executeBindings.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pending pass; this layout has no included bindings to ask as
            // well.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Each id matches the one its setter passes to notifyPropertyChanged; an unknown id
        // returns false, and a value of the wrong type fails at the cast.
        boolean variableSet = true;
        if (8 == variableId) {
            setModel((com.zallavia.android.base.addmed.templates.autocomplete.model.AutocompleteTemplateModel) variable);
        }
        else if (5 == variableId) {
            setHeaderModel((com.zallavia.android.base.addmed.views.header.TemplateHeaderModel) variable);
        }
        else if (10 == variableId) {
            setOnNavigationClickListener((com.zallavia.onboarding.model.OnNavigationClickListener) variable);
        }
        else if (16 == variableId) {
            setTemplateKey((java.lang.String) variable);
        }
        else if (18 == variableId) {
            setViewModel((com.zallavia.android.base.addmed.templates.autocomplete.AutocompleteTemplateViewModel) variable);
        }
        else if (15 == variableId) {
            setSharedViewModel((com.zallavia.android.base.addmed.TemplateFlowViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.zallavia.android.base.addmed.templates.autocomplete.model.AutocompleteTemplateModel Model) {
        // Example: setting only the model marks 0x2, which matches 0xc2 and 0xcf but not 0xc1 or
        // 0xcc, so only the edit text hint is recomputed.
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setHeaderModel(@Nullable com.zallavia.android.base.addmed.views.header.TemplateHeaderModel HeaderModel) {
        // Bit 2 is only in 0xcc (and the union 0xcf), so a new header model re-applies
        // setTemplateFlowData on the app bar and nothing else.
        this.mHeaderModel = HeaderModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setOnNavigationClickListener(@Nullable com.zallavia.onboarding.model.OnNavigationClickListener OnNavigationClickListener) {
        // Bit 3 shares the 0xcc mask with the header model, so a new listener also reruns
        // setTemplateFlowData.
        this.mOnNavigationClickListener = OnNavigationClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setTemplateKey(@Nullable java.lang.String TemplateKey) {
        // Stores the key only: no dirty bit is set and no rebind requested, so no view reacts to
        // it.
        this.mTemplateKey = TemplateKey;
    }
    @Override
    public void setViewModel(@Nullable com.zallavia.android.base.addmed.templates.autocomplete.AutocompleteTemplateViewModel ViewModel) {
        // Also only stored; no expression in executeBindings reads the view model.
        this.mViewModel = ViewModel;
    }
    @Override
    public void setSharedViewModel(@Nullable com.zallavia.android.base.addmed.TemplateFlowViewModel SharedViewModel) {
        // Bit 6 is in every mask because the navigation icon, header data and merged context all
        // come from the shared view model; a new one also re-registers the icon observable.
        this.mSharedViewModel = SharedViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the observable registered with updateRegistration(0, ...) in
        // executeBindings; no other local id is tracked, so anything else returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeSharedViewModelNavigationIcon((androidx.databinding.ObservableField<com.zallavia.android.base.addmed.TemplateFlowViewModel.NavMode>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSharedViewModelNavigationIcon(androidx.databinding.ObservableField<com.zallavia.android.base.addmed.TemplateFlowViewModel.NavMode> SharedViewModelNavigationIcon, int fieldId) {
        // Field id 0 is sent when the whole value changes, as ObservableField.set does; bit 0 then
        // reruns only the navigation branch, since it is outside 0xc2 and 0xcc.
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
        // Copying and clearing the bits under the lock means a setter running during this pass
        // sets fresh bits and schedules another rebind rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Variables are read into locals once so every expression in this pass sees the same
        // values.
        com.zallavia.android.base.addmed.templates.autocomplete.model.AutocompleteTemplateModel model = mModel;
        com.zallavia.android.base.addmed.views.header.TemplateHeaderModel headerModel = mHeaderModel;
        com.zallavia.onboarding.model.OnNavigationClickListener onNavigationClickListener = mOnNavigationClickListener;
        com.zallavia.android.base.addmed.TemplateFlowData sharedViewModelTemplateFlowData = null;
        java.lang.String modelWatermark = null;
        java.util.HashMap<java.lang.String,java.lang.Object> sharedViewModelTemplateFlowDataMergedContext = null;
        com.zallavia.android.base.addmed.TemplateFlowViewModel sharedViewModel = mSharedViewModel;
        androidx.databinding.ObservableField<com.zallavia.android.base.addmed.TemplateFlowViewModel.NavMode> sharedViewModelNavigationIcon = null;
        com.zallavia.android.base.addmed.TemplateFlowViewModel.NavMode sharedViewModelNavigationIconGet = null;

        // 0xc2 covers model, shared view model and full refresh; a null model leaves the watermark
        // null.
        if ((dirtyFlags & 0xc2L) != 0) {

                if (model != null) {
                    // read model.watermark
                    modelWatermark = model.getWatermark();
                }
        }
        // 0xcf is the union of the inner masks, so the shared view model's sub-values are read
        // only when some branch needs them.
        if ((dirtyFlags & 0xcfL) != 0) {

                // The merged context is read whenever the watermark is, even if only the model
                // changed, because setMustacheHint takes both together.
                if ((dirtyFlags & 0xc2L) != 0) {

                        if (sharedViewModel != null) {
                            // read sharedViewModel.templateFlowData
                            sharedViewModelTemplateFlowData = sharedViewModel.getTemplateFlowData();
                        }

                    if (sharedViewModelTemplateFlowData != null) {
                        // read sharedViewModel.templateFlowData.mergedContext
                        sharedViewModelTemplateFlowDataMergedContext = sharedViewModelTemplateFlowData.getMergedContext();
                    }
                }

                if ((dirtyFlags & 0xc1L) != 0) {

                        if (sharedViewModel != null) {
                            // read sharedViewModel.navigationIcon
                            sharedViewModelNavigationIcon = sharedViewModel.getNavigationIcon();
                        }
                        // Re-registering moves the listener onto the current icon observable; when
                        // the shared view model is null, null is passed and the old subscription
                        // is dropped.
                        updateRegistration(0, sharedViewModelNavigationIcon);

                    if (sharedViewModelNavigationIcon != null) {
                        // read sharedViewModel.navigationIcon.get()
                        sharedViewModelNavigationIconGet = sharedViewModelNavigationIcon.get();
                    }
                }
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            // A null nav mode reaches the adapter when there is no shared view model or its field
            // holds no value.
            com.zallavia.android.base.addmed.views.header.TemplateHeaderBindingAdapters.setNavigation(this.appbarLayout, sharedViewModelNavigationIconGet);
        }
        if ((dirtyFlags & 0xccL) != 0) {

            // Runs when the header model, listener or shared view model changes, and passes all
            // three even if only one changed.
            com.zallavia.android.base.addmed.views.header.TemplateHeaderBindingAdapters.setTemplateFlowData(this.appbarLayout, headerModel, onNavigationClickListener, sharedViewModel);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            // The hint is built from the watermark and the merged context; either can be null
            // here.
            com.zallavia.room.helpers.BindingHelper.setMustacheHint(this.edit, modelWatermark, sharedViewModelTemplateFlowDataMergedContext);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): sharedViewModel.navigationIcon
        flag 1 (0x2L): model
        flag 2 (0x4L): headerModel
        flag 3 (0x8L): onNavigationClickListener
        flag 4 (0x10L): templateKey
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): sharedViewModel
        flag 7 (0x80L): null
    flag mapping end*/
}
