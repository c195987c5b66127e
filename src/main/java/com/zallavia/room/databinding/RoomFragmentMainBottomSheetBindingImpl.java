/*
 * Connects the main screen's bottom sheet views to a ViewModel and two string keys. Changed values
 * go into a category picker, a footer text, a link card container and four round buttons, and
 * round-button clicks become ViewModel calls. The setters and the observable-field callbacks only
 * set bits in mDirtyFlags and ask for a rebind. executeBindings later copies and clears those bits
 * under the object lock and updates only the views whose bit masks match. Seven ViewModel
 * observables are watched through updateRegistration slots 0–6, and clicks come back through
 * _internalCallbackOnClick with source ids 1–4.
 */
package com.zallavia.room.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zallavia.room.BR;
import com.zallavia.room.R;

/**
 * Implementing the click Listener interface lets the four click wrappers built in the constructor
 * take this binding as their target, so their clicks reach _internalCallbackOnClick.
 */
public class RoomFragmentMainBottomSheetBindingImpl extends RoomFragmentMainBottomSheetBinding implements com.zallavia.room.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts, so mapBindings receives null here.
        sIncludes = null;
        // Views that carry no binding expression are found by id and placed in slots 8 to 11 of
        // the bindings array; slots 0 to 7 hold the bound views, as the casts in the private
        // constructor show.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.bottom_sheet_layout, 8);
        sViewsWithIds.put(R.id.bottom_sheet_scroll, 9);
        sViewsWithIds.put(R.id.content, 10);
        sViewsWithIds.put(R.id.top_button_layout, 11);
    }
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    /**
     * Each click wrapper is created once in the constructor and attached to its round button only
     * on a full invalidate pass (flag 0x400), so assigning a new ViewModel never rebuilds or
     * reattaches them.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    /**
     * mapBindings walks the root and fills a 12-slot array, using sViewsWithIds for the id-only
     * slots; the private constructor then casts each slot to its view type.
     */
    public RoomFragmentMainBottomSheetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private RoomFragmentMainBottomSheetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 is the number of local observable slots, matching ids 0 to 6 in onFieldChange and
        // updateRegistration. The cast order below must match the slot order: coordinator root 0,
        // round buttons 1 to 4, picker 5, link card container 6, footer 7.
        super(bindingComponent, root, 7
            , (android.widget.FrameLayout) bindings[8]
            , (com.zallavia.room.ui.custom_views.LockableScrollView) bindings[9]
            , (com.zallavia.room.ui.custom_views.categorypicker.CategoryPickerView) bindings[5]
            , (android.widget.LinearLayout) bindings[10]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (android.widget.TextView) bindings[7]
            , (com.zallavia.room.ui.custom_views.button_card.LinkButtonCardContainerView) bindings[6]
            , (com.zallavia.room.ui.custom_views.RoundButtonView) bindings[1]
            , (com.zallavia.room.ui.custom_views.RoundButtonView) bindings[2]
            , (com.zallavia.room.ui.custom_views.RoundButtonView) bindings[3]
            , (com.zallavia.room.ui.custom_views.RoundButtonView) bindings[4]
            , (android.widget.LinearLayout) bindings[11]
            );
        // Clears the tag on each bound view once it has been found and stored, so the tag no
        // longer carries mapping data.
        this.categoryPicker.setTag(null);
        this.coordinator.setTag(null);
        this.footerText.setTag(null);
        this.linkBtnCardContainer.setTag(null);
        this.roundButton1.setTag(null);
        this.roundButton2.setTag(null);
        this.roundButton3.setTag(null);
        this.roundButton4.setTag(null);
        // Tags the root so the binding can later be looked up from that view.
        setRootTag(root);
        // listeners
        mCallback2 = new com.zallavia.room.generated.callback.OnClickListener(this, 2);
        mCallback1 = new com.zallavia.room.generated.callback.OnClickListener(this, 1);
        mCallback4 = new com.zallavia.room.generated.callback.OnClickListener(this, 4);
        mCallback3 = new com.zallavia.room.generated.callback.OnClickListener(this, 3);
        // The field initializer's all-ones value is replaced here by the single invalidate bit, so
        // the first pass is a full bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only bit 10 is enough, because every mask tested in executeBindings
                // includes 0x400, so every observable re-read and every view update runs on the
                // next pass.
                mDirtyFlags = 0x400L;
        }
        // Schedules executeBindings instead of running it now, so several invalidations can merge
        // into one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, whether it came from a setter, an observable change or invalidateAll,
            // means executeBindings has not yet consumed it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches a variable id to its typed setter and returns false for ids this layout does not
     * declare. A non-null value of the wrong type fails with ClassCastException at the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.screenKey == variableId) {
            setScreenKey((java.lang.String) variable);
        }
        else if (BR.templateKey == variableId) {
            setTemplateKey((java.lang.String) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.zallavia.room.ui.screens.main.ViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 7 (0x80). Most view-model read masks also contain this bit, so a new screen key
     * re-reads and re-applies the link card and all four round buttons, not only the picker.
     */
    public void setScreenKey(@Nullable java.lang.String ScreenKey) {
        this.mScreenKey = ScreenKey;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.screenKey);
        super.requestRebind();
    }
    /**
     * Same pattern as setScreenKey with bit 8 (0x100), which reaches the picker's template key,
     * the link card and the four round buttons.
     */
    public void setTemplateKey(@Nullable java.lang.String TemplateKey) {
        this.mTemplateKey = TemplateKey;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BR.templateKey);
        super.requestRebind();
    }
    /**
     * Sets bit 9 (0x200), which is in every read mask. A new ViewModel therefore re-reads all
     * seven observables and moves their registrations off the old instance's fields.
     */
    public void setViewModel(@Nullable com.zallavia.room.ui.screens.main.ViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot given to updateRegistration in executeBindings. Slot order is not
     * button order: slot 1 is the third round button and slot 6 the first. Unknown slots return
     * false and never mark the binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCategoryData((androidx.databinding.ObservableField<java.util.List<com.zallavia.room.model.ActionButtonModel>>) object, fieldId);
            case 1 :
                return onChangeViewModelThirdRoundButtonData((androidx.databinding.ObservableField<com.zallavia.room.model.RoundButtonModel>) object, fieldId);
            case 2 :
                return onChangeViewModelFooterData((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelSecondRoundButtonData((androidx.databinding.ObservableField<com.zallavia.room.model.RoundButtonModel>) object, fieldId);
            case 4 :
                return onChangeViewModelLinkButtonData((androidx.databinding.ObservableField<com.zallavia.room.model.LinkButtonCardModel>) object, fieldId);
            case 5 :
                return onChangeViewModelFourthRoundButtonData((androidx.databinding.ObservableField<com.zallavia.room.model.RoundButtonModel>) object, fieldId);
            case 6 :
                return onChangeViewModelFirstRoundButtonData((androidx.databinding.ObservableField<com.zallavia.room.model.RoundButtonModel>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCategoryData(androidx.databinding.ObservableField<java.util.List<com.zallavia.room.model.ActionButtonModel>> ViewModelCategoryData, int fieldId) {
        // Only a whole-object notification (BR._all) sets bit 0 and returns true; any other field
        // id returns false and leaves the flags unchanged. The six handlers below follow the same
        // rule with their own bit.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelThirdRoundButtonData(androidx.databinding.ObservableField<com.zallavia.room.model.RoundButtonModel> ViewModelThirdRoundButtonData, int fieldId) {
        // Bit 1 (0x2) feeds round button 3's visibility (0x602) and content (0x782).
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFooterData(androidx.databinding.ObservableField<java.lang.String> ViewModelFooterData, int fieldId) {
        // Bit 2 (0x4) feeds only the footer text.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSecondRoundButtonData(androidx.databinding.ObservableField<com.zallavia.room.model.RoundButtonModel> ViewModelSecondRoundButtonData, int fieldId) {
        // Bit 3 (0x8) feeds round button 2.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLinkButtonData(androidx.databinding.ObservableField<com.zallavia.room.model.LinkButtonCardModel> ViewModelLinkButtonData, int fieldId) {
        // Bit 4 (0x10) feeds the link card container and also makes the item-selected listener be
        // re-read.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFourthRoundButtonData(androidx.databinding.ObservableField<com.zallavia.room.model.RoundButtonModel> ViewModelFourthRoundButtonData, int fieldId) {
        // Bit 5 (0x20) feeds round button 4.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFirstRoundButtonData(androidx.databinding.ObservableField<com.zallavia.room.model.RoundButtonModel> ViewModelFirstRoundButtonData, int fieldId) {
        // Bit 6 (0x40) feeds round button 1.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags inside the lock means a change that arrives while views
        // are being updated sets fresh bits for the next pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The keys and the ViewModel are copied to locals once, so every view in this pass sees
        // the same values even if a setter runs meanwhile.
        java.lang.String screenKey = mScreenKey;
        java.lang.String templateKey = mTemplateKey;
        androidx.databinding.ObservableField<java.util.List<com.zallavia.room.model.ActionButtonModel>> viewModelCategoryData = null;
        java.util.List<com.zallavia.room.model.ActionButtonModel> viewModelCategoryDataGet = null;
        java.lang.String viewModelFooterDataGet = null;
        androidx.databinding.ObservableField<com.zallavia.room.model.LinkButtonCardModel> viewModelLinkButtonData = null;
        androidx.databinding.ObservableField<com.zallavia.room.model.RoundButtonModel> viewModelFirstRoundButtonData = null;
        com.zallavia.room.model.RoundButtonModel viewModelFirstRoundButtonDataGet = null;
        com.zallavia.room.model.RoundButtonModel viewModelFourthRoundButtonDataGet = null;
        com.zallavia.room.model.RoundButtonModel viewModelSecondRoundButtonDataGet = null;
        androidx.databinding.ObservableField<com.zallavia.room.model.RoundButtonModel> viewModelFourthRoundButtonData = null;
        com.zallavia.room.model.RoundButtonModel viewModelThirdRoundButtonDataGet = null;
        com.zallavia.room.ui.screens.main.ViewModel viewModel = mViewModel;
        androidx.databinding.ObservableField<com.zallavia.room.model.RoundButtonModel> viewModelThirdRoundButtonData = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelFooterData = null;
        com.zallavia.room.ui.custom_views.inner_recycler_view.OnItemSelectedListener viewModelOnItemSelectedListener = null;
        com.zallavia.room.model.LinkButtonCardModel viewModelLinkButtonDataGet = null;
        androidx.databinding.ObservableField<com.zallavia.room.model.RoundButtonModel> viewModelSecondRoundButtonData = null;

        // 0x7ff covers all eleven bits. Each read mask below holds its own field bit, the
        // ViewModel bit 0x200 and the invalidate bit 0x400. Values later passed along with the
        // keys also include 0x80 and 0x100.
        if ((dirtyFlags & 0x7ffL) != 0) {

            // Example: setting categoryData gives dirty 0x1. Only this mask meets it, so only this
            // read runs, and below only setCategories is called.
            if ((dirtyFlags & 0x601L) != 0) {
                if (viewModel != null) {
                    // read viewModel.categoryData
                    viewModelCategoryData = viewModel.getCategoryData();
                }
                // Registers slot 0 on whichever observable is current, or on null when there is no
                // ViewModel, so an observable that has been replaced stops triggering
                // onFieldChange.
                updateRegistration(0, viewModelCategoryData);
                // read viewModel.categoryData.get()
                viewModelCategoryDataGet = (viewModelCategoryData != null) ? viewModelCategoryData.get() : null;
            }
            // Example: dirty 0x2 meets only this read mask, and below it reaches only round button
            // 3's showHide and setContent.
            if ((dirtyFlags & 0x782L) != 0) {
                if (viewModel != null) {
                    // read viewModel.thirdRoundButtonData
                    viewModelThirdRoundButtonData = viewModel.getThirdRoundButtonData();
                }
                updateRegistration(1, viewModelThirdRoundButtonData);
                // read viewModel.thirdRoundButtonData.get()
                viewModelThirdRoundButtonDataGet = (viewModelThirdRoundButtonData != null) ? viewModelThirdRoundButtonData.get() : null;
            }
            if ((dirtyFlags & 0x604L) != 0) {
                if (viewModel != null) {
                    // read viewModel.footerData
                    viewModelFooterData = viewModel.getFooterData();
                }
                updateRegistration(2, viewModelFooterData);
                // read viewModel.footerData.get()
                viewModelFooterDataGet = (viewModelFooterData != null) ? viewModelFooterData.get() : null;
            }
            // The listener is not observable and is never registered. Its mask joins the footer
            // (0x4) and link card (0x10) bits with the key, ViewModel and invalidate bits, which
            // covers each place below that passes it.
            if ((dirtyFlags & 0x794L) != 0) {
                if (viewModel != null) {
                    // read viewModel.onItemSelectedListener
                    viewModelOnItemSelectedListener = viewModel.getOnItemSelectedListener();
                }
            }
            if ((dirtyFlags & 0x788L) != 0) {
                if (viewModel != null) {
                    // read viewModel.secondRoundButtonData
                    viewModelSecondRoundButtonData = viewModel.getSecondRoundButtonData();
                }
                updateRegistration(3, viewModelSecondRoundButtonData);
                // read viewModel.secondRoundButtonData.get()
                viewModelSecondRoundButtonDataGet = (viewModelSecondRoundButtonData != null) ? viewModelSecondRoundButtonData.get() : null;
            }
            if ((dirtyFlags & 0x790L) != 0) {
                if (viewModel != null) {
                    // read viewModel.linkButtonData
                    viewModelLinkButtonData = viewModel.getLinkButtonData();
                }
                updateRegistration(4, viewModelLinkButtonData);
                // read viewModel.linkButtonData.get()
                viewModelLinkButtonDataGet = (viewModelLinkButtonData != null) ? viewModelLinkButtonData.get() : null;
            }
            if ((dirtyFlags & 0x7a0L) != 0) {
                if (viewModel != null) {
                    // read viewModel.fourthRoundButtonData
                    viewModelFourthRoundButtonData = viewModel.getFourthRoundButtonData();
                }
                updateRegistration(5, viewModelFourthRoundButtonData);
                // read viewModel.fourthRoundButtonData.get()
                viewModelFourthRoundButtonDataGet = (viewModelFourthRoundButtonData != null) ? viewModelFourthRoundButtonData.get() : null;
            }
            if ((dirtyFlags & 0x7c0L) != 0) {
                if (viewModel != null) {
                    // read viewModel.firstRoundButtonData
                    viewModelFirstRoundButtonData = viewModel.getFirstRoundButtonData();
                }
                updateRegistration(6, viewModelFirstRoundButtonData);
                // read viewModel.firstRoundButtonData.get()
                viewModelFirstRoundButtonDataGet = (viewModelFirstRoundButtonData != null) ? viewModelFirstRoundButtonData.get() : null;
            }
        }
        // Each apply mask below is contained in its value's read mask, so a null value here means
        // the ViewModel or its field is null, not a skipped read.
        if ((dirtyFlags & 0x480L) != 0) {
            this.categoryPicker.setScreenKey(screenKey);
        }
        if ((dirtyFlags & 0x500L) != 0) {
            this.categoryPicker.setTemplateKey(templateKey);
        }
        if ((dirtyFlags & 0x601L) != 0) {
            this.categoryPicker.setCategories(viewModelCategoryDataGet);
        }
        if ((dirtyFlags & 0x600L) != 0) {
            // Only 0x200 or 0x400 reaches this, because the listener changes only with the
            // ViewModel.
            com.zallavia.room.helpers.BindingAdapters.setClickListener(this.categoryPicker, viewModelOnItemSelectedListener);
        }
        if ((dirtyFlags & 0x604L) != 0) {
            com.zallavia.room.helpers.BindingAdapters.setClickableFooter(this.footerText, viewModelFooterDataGet, viewModelOnItemSelectedListener);
        }
        if ((dirtyFlags & 0x790L) != 0) {
            com.zallavia.room.helpers.BindingAdapters.setContent(this.linkBtnCardContainer, viewModelLinkButtonDataGet, viewModelOnItemSelectedListener, screenKey, templateKey);
        }
        // Visibility depends only on whether the first button's data is non-null, so it leaves out
        // the key bits that setContent at 0x7c0 also reacts to.
        if ((dirtyFlags & 0x640L) != 0) {
            com.zallavia.room.helpers.BindingAdapters.showHide(this.roundButton1, (viewModelFirstRoundButtonDataGet != null));
        }
        // Only invalidateAll sets 0x400, so the wrappers stay attached when the ViewModel becomes
        // null; a click then finds no ViewModel and does nothing.
        if ((dirtyFlags & 0x400L) != 0) {
            this.roundButton1.setOnClickListener(mCallback1);
            this.roundButton2.setOnClickListener(mCallback2);
            this.roundButton3.setOnClickListener(mCallback3);
            this.roundButton4.setOnClickListener(mCallback4);
        }
        if ((dirtyFlags & 0x7c0L) != 0) {
            // Example: setScreenKey sets 0x80, which meets 0x7c0, 0x788, 0x782 and 0x7a0, so all
            // four buttons get setContent with the new key. Their showHide masks 0x640, 0x608,
            // 0x602 and 0x620 lack 0x80 and are skipped.
            com.zallavia.room.helpers.BindingAdapters.setContent(this.roundButton1, viewModelFirstRoundButtonDataGet, 0, screenKey, templateKey);
        }
        if ((dirtyFlags & 0x608L) != 0) {
            com.zallavia.room.helpers.BindingAdapters.showHide(this.roundButton2, (viewModelSecondRoundButtonDataGet != null));
        }
        if ((dirtyFlags & 0x788L) != 0) {
            com.zallavia.room.helpers.BindingAdapters.setContent(this.roundButton2, viewModelSecondRoundButtonDataGet, 1, screenKey, templateKey);
        }
        if ((dirtyFlags & 0x602L) != 0) {
            com.zallavia.room.helpers.BindingAdapters.showHide(this.roundButton3, (viewModelThirdRoundButtonDataGet != null));
        }
        if ((dirtyFlags & 0x782L) != 0) {
            com.zallavia.room.helpers.BindingAdapters.setContent(this.roundButton3, viewModelThirdRoundButtonDataGet, 2, screenKey, templateKey);
        }
        if ((dirtyFlags & 0x620L) != 0) {
            com.zallavia.room.helpers.BindingAdapters.showHide(this.roundButton4, (viewModelFourthRoundButtonDataGet != null));
        }
        if ((dirtyFlags & 0x7a0L) != 0) {
            com.zallavia.room.helpers.BindingAdapters.setContent(this.roundButton4, viewModelFourthRoundButtonDataGet, 3, screenKey, templateKey);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // A click passes the matching actionButtonData value, not the roundButtonData that drew
        // the button. These fields are read at click time and never registered, so changing them
        // does not trigger a rebind.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                com.zallavia.room.ui.screens.main.ViewModel viewModel = mViewModel;
                // With no ViewModel or a null observable the click is dropped, but a null value
                // inside the observable is still passed on.
                if (viewModel != null) {
                    // read viewModel.firstActionButtonData
                    androidx.databinding.ObservableField<com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto> viewModelFirstActionButtonData = viewModel.getFirstActionButtonData();
                    if (viewModelFirstActionButtonData != null) {
                        viewModel.onComponentSelected(viewModelFirstActionButtonData.get());
                    }
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                com.zallavia.room.ui.screens.main.ViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    // read viewModel.secondActionButtonData
                    androidx.databinding.ObservableField<com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto> viewModelSecondActionButtonData = viewModel.getSecondActionButtonData();
                    if (viewModelSecondActionButtonData != null) {
                        viewModel.onComponentSelected(viewModelSecondActionButtonData.get());
                    }
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                com.zallavia.room.ui.screens.main.ViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    // read viewModel.thirdActionButtonData
                    androidx.databinding.ObservableField<com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto> viewModelThirdActionButtonData = viewModel.getThirdActionButtonData();
                    if (viewModelThirdActionButtonData != null) {
                        viewModel.onComponentSelected(viewModelThirdActionButtonData.get());
                    }
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                com.zallavia.room.ui.screens.main.ViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    // read viewModel.fourthActionButtonData
                    androidx.databinding.ObservableField<com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto> viewModelFourthActionButtonData = viewModel.getFourthActionButtonData();
                    if (viewModelFourthActionButtonData != null) {
                        viewModel.onComponentSelected(viewModelFourthActionButtonData.get());
                    }
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.categoryData
        flag 1 (0x2L): viewModel.thirdRoundButtonData
        flag 2 (0x4L): viewModel.footerData
        flag 3 (0x8L): viewModel.secondRoundButtonData
        flag 4 (0x10L): viewModel.linkButtonData
        flag 5 (0x20L): viewModel.fourthRoundButtonData
        flag 6 (0x40L): viewModel.firstRoundButtonData
        flag 7 (0x80L): screenKey
        flag 8 (0x100L): templateKey
        flag 9 (0x200L): viewModel
        flag 10 (0x400L): null
    flag mapping end*/
}
