/*
 * Implements the main-fragment binding, where only the header container is driven by data.
 * sViewsWithIds places five views by id into slots 2–6, while the coordinator (slot 0) and header
 * (slot 1) are found by their binding tags. The view model's headerData LiveData is observed in
 * local slot 0, so a change there sets bit 0x1 and leads to a rebind. On any dirty bit,
 * executeBindings re-reads the header value and passes it, together with the screen key and
 * template key, to BindingAdapters.setHeader.
 */
package com.zallavia.room.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zallavia.room.BR;
import com.zallavia.room.R;

public class RoomMainFragmentLayoutBindingImpl extends RoomMainFragmentLayoutBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 2–6 come from ids, so mapBindings needs an array of 7 that also covers the two
        // tagged views in slots 0 and 1.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.app_bar_layout, 2);
        sViewsWithIds.put(R.id.collapsing_toolbar, 3);
        sViewsWithIds.put(R.id.tab_buttons_container, 4);
        sViewsWithIds.put(R.id.recycler_pager, 5);
        sViewsWithIds.put(R.id.isi_frame, 6);
    }

    public RoomMainFragmentLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private RoomMainFragmentLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves observable slot 0, which updateLiveDataRegistration
        // uses for headerData.
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[2]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[3]
            , (com.zallavia.room.ui.custom_views.LockableCoordinatorLayout) bindings[0]
            , (com.zallavia.room.ui.custom_views.HeaderView) bindings[1]
            , (android.widget.FrameLayout) bindings[6]
            , (androidx.viewpager2.widget.ViewPager2) bindings[5]
            , (com.zallavia.room.ui.custom_views.TabButtonsView) bindings[4]
            );
        // Only the coordinator and header carried binding tags, so only their tags are cleared.
        this.coordinator.setTag(null);
        this.headerContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the full-rebind bit and is set alone.
                mDirtyFlags = 0x10L;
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
        if (BR.templateKey == variableId) {
            setTemplateKey((String) variable);
        }
        else if (BR.screenKey == variableId) {
            setScreenKey((String) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.zallavia.room.ui.screens.main.RoomMainViewModel) variable);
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
            // The bits differ from the feed binding: templateKey is 0x2, screenKey is 0x4 and
            // viewModel is 0x8.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.templateKey);
        super.requestRebind();
    }
    @Override
    public void setScreenKey(@Nullable String ScreenKey) {
        this.mScreenKey = ScreenKey;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.screenKey);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.zallavia.room.ui.screens.main.RoomMainViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field, so any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelHeaderData((androidx.lifecycle.MutableLiveData<com.zallavia.room.model.HeaderModel>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelHeaderData(androidx.lifecycle.MutableLiveData<com.zallavia.room.model.HeaderModel> ViewModelHeaderData, int fieldId) {
        // A LiveData change arrives as BR._all. Marking 0x1 and returning true makes the base
        // class request a rebind.
        if (fieldId == BR._all) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String templateKey = mTemplateKey;
        java.lang.String screenKey = mScreenKey;
        com.zallavia.room.ui.screens.main.RoomMainViewModel viewModel = mViewModel;
        com.zallavia.room.model.HeaderModel viewModelHeaderDataGetValue = null;
        androidx.lifecycle.MutableLiveData<com.zallavia.room.model.HeaderModel> viewModelHeaderData = null;

        // 0x1f covers all five bits, so any change re-reads headerData. For example, setScreenKey
        // alone gives 0x4, and it still re-fetches and re-registers the LiveData.
        if ((dirtyFlags & 0x1fL) != 0) {


                if (viewModel != null) {
                    // read viewModel.headerData
                    viewModelHeaderData = viewModel.getHeaderData();
                }
                // This swaps observation in slot 0 to the current LiveData, and passing null when
                // the view model is null drops the previous observer.
                updateLiveDataRegistration(0, viewModelHeaderData);


                // getValue can be null before any value is set, and that null is then handed to
                // setHeader.
                if (viewModelHeaderData != null) {
                    // read viewModel.headerData.getValue()
                    viewModelHeaderDataGetValue = viewModelHeaderData.getValue();
                }
        }
        if ((dirtyFlags & 0x1fL) != 0) {

            // This runs on every pass with the latest header model, screen key and template key,
            // even when only one of them changed.
            com.zallavia.room.helpers.BindingAdapters.setHeader(this.headerContainer, viewModelHeaderDataGetValue, screenKey, templateKey);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.headerData
        flag 1 (0x2L): templateKey
        flag 2 (0x4L): screenKey
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
