/*
 * Connects a RoomPopupPageViewModel and two string keys to the popup screen's views through a
 * bitmask of dirty flags. Setters and observed-field callbacks OR a bit into mDirtyFlags and
 * request a rebind. executeBindings then takes and clears the mask under the lock, reads only the
 * view model members whose bits are set, re-registers observers for the header, sub-header and
 * bottom call-to-action models, and pushes the results into BindingAdapters helpers. Item
 * selections on the inner recycler view come back through _internalCallbackOnItemSelected, which
 * passes them to the current view model.
 */
package com.zallavia.room.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.zallavia.room.BR;
import com.zallavia.room.R;
import com.zallavia.room.ui.screens.popup.RoomPopupPageViewModel;

public class RoomPopupScreenLayoutBindingImpl extends RoomPopupScreenLayoutBinding implements com.zallavia.room.generated.callback.OnItemSelectedListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the app bar and collapsing toolbar are found by id, in slots 5 and 6 of the
        // bindings array; slots 0 to 4 are filled from tagged views.
        sViewsWithIds.put(R.id.app_bar_layout, 5);
        sViewsWithIds.put(R.id.collapsing_toolbar, 6);
    }
    /**
     * Created once in the constructor and handed to rc only on a full refresh, so the same
     * listener object serves the binding for its whole life.
     */
    @Nullable
    private final com.zallavia.room.ui.custom_views.inner_recycler_view.OnItemSelectedListener mCallback5;

    public RoomPopupScreenLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree and fills an array of 7 slots, one per bound view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private RoomPopupScreenLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 here is the number of observed fields (header, bottom call-to-action and
        // sub-header), matching localFieldId 0 to 2 in onFieldChange.
        super(bindingComponent, root, 3
            , (com.google.android.material.appbar.AppBarLayout) bindings[5]
            , (com.zallavia.room.ui.custom_views.TitledCtaButtonContainerView) bindings[4]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[6]
            , (com.zallavia.room.ui.custom_views.LockableCoordinatorLayout) bindings[0]
            , (com.zallavia.room.ui.custom_views.HeaderView) bindings[1]
            , (com.zallavia.room.ui.custom_views.inner_recycler_view.InnerScreenRecyclerView) bindings[3]
            , (com.zallavia.room.ui.custom_views.SubHeaderView) bindings[2]
            );
        // Clears the binding tags that mapBindings used to locate these views.
        this.bottomCta.setTag(null);
        this.coordinator.setTag(null);
        this.headerContainer.setTag(null);
        this.rc.setTag(null);
        this.subHeader.setTag(null);
        setRootTag(root);
        // The wrapper calls back into _internalCallbackOnItemSelected with source id 1.
        mCallback5 = new com.zallavia.room.generated.callback.OnItemSelectedListener(this, 1);
        // Leaves only bit 0x40 set, and every mask tested in executeBindings includes that bit, so
        // the first pass refreshes all views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing drops other pending bits, but 0x40 alone already
                // triggers every branch; before this first call the field starts with all bits
                // set, so hasPendingBindings is true from the start.
                mDirtyFlags = 0x40L;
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
        // Ids this layout does not declare leave every variable untouched and return false.
        boolean variableSet = true;
        if (BR.templateKey == variableId) {
            setTemplateKey((String) variable);
        }
        else if (BR.screenKey == variableId) {
            setScreenKey((String) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((RoomPopupPageViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTemplateKey(@Nullable String TemplateKey) {
        this.mTemplateKey = TemplateKey;
        synchronized(this) {
            // Bit 0x8 lies in masks 0x7a, 0x79 and 0x7c but not 0x64, so a new template key reruns
            // setContent, setHeader and sepUp and leaves visibility and the one-time listeners
            // alone.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.templateKey);
        super.requestRebind();
    }
    @Override
    public void setScreenKey(@Nullable String ScreenKey) {
        this.mScreenKey = ScreenKey;
        synchronized(this) {
            // Bit 0x10 reaches the same three masks as the template key, because both keys are
            // passed to the same three adapters.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.screenKey);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable RoomPopupPageViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x20 lies in 0x7a, 0x79, 0x64 and 0x7c, so a new view model re-reads every model
            // but skips the 0x40-only block.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration or updateLiveDataRegistration in
        // executeBindings: 0 for header, 1 for bottom call-to-action, 2 for sub-header.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelHeaderModel((androidx.databinding.ObservableField<com.zallavia.room.model.HeaderModel>) object, fieldId);
            case 1 :
                return onChangeViewModelBottomCtaModel((androidx.lifecycle.MutableLiveData<com.zallavia.room.model.CtaButtonAndTitleModel>) object, fieldId);
            case 2 :
                return onChangeViewModelSubHeaderModel((androidx.databinding.ObservableField<com.zallavia.room.model.SubHeaderModel>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelHeaderModel(androidx.databinding.ObservableField<com.zallavia.room.model.HeaderModel> ViewModelHeaderModel, int fieldId) {
        // Only whole-value changes (BR._all) mark the header dirty; any other property id returns
        // false, so no rebind is requested.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBottomCtaModel(androidx.lifecycle.MutableLiveData<com.zallavia.room.model.CtaButtonAndTitleModel> ViewModelBottomCtaModel, int fieldId) {
        // The LiveData observer reports its changes as BR._all, so each new value sets bit 0x2.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSubHeaderModel(androidx.databinding.ObservableField<com.zallavia.room.model.SubHeaderModel> ViewModelSubHeaderModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the mask under the lock means a change arriving during this
            // pass sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String templateKey = mTemplateKey;
        java.lang.String screenKey = mScreenKey;
        boolean viewModelSubHeaderModelVisibility = false;
        com.zallavia.room.ui.custom_views.inner_recycler_view.OnItemSelectedListener viewModelOnItemSelectedListener = null;
        com.zallavia.room.ui.screens.popup.RoomPopupPageViewModel viewModel = mViewModel;
        com.zallavia.room.model.CtaButtonAndTitleModel viewModelBottomCtaModelGetValue = null;
        com.zallavia.room.model.HeaderModel viewModelHeaderModelGet = null;
        LiveData<com.zallavia.room.model.CtaButtonAndTitleModel> viewModelBottomCtaModel = null;
        androidx.databinding.ObservableField<com.zallavia.room.model.HeaderModel> viewModelHeaderModel = null;
        androidx.databinding.ObservableField<com.zallavia.room.model.SubHeaderModel> viewModelSubHeaderModel = null;
        com.zallavia.room.model.SubHeaderModel viewModelSubHeaderModelGet = null;

        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x7a is 0x40, 0x20, 0x10, 0x8 and 0x2 together; for example, a new bottomCtaModel
            // value sets only 0x2, so only this block and the setContent call run.
            if ((dirtyFlags & 0x7aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.onItemSelectedListener
                        viewModelOnItemSelectedListener = viewModel.getOnItemSelectedListener();
                        // read viewModel.bottomCtaModel
                        viewModelBottomCtaModel = viewModel.getBottomCtaModel();
                    }
                    // Registering with a null LiveData unregisters slot 1, so a replaced or
                    // missing view model stops driving this binding.
                    updateLiveDataRegistration(1, viewModelBottomCtaModel);


                    if (viewModelBottomCtaModel != null) {
                        // read viewModel.bottomCtaModel.getValue()
                        viewModelBottomCtaModelGetValue = viewModelBottomCtaModel.getValue();
                    }
            }
            // 0x79 is the full-refresh, view model and key bits plus 0x1 for the header field.
            if ((dirtyFlags & 0x79L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.headerModel
                        viewModelHeaderModel = viewModel.getHeaderModel();
                    }
                    // As with slot 1, a null field unregisters slot 0, so the previous header
                    // field no longer marks this binding dirty.
                    updateRegistration(0, viewModelHeaderModel);


                    if (viewModelHeaderModel != null) {
                        // read viewModel.headerModel.get()
                        viewModelHeaderModelGet = viewModelHeaderModel.get();
                    }
            }
            // 0x7c is the full-refresh, view model and key bits plus 0x4 for the sub-header field.
            if ((dirtyFlags & 0x7cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.subHeaderModel
                        viewModelSubHeaderModel = viewModel.getSubHeaderModel();
                    }
                    updateRegistration(2, viewModelSubHeaderModel);


                    if (viewModelSubHeaderModel != null) {
                        // read viewModel.subHeaderModel.get()
                        viewModelSubHeaderModelGet = viewModelSubHeaderModel.get();
                    }


                // 0x64 is 0x40, 0x20 and 0x4, so visibility is recomputed on a full refresh or
                // when the view model or sub-header value changes, never for a key change alone.
                if((dirtyFlags & 0x64L) != 0) {

                        // read (viewModel.subHeaderModel.get()) != null
                        viewModelSubHeaderModelVisibility = (viewModelSubHeaderModelGet) != null;
                }
            }
        }
        // Each adapter call uses the same mask as the block that filled its locals, so it never
        // receives the null defaults left by a skipped read.
        if ((dirtyFlags & 0x7aL) != 0) {

            com.zallavia.room.helpers.BindingAdapters.setContent(this.bottomCta, viewModelBottomCtaModelGetValue, viewModelOnItemSelectedListener, screenKey, templateKey);
        }
        if ((dirtyFlags & 0x79L) != 0) {

            com.zallavia.room.helpers.BindingAdapters.setHeader(this.headerContainer, viewModelHeaderModelGet, screenKey, templateKey);
        }
        // These calls depend only on the constant 2.0f, appBarLayout and mCallback5, none of which
        // change after construction, so they run only on a full refresh.
        if ((dirtyFlags & 0x40L) != 0) {

            com.zallavia.room.helpers.BindingAdapters.setFadeOnScroll(this.headerContainer, 2.0f, this.appBarLayout);
            com.zallavia.room.helpers.BindingAdapters.setClickListener(this.rc, mCallback5);
            com.zallavia.room.helpers.BindingAdapters.setFadeOnScroll(this.subHeader, 2.0f, this.appBarLayout);
        }
        // Tested before sepUp, so the sub-header's visibility is set before its content when both
        // masks match.
        if ((dirtyFlags & 0x64L) != 0) {

            com.zallavia.room.helpers.BindingAdapters.showHide(this.subHeader, viewModelSubHeaderModelVisibility);
        }
        if ((dirtyFlags & 0x7cL) != 0) {

            com.zallavia.room.helpers.BindingAdapters.sepUp(this.subHeader, viewModelSubHeaderModelGet, screenKey, templateKey);
        }
    }
    /**
     * sourceId is not checked because this binding creates a single wrapper, id 1. mViewModel is
     * read once into a local, so a concurrent setViewModel cannot null it between the check and
     * the call. A selection made while no view model is set is dropped.
     */
    @Override
    public final void _internalCallbackOnItemSelected(int sourceId , com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto component) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.zallavia.room.ui.screens.popup.RoomPopupPageViewModel viewModel = mViewModel;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.onComponentSelected(component);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.headerModel
        flag 1 (0x2L): viewModel.bottomCtaModel
        flag 2 (0x4L): viewModel.subHeaderModel
        flag 3 (0x8L): templateKey
        flag 4 (0x10L): screenKey
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): null
    flag mapping end*/
}
