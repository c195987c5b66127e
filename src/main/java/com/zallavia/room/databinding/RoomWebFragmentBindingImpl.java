/*
 * Applies the abstract binding's inputs to its views. It tracks pending work as bits in
 * mDirtyFlags and writes to the views only the parts whose inputs changed. Setters for the four
 * variables and the callbacks for four observable fields of the view model set bits and request a
 * rebind. executeBindings takes a snapshot of the bits under the lock and clears them, rereads the
 * observables and re-registers their listeners with updateRegistration. It then calls each
 * BindingAdapters helper whose mask overlaps the snapshot. invalidateAll sets only bit 0x100,
 * which every mask includes, so the pass it triggers refreshes every view.
 */
package com.zallavia.room.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zallavia.room.BR;
import com.zallavia.room.R;

public class RoomWebFragmentBindingImpl extends RoomWebFragmentBinding  {

    /**
     * No included sub-layouts, so mapBindings has none to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * These seven views carry ids but no binding expressions, and they take slots 8–14 of the
     * bindings array. Slots 0–7 are the views that expressions write to.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.web_view_layout_root, 8);
        sViewsWithIds.put(R.id.iconImage, 9);
        sViewsWithIds.put(R.id.app_bar_layout, 10);
        sViewsWithIds.put(R.id.collapsing_toolbar, 11);
        sViewsWithIds.put(R.id.toolbar, 12);
        sViewsWithIds.put(R.id.close_screen_iv, 13);
        sViewsWithIds.put(R.id.share_button, 14);
    }

    /**
     * 15 is the total slot count, indices 0 to 14, matching every index read in the private
     * constructor.
     */
    public RoomWebFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private RoomWebFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 matches local field ids 0–3 used by updateRegistration and onFieldChange for the
        // four watched view-model observables.
        super(bindingComponent, root, 4
            , (com.google.android.material.appbar.AppBarLayout) bindings[10]
            , (android.widget.Button) bindings[2]
            , (android.widget.ImageView) bindings[13]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[11]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.zallavia.room.ui.custom_views.HeaderView) bindings[7]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[4]
            , (androidx.appcompat.widget.Toolbar) bindings[12]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.ProgressBar) bindings[6]
            );
        // The views in slots 0–7 are found by tag during mapBindings, and resetting the tags
        // afterwards leaves them free for other use.
        this.buttonRetry.setTag(null);
        this.coordinator.setTag(null);
        this.errorLayout.setTag(null);
        this.headerContainer.setTag(null);
        this.messageText.setTag(null);
        this.titleText.setTag(null);
        this.webContainer.setTag(null);
        this.webViewProgressbar.setTag(null);
        // Stores this binding on the root view so a later lookup by view, such as bind(view), can
        // return it.
        setRootTag(root);
        // Schedules the first binding pass, so views are filled even if no variable is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not OR, is enough because 0x100 is in every mask tested in
                // executeBindings, so any other pending bits are covered.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, from a setter, an observable callback or a full invalidation, counts as
            // pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a variable by its BR id to the typed setter. It returns false for ids this layout
     * does not declare, and a value of the wrong type fails at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.headerModel == variableId) {
            setHeaderModel((com.zallavia.room.model.HeaderModel) variable);
        }
        else if (BR.templateKey == variableId) {
            setTemplateKey((java.lang.String) variable);
        }
        else if (BR.screenKey == variableId) {
            setScreenKey((java.lang.String) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.zallavia.common.ui.webview.WebViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Each setter follows the same order: store the value, set its bit under the lock, notify
     * property observers, then request a rebind. For example, setHeaderModel sets 0x10, which only
     * mask 0x170 contains, so the next pass reruns setHeader alone.
     */
    public void setHeaderModel(@Nullable com.zallavia.room.model.HeaderModel HeaderModel) {
        this.mHeaderModel = HeaderModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.headerModel);
        super.requestRebind();
    }
    public void setTemplateKey(@Nullable java.lang.String TemplateKey) {
        this.mTemplateKey = TemplateKey;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.templateKey);
        super.requestRebind();
    }
    public void setScreenKey(@Nullable java.lang.String ScreenKey) {
        this.mScreenKey = ScreenKey;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.screenKey);
        super.requestRebind();
    }
    /**
     * Bit 0x80 is in every view-model mask (0x180 to 0x188), so swapping the model rereads all
     * five values and moves the listeners onto the new model's observables.
     */
    public void setViewModel(@Nullable com.zallavia.common.ui.webview.WebViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot given to updateRegistration. Returning true marks the change as
     * relevant so a rebind follows.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
        // Only BR._all, meaning the whole observed value changed, sets the bit. Other field ids
        // are ignored and return false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelErrorMessageText(androidx.databinding.ObservableField<java.lang.Integer> ViewModelErrorMessageText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsLoading(androidx.databinding.ObservableBoolean ViewModelIsLoading, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsErrorScreenVisible(androidx.databinding.ObservableBoolean ViewModelIsErrorScreenVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing the bits together under the lock means a setter that runs during
        // this pass sets bits for the next pass instead of losing them.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zallavia.room.model.HeaderModel headerModel = mHeaderModel;
        java.lang.String templateKey = mTemplateKey;
        java.lang.String screenKey = mScreenKey;
        com.zallavia.common.ui.webview.WebViewModel viewModel = mViewModel;
        boolean viewModelIsErrorScreenVisibleInvViewVisiIntBooleanFalse = false;
        androidx.databinding.ObservableField<java.lang.Integer> viewModelErrorTitleText = null;
        java.lang.Integer viewModelErrorTitleTextGet = null;
        int viewModelErrorButtonText = 0;
        androidx.databinding.ObservableField<java.lang.Integer> viewModelErrorMessageText = null;
        java.lang.Integer viewModelErrorMessageTextGet = null;
        androidx.databinding.ObservableBoolean viewModelIsLoading = null;
        boolean viewModelIsLoadingGet = false;
        androidx.databinding.ObservableBoolean viewModelIsErrorScreenVisible = null;
        boolean viewModelIsErrorScreenVisibleGet = false;

        // 0x18f gathers bits 0–3 plus the viewModel and full-invalidation bits, so view-model
        // reads are skipped when only header inputs changed.
        if ((dirtyFlags & 0x18fL) != 0) {


            if ((dirtyFlags & 0x181L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.errorTitleText
                        viewModelErrorTitleText = viewModel.getErrorTitleText();
                    }
                    // Called even when the field is null, so the slot drops any listener left on a
                    // previous model's observable.
                    updateRegistration(0, viewModelErrorTitleText);


                    if (viewModelErrorTitleText != null) {
                        // read viewModel.errorTitleText.get()
                        viewModelErrorTitleTextGet = viewModelErrorTitleText.get();
                    }
            }
            // errorButtonText is a plain int with no registration, so it is reread only when the
            // view model is replaced or everything is invalidated.
            if ((dirtyFlags & 0x180L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.errorButtonText
                        viewModelErrorButtonText = viewModel.getErrorButtonText();
                    }
            }
            if ((dirtyFlags & 0x182L) != 0) {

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
            // With no view model or no observable, viewModelIsLoadingGet keeps its default of
            // false.
            if ((dirtyFlags & 0x184L) != 0) {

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
            // With a null view model the error flag stays false and its inverse becomes true, so
            // the web container is the one passed true.
            if ((dirtyFlags & 0x188L) != 0) {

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
                    viewModelIsErrorScreenVisibleInvViewVisiIntBooleanFalse = !viewModelIsErrorScreenVisibleGet;
            }
        }
        if ((dirtyFlags & 0x188L) != 0) {

            // The error layout gets the flag and the web container gets its negation, so exactly
            // one of the two is passed true on every pass.
            com.zallavia.room.helpers.BindingAdapters.showHide(this.errorLayout, viewModelIsErrorScreenVisibleGet);
            com.zallavia.room.helpers.BindingAdapters.showHide(this.webContainer, viewModelIsErrorScreenVisibleInvViewVisiIntBooleanFalse);
        }
        if ((dirtyFlags & 0x180L) != 0) {

            com.zallavia.room.helpers.BindingAdapters.bindText(this.buttonRetry, viewModelErrorButtonText);
        }
        // 0x170 covers headerModel, templateKey and screenKey, and setHeader always receives all
        // three together, even when only one changed.
        if ((dirtyFlags & 0x170L) != 0) {

            com.zallavia.room.helpers.BindingAdapters.setHeader(this.headerContainer, headerModel, screenKey, templateKey);
        }
        if ((dirtyFlags & 0x100L) != 0) {

            // Bit 0x100 alone gates this call, so it runs only on a full invalidation such as the
            // one from the constructor.
            com.zallavia.room.helpers.BindingAdapters.setFadeOnScroll(this.headerContainer, (float) 2, this.appBarLayout);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            // The message and title texts are passed as Integer and may be null when the view
            // model or its field is absent.
            com.zallavia.room.helpers.BindingAdapters.bindText(this.messageText, viewModelErrorMessageTextGet);
        }
        if ((dirtyFlags & 0x184L) != 0) {

            com.zallavia.room.helpers.BindingAdapters.showHide(this.webViewProgressbar, viewModelIsLoadingGet);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            com.zallavia.room.helpers.BindingAdapters.bindText(this.titleText, viewModelErrorTitleTextGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.errorTitleText
        flag 1 (0x2L): viewModel.errorMessageText
        flag 2 (0x4L): viewModel.isLoading
        flag 3 (0x8L): viewModel.isErrorScreenVisible
        flag 4 (0x10L): headerModel
        flag 5 (0x20L): templateKey
        flag 6 (0x40L): screenKey
        flag 7 (0x80L): viewModel
        flag 8 (0x100L): null
    flag mapping end*/
}
