/*
 * Concrete binding for activity_add_dose. A static table gives each view that has an id a slot in
 * an array, mapBindings fills that array from the view tree, and the private constructor casts
 * each slot and hands it to the parent constructor. The layout has no variables and no observed
 * fields, so the binding's only state is a dirty-flag word. invalidateAll sets that word and
 * executeBindings clears it.
 */
package com.zallavia.android.maestrolink.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zallavia.android.maestrolink.R;

public class ActivityAddDoseBindingImpl extends ActivityAddDoseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view id to array index, with index 0 kept for the root so the eleven ids take 1 to
        // 11. For example, the toolbar goes to slot 1, which the private constructor casts to View
        // and passes as the toolbar argument.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.add_dose_med_name, 2);
        sViewsWithIds.put(R.id.last_taken, 3);
        sViewsWithIds.put(R.id.dateTimeLayout, 4);
        sViewsWithIds.put(R.id.strength_layout, 5);
        sViewsWithIds.put(R.id.strength_editText, 6);
        sViewsWithIds.put(R.id.dosage_edit_text, 7);
        sViewsWithIds.put(R.id.dosage_spinner, 8);
        sViewsWithIds.put(R.id.dosage_checkbox, 9);
        sViewsWithIds.put(R.id.notesLayout, 10);
        sViewsWithIds.put(R.id.warning, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * 12 is the array size: slot 0 for the root plus the eleven ids above. Adding a view with an
     * id needs both a new table entry and a larger count.
     */
    public ActivityAddDoseBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    /**
     * Slots are passed in the parent's parameter order, not in index order, so bindings[2] becomes
     * addDoseMedName and bindings[1] becomes toolbar. Swapping two arguments would assign the
     * wrong view or fail the cast.
     */
    private ActivityAddDoseBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (com.zallavia.android.base.client.views.TextViewDoubleLayout) bindings[4]
            , (android.widget.CheckBox) bindings[9]
            , (com.zallavia.android.base.client.views.materialedittext.MaterialEditText) bindings[7]
            , (com.zallavia.android.base.client.views.CustomSpinner) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (com.zallavia.android.base.client.views.EditTextLayout) bindings[10]
            , (com.zallavia.android.base.client.views.materialedittext.MaterialEditText) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (android.view.View) bindings[1]
            , (android.widget.TextView) bindings[11]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag; setRootTag then records this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty, so the first scheduled pass runs executeBindings once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Bit 0 is the only flag, since there are no variables. The lock keeps this write from
        // racing with executeBindings clearing the word.
        synchronized(this) {
                mDirtyFlags = 0x1L;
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

    /**
     * Returns true for every id and stores nothing, because this class has no variable fields.
     */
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
