/*
 * Drives the leaflet screen's error panel, web container, progress bar and retry button from a
 * WebViewModel. Four observables on the model are registered under local ids 0 to 3: title text,
 * message text, the loading flag and the error-screen flag. A change in any of them sets the
 * matching dirty bit, replacing the model sets bit 4, and invalidateAll sets bit 5.
 * executeBindings takes and clears the bits under the object's lock, re-reads only the values
 * behind set bits, and passes them to shared adapters that set text and visibility.
 */
package com.zallavia.android.maestrolink.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zallavia.android.maestrolink.R;

public class ActivityLeafletBindingImpl extends ActivityLeafletBinding  {

    /**
     * No included layouts, so mapBindings gets null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Ids map to slots 7 to 12; slots 0 to 6 are not listed and are the views whose tags the
        // constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.web_view_layout_root, 7);
        sViewsWithIds.put(R.id.iconImage, 8);
        sViewsWithIds.put(R.id.app_bar_layout, 9);
        sViewsWithIds.put(R.id.collapsing_toolbar, 10);
        sViewsWithIds.put(R.id.toolbar, 11);
        sViewsWithIds.put(R.id.close_screen, 12);
    }

    public ActivityLeafletBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 13 covers slots 0 to 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityLeafletBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observed local fields (ids 0 to 3). The casts follow the base
        // constructor's parameter order, so slot 9 comes first and slot 0 is the coordinator.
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
        this.buttonRetry.setTag(null);
        this.coordinator.setTag(null);
        this.errorLayout.setTag(null);
        this.messageText.setTag(null);
        this.titleText.setTag(null);
        this.webContainer.setTag(null);
        this.webViewProgressbar.setTag(null);
        setRootTag(root);
        // Sets only bit 0x20 and replaces the all-ones start value. Every mask in executeBindings
        // includes that bit, so the first pass fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit means a pass is still pending.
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
        // Only variable id 18 is accepted; other ids return false and change nothing.
        if (18 == variableId) {
            setViewModel((com.zallavia.common.ui.webview.WebViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Null is accepted; the next pass then binds null texts, false flags and button text 0.
     */
    public void setViewModel(@Nullable com.zallavia.common.ui.webview.WebViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 4 matches every mask from 0x30 to 0x38, so a new model causes all values to be
            // re-read.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The cases mirror the updateRegistration ids used in executeBindings; an unknown id
        // returns false.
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
        // Only a whole-object change (field id 0) marks the bit; returning true asks for a rebind.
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
        long dirtyFlags = 0;
        // Taking and clearing the flags together means a change that arrives during this pass sets
        // a bit for the next pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer viewModelErrorTitleTextGet = null;
        com.zallavia.common.ui.webview.WebViewModel viewModel = mViewModel;
        androidx.databinding.ObservableField<java.lang.Integer> viewModelErrorTitleText = null;
        java.lang.Integer viewModelErrorMessageTextGet = null;
        boolean viewModelIsLoadingGet = false;
        androidx.databinding.ObservableField<java.lang.Integer> viewModelErrorMessageText = null;
        androidx.databinding.ObservableBoolean viewModelIsLoading = null;
        int viewModelErrorButtonText = 0;
        androidx.databinding.ObservableBoolean viewModelIsErrorScreenVisible = null;
        boolean viewModelIsErrorScreenVisibleGet = false;
        boolean viewModelIsErrorScreenInvisible = false;

        if ((dirtyFlags & 0x3fL) != 0) {
            // 0x30 is bits 4 and 5 only. The button text is a plain int with no observer, so it is
            // read only when the model changes or everything is invalidated, and it stays 0
            // without a model.
            if ((dirtyFlags & 0x30L) != 0) {
                if (viewModel != null) {
                    // read viewModel.errorButtonText
                    viewModelErrorButtonText = viewModel.getErrorButtonText();
                }
            }
            // 0x31 adds bit 0. For example, a title change alone (0x1) runs this read and the
            // titleText adapter but nothing else.
            if ((dirtyFlags & 0x31L) != 0) {
                if (viewModel != null) {
                    // read viewModel.errorTitleText
                    viewModelErrorTitleText = viewModel.getErrorTitleText();
                }
                // Registering each time this block runs moves observation to the current model's
                // field, or to nothing when the model is null.
                updateRegistration(0, viewModelErrorTitleText);

                if (viewModelErrorTitleText != null) {
                    // read viewModel.errorTitleText.get()
                    viewModelErrorTitleTextGet = viewModelErrorTitleText.get();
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
            // A loading change alone (0x4) matches only 0x34, so only the progress bar visibility
            // is updated.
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
            if ((dirtyFlags & 0x38L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isErrorScreenVisible
                    viewModelIsErrorScreenVisible = viewModel.isErrorScreenVisible();
                }
                // Registering under id 3 routes later changes to onFieldChange case 3, which sets
                // bit 0x8.
                updateRegistration(3, viewModelIsErrorScreenVisible);

                if (viewModelIsErrorScreenVisible != null) {
                    // read viewModel.isErrorScreenVisible.get()
                    viewModelIsErrorScreenVisibleGet = viewModelIsErrorScreenVisible.get();
                }
                // the web content is shown only while the error screen is hidden
                viewModelIsErrorScreenInvisible = !viewModelIsErrorScreenVisibleGet;
            }
        }
        if ((dirtyFlags & 0x30L) != 0) {
            com.zallavia.onboarding.helpers.BindingAdapters.setBtnText(this.buttonRetry, viewModelErrorButtonText);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            // Both views use the same flag read, so exactly one of the error layout and the web
            // container is shown. Without a model the flag is false, so the error layout is hidden
            // and the web container shown.
            com.zallavia.room.helpers.BindingAdapters.showHide(this.errorLayout, viewModelIsErrorScreenVisibleGet);
            com.zallavia.room.helpers.BindingAdapters.showHide(this.webContainer, viewModelIsErrorScreenInvisible);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // Message and title are applied separately, so a change to one never rebinds the
            // other.
            com.zallavia.room.helpers.BindingAdapters.bindText(this.messageText, viewModelErrorMessageTextGet);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            com.zallavia.room.helpers.BindingAdapters.bindText(this.titleText, viewModelErrorTitleTextGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            // Without a model, or with a null loading flag, the value is false.
            com.zallavia.room.helpers.BindingAdapters.showHide(this.webViewProgressbar, viewModelIsLoadingGet);
        }
    }
    // bit 0: errorTitleText, bit 1: errorMessageText, bit 2: isLoading, bit 3: isErrorScreenVisible,
    // bit 4: viewModel, bit 5: full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
