/*
 * Binds a SetPasscodeViewModel to the set-passcode screen: a passcode view, a title, a details
 * line and a verification-failure message. Setting the view model, or a change in its observed
 * mode, validation event or reset value, sets bits in mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits and refreshes only the views that depend on
 * them. Mode picks the title text and whether the details are shown; the validation event drives
 * the passcode view's animation and, in Verify mode only, the failure message; reset is passed to
 * the passcode view. The bit for each source is listed at the end of the class.
 */
package com.zallavia.android.maestrolink.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivitySetPasscodeBindingImpl extends ActivitySetPasscodeBinding  {

    /**
     * Both stay null because the layout has no included layouts and no views looked up by id, so
     * mapBindings finds all six views through their binding tags.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    public ActivitySetPasscodeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects the layout's six views into an array indexed 0 to 5: 0 is the scroll view root,
        // 1 the constraint layout, and 2 to 5 the text views and passcode view handed to the
        // superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivitySetPasscodeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local fields are observed, matching registration slots 0 (mode), 1
        // (validationEvent) and 2 (reset) used by executeBindings and onFieldChange.
        super(bindingComponent, root, 3
            , (com.zallavia.android.base.client.views.PasscodeView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        // Tags are cleared once the views have been collected, so the bound views no longer carry
        // the markers used to find them.
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.passcodeView.setTag(null);
        this.tvEnterPasscodeDetails.setTag(null);
        this.tvEnterPasscodeTitle.setTag(null);
        this.tvPasscodeVerificationFailed.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass fills every view even with no view model; then
        // mode reads as null, so the details line and the failure message both get false, and the
        // passcode adapters receive null or false.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing replaces the all-ones start value with the single
                // full-refresh bit 0x10, which every guard in executeBindings includes.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True whenever any source has changed since executeBindings last cleared the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only variable id 18, the view model, is accepted; for any other id nothing is stored and
        // false is returned.
        boolean variableSet = true;
        // viewModel
        if (18 == variableId) {
            setViewModel((com.zallavia.android.base.activities.passcode.set.SetPasscodeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.zallavia.android.base.activities.passcode.set.SetPasscodeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 makes every source be re-read from the new view model, since every guard in
            // executeBindings except the Verify branch includes it.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration or updateLiveDataRegistration in
        // executeBindings; returning true makes the base class schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelMode((androidx.databinding.ObservableField<com.zallavia.android.base.activities.passcode.set.SetPasscodeViewModel.Mode>) object, fieldId);
            case 1 :
                return onChangeViewModelValidationEvent((androidx.lifecycle.MutableLiveData<com.zallavia.android.base.activities.passcode.common.ValidationEvent>) object, fieldId);
            case 2 :
                return onChangeViewModelReset((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelMode(androidx.databinding.ObservableField<com.zallavia.android.base.activities.passcode.set.SetPasscodeViewModel.Mode> ViewModelMode, int fieldId) {
        // Only a change reported for the whole observable (BR._all) marks mode dirty; any other
        // field id is ignored and returns false.
        if (fieldId == com.zallavia.android.maestrolink.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelValidationEvent(androidx.lifecycle.MutableLiveData<com.zallavia.android.base.activities.passcode.common.ValidationEvent> ViewModelValidationEvent, int fieldId) {
        // Same rule as for mode, marking bit 0x2 so the passcode animation and the failure message
        // are recomputed.
        if (fieldId == com.zallavia.android.maestrolink.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelReset(androidx.databinding.ObservableBoolean ViewModelReset, int fieldId) {
        // Bit 0x4 reaches only the passcode view's reset adapter.
        if (fieldId == com.zallavia.android.maestrolink.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock, so a change that arrives while the
            // views are being updated sets new bits for the next pass and is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zallavia.android.base.activities.passcode.set.SetPasscodeViewModel.Mode viewModelMode = null;
        boolean viewModelModeViewModelModeSetPasscodeViewModelModeVerifyViewModelMode = false;
        androidx.lifecycle.LiveData<com.zallavia.android.base.activities.passcode.common.ValidationEvent> viewModelValidationEvent = null;
        com.zallavia.android.base.activities.passcode.common.ValidationEvent viewModelValidationEventGetValue = null;
        com.zallavia.android.base.activities.passcode.common.ValidationResult viewModelValidationEventGetValueGetResult = null;
        boolean viewModelMode2 = false;
        boolean viewModelModeViewModelModeSetPasscodeViewModelModeSetViewModelMode = false;
        androidx.databinding.ObservableBoolean viewModelReset = null;
        boolean viewModelResetGet = false;
        java.util.LinkedList<java.lang.Character> viewModelPasscode = null;
        androidx.databinding.ObservableField<com.zallavia.android.base.activities.passcode.set.SetPasscodeViewModel.Mode> viewModelMode1 = null;

        if ((dirtyFlags & 0x1fL) != 0) {


            // Mode is read on a validation event change too (0x1b includes 0x2), because the
            // failure message depends on both; re-registering slot 0 each time points it at the
            // current view model's mode observable.
            if ((dirtyFlags & 0x1bL) != 0) {
                    // read viewModel.mode
                    viewModelMode1 = (mViewModel != null) ? mViewModel.getMode() : null;
                    updateRegistration(0, viewModelMode1);
                    // read viewModel.mode.get()
                    viewModelMode = (viewModelMode1 != null) ? viewModelMode1.get() : null;
                    // read viewModel.mode.get() == SetPasscodeViewModel.Mode.Verify
                    viewModelModeViewModelModeSetPasscodeViewModelModeVerifyViewModelMode = (viewModelMode) == (com.zallavia.android.base.activities.passcode.set.SetPasscodeViewModel.Mode.Verify);
                // The outcome is recorded as bit 0x40 (Verify) or 0x20 (not Verify) on the local
                // copy only. Example: a validation event arrives (0x2) while mode is Verify; 0x40
                // is set, the event's result is read and passed to isViewVisible, and that answer
                // decides the failure message.
                if((dirtyFlags & 0x1bL) != 0) {
                    if(viewModelModeViewModelModeSetPasscodeViewModelModeVerifyViewModelMode) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                // The Set-mode check feeds only the details line, which does not depend on the
                // validation event, hence the narrower 0x19 guard.
                if((dirtyFlags & 0x19L) != 0) {
                        // read viewModel.mode.get() == SetPasscodeViewModel.Mode.Set
                        viewModelModeViewModelModeSetPasscodeViewModelModeSetViewModelMode = (viewModelMode) == (com.zallavia.android.base.activities.passcode.set.SetPasscodeViewModel.Mode.Set);
                }
            }
            // The validation event LiveData is registered in slot 1 so that its value changes
            // reach onFieldChange; its current value feeds the passcode animation.
            if ((dirtyFlags & 0x1aL) != 0) {

                    // read viewModel.validationEvent
                    viewModelValidationEvent = (mViewModel != null) ? mViewModel.getValidationEvent() : null;
                    updateLiveDataRegistration(1, viewModelValidationEvent);

                    // read viewModel.validationEvent.value
                    viewModelValidationEventGetValue = (viewModelValidationEvent != null) ? (com.zallavia.android.base.activities.passcode.common.ValidationEvent) viewModelValidationEvent.getValue() : null;
            }
            // Reset defaults to false when there is no view model or no reset observable.
            if ((dirtyFlags & 0x1cL) != 0) {

                    // read viewModel.reset
                    viewModelReset = (mViewModel != null) ? mViewModel.getReset() : null;
                    updateRegistration(2, viewModelReset);

                    // read viewModel.reset.get()
                    viewModelResetGet = (viewModelReset != null) ? viewModelReset.get() : false;
            }
            // The passcode list is read only when the view model is set or everything is
            // invalidated; it is not registered, so changes to the list alone trigger no rebind.
            if ((dirtyFlags & 0x18L) != 0) {

                    // read viewModel.passcode
                    viewModelPasscode = (mViewModel != null) ? mViewModel.getPasscode() : null;
            }
        }
        // The event is read again here because this branch can run from a mode change alone, where
        // the 0x1a block was skipped; with no event, isViewVisible receives a null result.
        if ((dirtyFlags & 0x40L) != 0) {

                    // read viewModel.validationEvent
                    viewModelValidationEvent = (mViewModel != null) ? mViewModel.getValidationEvent() : null;
                    updateLiveDataRegistration(1, viewModelValidationEvent);

                    // read viewModel.validationEvent.value
                    viewModelValidationEventGetValue = (viewModelValidationEvent != null) ? (com.zallavia.android.base.activities.passcode.common.ValidationEvent) viewModelValidationEvent.getValue() : null;
                if (viewModelValidationEventGetValue != null){
                    // read viewModel.validationEvent.value.result
                    viewModelValidationEventGetValueGetResult = viewModelValidationEventGetValue.getResult();
                }
                    viewModelMode2 = com.zallavia.android.base.activities.passcode.common.ValidationResultUtils.isViewVisible(viewModelValidationEventGetValueGetResult);
        }

        if ((dirtyFlags & 0x1bL) != 0) {

                // the failure message is only shown in verify mode
                viewModelMode2 = viewModelModeViewModelModeSetPasscodeViewModelModeVerifyViewModelMode ? viewModelMode2 : false;
        }

        // Each adapter call below runs under the same guard that read its input, so a view is
        // touched only when one of its sources changed.
        if ((dirtyFlags & 0x1aL) != 0) {

                com.zallavia.android.base.activities.passcode.common.BindingAdapterKt.animate(this.passcodeView, viewModelValidationEventGetValue);
        }
        if ((dirtyFlags & 0x18L) != 0) {

                com.zallavia.android.base.activities.passcode.common.BindingAdapterKt.initPasscodeViewView(this.passcodeView, viewModelPasscode);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

                com.zallavia.android.base.activities.passcode.common.BindingAdapterKt.reset(this.passcodeView, viewModelResetGet);
        }
        if ((dirtyFlags & 0x19L) != 0) {

                com.zallavia.android.base.activities.passcode.common.BindingAdapterKt.showHide(this.tvEnterPasscodeDetails, viewModelModeViewModelModeSetPasscodeViewModelModeSetViewModelMode);
                // The title follows the raw mode value, which is null when there is no view model.
                com.zallavia.android.base.activities.passcode.common.BindingAdapterKt.setTextOnMode(this.tvEnterPasscodeTitle, viewModelMode);
        }
        if ((dirtyFlags & 0x1bL) != 0) {

                // Guarded by 0x1b so it updates on a change of mode, validation event or view
                // model.
                com.zallavia.android.base.activities.passcode.common.BindingAdapterKt.showHide(this.tvPasscodeVerificationFailed, viewModelMode2);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.mode
        flag 1 (0x2L): viewModel.validationEvent
        flag 2 (0x4L): viewModel.reset
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
        flag 5 (0x20L): viewModel.mode.get() == SetPasscodeViewModel.Mode.Verify is false
        flag 6 (0x40L): viewModel.mode.get() == SetPasscodeViewModel.Mode.Verify is true
    flag mapping end*/
}
