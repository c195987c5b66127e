/*
 * Binds the views of the input-template screen to an InputViewModel and a shared
 * TemplateFlowViewModel, and keeps them in step as either model or its observable fields change.
 * The setters and onFieldChange only set bits in mDirtyFlags and ask for a rebind. executeBindings
 * then takes and clears those bits under the lock and reads only the model values whose bits are
 * set. It re-registers observers on the observables it reads and pushes the values into the views
 * through binding adapters. Whether the checkbox text is null decides which background, shadow and
 * spacer views are shown, and one reused listener object forwards checkbox-container clicks to the
 * view model.
 */
package com.zallavia.android.maestrolink.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zallavia.android.maestrolink.R;

public class InputTemplateFragmentBindingImpl extends InputTemplateFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression get the fixed slots 10 to 14 in the
        // bindings array, after the bound views in slots 0 to 9.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.scroll, 10);
        sViewsWithIds.put(R.id.text_fields_container, 11);
        sViewsWithIds.put(R.id.bottom_container, 12);
        sViewsWithIds.put(R.id.gradient_background, 13);
        sViewsWithIds.put(R.id.button_container, 14);
    }
    /**
     * Created on the first rebind that has a non-null view model, then reused for later view
     * models by calling setValue.
     */
    private OnClickListenerImpl mViewModelOnCheckboxClickAndroidViewViewOnClickListener;
    public InputTemplateFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the size of the bindings array, covering slots 0 to 14, so it must cover every
        // index used in the constructor below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private InputTemplateFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the number of observable slots, matching local field ids 0 to 5 handled in
        // onFieldChange and passed to updateRegistration.
        super(bindingComponent, root, 6
            , (com.zallavia.android.base.addmed.views.header.TemplateHeaderAppbarView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.CheckBox) bindings[7]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (android.view.View) bindings[13]
            , (com.bosphere.fadingedgelayout.FadingEdgeLayout) bindings[2]
            , (android.view.View) bindings[3]
            , (androidx.core.widget.NestedScrollView) bindings[10]
            , (android.view.View) bindings[5]
            , (android.widget.LinearLayout) bindings[11]
            , (android.view.View) bindings[4]
            , (android.widget.Space) bindings[9]
            );
        // Clears the tags that mapBindings used to find these views, so the views no longer carry
        // them.
        this.appbarLayout.setTag(null);
        this.checkbox.setTag(null);
        this.checkboxContainer.setTag(null);
        this.checkboxText.setTag(null);
        this.coordinator.setTag(null);
        this.gradientBackgroundContainer.setTag(null);
        this.gradientBackgroundSolidPart.setTag(null);
        this.solidBackground.setTag(null);
        this.topShadow.setTag(null);
        this.topSpace.setTag(null);
        // Associates this binding with the root view, so a later lookup on that view returns this
        // instance.
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings reads every model value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x200 is flag 9, and every mask tested in executeBindings includes it.
                // Overwriting the other bits therefore loses nothing, because each branch runs
                // anyway.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Before the first bind this is true, because the field starts with all bits set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only ids 15, 16 and 18 are accepted. Any other id leaves the binding unchanged and
        // returns false, so the caller can tell that the variable does not belong to this layout.
        if (15 == variableId) {
            setSharedViewModel((com.zallavia.android.base.addmed.TemplateFlowViewModel) variable);
        }
        else if (16 == variableId) {
            setTemplateKey((java.lang.String) variable);
        }
        else if (18 == variableId) {
            setViewModel((com.zallavia.android.base.addmed.templates.input.InputViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSharedViewModel(@Nullable com.zallavia.android.base.addmed.TemplateFlowViewModel SharedViewModel) {
        this.mSharedViewModel = SharedViewModel;
        synchronized(this) {
            // Flag 6 appears in masks 0x34a, 0x248 and 0x342. Replacing the shared model therefore
            // re-reads the navigation icon, the navigation listener and the header binding, but no
            // checkbox state.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Override
    public void setTemplateKey(@Nullable java.lang.String TemplateKey) {
        // Only stores the key. It sets no dirty bit and requests no rebind, and executeBindings
        // reads no template key.
        this.mTemplateKey = TemplateKey;
    }
    @Override
    public void setViewModel(@Nullable com.zallavia.android.base.addmed.templates.input.InputViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 8 appears in every mask derived from the view model, plus the header mask
            // 0x342. Replacing the view model therefore refreshes all checkbox views and the
            // header data, but not the navigation icon.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration or updateLiveDataRegistration in
        // executeBindings, for example slot 3 for sharedViewModel.navigationIcon. A true result
        // tells the base class that a dirty bit was set and a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCheckboxText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelHeaderLiveData((androidx.lifecycle.MutableLiveData<com.zallavia.android.base.addmed.views.header.TemplateHeaderModel>) object, fieldId);
            case 2 :
                return onChangeViewModelCheckboxChecked((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeSharedViewModelNavigationIcon((androidx.databinding.ObservableField<com.zallavia.android.base.addmed.TemplateFlowViewModel.NavMode>) object, fieldId);
            case 4 :
                return onChangeViewModelCheckboxInitialValue((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelErrorCheckbox((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCheckboxText(androidx.databinding.ObservableField<java.lang.String> ViewModelCheckboxText, int fieldId) {
        // Field id 0 means the whole observable changed. Notifications for any other property id
        // are ignored and return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHeaderLiveData(androidx.lifecycle.MutableLiveData<com.zallavia.android.base.addmed.views.header.TemplateHeaderModel> ViewModelHeaderLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCheckboxChecked(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelCheckboxChecked, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSharedViewModelNavigationIcon(androidx.databinding.ObservableField<com.zallavia.android.base.addmed.TemplateFlowViewModel.NavMode> SharedViewModelNavigationIcon, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCheckboxInitialValue(androidx.databinding.ObservableField<java.lang.String> ViewModelCheckboxInitialValue, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelErrorCheckbox(androidx.databinding.ObservableBoolean ViewModelErrorCheckbox, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and clearing the bits inside the lock means a change that arrives during this
        // pass sets fresh bits and triggers another pass, instead of being wiped out.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelCheckboxTextGet = null;
        com.zallavia.onboarding.model.OnNavigationClickListener viewModelNavigationClickListener = null;
        com.zallavia.android.base.addmed.TemplateFlowViewModel sharedViewModel = mSharedViewModel;
        boolean viewModelCheckboxCheckedGet = false;
        boolean ViewModelErrorCheckboxGet = false;
        com.zallavia.android.base.addmed.templates.input.InputViewModel viewModel = mViewModel;
        java.lang.String viewModelCheckboxInitialValueGet = null;
        OnClickListenerImpl viewModelOnCheckboxClick = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelCheckboxText = null;
        androidx.databinding.ObservableBoolean viewModelErrorCheckbox = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelCheckboxChecked = null;
        boolean ViewModelCheckboxTextNull = false;
        boolean ViewModelCheckboxTextNotNull = false;
        androidx.databinding.ObservableField<com.zallavia.android.base.addmed.TemplateFlowViewModel.NavMode> sharedViewModelNavigationIcon = null;
        androidx.lifecycle.LiveData<com.zallavia.android.base.addmed.views.header.TemplateHeaderModel> viewModelHeaderLiveData = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelCheckboxInitialValue = null;
        com.zallavia.android.base.addmed.TemplateFlowViewModel.NavMode viewModelNavigationIcon = null;
        com.zallavia.android.base.addmed.views.header.TemplateHeaderModel headerModel = null;
        com.zallavia.onboarding.model.OnNavigationClickListener viewModelOnNavigationClickListener = null;

        // 0x34a covers flags 1, 3, 6, 8 and 9, the only bits whose branches read from
        // sharedViewModel.
        if ((dirtyFlags & 0x34aL) != 0) {
            // 0x248 covers flags 3, 6 and 9: the navigation-icon observable fired, the shared
            // model was replaced, or everything was invalidated.
            if((dirtyFlags & 0x248L) != 0) {
                if(sharedViewModel != null) {
                        // read sharedViewModel.navigationIcon
                        sharedViewModelNavigationIcon = sharedViewModel.getNavigationIcon();
                }
                        // Runs even when the shared model is null. In that case it passes null,
                        // which drops any observer left on slot 3 from an earlier model.
                        updateRegistration(3, sharedViewModelNavigationIcon);

                        // read sharedViewModel.navigationIcon.get()
                        viewModelNavigationIcon = sharedViewModelNavigationIcon != null ? sharedViewModelNavigationIcon.get() : null;
            }
            // 0x342 covers flags 1, 6, 8 and 9. setTemplateFlowData needs the header from the view
            // model and the listener from the shared model, so a change to either model re-reads
            // the listener here.
            if((dirtyFlags & 0x342L) != 0) {
                if(sharedViewModel != null) {
                        // read sharedViewModel.onNavigationClickListener
                        viewModelOnNavigationClickListener = sharedViewModel.getOnNavigationClickListener();
                }
            }
        }
        // 0x377 covers flags 0, 1, 2, 4, 5, 6, 8 and 9, which are all the bits whose branches
        // below read from viewModel.
        if ((dirtyFlags & 0x377L) != 0) {
            // 0x301 covers flags 0, 8 and 9: the checkbox-text observable or the view model
            // changed, or everything was invalidated.
            if((dirtyFlags & 0x301L) != 0) {
                if(viewModel != null) {
                        // read viewModel.checkboxText
                        viewModelCheckboxText = viewModel.getCheckboxText();
                        // read viewModel.onNavigationClickListener
                        viewModelNavigationClickListener = viewModel.getOnNavigationClickListener();
                }
                        updateRegistration(0, viewModelCheckboxText);

                        // read viewModel.checkboxText.get()
                        viewModelCheckboxTextGet = viewModelCheckboxText != null ? viewModelCheckboxText.get() : null;


                        // read viewModel.checkboxText.get() == null
                        ViewModelCheckboxTextNull = (viewModelCheckboxTextGet) == null;
                        // read viewModel.checkboxText.get() != null
                        ViewModelCheckboxTextNotNull = viewModelCheckboxTextGet != null;
            }
            if((dirtyFlags & 0x342L) != 0) {
                if(viewModel != null) {
                        // read viewModel.headerLiveData
                        viewModelHeaderLiveData = viewModel.getHeaderLiveData();
                }
                        // LiveData slots are tracked separately from Observable slots. The base
                        // class observes LiveData only while a lifecycle owner is set on the
                        // binding.
                        updateLiveDataRegistration(1, viewModelHeaderLiveData);

                        // read viewModel.headerLiveData.getValue()
                        headerModel = viewModelHeaderLiveData != null ? viewModelHeaderLiveData.getValue() : null;
            }
            if((dirtyFlags & 0x304L) != 0) {
                if(viewModel != null) {
                        // read viewModel.checkboxChecked
                        viewModelCheckboxChecked = viewModel.getCheckboxChecked();
                }
                        updateLiveDataRegistration(2, viewModelCheckboxChecked);

                        // read viewModel.checkboxChecked.getValue()
                        viewModelCheckboxCheckedGet = safeUnbox(viewModelCheckboxChecked != null ? viewModelCheckboxChecked.getValue() : null);
            }
            if((dirtyFlags & 0x310L) != 0) {
                if(viewModel != null) {
                        // read viewModel.checkboxInitialValue
                        viewModelCheckboxInitialValue = viewModel.getCheckboxInitialValue();
                }
                        updateRegistration(4, viewModelCheckboxInitialValue);

                        // read viewModel.checkboxInitialValue.get()
                        viewModelCheckboxInitialValueGet = viewModelCheckboxInitialValue != null ? viewModelCheckboxInitialValue.get() : null;
            }
            // 0x300 covers only flags 8 and 9, because the click target depends only on which view
            // model is bound.
            if((dirtyFlags & 0x300L) != 0) {
                if(viewModel != null) {
                        // read viewModel::onCheckboxClick
                        viewModelOnCheckboxClick = (((mViewModelOnCheckboxClickAndroidViewViewOnClickListener == null) ? (mViewModelOnCheckboxClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelOnCheckboxClickAndroidViewViewOnClickListener).setValue(viewModel));
                }
            }
            if((dirtyFlags & 0x320L) != 0) {
                if(viewModel != null) {
                        // read viewModel.errorCheckbox
                        viewModelErrorCheckbox = viewModel.getErrorCheckbox();
                }
                        updateRegistration(5, viewModelErrorCheckbox);

                        // read viewModel.errorCheckbox.get()
                        ViewModelErrorCheckboxGet = viewModelErrorCheckbox != null ? viewModelErrorCheckbox.get() : false;
            }
        }
        // Each view update is guarded by the same mask as the read that produced its value. A view
        // is touched only when one of its inputs changed, and the values used are those computed
        // in this pass.
        if ((dirtyFlags & 0x248L) != 0) {
            com.zallavia.android.base.addmed.views.header.TemplateHeaderBindingAdapters.setNavigation(this.appbarLayout, viewModelNavigationIcon);
        }
        if ((dirtyFlags & 0x342L) != 0) {
            com.zallavia.android.base.addmed.views.header.TemplateHeaderBindingAdapters.setTemplateFlowData(this.appbarLayout, headerModel, viewModelOnNavigationClickListener, sharedViewModel);
        }
        if ((dirtyFlags & 0x304L) != 0) {
            // Sets the checked state from the LiveData value only when flag 2, 8 or 9 is set. A
            // tap on the checkbox does not re-run this unless the LiveData itself changes.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkbox, viewModelCheckboxCheckedGet);
        }
        if ((dirtyFlags & 0x320L) != 0) {
            // Both the checkbox button and its label receive the same error flag, so they are
            // always tinted together.
            com.zallavia.onboarding.helpers.BindingAdapters.setButtonErrorTint(this.checkbox, ViewModelErrorCheckboxGet);
            com.zallavia.onboarding.helpers.BindingAdapters.textErrorTint(this.checkboxText, ViewModelErrorCheckboxGet);
        }
        if ((dirtyFlags & 0x310L) != 0) {
            com.zallavia.android.base.addmed.AddMedBindingAdapters.setInitialValue(this.checkbox, viewModelCheckboxInitialValueGet);
        }
        if ((dirtyFlags & 0x300L) != 0) {
            this.checkboxContainer.setOnClickListener(viewModelOnCheckboxClick);
        }
        if ((dirtyFlags & 0x301L) != 0) {
            // The containers are toggled in opposite pairs. With text present, the checkbox
            // container, solid background and top shadow show, while the gradient views and top
            // space hide. With null text it is the reverse.
            com.zallavia.room.helpers.BindingAdapters.showHide(this.checkboxContainer, ViewModelCheckboxTextNotNull);
            // The label text and the view model's navigation listener are passed together, because
            // both were read in the 0x301 branch.
            com.zallavia.onboarding.helpers.BindingAdapters.setHtmlListener(this.checkboxText, viewModelCheckboxTextGet, viewModelNavigationClickListener);
            com.zallavia.room.helpers.BindingAdapters.showHide(this.gradientBackgroundContainer, ViewModelCheckboxTextNull);
            com.zallavia.room.helpers.BindingAdapters.showHide(this.gradientBackgroundSolidPart, ViewModelCheckboxTextNull);
            com.zallavia.room.helpers.BindingAdapters.showHide(this.solidBackground, ViewModelCheckboxTextNotNull);
            com.zallavia.room.helpers.BindingAdapters.showHide(this.topShadow, ViewModelCheckboxTextNotNull);
            com.zallavia.room.helpers.BindingAdapters.showHide(this.topSpace, ViewModelCheckboxTextNull);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The view model that clicks are forwarded to. It is replaced on each rebind where the
         * view model changed.
         */
        private com.zallavia.android.base.addmed.templates.input.InputViewModel value;
        public OnClickListenerImpl setValue(com.zallavia.android.base.addmed.templates.input.InputViewModel value) {
            this.value = value;
            // Returns null for a null model, so the caller installs no listener rather than one
            // that would forward to nothing.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Depends on value having been set to a non-null model. Clicks arrive here only while
            // this object is installed, which requires that.
            this.value.onCheckboxClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.checkboxText
        flag 1 (0x2L): viewModel.headerLiveData
        flag 2 (0x4L): viewModel.checkboxChecked
        flag 3 (0x8L): sharedViewModel.navigationIcon
        flag 4 (0x10L): viewModel.checkboxInitialValue
        flag 5 (0x20L): viewModel.errorCheckbox
        flag 6 (0x40L): sharedViewModel
        flag 8 (0x100L): viewModel
        flag 9 (0x200L): invalidateAll
    */
}
