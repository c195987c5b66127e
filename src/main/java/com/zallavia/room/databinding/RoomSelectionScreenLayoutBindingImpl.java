/*
 * Connects the room selection screen's views to a RoomSelectionViewModel and three plain
 * variables, feeding the header views and the bottom call-to-action through BindingAdapters.
 * Setters and observable callbacks only set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the object lock, re-reads the view
 * model's header ObservableField and bottom LiveData, and calls only the adapters whose inputs
 * changed. Observation slot 0 tracks the header field and slot 1 the bottom LiveData.
 */
package com.zallavia.room.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.zallavia.room.BR;
import com.zallavia.room.R;
import com.zallavia.room.model.CtaButtonAndTitleModel;
import com.zallavia.room.model.HeaderModel;
import com.zallavia.room.ui.custom_views.HeaderView;
import com.zallavia.room.ui.custom_views.LockableCoordinatorLayout;
import com.zallavia.room.ui.custom_views.TitledCtaButtonContainerView;
import com.zallavia.room.ui.custom_views.inner_recycler_view.OnItemSelectedListener;
import com.zallavia.room.ui.screens.comparison.RoomSelectionViewModel;

public class RoomSelectionScreenLayoutBindingImpl extends RoomSelectionScreenLayoutBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with an id but no expression get array slots 4 to 9 from mapBindings, while slots
        // 0 to 3 hold the views that carry expressions, giving the 10-entry array below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.app_bar_layout, 4);
        sViewsWithIds.put(R.id.collapsing_toolbar, 5);
        sViewsWithIds.put(R.id.close_screen_iv, 6);
        sViewsWithIds.put(R.id.header_end_text, 7);
        sViewsWithIds.put(R.id.rc, 8);
        sViewsWithIds.put(R.id.bottomCtaWrap, 9);
    }
    @NonNull
    private final android.widget.TextView mboundView2;

    public RoomSelectionScreenLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private RoomSelectionScreenLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 reserves the observable slots used by updateRegistration and
        // updateLiveDataRegistration; each cast reads the slot index mapBindings assigned, so an
        // index change in the static block must be matched here.
        super(bindingComponent, root, 2
            , (com.google.android.material.appbar.AppBarLayout) bindings[4]
            , (TitledCtaButtonContainerView) bindings[3]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.ImageView) bindings[6]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[5]
            , (LockableCoordinatorLayout) bindings[0]
            , (HeaderView) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            );
        this.bottomCta.setTag(null);
        this.coordinator.setTag(null);
        this.headerContainer.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing replaces earlier bits; 0x40 lies inside both the
                // 0x5d header mask and the 0x7e bottom mask, so one pass refills every bound view.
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
        // Each id is compared with a BR constant and cast to the setter's type, so a value of the
        // wrong type throws ClassCastException; an unknown id changes nothing and returns false.
        boolean variableSet = true;
        if (BR.templateKey == variableId) {
            setTemplateKey((String) variable);
        }
        else if (BR.screenKey == variableId) {
            setScreenKey((String) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((RoomSelectionViewModel) variable);
        }
        else if (BR.selectedListener == variableId) {
            setSelectedListener((OnItemSelectedListener) variable);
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
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.templateKey);
        super.requestRebind();
    }
    @Override
    public void setScreenKey(@Nullable String ScreenKey) {
        this.mScreenKey = ScreenKey;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.screenKey);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable RoomSelectionViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x10 makes the next pass fetch the header field and bottom LiveData again from
            // the new view model and move slots 0 and 1 onto them.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Override
    public void setSelectedListener(@Nullable OnItemSelectedListener SelectedListener) {
        this.mSelectedListener = SelectedListener;
        synchronized(this) {
            // The listener only feeds the bottom CTA: 0x20 & 0x5d is 0, so the header is skipped,
            // while 0x20 & 0x7e is 0x20, so setContent runs again.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.selectedListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot ids match those given to the registration calls in executeBindings; returning true
        // makes the base class schedule a rebind, and false ignores the event.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelHeaderModel((ObservableField<HeaderModel>) object, fieldId);
            case 1 :
                return onChangeViewModelBottomCtaModel((MutableLiveData<CtaButtonAndTitleModel>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelHeaderModel(ObservableField<HeaderModel> ViewModelHeaderModel, int fieldId) {
        // Only a whole-object change (BR._all) marks the header dirty; other field ids are
        // ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBottomCtaModel(MutableLiveData<CtaButtonAndTitleModel> ViewModelBottomCtaModel, int fieldId) {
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
        // Copying and clearing the flags in one locked step means a setter running during this
        // pass sets fresh bits for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String templateKey = mTemplateKey;
        java.lang.String screenKey = mScreenKey;
        RoomSelectionViewModel viewModel = mViewModel;
        LiveData<CtaButtonAndTitleModel> viewModelBottomCtaModel = null;
        com.zallavia.room.model.CtaButtonAndTitleModel viewModelBottomCtaModelGet = null;
        com.zallavia.room.ui.custom_views.inner_recycler_view.OnItemSelectedListener selectedListener = mSelectedListener;
        androidx.databinding.ObservableField<com.zallavia.room.model.HeaderModel> viewModelHeaderModel1 = null;
        com.zallavia.room.model.HeaderModel viewModelHeaderModelGet = null;

        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x5d is bits 0, 2, 3, 4 and 6: header field, template key, screen key, view model or
            // full invalidation; the bottom CTA and listener bits never reach the header.
            if ((dirtyFlags & 0x5dL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.headerModel
                        viewModelHeaderModel1 = viewModel.getHeaderModel();
                    }
                    // With a null view model the slot is registered against null, which drops
                    // observation of the previous header field, and the header adapters then
                    // receive a null model.
                    updateRegistration(0, viewModelHeaderModel1);


                    if (viewModelHeaderModel1 != null) {
                        // read viewModel.headerModel.get()
                        viewModelHeaderModelGet = viewModelHeaderModel1.get();
                    }
            }
            // 0x7e is bits 1 to 6, so every input except a header field change makes the bottom
            // CTA read again.
            if ((dirtyFlags & 0x7eL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.bottomCtaModel
                        viewModelBottomCtaModel = viewModel.getBottomCtaModel();
                    }
                    // LiveData is only observed while the binding has a lifecycle owner; getValue
                    // below reads the current value either way, null before any value is set.
                    updateLiveDataRegistration(1, viewModelBottomCtaModel);


                    if (viewModelBottomCtaModel != null) {
                        // read viewModel.bottomCtaModel.getValue()
                        viewModelBottomCtaModelGet = viewModelBottomCtaModel.getValue();
                    }
            }
        }
        if ((dirtyFlags & 0x7eL) != 0) {

            // Gated by the same 0x7e mask as the reads above, so the model passed is the one just
            // read, possibly null.
            com.zallavia.room.helpers.BindingAdapters.setContent(this.bottomCta, viewModelBottomCtaModelGet, selectedListener, screenKey, templateKey);
        }
        if ((dirtyFlags & 0x5dL) != 0) {

            com.zallavia.room.helpers.BindingAdapters.setHeader(this.headerContainer, viewModelHeaderModelGet, screenKey, templateKey);
            com.zallavia.room.helpers.BindingAdapters.setHeader(this.mboundView2, viewModelHeaderModelGet, screenKey, templateKey);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.headerModel
        flag 1 (0x2L): viewModel.bottomCtaModel
        flag 2 (0x4L): templateKey
        flag 3 (0x8L): screenKey
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): selectedListener
        flag 6 (0x40L): null
    flag mapping end*/
}
