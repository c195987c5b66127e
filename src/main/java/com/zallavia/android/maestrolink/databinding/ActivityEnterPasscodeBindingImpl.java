/*
 * Keeps the enter-passcode screen's views in step with an EnterPasscodeViewModel by using a
 * bitmask of dirty flags. Three things each set one bit and request a rebind: setting the view
 * model, a change in its validation-event LiveData, and a change in its reset ObservableBoolean.
 * executeBindings later takes and clears the mask under the object's lock, then re-reads and
 * re-applies only the parts whose bits are set. It re-registers the two observables under local
 * ids 0 and 1 on each pass that reads them, and onFieldChange maps those ids back to flag bits.
 * The constructor ends with invalidateAll so the first pass applies everything.
 */
package com.zallavia.android.maestrolink.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zallavia.android.maestrolink.R;

public class ActivityEnterPasscodeBindingImpl extends ActivityEnterPasscodeBinding  {

    /**
     * No included layouts, so mapBindings gets null here and hasPendingBindings has no child
     * binding to ask.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps layout ids to slots 3 to 9 of the bindings array; slots 0 to 2 are not listed and
        // are the views whose tags the constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 3);
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.on_boarding_welcome_imv, 5);
        sViewsWithIds.put(R.id.on_boarding_zallavia_imv, 6);
        sViewsWithIds.put(R.id.enter_code_container, 7);
        sViewsWithIds.put(R.id.tvEnterPasscodeTitle, 8);
        sViewsWithIds.put(R.id.tvPasscodeVerificationFailed, 9);
    }

    public ActivityEnterPasscodeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 10 must cover the highest slot in use, 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityEnterPasscodeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of observed local fields, matching ids 0 and 1 in the registration
        // calls and onFieldChange. The casts follow the base constructor's parameter order, not
        // slot order, so slot 3 comes first.
        super(bindingComponent, root, 2
            , (com.google.android.material.appbar.AppBarLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.core.widget.NestedScrollView) bindings[0]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (com.zallavia.android.base.client.views.PasscodeView) bindings[1]
            , (androidx.appcompat.widget.Toolbar) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            );
        this.enterPasscodeContainer.setTag(null);
        this.llasscodeVerificationFailed.setTag(null);
        this.passcodeView.setTag(null);
        // Attaches this binding to the root view so it can be found from that view later.
        setRootTag(root);
        // Sets only the full-rebind bit 0x8 and replaces the all-ones start value. Every mask in
        // executeBindings includes that bit, so the first pass reads and applies every value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Bits change under the lock because change notices can arrive on a different thread from
        // the one running executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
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
        if (18 == variableId) {
            setViewModel((com.zallavia.android.base.activities.passcode.enter.EnterPasscodeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Null is accepted; the next pass then reads no observables and binds null or false values to
     * every view.
     */
    public void setViewModel(@Nullable com.zallavia.android.base.activities.passcode.enter.EnterPasscodeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 2 on its own matches masks 0xd, 0xe and 0xc, so a new view model refreshes all
            // three groups.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids come from the registration calls in executeBindings: 0 for the validation
        // LiveData and 1 for the reset flag. An unknown id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelValidationEvent((androidx.lifecycle.MutableLiveData<com.zallavia.android.base.activities.passcode.common.ValidationEvent>) object, fieldId);
            case 1 :
                return onChangeViewModelReset((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelValidationEvent(androidx.lifecycle.MutableLiveData<com.zallavia.android.base.activities.passcode.common.ValidationEvent> ViewModelValidationEvent, int fieldId) {
        // Only a whole-object change (field id 0) marks bit 0; returning true tells the caller
        // that a rebind is needed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelReset(androidx.databinding.ObservableBoolean ViewModelReset, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags together means a change that arrives while adapters run
        // sets a fresh bit for the next pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zallavia.android.base.activities.passcode.enter.EnterPasscodeViewModel viewModel = mViewModel;
        boolean viewModelResetGet = false;
        com.zallavia.android.base.activities.passcode.common.ValidationEvent viewModelValidationEventValue = null;
        androidx.lifecycle.LiveData<com.zallavia.android.base.activities.passcode.common.ValidationEvent> viewModelValidationEvent = null;
        androidx.databinding.ObservableBoolean viewModelReset = null;
        java.util.LinkedList<java.lang.Character> viewModelPasscode = null;
        boolean viewModelValidationResultViewVisible = false;

        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd is bits 0, 2 and 3. For example, a validation event alone (0x1) runs this block
            // and the showHide/animate step but skips the reset and passcode steps.
            if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    // read viewModel.validationEvent
                    viewModelValidationEvent = viewModel.getValidationEvent();
                }
                // Registering each time this block runs moves observation to the current view
                // model's LiveData, or to nothing when the model is null.
                updateLiveDataRegistration(0, viewModelValidationEvent);

                if (viewModelValidationEvent != null) {
                    // read viewModel.validationEvent.getValue()
                    viewModelValidationEventValue = viewModelValidationEvent.getValue();
                }
                // A null event gives a null result, which isViewVisible then receives.
                viewModelValidationResultViewVisible = com.zallavia.android.base.activities.passcode.common.EnterPasscodeValidationResultUtils.isViewVisible(viewModelValidationEventValue != null ? viewModelValidationEventValue.getResult() : null);
            }
            // 0xe is bits 1, 2 and 3, so a reset change (0x2) alone reaches only this read and the
            // reset adapter.
            if ((dirtyFlags & 0xeL) != 0) {
                if (viewModel != null) {
                    // read viewModel.reset
                    viewModelReset = viewModel.getReset();
                }
                updateRegistration(1, viewModelReset);

                if (viewModelReset != null) {
                    // read viewModel.reset.get()
                    viewModelResetGet = viewModelReset.get();
                }
            }
            // The passcode list is not observed, so it is read again only when the view model is
            // replaced or everything is invalidated.
            if ((dirtyFlags & 0xcL) != 0) {
                if (viewModel != null) {
                    // read viewModel.passcode
                    viewModelPasscode = viewModel.getPasscode();
                }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Visibility and animation both use the same event value read above, so they cannot
            // disagree within one pass.
            com.zallavia.android.base.activities.passcode.common.BindingAdapterKt.showHide(this.llasscodeVerificationFailed, viewModelValidationResultViewVisible);
            com.zallavia.android.base.activities.passcode.common.BindingAdapterKt.animate(this.passcodeView, viewModelValidationEventValue);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            com.zallavia.android.base.activities.passcode.common.BindingAdapterKt.initPasscodeViewView(this.passcodeView, viewModelPasscode);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // viewModelResetGet stays false when the view model or its reset flag is null.
            com.zallavia.android.base.activities.passcode.common.BindingAdapterKt.reset(this.passcodeView, viewModelResetGet);
        }
    }
    // bit 0: viewModel.validationEvent, bit 1: viewModel.reset, bit 2: viewModel, bit 3: full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
