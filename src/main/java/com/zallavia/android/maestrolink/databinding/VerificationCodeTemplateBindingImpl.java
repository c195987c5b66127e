/*
 * Binds a verification-code screen's views to three variables: a header model, a shared flow model
 * and a verification model. Setters and observable-change callbacks only set bits in mDirtyFlags
 * and ask for a rebind. executeBindings later takes those bits, rereads just the values whose bits
 * are set, re-registers their observers and pushes the results into the views. Flag 10 (0x400) is
 * part of every mask, so invalidateAll forces a full pass. The flag mapping at the end of the
 * class names each bit. All access to mDirtyFlags is synchronized on this binding.
 */
package com.zallavia.android.maestrolink.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zallavia.android.maestrolink.R;

public class VerificationCodeTemplateBindingImpl extends VerificationCodeTemplateBinding   {

    /**
     * No included layouts, so mapBindings gets null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to their slot in the bindings array (slots 7 to 14). These views are reachable
     * as fields but have no bound expressions.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.scroll, 7);
        sViewsWithIds.put(R.id.otp_view, 8);
        sViewsWithIds.put(R.id.otp_body_space, 9);
        sViewsWithIds.put(R.id.otp_barrier, 10);
        sViewsWithIds.put(R.id.bottom_layout, 11);
        sViewsWithIds.put(R.id.button_gradient_background, 12);
        sViewsWithIds.put(R.id.button_solid_background, 13);
        sViewsWithIds.put(R.id.lottie_view, 14);
    }
    /**
     * Created lazily in executeBindings and reused across passes; only the view model it forwards
     * to is swapped.
     */
    private com.zallavia.android.maestrolink.databinding.VerificationCodeTemplateBindingImpl.OnClickListenerImpl mResendClickListener;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces this with 0x400
     * before the first pass.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public VerificationCodeTemplateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the bindings array size: slots 0 to 6 hold bound views, and 7 to 14 hold the
        // id-only views listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private VerificationCodeTemplateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 is the number of observable slots (0 to 6), matching the cases in onFieldChange and
        // the updateRegistration indices.
        super(bindingComponent, root, 7
            , (com.zallavia.android.base.addmed.views.header.TemplateHeaderAppbarView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[13]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (com.airbnb.lottie.LottieAnimationView) bindings[14]
            , (androidx.constraintlayout.widget.Barrier) bindings[10]
            , (android.widget.Space) bindings[9]
            , (com.zallavia.onboarding.ui.views.varaficationcode.OtpView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (androidx.core.widget.NestedScrollView) bindings[7]
            );
        // Clears the tags that mapBindings used to locate the bound views, so they do not keep
        // binding markers.
        this.appbarLayout.setTag(null);
        this.body.setTag(null);
        this.errorMsg.setTag(null);
        this.headline.setTag(null);
        this.resendBtn.setTag(null);
        this.resendButtonLayout.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Schedules the first full bind, so views are filled even if no variable is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 10 alone is enough for a full refresh because every mask in executeBindings
                // includes 0x400.
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including one raised after the last executeBindings snapshot, counts as
            // pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (5 == variableId) {
            setHeaderModel((com.zallavia.android.base.addmed.views.header.TemplateHeaderModel) variable);
        }
        else if (15 == variableId) {
            setSharedViewModel((com.zallavia.android.base.addmed.TemplateFlowViewModel) variable);
        }
        else if (18 == variableId) {
            setViewModel((com.zallavia.android.base.addmed.templates.verification.VerificationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHeaderModel(@Nullable com.zallavia.android.base.addmed.views.header.TemplateHeaderModel HeaderModel) {
        // Stores first, then marks flag 7, so the next pass reads the new model. A null model is
        // accepted and simply passed on to the header adapter.
        this.mHeaderModel = HeaderModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setSharedViewModel(@Nullable com.zallavia.android.base.addmed.TemplateFlowViewModel SharedViewModel) {
        // Flag 8 reaches both the navigation-icon block (0x510) and the header-data block (0x780).
        this.mSharedViewModel = SharedViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.zallavia.android.base.addmed.templates.verification.VerificationViewModel ViewModel) {
        // Flag 9 is in every view-model mask (0x6xx and 0x782), so replacing or clearing the model
        // rereads all of its observables.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings. An unknown slot
        // reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelBodyText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelTitleText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelResendButtonText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelResendEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeSharedViewModelNavigationIcon((androidx.databinding.ObservableField<com.zallavia.android.base.addmed.TemplateFlowViewModel.NavMode>) object, fieldId);
            case 5 :
                return onChangeViewModelVerificationErrorMsg((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeViewModelShowInputErrMsg((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelBodyText(androidx.databinding.ObservableField<java.lang.String> ViewModelBodyText, int fieldId) {
        // fieldId 0 is the whole-object notification that ObservableField and ObservableBoolean
        // send from set(). Only that marks the bit; other ids are ignored and return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTitleText(androidx.databinding.ObservableField<java.lang.String> ViewModelTitleText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelResendButtonText(androidx.databinding.ObservableField<java.lang.String> ViewModelResendButtonText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelResendEnabled(androidx.databinding.ObservableBoolean ViewModelResendEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSharedViewModelNavigationIcon(androidx.databinding.ObservableField<com.zallavia.android.base.addmed.TemplateFlowViewModel.NavMode> SharedViewModelNavigationIcon, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelVerificationErrorMsg(androidx.databinding.ObservableField<java.lang.String> ViewModelVerificationErrorMsg, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowInputErrMsg(androidx.databinding.ObservableBoolean ViewModelShowInputErrMsg, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and zeroes the flags under the lock. A change arriving mid-pass then sets fresh
        // bits and gets its own rebind instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelBodyTextGet = null;
        com.zallavia.android.base.addmed.views.header.TemplateHeaderModel headerModel = mHeaderModel;
        java.lang.String viewModelTitleTextGet = null;
        java.lang.String viewModelResendButtonTextGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelBodyText = null;
        boolean viewModelResendEnabledGet = false;
        androidx.databinding.ObservableBoolean viewModelResendEnabled = null;
        com.zallavia.android.maestrolink.databinding.VerificationCodeTemplateBindingImpl.OnClickListenerImpl viewModelOnResendClick = null;
        androidx.databinding.ObservableField<com.zallavia.android.base.addmed.TemplateFlowViewModel.NavMode> sharedViewModelNavigationIcon = null;
        com.zallavia.android.base.addmed.TemplateFlowViewModel.NavMode sharedViewModelNavigationIconGet = null;
        com.zallavia.android.base.addmed.TemplateFlowViewModel sharedViewModel = mSharedViewModel;
        androidx.databinding.ObservableField<java.lang.String> viewModelResendButtonText = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelVerificationErrorMsg = null;
        java.lang.String viewModelVerificationErrorMsgGet = null;
        boolean viewModelShowInputErrMsgGet = false;
        androidx.databinding.ObservableField<java.lang.String> viewModelTitleText = null;
        com.zallavia.android.base.addmed.templates.verification.VerificationViewModel viewModel = mViewModel;
        com.zallavia.onboarding.model.OnNavigationClickListener viewModelOnNavigationClickListener = null;
        androidx.databinding.ObservableBoolean viewModelShowInputErrMsg = null;

        // Runs when the navigation icon changed, the shared model was replaced, or on a full
        // refresh. Example: dirtyFlags 0x10 & 0x510 = 0x10, so only this read and the
        // setNavigation call at the end run.
        if ((dirtyFlags & 0x510L) != 0) {

                if (sharedViewModel != null) {
                    // read sharedViewModel.navigationIcon
                    sharedViewModelNavigationIcon = sharedViewModel.getNavigationIcon();
                }
                // Moves observer slot 4 to the current observable. Passing null when the shared
                // model is absent drops the old registration, so a replaced model stops triggering
                // updates.
                updateRegistration(4, sharedViewModelNavigationIcon);


                if (sharedViewModelNavigationIcon != null) {
                    // read sharedViewModel.navigationIcon.get()
                    sharedViewModelNavigationIconGet = sharedViewModelNavigationIcon.get();
                }
        }
        // Example: after only bodyText fires, dirtyFlags is 0x1. 0x1 & 0x601 is nonzero, while
        // 0x602, 0x604 and the other masks give 0, so just the body text is reread and set.
        if ((dirtyFlags & 0x601L) != 0) {


                if (viewModel != null) {
                    // read viewModel.bodyText
                    viewModelBodyText = viewModel.getBodyText();
                }
                updateRegistration(0, viewModelBodyText);


                if (viewModelBodyText != null) {
                    // read viewModel.bodyText.get()
                    viewModelBodyTextGet = viewModelBodyText.get();
                }
        }
        if ((dirtyFlags & 0x602L) != 0) {


                if (viewModel != null) {
                    // read viewModel.titleText
                    viewModelTitleText = viewModel.getTitleText();
                }
                updateRegistration(1, viewModelTitleText);


                if (viewModelTitleText != null) {
                    // read viewModel.titleText.get()
                    viewModelTitleTextGet = viewModelTitleText.get();
                }
        }
        if ((dirtyFlags & 0x604L) != 0) {


                if (viewModel != null) {
                    // read viewModel.resendButtonText
                    viewModelResendButtonText = viewModel.getResendButtonText();
                }
                updateRegistration(2, viewModelResendButtonText);


                if (viewModelResendButtonText != null) {
                    // read viewModel.resendButtonText.get()
                    viewModelResendButtonTextGet = viewModelResendButtonText.get();
                }
        }
        if ((dirtyFlags & 0x608L) != 0) {


                if (viewModel != null) {
                    // read viewModel.resendEnabled
                    viewModelResendEnabled = viewModel.getResendEnabled();
                    // The same listener instance is kept and retargeted. setValue returns null for
                    // a null model, so no click handler is attached then.
                    if(mResendClickListener == null) {
                        mResendClickListener = new com.zallavia.android.maestrolink.databinding.VerificationCodeTemplateBindingImpl.OnClickListenerImpl();
                    }
                    viewModelOnResendClick = mResendClickListener.setValue(viewModel);
                }
                updateRegistration(3, viewModelResendEnabled);


                // With no view model this stays false, which later disables the resend button and
                // its layout.
                if (viewModelResendEnabled != null) {
                    // read viewModel.resendEnabled.get()
                    viewModelResendEnabledGet = viewModelResendEnabled.get();
                }
        }
        if ((dirtyFlags & 0x620L) != 0) {


                if (viewModel != null) {
                    // read viewModel.verificationErrorMsg
                    viewModelVerificationErrorMsg = viewModel.getVerificationErrorMsg();
                }
                updateRegistration(5, viewModelVerificationErrorMsg);


                if (viewModelVerificationErrorMsg != null) {
                    // read viewModel.verificationErrorMsg.get()
                    viewModelVerificationErrorMsgGet = viewModelVerificationErrorMsg.get();
                }
        }
        // The navigation listener is reread for flags 7, 8 and 9, because setTemplateFlowData uses
        // it. It is also reread for flag 1, because the headline's HTML adapter takes it together
        // with the title text.
        if ((dirtyFlags & 0x782L) != 0) {



                if (viewModel != null) {
                    // read viewModel.onNavigationClickListener
                    viewModelOnNavigationClickListener = viewModel.getOnNavigationClickListener();
                }
        }
        if ((dirtyFlags & 0x640L) != 0) {


                if (viewModel != null) {
                    // read viewModel.showInputErrMsg
                    viewModelShowInputErrMsg = viewModel.getShowInputErrMsg();
                }
                updateRegistration(6, viewModelShowInputErrMsg);


                if (viewModelShowInputErrMsg != null) {
                    // read viewModel.showInputErrMsg.get()
                    viewModelShowInputErrMsgGet = viewModelShowInputErrMsg.get();
                }
        }
        if ((dirtyFlags & 0x510L) != 0) {

            // Receives null when the shared model or its icon field is missing.
            com.zallavia.android.base.addmed.views.header.TemplateHeaderBindingAdapters.setNavigation(this.appbarLayout, sharedViewModelNavigationIconGet);
        }
        // Reruns when the header model, shared model or view model changes, since all three feed
        // this call.
        if ((dirtyFlags & 0x780L) != 0) {

            com.zallavia.android.base.addmed.views.header.TemplateHeaderBindingAdapters.setTemplateFlowData(this.appbarLayout, headerModel, viewModelOnNavigationClickListener, sharedViewModel);
        }
        if ((dirtyFlags & 0x601L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.body, viewModelBodyTextGet);
        }
        if ((dirtyFlags & 0x620L) != 0) {

            // errorMsg gets two independent updates: its text here, keyed on flag 5, and its
            // visibility below, keyed on flag 6.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.errorMsg, viewModelVerificationErrorMsgGet);
        }
        if ((dirtyFlags & 0x640L) != 0) {

            com.zallavia.room.helpers.BindingAdapters.showHide(this.errorMsg, viewModelShowInputErrMsgGet);
        }
        if ((dirtyFlags & 0x602L) != 0) {

            com.zallavia.onboarding.helpers.BindingAdapters.setHtmlListener(this.headline, viewModelTitleTextGet, viewModelOnNavigationClickListener);
        }
        if ((dirtyFlags & 0x608L) != 0) {

            this.resendBtn.setEnabled(viewModelResendEnabledGet);
            // The enabled value sets both the button state and whether the surrounding layout is
            // clickable. The click listener itself is attached to the layout, not the button.
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.resendButtonLayout, viewModelOnResendClick, viewModelResendEnabledGet);
        }
        if ((dirtyFlags & 0x604L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.resendBtn, viewModelResendButtonTextGet);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The model that clicks are forwarded to. It is replaced on each pass through the resend
         * block.
         */
        private com.zallavia.android.base.addmed.templates.verification.VerificationViewModel value;
        /**
         * Returns itself only when a model is present, so the caller attaches no listener instead
         * of one with no target.
         */
        public OnClickListenerImpl setValue(com.zallavia.android.base.addmed.templates.verification.VerificationViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onResendClick(arg0); 
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.bodyText
        flag 1 (0x2L): viewModel.titleText
        flag 2 (0x4L): viewModel.resendButtonText
        flag 3 (0x8L): viewModel.resendEnabled
        flag 4 (0x10L): sharedViewModel.navigationIcon
        flag 5 (0x20L): viewModel.verificationErrorMsg
        flag 6 (0x40L): viewModel.showInputErrMsg
        flag 7 (0x80L): HeaderModel
        flag 8 (0x100L): sharedViewModel
        flag 9 (0x200L): viewModel
        flag 10 (0x400L): null
    flag mapping end*/
}
