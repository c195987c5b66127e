/*
 * Keeps the link-code screen's views in step with three bound models: a header model, a shared
 * flow view model and a link-code view model. The setters and the observable-field callbacks only
 * set bits in mDirtyFlags and ask for a rebind. executeBindings then takes and clears those bits,
 * reads only the values whose bits are set, re-registers the observed fields, and pushes the
 * values into the app bar, body, headline and error views. Bits 0–4 stand for observed fields,
 * bits 5–7 for the three variables, and bit 8 for a full invalidation.
 */
package com.zallavia.android.maestrolink.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zallavia.android.maestrolink.R;

public class LinkCodeTemplateBindingImpl extends LinkCodeTemplateBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views without binding expressions get fixed slots 5–8 in the bindings array. Slots 0–4
        // hold the views that are bound and tagged in the layout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.scroll, 5);
        sViewsWithIds.put(R.id.otp_view, 6);
        sViewsWithIds.put(R.id.otp_body_space, 7);
        sViewsWithIds.put(R.id.otp_barrier, 8);
    }

    public LinkCodeTemplateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 9-slot array, one slot per view listed in the superclass constructor
        // call below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private LinkCodeTemplateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of observer slots, matching the local field ids 0–4 handled in
        // onFieldChange. The casts must follow the superclass parameter order.
        super(bindingComponent, root, 5
            , (com.zallavia.android.base.addmed.views.header.TemplateHeaderAppbarView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.Barrier) bindings[8]
            , (android.widget.Space) bindings[7]
            , (com.zallavia.onboarding.ui.views.varaficationcode.OtpView) bindings[6]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (androidx.core.widget.NestedScrollView) bindings[5]
            );
        // The tags are cleared once mapping has used them to find these views.
        this.appbarLayout.setTag(null);
        this.body.setTag(null);
        this.errorMsg.setTag(null);
        this.headline.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass binds every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns bit 8 and does not OR it in. Every group mask in executeBindings
                // (0x188, 0x190, 0x1c1, 0x1e3, 0x1c2, 0x1c3, 0x144, 0x1e0) contains 0x100, so a
                // full invalidation refreshes every view.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The result is true from any setter or field change until executeBindings clears the
            // mask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The ids 5, 15 and 18 are the same ones passed to notifyPropertyChanged by the matching
        // setters. An unknown id leaves the bindings untouched and returns false.
        if (5 == variableId) {
            setHeaderModel((com.zallavia.android.base.addmed.views.header.TemplateHeaderModel) variable);
        } else if (15 == variableId) {
            setSharedViewModel((com.zallavia.android.base.addmed.TemplateFlowViewModel) variable);
        } else if (18 == variableId) {
            setViewModel((com.zallavia.android.base.addmed.templates.linkcode.LinkCodeViewModel) variable);
        } else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHeaderModel(@Nullable com.zallavia.android.base.addmed.views.header.TemplateHeaderModel HeaderModel) {
        this.mHeaderModel = HeaderModel;
        synchronized(this) {
            // Bit 5 is only in the masks 0x1e3 and 0x1e0, so a new header model only re-reads the
            // click listener and reruns setTemplateFlowData.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setSharedViewModel(@Nullable com.zallavia.android.base.addmed.TemplateFlowViewModel SharedViewModel) {
        this.mSharedViewModel = SharedViewModel;
        synchronized(this) {
            // Bit 6 is in every group except 0x188 and 0x190, so a new shared view model refreshes
            // the navigation icon, header, body and headline but not the error message.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.zallavia.android.base.addmed.templates.linkcode.LinkCodeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 7 is in every group except 0x144, so a new view model refreshes everything but
            // the navigation icon.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration in executeBindings. A true
        // result tells the base binding that a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelBodyText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelTitleText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeSharedViewModelNavigationIcon((androidx.databinding.ObservableField<com.zallavia.android.base.addmed.TemplateFlowViewModel.NavMode>) object, fieldId);
            case 3 :
                return onChangeViewModelVerificationErrorMsg((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelShowInputErrMsg((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelBodyText(androidx.databinding.ObservableField<java.lang.String> ViewModelBodyText, int fieldId) {
        // Only a fieldId of 0 marks the field dirty; any other id is ignored. Bit 0 falls in
        // 0x1c1, 0x1e3 and 0x1c3, so a body text change also re-reads the listener and the
        // mustache context.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTitleText(androidx.databinding.ObservableField<java.lang.String> ViewModelTitleText, int fieldId) {
        // Bit 1 falls in 0x1e3, 0x1c2 and 0x1c3, so a title change reruns the headline adapter
        // with a freshly read listener and context.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSharedViewModelNavigationIcon(androidx.databinding.ObservableField<com.zallavia.android.base.addmed.TemplateFlowViewModel.NavMode> SharedViewModelNavigationIcon, int fieldId) {
        // Bit 2 appears only in 0x144, so this reruns setNavigation alone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelVerificationErrorMsg(androidx.databinding.ObservableField<java.lang.String> ViewModelVerificationErrorMsg, int fieldId) {
        // Bit 3 appears only in 0x188, so this only resets the error message text.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowInputErrMsg(androidx.databinding.ObservableBoolean ViewModelShowInputErrMsg, int fieldId) {
        // Bit 4 appears only in 0x190, so this only re-evaluates the error message visibility.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is copied and cleared under the lock. A change that arrives while views are
        // being set then sets fresh bits and leads to another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults (null and false) are what the adapters receive when a model or one of its
        // fields is null.
        java.lang.String viewModelBodyTextGet = null;
        com.zallavia.android.base.addmed.views.header.TemplateHeaderModel headerModel = mHeaderModel;
        java.lang.String viewModelTitleTextGet = null;
        boolean viewModelShowInputErrMsgGet = false;
        java.lang.String viewModelVerificationErrorMsgGet = null;
        androidx.databinding.ObservableField<com.zallavia.android.base.addmed.TemplateFlowViewModel.NavMode> sharedViewModelNavigationIcon = null;
        com.zallavia.android.base.addmed.templates.linkcode.LinkCodeViewModel viewModel = mViewModel;
        com.zallavia.android.base.addmed.TemplateFlowViewModel.NavMode sharedViewModelNavigationIconGet = null;
        com.zallavia.android.base.addmed.TemplateFlowData sharedViewModelTemplateFlowData = null;
        com.zallavia.android.base.addmed.TemplateFlowViewModel sharedViewModel = mSharedViewModel;
        com.zallavia.onboarding.model.OnNavigationClickListener viewModelOnNavigationClickListener = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelBodyText = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelTitleText = null;
        java.util.HashMap<java.lang.String, java.lang.Object> sharedViewModelTemplateFlowDataMustacheContext = null;
        androidx.databinding.ObservableBoolean viewModelShowInputErrMsg = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelVerificationErrorMsg = null;

        // Example: a verification error change sets 0x8. Since 0x8 & 0x188 is nonzero, this block
        // reads the new text and the setText call further down applies it.
        if ((dirtyFlags & 0x188L) != 0) {



                if (viewModel != null) {
                    // read viewModel.verificationErrorMsg
                    viewModelVerificationErrorMsg = viewModel.getVerificationErrorMsg();
                }
                // Points observer slot 3 at whichever field is current, null included, so later
                // changes arrive as localFieldId 3.
                updateRegistration(3, viewModelVerificationErrorMsg);


                if (viewModelVerificationErrorMsg != null) {
                    // read viewModel.verificationErrorMsg.get()
                    viewModelVerificationErrorMsgGet = viewModelVerificationErrorMsg.get();
                }
        }
        if ((dirtyFlags & 0x190L) != 0) {



                if (viewModel != null) {
                    // read viewModel.showInputErrMsg
                    viewModelShowInputErrMsg = viewModel.getShowInputErrMsg();
                }
                updateRegistration(4, viewModelShowInputErrMsg);


                if (viewModelShowInputErrMsg != null) {
                    // read viewModel.showInputErrMsg.get()
                    viewModelShowInputErrMsgGet = viewModelShowInputErrMsg.get();
                }
        }
        if ((dirtyFlags & 0x1c1L) != 0) {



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
        // The listener is a plain getter with no observer slot. It is re-read under any of bits 0,
        // 1, 5, 6, 7 and 8 because the header, body and headline adapters all take it.
        if ((dirtyFlags & 0x1e3L) != 0) {


                if (viewModel != null) {
                    // read viewModel.onNavigationClickListener
                    viewModelOnNavigationClickListener = viewModel.getOnNavigationClickListener();
                }
        }
        if ((dirtyFlags & 0x1c2L) != 0) {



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
        // The flow data and its mustache context are not observed. They are only refreshed when
        // the body, title, shared view model, view model or full-invalidation bit is set.
        if ((dirtyFlags & 0x1c3L) != 0) {




                if (sharedViewModel != null) {
                    // read sharedViewModel.templateFlowData
                    sharedViewModelTemplateFlowData = sharedViewModel.getTemplateFlowData();
                }


                if (sharedViewModelTemplateFlowData != null) {
                    // read sharedViewModelTemplateFlowData.mustacheContext
                    sharedViewModelTemplateFlowDataMustacheContext = sharedViewModelTemplateFlowData.getMustacheContext();
                }
        }
        if ((dirtyFlags & 0x144L) != 0) {



                if (sharedViewModel != null) {
                    // read sharedViewModel.navigationIcon
                    sharedViewModelNavigationIcon = sharedViewModel.getNavigationIcon();
                }
                // Observer slot 2 follows the shared view model's navigation icon field, so
                // replacing the shared model moves the observation with it.
                updateRegistration(2, sharedViewModelNavigationIcon);


                if (sharedViewModelNavigationIcon != null) {
                    // read sharedViewModel.navigationIcon.get()
                    sharedViewModelNavigationIconGet = sharedViewModelNavigationIcon.get();
                }
        }
        if ((dirtyFlags & 0x144L) != 0) {

            // Runs with a null mode when the shared view model or its icon field is null.
            com.zallavia.android.base.addmed.views.header.TemplateHeaderBindingAdapters.setNavigation(this.appbarLayout, sharedViewModelNavigationIconGet);
        }
        if ((dirtyFlags & 0x1e0L) != 0) {

            // This runs on bits 5–8 only, so a body or title change re-reads the listener without
            // passing it here.
            com.zallavia.android.base.addmed.views.header.TemplateHeaderBindingAdapters.setTemplateFlowData(this.appbarLayout, headerModel, viewModelOnNavigationClickListener, sharedViewModel);
        }
        if ((dirtyFlags & 0x1c1L) != 0) {

            // The body and headline take the same listener and context but use different adapters
            // and opposite boolean flags.
            com.zallavia.onboarding.helpers.BindingAdapters.setHtmlListener(this.body, viewModelBodyTextGet, viewModelOnNavigationClickListener, true, sharedViewModelTemplateFlowDataMustacheContext);
        }
        if ((dirtyFlags & 0x188L) != 0) {

            // The text and the visibility of errorMsg are set in separate blocks, so a text change
            // leaves visibility as it was.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.errorMsg, viewModelVerificationErrorMsgGet);
        }
        if ((dirtyFlags & 0x190L) != 0) {

            // Uses the primitive value, which stays false when the view model or its field is
            // null.
            com.zallavia.room.helpers.BindingAdapters.showHide(this.errorMsg, viewModelShowInputErrMsgGet);
        }
        if ((dirtyFlags & 0x1c2L) != 0) {

            com.zallavia.onboarding.helpers.BindingAdapters.setHtmlListenerUnderline(this.headline, viewModelTitleTextGet, viewModelOnNavigationClickListener, false, sharedViewModelTemplateFlowDataMustacheContext);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.bodyText
        flag 1 (0x2L): viewModel.titleText
        flag 2 (0x4L): sharedViewModel.navigationIcon
        flag 3 (0x8L): viewModel.verificationErrorMsg
        flag 4 (0x10L): viewModel.showInputErrMsg
        flag 5 (0x20L): headerModel
        flag 6 (0x40L): sharedViewModel
        flag 7 (0x80L): viewModel
        flag 8 (0x100L): null
    flag mapping end*/
}
