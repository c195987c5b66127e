/*
 * Binds an introduction screen layout to four variables (a header model, a shared flow view model,
 * a template key string and a content view model) and keeps twenty-one looked-up views in step
 * with them. Each setter and each observed field or LiveData change sets a bit in mDirtyFlags and
 * asks for a rebind. executeBindings later takes and clears those bits, then reruns only the reads
 * and view updates whose mask overlaps them. The content view model supplies texts, images and
 * checkbox state. The shared model supplies the navigation icon and a mustache context used to
 * fill title and body text. Whether the checkbox text is null decides which backgrounds, spacers
 * and bottom controls are visible.
 */
package com.zallavia.android.maestrolink.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zallavia.android.maestrolink.R;

/**
 * The view fields filled through the super constructor and the variable fields mHeaderModel,
 * mSharedViewModel, mTemplateKey and mViewModel are not declared here, so they come from
 * TemplateIntroductionFragmentBinding.
 */
public class TemplateIntroductionFragmentBindingImpl extends TemplateIntroductionFragmentBinding  {

    /**
     * Null because this layout binds no included sub-layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to fixed slots 16 to 20 of the bindings array, for views found by id rather
     * than by a binding tag.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.scroll, 16);
        sViewsWithIds.put(R.id.scroll_content, 17);
        sViewsWithIds.put(R.id.title_barrier, 18);
        sViewsWithIds.put(R.id.gradient_background, 19);
        sViewsWithIds.put(R.id.button_container, 20);
    }
    // listeners
    private OnClickListenerImpl mViewModelOnCheckboxClickAndroidViewViewOnClickListener;

    /**
     * mapBindings walks the root and fills a 21-slot array. Slots 0 to 15 come from tagged views
     * and slots 16 to 20 come from sViewsWithIds.
     */
    public TemplateIntroductionFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private TemplateIntroductionFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 10 is the number of observable slots, matching localFieldId 0 to 9 in onFieldChange
        // and the slot numbers passed to updateRegistration below. Each cast slot must line up
        // with the superclass constructor's parameter order, or a view lands in the wrong field.
        super(bindingComponent, root, 10
            , (com.zallavia.android.base.addmed.views.header.TemplateHeaderAppbarView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.CheckBox) bindings[13]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[19]
            , (com.bosphere.fadingedgelayout.FadingEdgeLayout) bindings[8]
            , (android.view.View) bindings[9]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.Space) bindings[3]
            , (androidx.core.widget.NestedScrollView) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (android.view.View) bindings[11]
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.Barrier) bindings[18]
            , (android.widget.ImageView) bindings[5]
            , (android.view.View) bindings[10]
            , (android.widget.Space) bindings[15]
            );
        // Clears the tags that were used to locate these sixteen views. The five id-mapped views
        // were found without tags, so they are not touched.
        this.appbarLayout.setTag(null);
        this.body.setTag(null);
        this.bottomContainer.setTag(null);
        this.checkbox.setTag(null);
        this.checkboxContainer.setTag(null);
        this.checkboxText.setTag(null);
        this.coordinator.setTag(null);
        this.gradientBackgroundContainer.setTag(null);
        this.gradientBackgroundSolidPart.setTag(null);
        this.image.setTag(null);
        this.imageBottomSpace.setTag(null);
        this.solidBackground.setTag(null);
        this.title.setTag(null);
        this.titleImage.setTag(null);
        this.topShadow.setTag(null);
        this.topSpace.setTag(null);
        // Attaches this binding to the root view so the binding can be looked up from it later.
        setRootTag(root);
        // Sets flag 0x4000, which every mask in executeBindings includes, so the first pass reads
        // every value and updates every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing, which discards the all-ones start value. Since every
                // mask tests 0x4000, any other pending bits would be redundant anyway.
                mDirtyFlags = 0x4000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the dynamic ones, means a rebind is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // These ids are the same ones each setter passes to notifyPropertyChanged. An unknown id
        // stores nothing and returns false, and a value of the wrong type fails at the cast.
        if (5 == variableId) {
            setHeaderModel((com.zallavia.android.base.addmed.views.header.TemplateHeaderModel) variable);
        }
        else if (15 == variableId) {
            setSharedViewModel((com.zallavia.android.base.addmed.TemplateFlowViewModel) variable);
        }
        else if (16 == variableId) {
            setTemplateKey((java.lang.String) variable);
        }
        else if (18 == variableId) {
            setViewModel((com.zallavia.android.base.addmed.templates.introduction.ContentTemplateViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHeaderModel(@Nullable com.zallavia.android.base.addmed.views.header.TemplateHeaderModel HeaderModel) {
        // The field is stored before the bit is set, so the pass the bit triggers reads the new
        // value.
        this.mHeaderModel = HeaderModel;
        synchronized(this) {
            // 0x400 is tested only by the 0x6c00 and 0x6c28 masks, so a new header model reruns
            // the header adapter and the navigation listener read and nothing else.
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setSharedViewModel(@Nullable com.zallavia.android.base.addmed.TemplateFlowViewModel SharedViewModel) {
        this.mSharedViewModel = SharedViewModel;
        synchronized(this) {
            // 0x800 reaches the navigation icon (0x4804), the mustache context (0x6818), the
            // header (0x6c00), the body (0x6808) and the title (0x6810).
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Override
    public void setTemplateKey(@Nullable java.lang.String TemplateKey) {
        this.mTemplateKey = TemplateKey;
        synchronized(this) {
            // 0x1000 appears only in masks 0x7001 and 0x7100. A new key therefore redraws both
            // images without re-reading any text or checkbox state.
            mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.zallavia.android.base.addmed.templates.introduction.ContentTemplateViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x2000 is in every static mask except 0x4804, so a new view model re-reads almost
            // everything. The checkbox click listener is rebuilt only for this bit or a full
            // invalidation.
            mDirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number that executeBindings passed to updateRegistration or
        // updateLiveDataRegistration. Each cast relies on that slot always holding the type
        // registered there.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelMainImage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelButtonText((androidx.databinding.ObservableField<com.zallavia.onboarding.model.ButtonModel>) object, fieldId);
            case 2 :
                return onChangeSharedViewModelNavigationIcon((androidx.databinding.ObservableField<com.zallavia.android.base.addmed.TemplateFlowViewModel.NavMode>) object, fieldId);
            case 3 :
                return onChangeViewModelBodyText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelTitleText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelCheckboxText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeViewModelCheckboxError((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 7 :
                return onChangeViewModelCheckboxChecked((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 8 :
                return onChangeViewModelTitleImage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeViewModelCheckboxInitialValue((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        // An unknown slot reports no change, so no rebind is scheduled.
        return false;
    }
    private boolean onChangeViewModelMainImage(androidx.databinding.ObservableField<java.lang.String> ViewModelMainImage, int fieldId) {
        // Only fieldId 0, the whole-value change, marks the view dirty; other property ids return
        // false and schedule nothing. For example, mainImage.set(x) sets 0x1, which reruns the
        // image under masks 0x7001 and 0x6001.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelButtonText(androidx.databinding.ObservableField<com.zallavia.onboarding.model.ButtonModel> ViewModelButtonText, int fieldId) {
        // 0x2 is tested only by mask 0x6022. The button field itself is re-read only when that
        // pass finds the checkbox text null.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSharedViewModelNavigationIcon(androidx.databinding.ObservableField<com.zallavia.android.base.addmed.TemplateFlowViewModel.NavMode> SharedViewModelNavigationIcon, int fieldId) {
        // 0x4 falls only under 0x6c1c and 0x4804, so it reruns just the navigation icon read and
        // setNavigation.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBodyText(androidx.databinding.ObservableField<java.lang.String> ViewModelBodyText, int fieldId) {
        // 0x8 reruns the body text read plus the mustache context and navigation listener reads
        // that the body adapter also takes.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTitleText(androidx.databinding.ObservableField<java.lang.String> ViewModelTitleText, int fieldId) {
        // 0x10 reruns the title text and its mustache context.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCheckboxText(androidx.databinding.ObservableField<java.lang.String> ViewModelCheckboxText, int fieldId) {
        // 0x20 reruns the checkbox text and every visibility toggle that depends on whether it is
        // null.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCheckboxError(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelCheckboxError, int fieldId) {
        // This slot watches a LiveData rather than an ObservableField. Its bit, 0x40, reruns the
        // error tint on the checkbox and on its text.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCheckboxChecked(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelCheckboxChecked, int fieldId) {
        // 0x80 reruns only the checkbox checked state.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTitleImage(androidx.databinding.ObservableField<java.lang.String> ViewModelTitleImage, int fieldId) {
        // 0x100 reruns only the title image.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCheckboxInitialValue(androidx.databinding.ObservableField<java.lang.String> ViewModelCheckboxInitialValue, int fieldId) {
        // 0x200 reruns only the initial-value adapter on the checkbox.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so changes that arrive during this
            // pass set fresh bits and schedule another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Copying the fields to locals keeps one value per variable for the whole pass, even if a
        // setter runs meanwhile.
        com.zallavia.android.base.addmed.views.header.TemplateHeaderModel HeaderModel = mHeaderModel;
        com.zallavia.android.base.addmed.TemplateFlowViewModel SharedViewModel = mSharedViewModel;
        java.lang.String templateKey = mTemplateKey;
        com.zallavia.android.base.addmed.templates.introduction.ContentTemplateViewModel viewModel = mViewModel;
        // Every local starts as null or false. A null view model or a null field therefore reaches
        // the adapters as null or false, not as a stale value.
        com.zallavia.android.base.addmed.TemplateFlowViewModel.NavMode iconState = null;
        androidx.databinding.ObservableField<com.zallavia.android.base.addmed.TemplateFlowViewModel.NavMode> SharedViewModelNavigationIcon = null;
        com.zallavia.android.base.addmed.TemplateFlowData sharedViewModelTemplateFlowData = null;
        java.util.HashMap<java.lang.String, java.lang.Object> sharedViewModelTemplateFlowDataMustacheContext = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelMainImage = null;
        java.lang.String viewModelMainImageGet = null;
        boolean viewModelMainImageGetNotNull = false;
        com.zallavia.onboarding.model.OnNavigationClickListener viewModelOnNavigationClickListener = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelBodyText = null;
        java.lang.String viewModelBodyTextGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelTitleText = null;
        java.lang.String viewModelTitleTextGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelCheckboxText = null;
        java.lang.String viewModelCheckboxTextGet = null;
        boolean viewModelCheckboxTextGetIsNull = false;
        boolean viewModelCheckboxTextGetNotNull = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelCheckboxError = null;
        java.lang.Boolean viewModelCheckboxErrorGetValue = null;
        boolean checkboxErrorTintViewModelCheckboxErrorGetValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelCheckboxChecked = null;
        java.lang.Boolean viewModelCheckboxCheckedGetValue = null;
        boolean viewModelCheckboxCheckedGet = false;
        androidx.databinding.ObservableField<java.lang.String> viewModelTitleImage = null;
        java.lang.String viewModelTitleImageGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelCheckboxInitialValue = null;
        java.lang.String viewModelCheckboxInitialValueGet = null;
        android.view.View.OnClickListener viewModelOnCheckboxClickAndroidViewViewOnClickListener = null;
        androidx.databinding.ObservableField<com.zallavia.onboarding.model.ButtonModel> viewModelButtonText = null;
        com.zallavia.onboarding.model.ButtonModel viewModelButtonTextGet = null;
        boolean viewModelButtonTextGetNotNull = false;
        boolean buttonContainerViewVISIBLEViewGONE = false;

        // 0x6c1c is the union of the shared-model bits and the bits of the views that consume the
        // mustache context.
        if ((dirtyFlags & 0x6c1cL) != 0) {

            if ((dirtyFlags & 0x4804L) != 0) {
                    // read SharedViewModel.navigationIcon
                    SharedViewModelNavigationIcon = (SharedViewModel != null) ? SharedViewModel.getNavigationIcon() : null;
                // Points slot 2 at the current navigationIcon field, so its later changes arrive
                // in onFieldChange as localFieldId 2.
                updateRegistration(2, SharedViewModelNavigationIcon);

                if(SharedViewModelNavigationIcon != null) {
                    // read SharedViewModel.navigationIcon.get()
                    iconState = SharedViewModelNavigationIcon.get();
                }
            }
            // The mustache context is needed by both body and title. It stays null when the shared
            // model or its flow data is null.
            if ((dirtyFlags & 0x6818L) != 0) {
                    // read SharedViewModel.templateFlowData
                    sharedViewModelTemplateFlowData = (SharedViewModel != null) ? SharedViewModel.getTemplateFlowData() : null;

                if(sharedViewModelTemplateFlowData != null) {
                    // read SharedViewModel.templateFlowData.mustacheContext
                    sharedViewModelTemplateFlowDataMustacheContext = sharedViewModelTemplateFlowData.getMustacheContext();
                }
            }
        }
        // 0x7ffb covers every static bit except 0x4, because the navigation icon involves nothing
        // from the content view model.
        if ((dirtyFlags & 0x7ffbL) != 0) {

            if ((dirtyFlags & 0x7001L) != 0) {
                    // read ViewModel.mainImage
                    viewModelMainImage = (viewModel != null) ? viewModel.getMainImage() : null;
                updateRegistration(0, viewModelMainImage);

                if(viewModelMainImage != null) {
                    // read ViewModel.mainImage.get()
                    viewModelMainImageGet = viewModelMainImage.get();
                }
                // The inner mask drops 0x1000: the template key alone cannot change whether the
                // image name is null.
                if((dirtyFlags & 0x6001L) != 0) {
                        // read ViewModel.mainImage.get() != null
                        viewModelMainImageGetNotNull = viewModelMainImageGet != null;
                }
            }
            // Read whenever the header, body or checkbox text rebinds, since all three adapters
            // take this listener.
            if ((dirtyFlags & 0x6c28L) != 0) {
                    // read ViewModel.onNavigationClickListener
                    viewModelOnNavigationClickListener = (viewModel != null) ? viewModel.getOnNavigationClickListener() : null;
            }
            if ((dirtyFlags & 0x6808L) != 0) {
                    // read ViewModel.bodyText
                    viewModelBodyText = (viewModel != null) ? viewModel.getBodyText() : null;
                updateRegistration(3, viewModelBodyText);

                if(viewModelBodyText != null) {
                    // read ViewModel.bodyText.get()
                    viewModelBodyTextGet = viewModelBodyText.get();
                }
            }
            if ((dirtyFlags & 0x6810L) != 0) {
                    // read ViewModel.titleText
                    viewModelTitleText = (viewModel != null) ? viewModel.getTitleText() : null;
                updateRegistration(4, viewModelTitleText);

                if(viewModelTitleText != null) {
                    // read ViewModel.titleText.get()
                    viewModelTitleTextGet = viewModelTitleText.get();
                }
            }
            if ((dirtyFlags & 0x6022L) != 0) {
                    // read ViewModel.checkboxText
                    viewModelCheckboxText = (viewModel != null) ? viewModel.getCheckboxText() : null;
                updateRegistration(5, viewModelCheckboxText);

                if(viewModelCheckboxText != null) {
                    // read ViewModel.checkboxText.get()
                    viewModelCheckboxTextGet = viewModelCheckboxText.get();
                }
                // The isNull result is used only by the 0x6020 group. notNull is always computed
                // in this block because the bottom container's visibility also depends on it.
                if((dirtyFlags & 0x6020L) != 0) {
                        // read ViewModel.checkboxText.get() == null
                        viewModelCheckboxTextGetIsNull = viewModelCheckboxTextGet == null;
                }
                    // read ViewModel.checkboxText.get() != null
                    viewModelCheckboxTextGetNotNull = viewModelCheckboxTextGet != null;
                // the button text is only read when there is no checkbox text
                if (viewModelCheckboxTextGetNotNull) {
                        // These are dynamic bits outside the setters' range. 0x10000 marks that
                        // the button text need not be read, and 0x8000 sends control into the
                        // button block below. For example, text "Agree" sets 0x10000, and null
                        // text sets 0x8000.
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
            if ((dirtyFlags & 0x6040L) != 0) {
                    // read ViewModel.checkboxError
                    viewModelCheckboxError = (viewModel != null) ? viewModel.getCheckboxError() : null;
                updateLiveDataRegistration(6, viewModelCheckboxError);

                if(viewModelCheckboxError != null) {
                    // read ViewModel.checkboxError.getValue()
                    viewModelCheckboxErrorGetValue = viewModelCheckboxError.getValue();
                }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.checkboxError.getValue())
                    checkboxErrorTintViewModelCheckboxErrorGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelCheckboxErrorGetValue);
            }
            if ((dirtyFlags & 0x6080L) != 0) {
                    // read ViewModel.checkboxChecked
                    viewModelCheckboxChecked = (viewModel != null) ? viewModel.getCheckboxChecked() : null;
                updateLiveDataRegistration(7, viewModelCheckboxChecked);

                if(viewModelCheckboxChecked != null) {
                    // read ViewModel.checkboxChecked.getValue()
                    viewModelCheckboxCheckedGetValue = viewModelCheckboxChecked.getValue();
                }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(ViewModel.checkboxChecked.getValue())
                    viewModelCheckboxCheckedGet = androidx.databinding.ViewDataBinding.safeUnbox(viewModelCheckboxCheckedGetValue);
            }
            if ((dirtyFlags & 0x7100L) != 0) {
                    // read ViewModel.titleImage
                    viewModelTitleImage = (viewModel != null) ? viewModel.getTitleImage() : null;
                updateRegistration(8, viewModelTitleImage);

                if(viewModelTitleImage != null) {
                    // read ViewModel.titleImage.get()
                    viewModelTitleImageGet = viewModelTitleImage.get();
                }
            }
            if ((dirtyFlags & 0x6200L) != 0) {
                    // read ViewModel.checkboxInitialValue
                    viewModelCheckboxInitialValue = (viewModel != null) ? viewModel.getCheckboxInitialValue() : null;
                updateRegistration(9, viewModelCheckboxInitialValue);

                if(viewModelCheckboxInitialValue != null) {
                    // read ViewModel.checkboxInitialValue.get()
                    viewModelCheckboxInitialValueGet = viewModelCheckboxInitialValue.get();
                }
            }
            // Only a new view model or a full invalidation rebuilds the click listener. One
            // OnClickListenerImpl instance is reused and re-pointed at the current view model.
            if ((dirtyFlags & 0x6000L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel::onCheckboxClick
                        viewModelOnCheckboxClickAndroidViewViewOnClickListener = (((mViewModelOnCheckboxClickAndroidViewViewOnClickListener == null) ? (mViewModelOnCheckboxClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelOnCheckboxClickAndroidViewViewOnClickListener).setValue(viewModel));
                    }
            }
        }
        // Reached only after the checkbox text block found null text and set 0x8000, so the button
        // field is registered and read only in that case.
        if ((dirtyFlags & 0x8000L) != 0) {
                // read ViewModel.buttonText
                viewModelButtonText = (viewModel != null) ? viewModel.getButtonText() : null;
            updateRegistration(1, viewModelButtonText);

            if (viewModelButtonText != null) {
                // read ViewModel.buttonText.get()
                viewModelButtonTextGet = viewModelButtonText.get();
            }
                // read ViewModel.buttonText.get() != null
                viewModelButtonTextGetNotNull = viewModelButtonTextGet != null;
        }
        // Visible if the checkbox text is present. Otherwise it is visible only if a button model
        // exists. For example, null text with a button gives true, and null text with no button
        // gives false.
        if ((dirtyFlags & 0x6022L) != 0) {
                // read ViewModel.checkboxText.get() != null ? true : ViewModel.buttonText.get() != null
                buttonContainerViewVISIBLEViewGONE = ((viewModelCheckboxTextGetNotNull) ? (true) : (viewModelButtonTextGetNotNull));
        }
        if ((dirtyFlags & 0x4804L) != 0) {
            // The navigation icon state goes to the app bar on its own, separate from the header
            // data below.
            com.zallavia.android.base.addmed.views.header.TemplateHeaderBindingAdapters.setNavigation(this.appbarLayout, iconState);
        }
        if ((dirtyFlags & 0x6c00L) != 0) {
            // Runs on header model, shared model or view model changes. It passes the header
            // model, the navigation listener and the shared model together.
            com.zallavia.android.base.addmed.views.header.TemplateHeaderBindingAdapters.setTemplateFlowData(this.appbarLayout, HeaderModel, viewModelOnNavigationClickListener, SharedViewModel);
        }
        if ((dirtyFlags & 0x6808L) != 0) {
            // The body text is combined with the navigation listener and the mustache context. The
            // false argument is fixed for this view.
            com.zallavia.onboarding.helpers.BindingAdapters.setHtmlListenerUnderline(this.body, viewModelBodyTextGet, viewModelOnNavigationClickListener, false, sharedViewModelTemplateFlowDataMustacheContext);
        }
        if ((dirtyFlags & 0x6022L) != 0) {
            // Takes the either-or result computed above, so the bottom container follows both the
            // checkbox text and the button model.
            com.zallavia.room.helpers.BindingAdapters.showHide(this.bottomContainer, buttonContainerViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x6080L) != 0) {
            // Runs only when the checked LiveData or the view model changes, not when the error
            // state changes.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkbox, viewModelCheckboxCheckedGet);
        }
        if ((dirtyFlags & 0x6040L) != 0) {
            // The same error flag tints both the box and its label, so the two always switch
            // together.
            com.zallavia.onboarding.helpers.BindingAdapters.setButtonErrorTint(this.checkbox, checkboxErrorTintViewModelCheckboxErrorGetValue);
            com.zallavia.onboarding.helpers.BindingAdapters.textErrorTint(this.checkboxText, checkboxErrorTintViewModelCheckboxErrorGetValue);
        }
        if ((dirtyFlags & 0x6200L) != 0) {
            // When this runs in the same pass as setChecked, it comes after it, so its effect on
            // the checkbox is applied last.
            com.zallavia.android.base.addmed.AddMedBindingAdapters.setInitialValue(this.checkbox, viewModelCheckboxInitialValueGet);
        }
        if ((dirtyFlags & 0x6000L) != 0) {
            // Receives null when there is no view model, which leaves the container without a
            // click handler.
            this.checkboxContainer.setOnClickListener(viewModelOnCheckboxClickAndroidViewViewOnClickListener);
        }
        // The toggles come in opposite pairs. When checkbox text is present, the checkbox
        // container, solid background and top shadow show. When it is absent, both gradient parts
        // and the top spacer show.
        if ((dirtyFlags & 0x6020L) != 0) {
            com.zallavia.room.helpers.BindingAdapters.showHide(this.checkboxContainer, viewModelCheckboxTextGetNotNull);
            // The checkbox label gets the same navigation listener as the body, but no mustache
            // context.
            com.zallavia.onboarding.helpers.BindingAdapters.setHtmlListener(this.checkboxText, viewModelCheckboxTextGet, viewModelOnNavigationClickListener);
            com.zallavia.room.helpers.BindingAdapters.showHide(this.gradientBackgroundContainer, viewModelCheckboxTextGetIsNull);
            com.zallavia.room.helpers.BindingAdapters.showHide(this.gradientBackgroundSolidPart, viewModelCheckboxTextGetIsNull);
            com.zallavia.room.helpers.BindingAdapters.showHide(this.solidBackground, viewModelCheckboxTextGetNotNull);
            com.zallavia.room.helpers.BindingAdapters.showHide(this.topShadow, viewModelCheckboxTextGetNotNull);
            com.zallavia.room.helpers.BindingAdapters.showHide(this.topSpace, viewModelCheckboxTextGetIsNull);
        }
        if ((dirtyFlags & 0x7001L) != 0) {
            // The template key is passed with the image name, which is why 0x1000 is part of this
            // mask.
            com.zallavia.android.base.addmed.AddMedBindingAdapters.setTemplateImage(this.image, viewModelMainImageGet, templateKey);
        }
        if ((dirtyFlags & 0x6001L) != 0) {
            // The spacer under the image follows whether an image name exists. It ignores the key
            // because mask 0x6001 excludes 0x1000.
            com.zallavia.room.helpers.BindingAdapters.showHide(this.imageBottomSpace, viewModelMainImageGetNotNull);
        }
        if ((dirtyFlags & 0x6810L) != 0) {
            // The title text is filled from the shared flow's mustache context, which may be null.
            com.zallavia.room.helpers.BindingHelper.setMustacheText(this.title, viewModelTitleTextGet, sharedViewModelTemplateFlowDataMustacheContext);
        }
        if ((dirtyFlags & 0x7100L) != 0) {
            // Uses the same adapter and template key as the main image, but watches its own field
            // in slot 8.
            com.zallavia.android.base.addmed.AddMedBindingAdapters.setTemplateImage(this.titleImage, viewModelTitleImageGet, templateKey);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The view model that clicks are forwarded to. setValue replaces it on each rebind that
         * changes the view model.
         */
        private com.zallavia.android.base.addmed.templates.introduction.ContentTemplateViewModel value;
        /**
         * Returns null for a null view model, so the caller installs no listener instead of one
         * with nothing to forward to.
         */
        public OnClickListenerImpl setValue(com.zallavia.android.base.addmed.templates.introduction.ContentTemplateViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view through to the view model's onCheckboxClick.
            this.value.onCheckboxClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.mainImage
        flag 1 (0x2L): viewModel.buttonText
        flag 2 (0x4L): sharedViewModel.navigationIcon
        flag 3 (0x8L): viewModel.bodyText
        flag 4 (0x10L): viewModel.titleText
        flag 5 (0x20L): viewModel.checkboxText
        flag 6 (0x40L): viewModel.checkboxError
        flag 7 (0x80L): viewModel.checkboxChecked
        flag 8 (0x100L): viewModel.titleImage
        flag 9 (0x200L): viewModel.checkboxInitialValue
        flag 10 (0x400L): headerModel
        flag 11 (0x800L): sharedViewModel
        flag 12 (0x1000L): templateKey
        flag 13 (0x2000L): viewModel
        flag 14 (0x4000L): null
        flag 15 (0x8000L): viewModel.checkboxText.get() != null ? true : viewModel.buttonText.get() != null
        flag 16 (0x10000L): viewModel.checkboxText.get() != null ? true : viewModel.buttonText.get() != null
    flag mapping end*/
}
