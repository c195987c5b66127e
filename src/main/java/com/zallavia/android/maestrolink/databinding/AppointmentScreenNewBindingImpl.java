/*
 * Connects a Switch two ways to viewModel.isSaveToCalendar: executeBindings copies the observable
 * Boolean into the switch, and an inverse listener copies the switch state back. Pending work sits
 * in mDirtyFlags, guarded by synchronizing on the binding. setViewModel sets 0x2, a change of the
 * observed field sets 0x1 and invalidateAll sets 0x4. Each rebind takes and zeroes the flags
 * before it reads the model. The field is registered as local field 0, so a model that replaces it
 * is picked up on the next rebind.
 */
package com.zallavia.android.maestrolink.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zallavia.android.maestrolink.R;

public class AppointmentScreenNewBindingImpl extends AppointmentScreenNewBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 0 and 1, the root and the switch, are not listed; the constructor takes them from
        // the same array and clears their tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.edit_text_appointment_title, 2);
        sViewsWithIds.put(R.id.imageViewChooseDoctor, 3);
        sViewsWithIds.put(R.id.spinnerChooseDoctor, 4);
        sViewsWithIds.put(R.id.dateTimeLayout, 5);
        sViewsWithIds.put(R.id.reminderLayout, 6);
        sViewsWithIds.put(R.id.locationLayout, 7);
        sViewsWithIds.put(R.id.notesLayout, 8);
        sViewsWithIds.put(R.id.warning, 9);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.Switch mboundView1;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener mboundView1androidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the switch state back into viewModel.isSaveToCalendar
            boolean mboundView1IsChecked = mboundView1.isChecked();
            androidx.databinding.ObservableField<java.lang.Boolean> viewModelIsSaveToCalendar = null;
            com.zallavia.android.base.activities.appointments.edit.EditAppointmentViewModel viewModel = mViewModel;
            // If the model or its field is null the change is dropped, so toggling the switch
            // before a model is set updates nothing.
            if ((viewModel != null ? true : false)) {
                viewModelIsSaveToCalendar = viewModel.isSaveToCalendar();

                if ((viewModelIsSaveToCalendar != null ? true : false)) {
                    viewModelIsSaveToCalendar.set(mboundView1IsChecked);
                }
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isSaveToCalendar
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/

    public AppointmentScreenNewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 sizes the bindings array for slots 0 through 9, matching the highest slot in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private AppointmentScreenNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the number of observed fields; only isSaveToCalendar is tracked, at local id 0.
        super(bindingComponent, root, 1
            , (com.zallavia.android.base.client.views.TextViewDoubleLayout) bindings[5]
            , (com.zallavia.android.base.client.views.materialedittext.MaterialEditText) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (com.zallavia.android.base.client.views.EditTextLayout) bindings[7]
            , (com.zallavia.android.base.client.views.EditTextLayout) bindings[8]
            , (com.zallavia.android.base.client.views.TextViewLayout) bindings[6]
            , (android.widget.Spinner) bindings[4]
            , (android.widget.TextView) bindings[9]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.Switch) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4L is the flag executeBindings tests to install the switch listeners. It is
                // also inside the 0x7 mask, so a full invalidation rewrites both the checked state
                // and the listener.
                mDirtyFlags = 0x4L;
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
        // 18 is the view model's variable id, the same id that setViewModel announces through
        // notifyPropertyChanged.
        if (18 == variableId) {
            setViewModel((com.zallavia.android.base.activities.appointments.edit.EditAppointmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.zallavia.android.base.activities.appointments.edit.EditAppointmentViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Or-ing keeps flags already pending. For example, a field change (0x1) followed by a
            // model swap before one rebind leaves 0x3, and both are handled.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local id 0 is the isSaveToCalendar field registered in executeBindings; any
                // other id returns false.
                return onChangeViewModelIsSaveToCalendar((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsSaveToCalendar(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelIsSaveToCalendar, int fieldId) {
        // Only fieldId 0, the id an ObservableField reports for a change of its whole value, marks
        // the binding dirty. Returning true asks for a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are copied and zeroed under the lock. A change that arrives during this
            // pass sets fresh flags and causes another rebind instead of being lost.
            mDirtyFlags = 0;
        }
        java.lang.Boolean viewModelIsSaveToCalendarGet = null;
        com.zallavia.android.base.activities.appointments.edit.EditAppointmentViewModel viewModel = mViewModel;
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelIsSaveToCalendar = null;
        boolean viewModelIsSaveToCalendarGetJavaLangBooleanMboundView1IsChecked = false;

        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.isSaveToCalendar
                    viewModelIsSaveToCalendar = viewModel.isSaveToCalendar();
                }
                // Registering on every pass moves the listener to the model's current field, or
                // removes it when the field is null, so a field the model no longer returns stops
                // triggering rebinds.
                updateRegistration(0, viewModelIsSaveToCalendar);


                // A null model, field or value leaves the Boolean null. safeUnbox turns that into
                // false, so the switch shows unchecked when nothing is bound.
                if (viewModelIsSaveToCalendar != null) {
                    // read viewModel.isSaveToCalendar.get()
                    viewModelIsSaveToCalendarGet = viewModelIsSaveToCalendar.get();
                }


                // read viewModel.isSaveToCalendar.get()
                viewModelIsSaveToCalendarGetJavaLangBooleanMboundView1IsChecked = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsSaveToCalendarGet);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Runs whenever any of the three flags is set, so the checked state is pushed after a
            // model swap, a field change or a full invalidation.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView1, viewModelIsSaveToCalendarGetJavaLangBooleanMboundView1IsChecked);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Runs only on full invalidation, because the listener object never changes. With a
            // null OnCheckedChangeListener, only the inverse listener hears check changes.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.mboundView1, (android.widget.CompoundButton.OnCheckedChangeListener)null, mboundView1androidCheckedAttrChanged);
        }
    }
}
