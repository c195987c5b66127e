/*
 * Forwards typing in the custom-strength field to the presenter. The constructor collects the
 * layout's four views, two by binding tag and two by id, and creates one text-changed callback,
 * which the first executeBindings installs as the edit text's text watcher. Every text change then
 * enters _internalCallbackOnTextChanged, which reads mPresenter at that moment and calls
 * onUserTyped with the new text. Setting the presenter therefore only stores it and notifies; no
 * observable fields are registered.
 */
package com.zallavia.android.maestrolink.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zallavia.android.maestrolink.R;

public class AddMedScreenCustomStrengthBindingImpl extends AddMedScreenCustomStrengthBinding implements com.zallavia.android.maestrolink.generated.callback.OnTextChanged.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The text input layout and the RecyclerView are found by resource id into slots 2 and 3;
        // the root and the edit text, slots 0 and 1, are found by binding tag.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.text_input_layout_strength, 2);
        sViewsWithIds.put(R.id.recycler_view_strength_type, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged mCallback1;

    public AddMedScreenCustomStrengthBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private AddMedScreenCustomStrengthBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: nothing in this layout is observed, which is why onFieldChange has no
        // cases.
        super(bindingComponent, root, 0
            , (com.zallavia.android.base.addmed.views.OpenSanEditText) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (com.google.android.material.textfield.TextInputLayout) bindings[2]
            );
        // Tags are cleared only on the two views that were located by tag.
        this.editTextStrength.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.zallavia.android.maestrolink.generated.callback.OnTextChanged(this, 1);
        // mCallback1 is assigned before this call, so the first binding pass installs a non-null
        // watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the only bit that installs the text watcher.
                mDirtyFlags = 0x2L;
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
        // Only variable id 11, the presenter, is accepted; any other id is left unset and false is
        // returned.
        boolean variableSet = true;
        // presenter
        if (11 == variableId) {
            setPresenter((com.zallavia.android.base.addmed.screens.customstrength.CustomStrengthScreenView.Presenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPresenter(@Nullable com.zallavia.android.base.addmed.screens.customstrength.CustomStrengthScreenView.Presenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            // Bit 0x1 only records the change; executeBindings has no work for it, because the
            // callback reads mPresenter whenever the text changes.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock keeps a change that arrives during binding for
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The watcher is set once per full invalidation, not per presenter change; the
        // before-change, after-change and inverse listeners are passed as null, so only the
        // on-change callback is attached.
        if ((dirtyFlags & 0x2L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editTextStrength, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)mCallback1, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)null);
        }
    }

    /**
     * callbackArg_0 is the new text; the start, before and count arguments and sourceId are not
     * used. Example: typing 5 into an empty field with a presenter set calls onUserTyped("5");
     * with no presenter nothing happens.
     */
    @Override
    public final void _internalCallbackOnTextChanged(int sourceId , java.lang.CharSequence callbackArg_0, int callbackArg_1, int callbackArg_2, int callbackArg_3) {
        // localize variables for thread safety
        com.zallavia.android.base.addmed.screens.customstrength.CustomStrengthScreenView.Presenter presenter = mPresenter;
        // presenter != null
        boolean presenterJavaLangObjectNull = false;



        presenterJavaLangObjectNull = (presenter) != (null);
        if (presenterJavaLangObjectNull) {


            // Null text is skipped rather than passed on as a string.
            if (callbackArg_0 != null){


                java.lang.String callbackArg_0ToString = null;


                // text.toString()
                callbackArg_0ToString = callbackArg_0.toString();



                // presenter.onUserTyped(text.toString())
                presenter.onUserTyped(callbackArg_0ToString);
            }
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): presenter
        flag 1 (0x2L): null
    flag mapping end*/
}
