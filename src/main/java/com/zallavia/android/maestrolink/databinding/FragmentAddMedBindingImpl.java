/*
 * Binds a layout's views into typed fields and keeps five of them in step with a
 * TemplateFlowViewModel. setViewModel and the five observable change handlers only set bits in
 * mDirtyFlags under a lock and then ask for a rebind. executeBindings later takes and clears those
 * bits and re-reads only the observables whose bits are set. It then moves its listeners onto
 * those observables and writes their values into the progress bar, the two toolbar title views,
 * the navigation icon and the skip view. The constructor ends with invalidateAll, so the first
 * pass refreshes every bound view.
 */
package com.zallavia.android.maestrolink.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zallavia.android.maestrolink.R;

public class FragmentAddMedBindingImpl extends FragmentAddMedBinding {

    /**
     * No included layouts are bound, so mapBindings gets null here.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the resource id of each view found by id to its index in the 25-slot bindings array.
     * Indices 6 to 24 come from here; 0 to 5 are the root coordinator and the five views driven by
     * the view model.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.appbar_layout, 6);
        sViewsWithIds.put(R.id.collapsing_toolbar, 7);
        sViewsWithIds.put(R.id.toolbar, 8);
        sViewsWithIds.put(R.id.title_end_barrier, 9);
        sViewsWithIds.put(R.id.toolbar_end_space, 10);
        sViewsWithIds.put(R.id.toolbar_secondary_layout, 11);
        sViewsWithIds.put(R.id.toolbar_icon, 12);
        sViewsWithIds.put(R.id.ll_template_view_container, 13);
        sViewsWithIds.put(R.id.view_fragment_layout, 14);
        sViewsWithIds.put(R.id.isi_container, 15);
        sViewsWithIds.put(R.id.ll_isi_button_container, 16);
        sViewsWithIds.put(R.id.tv_isi_first_link_title, 17);
        sViewsWithIds.put(R.id.isi_link_separator, 18);
        sViewsWithIds.put(R.id.tv_isi_second_link_title, 19);
        sViewsWithIds.put(R.id.isi_title, 20);
        sViewsWithIds.put(R.id.iv_isi_expand, 21);
        sViewsWithIds.put(R.id.isi_nested_scroll, 22);
        sViewsWithIds.put(R.id.isi_webview, 23);
        sViewsWithIds.put(R.id.button_layout, 24);
    }

    public FragmentAddMedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills a 25-element array whose indices match
        // sViewsWithIds and the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }

    private FragmentAddMedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the count of observable slots, matching cases 0 to 4 in onFieldChange.
        // Arguments must follow the superclass parameter order, and each cast must match the
        // view's class in the layout, or construction throws ClassCastException.
        super(bindingComponent, root, 5
                , (com.google.android.material.appbar.AppBarLayout) bindings[6]
                , (android.widget.LinearLayout) bindings[24]
                , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[7]
                , (android.widget.LinearLayout) bindings[15]
                , (android.view.View) bindings[18]
                , (com.zallavia.room.ui.custom_views.LockableScrollView) bindings[22]
                , (android.widget.TextView) bindings[20]
                , (android.webkit.WebView) bindings[23]
                , (android.widget.ImageView) bindings[21]
                , (android.widget.LinearLayout) bindings[16]
                , (android.widget.FrameLayout) bindings[13]
                , (com.zallavia.room.ui.custom_views.LockableCoordinatorLayout) bindings[0]
                , (android.widget.ProgressBar) bindings[5]
                , (androidx.constraintlayout.widget.Barrier) bindings[9]
                , (androidx.appcompat.widget.Toolbar) bindings[8]
                , (android.widget.Space) bindings[10]
                , (android.widget.ImageView) bindings[12]
                , (com.zallavia.android.base.addmed.views.OpenSanTextView) bindings[4]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.RelativeLayout) bindings[11]
                , (com.zallavia.android.base.addmed.views.OpenSanTextView) bindings[3]
                , (com.zallavia.android.base.addmed.views.OpenSanTextView) bindings[2]
                , (android.widget.TextView) bindings[17]
                , (android.widget.TextView) bindings[19]
                , (android.widget.FrameLayout) bindings[14]
        );
        // Clears the tags of the six views at indices 0 to 5 now that they are mapped; setRootTag
        // then links this binding to the root view.
        this.lockableTemplateCoordinator.setTag(null);
        this.progress.setTag(null);
        this.toolbarMedTitleSecondary.setTag(null);
        this.toolbarNavigationIcon.setTag(null);
        this.toolbarSkip.setTag(null);
        this.toolbarTitle.setTag(null);
        setRootTag(root);
        // Runs after the mDirtyFlags initializer, so the flags end as 0x40 and the first pass
        // binds every view; with no view model set yet, the views receive null or false.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs: 0x40 (flag 6) alone is enough because every mask in
        // executeBindings includes it, for example 0x61 = 0x40 | 0x20 | 0x1.
        synchronized (this) {
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from any change until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any id other than 18 returns false, telling the caller the variable does not belong to
        // this layout.
        boolean variableSet = true;
        // 18 is the binding id of the viewModel variable
        if (18 == variableId) {
            setViewModel((com.zallavia.android.base.addmed.TemplateFlowViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.zallavia.android.base.addmed.TemplateFlowViewModel ViewModel) {
        // Flag 5 (0x20) is part of all five masks in executeBindings, so a new view model, null
        // included, makes the next pass re-read and re-register every observable.
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        // Tells listeners on this binding that the viewModel variable changed, before the rebind
        // is requested.
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration in executeBindings: 0 progress, 1
        // skipEnabled, 2 appBarTitle, 3 navigationIcon, 4 toolbarTitle. A true result makes the
        // caller schedule a rebind; any other slot returns false.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelProgress((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 1:
                return onChangeViewModelSkipEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2:
                return onChangeViewModelAppBarTitle((androidx.databinding.ObservableField<android.text.Spanned>) object, fieldId);
            case 3:
                return onChangeViewModelNavigationIcon((androidx.databinding.ObservableField<com.zallavia.android.base.addmed.TemplateFlowViewModel.NavMode>) object, fieldId);
            case 4:
                return onChangeViewModelToolbarTitle((androidx.databinding.ObservableField<android.text.Spanned>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelProgress(androidx.databinding.ObservableField<Integer> ViewModelProgress, int fieldId) {
        // Only a change reported with field id 0 sets flag 0 (0x1) and returns true; any other id
        // leaves the flags untouched, so no rebind follows.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelSkipEnabled(androidx.databinding.ObservableBoolean ViewModelSkipEnabled, int fieldId) {
        // Same rule as onChangeViewModelProgress, marking flag 1 (0x2), which drives toolbarSkip.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelAppBarTitle(androidx.databinding.ObservableField<android.text.Spanned> ViewModelAppBarTitle, int fieldId) {
        // Same rule, marking flag 2 (0x4), which drives toolbarMedTitleSecondary.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelNavigationIcon(androidx.databinding.ObservableField<com.zallavia.android.base.addmed.TemplateFlowViewModel.NavMode> ViewModelNavigationIcon, int fieldId) {
        // Same rule, marking flag 3 (0x8), which drives toolbarNavigationIcon.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelToolbarTitle(androidx.databinding.ObservableField<android.text.Spanned> ViewModelToolbarTitle, int fieldId) {
        // Same rule, marking flag 4 (0x10), which drives toolbarTitle.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared in one locked step. A change that arrives while views
        // are being written sets fresh bits and leads to another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These locals start as null or false and stay that way when the view model or an
        // observable is null; those defaults are what the views then receive.
        java.lang.Integer viewModelProgressGet = null;
        androidx.databinding.ObservableField<android.text.Spanned> viewModelAppBarTitle = null;
        // Reading mViewModel once keeps the whole pass on one view model even if setViewModel runs
        // meanwhile.
        com.zallavia.android.base.addmed.TemplateFlowViewModel viewModel = mViewModel;
        com.zallavia.android.base.addmed.TemplateFlowViewModel.NavMode viewModelNavigationIconGet = null;
        androidx.databinding.ObservableBoolean viewModelSkipEnabled = null;
        androidx.databinding.ObservableField<android.text.Spanned> viewModelToolbarTitle = null;
        android.text.Spanned viewModelAppBarTitleGet = null;
        androidx.databinding.ObservableField<com.zallavia.android.base.addmed.TemplateFlowViewModel.NavMode> viewModelNavigationIcon = null;
        android.text.Spanned viewModelToolbarTitleGet = null;
        androidx.databinding.ObservableField<java.lang.Integer> viewModelProgress = null;
        boolean viewModelSkipEnabledGet = false;

        // 0x7f covers all seven flags; when none is set, no observable is read.
        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x61 is flags 6, 5 and 0, so progress is re-read after invalidateAll, a new view
            // model or a progress change. The blocks below follow the same shape with 0x62, 0x64,
            // 0x68 and 0x70.
            if ((dirtyFlags & 0x61L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.progress
                        viewModelProgress = viewModel.getProgress();
                    }
                    // Called even when viewModelProgress is null, so slot 0 follows the current
                    // view model: the listener moves to the new observable, or is dropped when
                    // there is none.
                    updateRegistration(0, viewModelProgress);


                    if (viewModelProgress != null) {
                        // read viewModel.progress.get()
                        viewModelProgressGet = viewModelProgress.get();
                    }
            }
            if ((dirtyFlags & 0x62L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.skipEnabled
                        viewModelSkipEnabled = viewModel.getSkipEnabled();
                    }
                    updateRegistration(1, viewModelSkipEnabled);


                    if (viewModelSkipEnabled != null) {
                        // read viewModel.skipEnabled.get()
                        viewModelSkipEnabledGet = viewModelSkipEnabled.get();
                    }
            }
            if ((dirtyFlags & 0x64L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.appBarTitle
                        viewModelAppBarTitle = viewModel.getAppBarTitle();
                    }
                    updateRegistration(2, viewModelAppBarTitle);


                    if (viewModelAppBarTitle != null) {
                        // read viewModel.appBarTitle.get()
                        viewModelAppBarTitleGet = viewModelAppBarTitle.get();
                    }
            }
            if ((dirtyFlags & 0x68L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.navigationIcon
                        viewModelNavigationIcon = viewModel.getNavigationIcon();
                    }
                    updateRegistration(3, viewModelNavigationIcon);


                    if (viewModelNavigationIcon != null) {
                        // read viewModel.navigationIcon.get()
                        viewModelNavigationIconGet = viewModelNavigationIcon.get();
                    }
            }
            if ((dirtyFlags & 0x70L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.toolbarTitle
                        viewModelToolbarTitle = viewModel.getToolbarTitle();
                    }
                    updateRegistration(4, viewModelToolbarTitle);


                    if (viewModelToolbarTitle != null) {
                        // read viewModel.toolbarTitle.get()
                        viewModelToolbarTitleGet = viewModelToolbarTitle.get();
                    }
            }
        }
        // Views are written under the same masks as the reads, so each view gets only a freshly
        // read value. For example, a skipEnabled change alone (0x2) touches only toolbarSkip.
        if ((dirtyFlags & 0x61L) != 0) {

            // viewModelProgressGet is null when there is no view model, no progress observable, or
            // no value in it.
            com.zallavia.android.base.addmed.ViewBindingAdapterKt.animateProgress(this.progress, viewModelProgressGet);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            // The two title views use separate observables and separate flags, so one can change
            // without the other being rewritten.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.toolbarMedTitleSecondary, viewModelAppBarTitleGet);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            // Receives a null NavMode when the view model or its navigationIcon is missing.
            com.zallavia.android.base.addmed.AddMedBindingAdapters.setNavigation(this.toolbarNavigationIcon, viewModelNavigationIconGet);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            // Gets false when the view model or skipEnabled is missing.
            com.zallavia.room.helpers.BindingAdapters.showHide(this.toolbarSkip, viewModelSkipEnabledGet);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.toolbarTitle, viewModelToolbarTitleGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.progress
        flag 1 (0x2L): viewModel.skipEnabled
        flag 2 (0x4L): viewModel.appBarTitle
        flag 3 (0x8L): viewModel.navigationIcon
        flag 4 (0x10L): viewModel.toolbarTitle
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): null
    flag mapping end*/
}
