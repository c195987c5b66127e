/*
 * Concrete binding for activity_edit_dose. A static table gives each view that has an id a slot,
 * mapBindings fills an array from the view tree, and the private constructor casts the slots and
 * passes them to the parent. There are no variables or observed fields, so the binding's state is
 * a single dirty-flag word. invalidateAll sets that word and executeBindings clears it.
 */
package com.zallavia.android.maestrolink.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zallavia.android.maestrolink.R;

public class ActivityEditDoseBindingImpl extends ActivityEditDoseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root, so the thirteen ids take 1 to 13. For example,
        // activity_edit_dose_notesLayout goes to slot 12, which the private constructor casts to
        // EditTextLayout for activityEditDoseNotesLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.activity_edit_dose_med_name_txv, 2);
        sViewsWithIds.put(R.id.activity_edit_dose_schedule_text_txv, 3);
        sViewsWithIds.put(R.id.edit_dose_strength_layout, 4);
        sViewsWithIds.put(R.id.strength_editText, 5);
        sViewsWithIds.put(R.id.edit_dose_dosage_layout, 6);
        sViewsWithIds.put(R.id.dosage_edit_text, 7);
        sViewsWithIds.put(R.id.dosage_spinner, 8);
        sViewsWithIds.put(R.id.dosage_checkbox, 9);
        sViewsWithIds.put(R.id.injection_tracker_layout, 10);
        sViewsWithIds.put(R.id.injection_tracker_text, 11);
        sViewsWithIds.put(R.id.activity_edit_dose_notesLayout, 12);
        sViewsWithIds.put(R.id.activity_edit_dose_warning_txv, 13);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityEditDoseBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots: the root plus the thirteen ids. Adding a view with an id needs a new table
        // entry and a higher count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    /**
     * Parameter order differs from slot order: the three LinearLayout arguments come from slots 6,
     * 4 and 10. A wrong index there would still cast cleanly but give a field the wrong container.
     */
    private ActivityEditDoseBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (com.zallavia.android.base.client.views.EditTextLayout) bindings[12]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[13]
            , (android.widget.CheckBox) bindings[9]
            , (com.zallavia.android.base.client.views.materialedittext.MaterialEditText) bindings[7]
            , (com.zallavia.android.base.client.views.CustomSpinner) bindings[8]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (com.zallavia.android.base.client.views.materialedittext.MaterialEditText) bindings[5]
            , (android.view.View) bindings[1]
            );
        // Slot 0 is the LinearLayout root. Its tag is cleared, and the root is then tagged with
        // this binding.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves bit 0 set and schedules a rebind, so hasPendingBindings reports true until that
        // pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock the writers use, so it sees a flag cleared by executeBindings
        // on another thread.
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
