/*
 * Concrete binding for appearance_picker_view that keeps the pill preview and capsule picker in
 * step with the presenter's three ObservableInt values. A new presenter, or a change in
 * selectedShape, selectedColor or selectedCapsuleColor, sets a bit in mDirtyFlags and leads to a
 * rebind. executeBindings then takes and clears the bits under the lock, re-reads only the values
 * whose bits are set, moves listeners onto the current observables and calls the binding adapters
 * for the affected properties. The flag map at the end of the class gives the meaning of each bit.
 */
package com.zallavia.android.maestrolink.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zallavia.android.maestrolink.R;

public class AppearancePickerViewBindingImpl extends AppearancePickerViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have ids but no expressions get fixed slots 3, 4 and 5. Slots 0 to 2 hold the
        // root, the capsule picker and the pill view, for a total of 6 as passed to mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.color_picker, 3);
        sViewsWithIds.put(R.id.shape_picker, 4);
        sViewsWithIds.put(R.id.reviewPointer, 5);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public AppearancePickerViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private AppearancePickerViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local fields, one per watched ObservableInt: 0 selectedShape, 1 selectedColor, 2
        // selectedCapsuleColor. The same ids are used in updateRegistration and onFieldChange.
        super(bindingComponent, root, 3
            , (com.zallavia.android.base.addmed.screens.colorshapepicker.views.DiscreteScrollViewMeasured) bindings[3]
            , (com.zallavia.android.base.addmed.screens.colorshapepicker.views.DiscreteScrollViewMeasured) bindings[1]
            , (com.zallavia.android.base.addmed.screens.colorshapepicker.views.PillView) bindings[2]
            , (android.view.View) bindings[5]
            , (com.zallavia.android.base.addmed.screens.colorshapepicker.views.DiscreteScrollViewMeasured) bindings[4]
            );
        // Clears the tags used to locate these views during mapping, leaving them untagged.
        this.colorPickerCapsule.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.pillView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is flag 4, which belongs to no variable but lies inside every mask that
                // executeBindings tests (0x1f, 0x1d, 0x1a, 0x19), so a full invalidate re-runs
                // every adapter.
                mDirtyFlags = 0x10L;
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
        // 11 is the presenter variable id
        if (11 == variableId) {
            setPresenter((com.zallavia.android.base.addmed.screens.colorshapepicker.AppearancePresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPresenter(@Nullable com.zallavia.android.base.addmed.screens.colorshapepicker.AppearancePresenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            // 0x8 is also inside all three adapter masks (0x1d, 0x1a, 0x19), so a presenter swap
            // re-reads and re-applies shape, color and capsule color.
            mDirtyFlags |= 0x8L;
        }
        // Tells observers of this binding that the presenter variable changed; requestRebind
        // schedules executeBindings rather than running it now.
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration. Returning true makes the base
        // class schedule a rebind, and unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangePresenterSelectedShape((androidx.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangePresenterSelectedColor((androidx.databinding.ObservableInt) object, fieldId);
            case 2 :
                return onChangePresenterSelectedCapsuleColor((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangePresenterSelectedShape(androidx.databinding.ObservableInt PresenterSelectedShape, int fieldId) {
        // fieldId 0 is the id an ObservableInt reports when its value is set, so only whole-value
        // changes mark bit 0x1.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePresenterSelectedColor(androidx.databinding.ObservableInt PresenterSelectedColor, int fieldId) {
        // Marks bit 0x2, which only the 0x1a mask tests, so a color change re-applies only the
        // pill color.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePresenterSelectedCapsuleColor(androidx.databinding.ObservableInt PresenterSelectedCapsuleColor, int fieldId) {
        // Marks bit 0x4, which only the 0x1d mask tests: a capsule color change re-runs
        // applyCapsuleColor and capsuleColor but not showHide or shape.
        if (fieldId == 0) {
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
        // Snapshots and clears under the lock, so a change arriving mid-pass sets a fresh bit and
        // triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableInt presenterSelectedShape = null;
        com.zallavia.android.base.addmed.screens.colorshapepicker.AppearancePresenter presenter = mPresenter;
        int presenterSelectedShapeInt0 = 0;
        androidx.databinding.ObservableInt presenterSelectedColor = null;
        int pillViewCapsuleColorPresenterSelectedColorPresenterSelectedCapsuleColorGet = 0;
        int presenterSelectedCapsuleColorInt0 = 0;
        int presenterSelectedColorInt0 = 0;
        androidx.databinding.ObservableInt presenterSelectedCapsuleColor = null;

        // 0x1f covers all five flags; with none set, nothing is read.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x1d is shape, capsule color, presenter and invalidate. Shape and capsule color are
            // read together because the capsule color result takes both; with flags 0x4 alone,
            // shape is still re-read here.
            if ((dirtyFlags & 0x1dL) != 0) {

                    if (presenter != null) {
                        // read presenter.selectedShape
                        presenterSelectedShape = presenter.getSelectedShape();
                        // read presenter.selectedCapsuleColor
                        presenterSelectedCapsuleColor = presenter.getSelectedCapsuleColor();
                    }
                    // Moves each listener to the current observable; a null observable, as when
                    // presenter is null, drops the listener for that slot.
                    updateRegistration(0, presenterSelectedShape);
                    updateRegistration(2, presenterSelectedCapsuleColor);


                    // A missing observable leaves its value at 0. For example, with no presenter,
                    // applyCapsuleColor is still called as applyCapsuleColor(0, 0).
                    if (presenterSelectedShape != null) {
                        // read presenter.selectedShape.get()
                        presenterSelectedShapeInt0 = presenterSelectedShape.get();
                    }
                    if (presenterSelectedCapsuleColor != null) {
                        // read presenter.selectedCapsuleColor.get()
                        presenterSelectedCapsuleColorInt0 = presenterSelectedCapsuleColor.get();
                    }

                    // read CapsuleColorPickerUtils.applyCapsuleColor(presenter.selectedShape.get(), presenter.selectedCapsuleColor.get())
                    pillViewCapsuleColorPresenterSelectedColorPresenterSelectedCapsuleColorGet = com.zallavia.android.base.addmed.screens.colorshapepicker.utils.CapsuleColorPickerUtils.applyCapsuleColor(presenterSelectedShapeInt0, presenterSelectedCapsuleColorInt0);
            }
            // 0x1a is selectedColor, presenter and invalidate; the color is read only when one of
            // these is set.
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (presenter != null) {
                        // read presenter.selectedColor
                        presenterSelectedColor = presenter.getSelectedColor();
                    }
                    updateRegistration(1, presenterSelectedColor);


                    if (presenterSelectedColor != null) {
                        // read presenter.selectedColor.get()
                        presenterSelectedColorInt0 = presenterSelectedColor.get();
                    }
            }
        }
        // 0x19 is shape, presenter and invalidate. showHide and shape depend only on the shape
        // value, so a color or capsule color change alone skips them.
        if ((dirtyFlags & 0x19L) != 0) {

            com.zallavia.android.base.addmed.screens.colorshapepicker.utils.BindingadapterKt.showHide(this.colorPickerCapsule, presenterSelectedShapeInt0);
            com.zallavia.android.base.addmed.screens.colorshapepicker.utils.BindingadapterKt.shape(this.pillView, presenterSelectedShapeInt0);
        }
        // Applies the color read above; with flags 0x2 this is the only adapter that runs.
        if ((dirtyFlags & 0x1aL) != 0) {

            com.zallavia.android.base.addmed.screens.colorshapepicker.utils.BindingadapterKt.color(this.pillView, presenterSelectedColorInt0);
        }
        // Uses the value from applyCapsuleColor, which is computed under the same 0x1d mask, so it
        // is never stale here.
        if ((dirtyFlags & 0x1dL) != 0) {

            com.zallavia.android.base.addmed.screens.colorshapepicker.utils.BindingadapterKt.capsuleColor(this.pillView, pillViewCapsuleColorPresenterSelectedColorPresenterSelectedCapsuleColorGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): presenter.selectedShape
        flag 1 (0x2L): presenter.selectedColor
        flag 2 (0x4L): presenter.selectedCapsuleColor
        flag 3 (0x8L): presenter
        flag 4 (0x10L): null
    flag mapping end*/
}
