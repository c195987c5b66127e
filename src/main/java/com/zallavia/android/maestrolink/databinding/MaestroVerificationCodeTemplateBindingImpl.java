/*
 * Keeps the verification-code screen's views in step with three bound variables (a header model, a
 * shared flow view model and the verification view model) and with seven observable fields read
 * from them. Setters and observable callbacks only set bits in mDirtyFlags and ask for a rebind.
 * executeBindings later takes and clears those bits under the lock, rereads only the values whose
 * masks are hit, and re-registers the observables it read. It then pushes the results into the
 * header, texts, error message and resend button, and re-points one reused resend click listener
 * at the current view model.
 */
package com.zallavia.android.maestrolink.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zallavia.android.base.addmed.templates.maestro_verification.MaestroVerificationViewModel;
import com.zallavia.android.maestrolink.R;

public class MaestroVerificationCodeTemplateBindingImpl extends MaestroVerificationCodeTemplateBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids of views that carry no binding expression to their slots 7 through 14 in the
     * bindings array; mapBindings uses it with the array size 15 so each view lands at the index
     * the constructor casts.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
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
     * Single cached resend listener, created on first use in executeBindings and then re-pointed
     * at each new view model instead of being reallocated.
     */
    private OnClickListenerImpl mViewModelOnResendClickAndroidViewViewOnClickListener;
    /**
     * All bits are set at start, so hasPendingBindings reports true even before the constructor's
     * invalidateAll replaces the value with 0x400.
     */
    private long mDirtyFlags = -1L;

    public MaestroVerificationCodeTemplateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects the layout's views into an array with indexes 0 to 14 before the private
        // constructor hands them to the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private MaestroVerificationCodeTemplateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 7 passed here is the number of observable slots, matching the registration ids 0 to
        // 6 used by updateRegistration and onFieldChange.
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
        // Clears the tags that mapBindings read on the views that have binding expressions.
        this.appbarLayout.setTag(null);
        this.body.setTag(null);
        this.errorMsg.setTag(null);
        this.headline.setTag(null);
        this.resendBtn.setTag(null);
        this.resendButtonLayout.setTag(null);
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so it can be found again from that view;
        // invalidateAll then schedules the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: bit 0x400 alone is enough because every mask tested in
                // executeBindings includes it, so one pass rereads and reapplies everything.
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the initial -1, means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Variable ids 5, 15 and 18 match the ids the setters pass to notifyPropertyChanged; any
        // other id is left unset and reported by returning false.
        boolean variableSet = true;
        if (5 == variableId) {
            setHeaderModel((com.zallavia.android.base.addmed.views.header.TemplateHeaderModel) variable);
        }
        else if (15 == variableId) {
            setSharedViewModel((com.zallavia.android.base.addmed.TemplateFlowViewModel) variable);
        }
        else if (18 == variableId) {
            setViewModel((com.zallavia.android.base.addmed.templates.maestro_verification.MaestroVerificationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHeaderModel(@Nullable com.zallavia.android.base.addmed.views.header.TemplateHeaderModel HeaderModel) {
        // The field is written outside the lock and only the dirty bit is guarded; the setter
        // marks bit 0x80, notifies listeners of id 5, and schedules a rebind rather than binding
        // now.
        this.mHeaderModel = HeaderModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setSharedViewModel(@Nullable com.zallavia.android.base.addmed.TemplateFlowViewModel SharedViewModel) {
        // Same pattern with bit 0x100 and id 15; a new shared view model forces its navigationIcon
        // observable to be reread and re-registered in slot 4.
        this.mSharedViewModel = SharedViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.zallavia.android.base.addmed.templates.maestro_verification.MaestroVerificationViewModel ViewModel) {
        // Same pattern with bit 0x200 and id 18; every mask that reads from viewModel contains
        // 0x200, so replacing it rereads all six of its observables and both listeners.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration; each case casts the observable
        // back to the type registered in that slot. Unknown slots return false, meaning nothing
        // needs rebinding.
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
        // Only field id 0, a change of the whole observable, marks it dirty; other field ids
        // return false. Example: bodyText changing arrives in slot 0 and sets bit 0x1, and the
        // next pass touches only body, because 0x601 is the only applying mask holding that bit.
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
                    // Bit 0x2 also rereads the navigation click listener through mask 0x782,
                    // because setHtmlListener on headline needs that listener alongside the title
                    // text.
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
                    // Bit 0x8 refreshes both resendBtn's enabled state and the click wiring of
                    // resendButtonLayout.
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSharedViewModelNavigationIcon(androidx.databinding.ObservableField<com.zallavia.android.base.addmed.TemplateFlowViewModel.NavMode> SharedViewModelNavigationIcon, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x10 is the only one outside the 0x7ef group, so a navigation icon
                    // change rereads nothing from viewModel and only reapplies setNavigation.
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
                    // Bit 0x40 reruns only the showHide step on errorMsg; the error text itself is
                    // tied to bit 0x20.
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits under the lock, so a change arriving during this pass sets
        // fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zallavia.android.base.addmed.views.header.TemplateHeaderModel headerModel = mHeaderModel;
        com.zallavia.android.base.addmed.TemplateFlowViewModel sharedViewModel = mSharedViewModel;
        // Locals start as null or false and keep those values when viewModel or sharedViewModel is
        // null, so the views then receive null text and false flags.
        java.lang.String viewModelBodyTextGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelBodyText = null;
        java.lang.String viewModelResendButtonTextGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelResendButtonText = null;
        androidx.databinding.ObservableBoolean viewModelResendEnabled = null;
        com.zallavia.android.base.addmed.TemplateFlowViewModel.NavMode sharedViewModelNavigationIconGet = null;
        androidx.databinding.ObservableField<com.zallavia.android.base.addmed.TemplateFlowViewModel.NavMode> sharedViewModelNavigationIcon = null;
        com.zallavia.onboarding.model.OnNavigationClickListener viewModelOnNavigationClickListener = null;
        boolean viewModelResendEnabledGet = false;
        androidx.databinding.ObservableField<java.lang.String> viewModelVerificationErrorMsg = null;
        androidx.databinding.ObservableBoolean viewModelShowInputErrMsg = null;
        com.zallavia.android.base.addmed.templates.maestro_verification.MaestroVerificationViewModel viewModel = mViewModel;
        java.lang.String viewModelTitleTextGet = null;
        java.lang.String viewModelVerificationErrorMsgGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelTitleText = null;
        boolean viewModelShowInputErrMsgGet = false;
        OnClickListenerImpl viewModelOnResendClickAndroidViewViewOnClickListener = null;

        // 0x790 covers invalidate-all, the three variables and the navigation icon; the inner
        // 0x510 narrows this to what can change sharedViewModel.navigationIcon.
        if ((dirtyFlags & 0x790L) != 0) {
            if ((dirtyFlags & 0x510L) != 0) {

                if (sharedViewModel != null) {
                    // read sharedViewModel.navigationIcon
                    sharedViewModelNavigationIcon = sharedViewModel.getNavigationIcon();
                }
                // Called even with null: registering null in slot 4 drops the observer on a
                // previous shared view model's field, so its later changes stop reaching
                // onFieldChange.
                updateRegistration(4, sharedViewModelNavigationIcon);

                if (sharedViewModelNavigationIcon != null) {
                    // read sharedViewModel.navigationIcon.get()
                    sharedViewModelNavigationIconGet = sharedViewModelNavigationIcon.get();
                }
            }
        }
        // 0x7ef is every bit except 0x10, so this block runs for any change tied to viewModel;
        // each inner mask adds 0x600 (viewModel replaced or invalidate-all) to one field's own
        // bit.
        if ((dirtyFlags & 0x7efL) != 0) {
            // Example: with only bit 0x1 set, 0x1 & 0x601 is non-zero, so bodyText is reread while
            // the other inner blocks skip; their locals stay unset and the matching apply steps
            // below skip too.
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

                // The resend listener is refreshed in the same block as resendEnabled because both
                // are applied together to resendButtonLayout; when viewModel is null the listener
                // local stays null and setOnClick gets no listener.
                if (viewModel != null) {
                    // read viewModel.resendEnabled
                    viewModelResendEnabled = viewModel.getResendEnabled();
                    // read viewModel::onResendClick
                    viewModelOnResendClickAndroidViewViewOnClickListener = (((mViewModelOnResendClickAndroidViewViewOnClickListener == null) ? (mViewModelOnResendClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelOnResendClickAndroidViewViewOnClickListener).setValue(viewModel));
                }
                updateRegistration(3, viewModelResendEnabled);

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
            // 0x782 joins the title bit with the header bits because the navigation click listener
            // feeds both setHtmlListener (0x602) and setTemplateFlowData (0x780); it is not an
            // observable, so nothing is registered for it.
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
        }
        // Each mask from here repeats one used above, so a view is written only when the value it
        // shows was reread in this pass.
        if ((dirtyFlags & 0x510L) != 0) {

            com.zallavia.android.base.addmed.views.header.TemplateHeaderBindingAdapters.setNavigation(this.appbarLayout, sharedViewModelNavigationIconGet);
        }
        // 0x780 fires when any of the three variables is replaced or on invalidate-all; a header
        // model change alone (0x80) still gets a current listener through 0x782.
        if ((dirtyFlags & 0x780L) != 0) {

            com.zallavia.android.base.addmed.views.header.TemplateHeaderBindingAdapters.setTemplateFlowData(this.appbarLayout, headerModel, viewModelOnNavigationClickListener, sharedViewModel);
        }
        if ((dirtyFlags & 0x601L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.body, viewModelBodyTextGet);
        }
        if ((dirtyFlags & 0x620L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.errorMsg, viewModelVerificationErrorMsgGet);
        }
        // Visibility and text of errorMsg are driven by separate bits, so showing or hiding it
        // leaves the message as it is and the reverse.
        if ((dirtyFlags & 0x640L) != 0) {

            com.zallavia.room.helpers.BindingAdapters.showHide(this.errorMsg, viewModelShowInputErrMsgGet);
        }
        if ((dirtyFlags & 0x602L) != 0) {

            com.zallavia.onboarding.helpers.BindingAdapters.setHtmlListener(this.headline, viewModelTitleTextGet, viewModelOnNavigationClickListener);
        }
        if ((dirtyFlags & 0x608L) != 0) {

            // Both steps use the same boolean: it sets resendBtn's enabled state and, through
            // setOnClick's clickable argument, whether resendButtonLayout accepts clicks.
            this.resendBtn.setEnabled(viewModelResendEnabledGet);
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.resendButtonLayout, viewModelOnResendClickAndroidViewViewOnClickListener, viewModelResendEnabledGet);
        }
        if ((dirtyFlags & 0x604L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.resendBtn, viewModelResendButtonTextGet);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * View model stored by the last setValue; onClick calls into it directly.
         */
        private MaestroVerificationViewModel value;
        public OnClickListenerImpl setValue(MaestroVerificationViewModel value) {
            this.value = value;
            // Returning null for a null view model lets callers pass the result straight to
            // setOnClick, which then attaches no listener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the view model last stored by setValue.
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
        flag 7 (0x80L): headerModel
        flag 8 (0x100L): sharedViewModel
        flag 9 (0x200L): viewModel
        flag 10 (0x400L): null
    flag mapping end*/
}
