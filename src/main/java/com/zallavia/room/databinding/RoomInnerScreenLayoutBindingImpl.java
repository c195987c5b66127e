/*
 * Binds the inner room screen layout to a RoomInnerViewModel, two key strings and an analytics
 * service, and pushes the header, the bottom call-to-action and the recycler listeners into the
 * views through the helper BindingAdapters. Each setter stores its value, sets a bit in
 * mDirtyFlags and asks for a rebind. The observable header field and the bottom CTA LiveData set
 * their own bits when they change. executeBindings later takes and clears those bits under the
 * object lock, then updates only the views whose mask meets them, re-registering observers on
 * whatever header and CTA holders the current view model returns.
 */
package com.zallavia.room.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zallavia.room.BR;
import com.zallavia.room.R;

public class RoomInnerScreenLayoutBindingImpl extends RoomInnerScreenLayoutBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only views that have ids but no binding expression are listed; each id maps to its slot
        // in the ten-entry bindings array, while slots 0 to 6 hold the bound views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.app_bar_layout, 7);
        sViewsWithIds.put(R.id.collapsing_toolbar, 8);
        sViewsWithIds.put(R.id.close_screen_iv, 9);
    }
    @NonNull
    private final android.widget.TextView mboundView2;

    public RoomInnerScreenLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a ten-slot array from the view tree; sIncludes is null because no
        // included layouts are bound.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private RoomInnerScreenLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields: slot 0 for the header ObservableField and
        // slot 1 for the bottom CTA LiveData, matching onFieldChange and the updateRegistration
        // calls.
        super(bindingComponent, root, 2
            , (com.google.android.material.appbar.AppBarLayout) bindings[7]
            , (com.zallavia.room.ui.custom_views.TitledCtaButtonContainerView) bindings[6]
            , (android.widget.ImageView) bindings[9]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[8]
            , (com.zallavia.room.ui.custom_views.LockableCoordinatorLayout) bindings[0]
            , (com.zallavia.room.ui.custom_views.HeaderView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (com.zallavia.room.ui.custom_views.inner_recycler_view.InnerScreenRecyclerView) bindings[5]
            , (com.zallavia.room.ui.custom_views.inner_recycler_view.InnerScreenRecyclerView) bindings[4]
            );
        // Each view that takes a binding expression has its tag cleared once mapBindings has
        // located it.
        this.bottomCta.setTag(null);
        this.coordinator.setTag(null);
        this.headerContainer.setTag(null);
        this.headerEndButton.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.rc.setTag(null);
        this.stickyRc.setTag(null);
        // setRootTag links the root view back to this binding, and invalidateAll then queues the
        // first full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the initial all-ones value with just the invalidateAll bit 0x80; every
                // mask tested in executeBindings contains 0x80, so the next pass rebinds every
                // view.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any setter or field change until the next executeBindings clears the
            // flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Dispatches by BR id to the typed setter, so an object of the wrong type throws
        // ClassCastException; ids this layout does not declare return false.
        boolean variableSet = true;
        if (BR.analyticsService == variableId) {
            setAnalyticsService((com.zallavia.room.domain.AnalyticService) variable);
        }
        else if (BR.templateKey == variableId) {
            setTemplateKey((java.lang.String) variable);
        }
        else if (BR.resProvider == variableId) {
            setResProvider((com.zallavia.common.domain.RoomResourceProvider) variable);
        }
        else if (BR.screenKey == variableId) {
            setScreenKey((java.lang.String) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.zallavia.room.ui.screens.inner.RoomInnerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAnalyticsService(@Nullable com.zallavia.room.domain.AnalyticService AnalyticsService) {
        this.mAnalyticsService = AnalyticsService;
        synchronized(this) {
            // Bit 0x4 is tested only by the 0x84 mask, so a new service reaches both recyclers
            // without touching the header or the CTA.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.analyticsService);
        super.requestRebind();
    }
    @Override
    public void setTemplateKey(@Nullable java.lang.String TemplateKey) {
        this.mTemplateKey = TemplateKey;
        synchronized(this) {
            // Bit 0x8 lies in the 0xe9 and 0xea masks, so a new template key rebinds the header
            // views and the bottom CTA but not the recycler listeners.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.templateKey);
        super.requestRebind();
    }
    @Override
    public void setResProvider(@Nullable com.zallavia.common.domain.RoomResourceProvider ResProvider) {
        // Only stores the provider: no dirty bit, no notification and no rebind, and
        // executeBindings never reads it, so a new value changes no view.
        this.mResProvider = ResProvider;
    }
    @Override
    public void setScreenKey(@Nullable java.lang.String ScreenKey) {
        this.mScreenKey = ScreenKey;
        synchronized(this) {
            // Bit 0x20 triggers the same header and CTA blocks as the template key.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.screenKey);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.zallavia.room.ui.screens.inner.RoomInnerViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x40 is in every mask except 0x84, so a new view model refreshes the listeners,
            // the header and the CTA, and moves the observers to its holders.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration or updateLiveDataRegistration; a
        // true result tells the base class that a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelHeaderModel((androidx.databinding.ObservableField<com.zallavia.room.model.HeaderModel>) object, fieldId);
            case 1 :
                return onChangeViewModelBottomCtaModel((androidx.lifecycle.MutableLiveData<com.zallavia.room.model.CtaButtonAndTitleModel>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelHeaderModel(androidx.databinding.ObservableField<com.zallavia.room.model.HeaderModel> ViewModelHeaderModel, int fieldId) {
        // Only a whole-value change reported as BR._all marks bit 0x1; any other field id returns
        // false and causes no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBottomCtaModel(androidx.lifecycle.MutableLiveData<com.zallavia.room.model.CtaButtonAndTitleModel> ViewModelBottomCtaModel, int fieldId) {
        // Same rule for the CTA LiveData, marking bit 0x2.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are taken and cleared under the lock, so a setter that runs during this pass sets
        // fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Variables are copied to locals once, so the whole pass works from one set of values.
        com.zallavia.room.domain.AnalyticService analyticsService = mAnalyticsService;
        java.lang.String templateKey = mTemplateKey;
        java.lang.String screenKey = mScreenKey;
        com.zallavia.room.ui.screens.inner.RoomInnerViewModel viewModel = mViewModel;
        com.zallavia.room.ui.custom_views.inner_recycler_view.OnCardLikedListener viewModelOnCardLikedListener = null;
        com.zallavia.room.model.HeaderModel viewModelHeaderModelGetValue = null;
        com.zallavia.room.model.ActionButtonModel viewModelHeaderModelGetValueEndButton = null;
        com.zallavia.room.model.CtaButtonAndTitleModel viewModelBottomCtaModelGetValue = null;
        com.zallavia.room.ui.custom_views.inner_recycler_view.OnItemSelectedListener viewModelOnItemSelectedListener = null;
        com.zallavia.room.ui.custom_views.inner_recycler_view.OnSharedListener viewModelOnSharedListener = null;
        androidx.databinding.ObservableField<com.zallavia.room.model.HeaderModel> viewModelHeaderModel = null;
        androidx.lifecycle.MutableLiveData<com.zallavia.room.model.CtaButtonAndTitleModel> viewModelBottomCtaModel = null;

        // 0xeb covers every bit except analyticsService (0x4); any of them means something has to
        // be read from the view model again.
        if ((dirtyFlags & 0xebL) != 0) {



                // Read for any of these bits because the CTA, the header end button and both
                // recyclers all use it.
                if (viewModel != null) {
                    // read viewModel.onItemSelectedListener
                    viewModelOnItemSelectedListener = viewModel.getOnItemSelectedListener();
                }
            if ((dirtyFlags & 0xc0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getOnCardLikedListener()
                        viewModelOnCardLikedListener = viewModel.getOnCardLikedListener();
                        // read viewModel.getOnSharedListener()
                        viewModelOnSharedListener = viewModel.getOnSharedListener();
                    }
            }
            // 0xe9 means a header field change, a template or screen key, a view model or a full
            // invalidation.
            if ((dirtyFlags & 0xe9L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.getHeaderModel()
                        viewModelHeaderModel = viewModel.getHeaderModel();
                    }
                    // Moves the slot-0 observer to the current header field, or drops it when the
                    // view model or field is null, so later changes to the field reach
                    // onFieldChange.
                    updateRegistration(0, viewModelHeaderModel);


                    if (viewModelHeaderModel != null) {
                        // read viewModel.headerModel.get()
                        viewModelHeaderModelGetValue = viewModelHeaderModel.get();
                    }


                    // A null view model, field or value leaves the model and the end button null,
                    // and the adapters receive null.
                    if (viewModelHeaderModelGetValue != null) {
                        // read viewModel.headerModel.get().endButton
                        viewModelHeaderModelGetValueEndButton = viewModelHeaderModelGetValue.getEndButton();
                    }
            }
            if ((dirtyFlags & 0xeaL) != 0) {


                    if (viewModel != null) {
                        // read viewModel.getBottomCtaModel()
                        viewModelBottomCtaModel = viewModel.getBottomCtaModel();
                    }
                    // Observes the current CTA LiveData in slot 1; its updates arrive only while a
                    // lifecycle owner is set on this binding.
                    updateLiveDataRegistration(1, viewModelBottomCtaModel);


                    if (viewModelBottomCtaModel != null) {
                        // read viewModel.bottomCtaModel.getValue()
                        viewModelBottomCtaModelGetValue = viewModelBottomCtaModel.getValue();
                    }
            }
        }

        // Example: if only screenKey changed, dirtyFlags is 0x20; 0x20 & 0xea and 0x20 & 0xe9 are
        // nonzero, while 0x20 & 0x84 and 0x20 & 0xc0 are zero, so the CTA and header are rebound
        // with the new key and the recyclers are left as they are.
        if ((dirtyFlags & 0xeaL) != 0) {

            com.zallavia.room.helpers.BindingAdapters.setContent(this.bottomCta, viewModelBottomCtaModelGetValue, viewModelOnItemSelectedListener, screenKey, templateKey);
        }
        if ((dirtyFlags & 0xe9L) != 0) {

            com.zallavia.room.helpers.BindingAdapters.setHeader(this.headerContainer, viewModelHeaderModelGetValue, screenKey, templateKey);
            com.zallavia.room.helpers.BindingAdapters.setHeaderEndButton(this.headerEndButton, viewModelHeaderModelGetValueEndButton, screenKey, templateKey, viewModelOnItemSelectedListener);
            // The same header model is bound to the header container and to the TextView in slot
            // 2.
            com.zallavia.room.helpers.BindingAdapters.setHeader(this.mboundView2, viewModelHeaderModelGetValue, screenKey, templateKey);
        }
        if ((dirtyFlags & 0x84L) != 0) {

            this.rc.setAnalyticService(analyticsService);
            this.stickyRc.setAnalyticService(analyticsService);
        }
        // Runs only on a new view model or a full invalidation, so header or CTA changes never
        // reset these listeners; onItemSelectedListener is already read here because 0xc0 lies
        // inside 0xeb.
        if ((dirtyFlags & 0xc0L) != 0) {

            this.rc.setOnCardLikedListener(viewModelOnCardLikedListener);
            com.zallavia.room.helpers.BindingAdapters.setClickListener(this.rc, viewModelOnItemSelectedListener);
            this.rc.setOnSharedListener(viewModelOnSharedListener);
            this.stickyRc.setOnCardLikedListener(viewModelOnCardLikedListener);
            com.zallavia.room.helpers.BindingAdapters.setClickListener(this.stickyRc, viewModelOnItemSelectedListener);
            this.stickyRc.setOnSharedListener(viewModelOnSharedListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.headerModel
        flag 1 (0x2L): viewModel.bottomCtaModel
        flag 2 (0x4L): analyticsService
        flag 3 (0x8L): templateKey
        flag 5 (0x20L): screenKey
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): invalidateAll
    flag mapping end*/
}
