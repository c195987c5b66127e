/*
 * Binds a WebViewModel to a web screen that shows either a web container or an error panel (title,
 * message, retry button), plus a loading progress bar. Setting the view model, or a change in one
 * of its four observable fields, sets a bit in mDirtyFlags and requests a rebind. executeBindings
 * later takes a snapshot of those bits, re-reads only the affected values and pushes them to the
 * views through static binding adapters. Bits 0–3 track the observables registered under local ids
 * 0–3, bit 4 the view model itself and bit 5 a full invalidation. Every check in executeBindings
 * includes bits 4 and 5, so either of them refreshes everything.
 */
package com.zallavia.android.maestrolink.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zallavia.android.maestrolink.R;
import com.zallavia.onboarding.helpers.BindingAdapters;

public class TemplateWebFragmentBindingImpl extends TemplateWebFragmentBinding  {

    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to fixed slots 7–12 of the bindings array; slots 0–6 are found through
        // their layout tags instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.web_view_layout_root, 7);
        sViewsWithIds.put(R.id.iconImage, 8);
        sViewsWithIds.put(R.id.app_bar_layout, 9);
        sViewsWithIds.put(R.id.collapsing_toolbar, 10);
        sViewsWithIds.put(R.id.toolbar, 11);
        sViewsWithIds.put(R.id.close_screen_iv, 12);
    }

    public TemplateWebFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the size of the bindings array: one slot for each index 0–12 that the private
        // constructor casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private TemplateWebFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observable fields this binding can listen to, matching the local ids
        // 0–3 used by updateRegistration and onFieldChange. Each cast relies on its slot holding
        // the view type listed.
        super(bindingComponent, root, 4
            , (com.google.android.material.appbar.AppBarLayout) bindings[9]
            , (com.zallavia.onboarding.ui.views.ActionButton) bindings[4]
            , (android.widget.ImageView) bindings[12]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[10]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[11]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.ProgressBar) bindings[6]
            );
        // Only the views from slots 0–6 have their tags reset; slots 7–12 were located by id
        // through sViewsWithIds.
        this.buttonRetry.setTag(null);
        this.coordinator.setTag(null);
        this.errorLayout.setTag(null);
        this.messageText.setTag(null);
        this.titleText.setTag(null);
        this.webContainer.setTag(null);
        this.webViewProgressbar.setTag(null);
        // invalidateAll comes after setRootTag and the field setup so that the first
        // executeBindings fills every bound view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment rather than an OR, so the all-ones start value is replaced
                // by bit 5 alone. That is enough because every mask in executeBindings includes
                // 0x20.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work, including the lone bit 5 left
            // right after construction.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any other id returns false, so callers can tell the variable does not belong to this
        // layout. A value of the wrong type for id 18 fails the cast with a ClassCastException.
        boolean variableSet = true;
        // 18 is the id of the viewModel variable
        if (18 == variableId) {
            setViewModel((com.zallavia.common.ui.webview.WebViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.zallavia.common.ui.webview.WebViewModel ViewModel) {
        // The field is written outside the lock; only the dirty bit is set under it. Bit 4 (0x10)
        // makes every block of executeBindings run, so all observables are re-read and
        // re-registered on the new model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        // Notifies this binding's listeners that property 18 changed, then schedules the rebind.
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration: 0 is the title, 1 the message, 2
        // isLoading and 3 isErrorScreenVisible. Any other id is ignored and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelErrorTitleText((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelErrorMessageText((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeViewModelIsLoading((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeViewModelIsErrorScreenVisible((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelErrorTitleText(androidx.databinding.ObservableField<java.lang.Integer> ViewModelErrorTitleText, int fieldId) {
        // Only fieldId 0, the whole-value change, sets bit 0 and returns true to ask for a rebind;
        // other property ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelErrorMessageText(androidx.databinding.ObservableField<java.lang.Integer> ViewModelErrorMessageText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsLoading(androidx.databinding.ObservableBoolean ViewModelIsLoading, int fieldId) {
        // This follows the same pattern with bit 2 (0x4). A loading change later passes only the
        // 0x3f and 0x34 checks, so only the progress bar is updated.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsErrorScreenVisible(androidx.databinding.ObservableBoolean ViewModelIsErrorScreenVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock. A change that arrives during the rest
        // of this method therefore sets fresh bits and triggers another pass instead of being
        // lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer viewModelErrorTitleTextGet = null;
        boolean viewModelIsLoadingGet = false;
        boolean viewModelIsErrorScreenVisibleGet = false;
        com.zallavia.common.ui.webview.WebViewModel viewModel = mViewModel;
        java.lang.Integer viewModelErrorMessageTextGet = null;
        boolean viewModelIsErrorScreenVisibleGetBoolean = false;
        androidx.databinding.ObservableField<java.lang.Integer> viewModelErrorTitleText = null;
        int viewModelErrorButtonTextInt = 0;
        androidx.databinding.ObservableField<java.lang.Integer> viewModelErrorMessageText = null;
        androidx.databinding.ObservableBoolean viewModelIsLoading = null;
        androidx.databinding.ObservableBoolean viewModelIsErrorScreenVisible = null;

        // 0x3f covers all six bits; if none is set, nothing is read or written.
        if ((dirtyFlags & 0x3fL) != 0) {


            // Example: a title change sets 0x1. 0x1 & 0x31 is nonzero, while 0x30, 0x32, 0x34 and
            // 0x38 each give zero, so only titleText is refreshed.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.errorTitleText
                        viewModelErrorTitleText = viewModel.getErrorTitleText();
                    }
                    // Registering the field under slot 0 routes its later changes to
                    // onFieldChange. With a null view model, null is passed here.
                    updateRegistration(0, viewModelErrorTitleText);


                    if (viewModelErrorTitleText != null) {
                        // read viewModel.errorTitleText.get()
                        viewModelErrorTitleTextGet = viewModelErrorTitleText.get();
                    }
            }
            // errorButtonText is read as a plain int with no registration. Changes to it show only
            // after a new view model is set or everything is invalidated.
            if ((dirtyFlags & 0x30L) != 0) {



                    if (viewModel != null) {
                        // read viewModel.errorButtonText
                        viewModelErrorButtonTextInt = viewModel.getErrorButtonText();
                    }
            }
            if ((dirtyFlags & 0x32L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.errorMessageText
                        viewModelErrorMessageText = viewModel.getErrorMessageText();
                    }
                    updateRegistration(1, viewModelErrorMessageText);


                    if (viewModelErrorMessageText != null) {
                        // read viewModel.errorMessageText.get()
                        viewModelErrorMessageTextGet = viewModelErrorMessageText.get();
                    }
            }
            if ((dirtyFlags & 0x34L) != 0) {



                    if (viewModel != null) {
                        // read viewModel.isLoading
                        viewModelIsLoading = viewModel.isLoading();
                    }
                    updateRegistration(2, viewModelIsLoading);


                    if (viewModelIsLoading != null) {
                        // read viewModel.isLoading.get()
                        viewModelIsLoadingGet = viewModelIsLoading.get();
                    }
            }
            // The error flag feeds two views: errorLayout gets its value and webContainer gets the
            // negation. With a null view model or observable, the value stays false, so
            // webContainer receives true.
            if ((dirtyFlags & 0x38L) != 0) {



                    if (viewModel != null) {
                        // read viewModel.isErrorScreenVisible
                        viewModelIsErrorScreenVisible = viewModel.isErrorScreenVisible();
                    }
                    updateRegistration(3, viewModelIsErrorScreenVisible);


                    if (viewModelIsErrorScreenVisible != null) {
                        // read viewModel.isErrorScreenVisible.get()
                        viewModelIsErrorScreenVisibleGet = viewModelIsErrorScreenVisible.get();
                    }
                // read !viewModel.isErrorScreenVisible.get()
                viewModelIsErrorScreenVisibleGetBoolean = !viewModelIsErrorScreenVisibleGet;
            }
        }
        // All writes come after all reads and use the same masks as the reads, so a view is
        // touched only when the value it shows may have changed.
        if ((dirtyFlags & 0x30L) != 0) {
            BindingAdapters.setBtnText(this.buttonRetry, viewModelErrorButtonTextInt);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            com.zallavia.room.helpers.BindingAdapters.showHide(this.errorLayout, viewModelIsErrorScreenVisibleGet);
            com.zallavia.room.helpers.BindingAdapters.showHide(this.webContainer, viewModelIsErrorScreenVisibleGetBoolean);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // With a null view model or field, bindText receives a null Integer.
            com.zallavia.room.helpers.BindingAdapters.bindText(this.messageText, viewModelErrorMessageTextGet);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            com.zallavia.room.helpers.BindingAdapters.bindText(this.titleText, viewModelErrorTitleTextGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            com.zallavia.room.helpers.BindingAdapters.showHide(this.webViewProgressbar, viewModelIsLoadingGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        bit 0 = flag 0  viewModel.errorTitleText - androidx.databinding.ObservableField<java.lang.Integer>
        bit 1 = flag 1  viewModel.errorMessageText - androidx.databinding.ObservableField<java.lang.Integer>
        bit 2 = flag 2  viewModel.isLoading - androidx.databinding.ObservableBoolean
        bit 3 = flag 3  viewModel.isErrorScreenVisible - androidx.databinding.ObservableBoolean
        bit 4 = flag 4  viewModel - com.zallavia.common.ui.webview.WebViewModel
        bit 5 = flag 5  (null) - null
    flag mapping end*/
}
