/*
 * Declares the binding for the add_med_screen_custom_strength layout: a strength edit text inside
 * a text input layout, a RecyclerView for strength types, and a bindable presenter variable.
 * setPresenter is left abstract; the Impl class stores the value in mPresenter and schedules a
 * rebind. getPresenter returns whatever was last stored, or null before any set. Static inflate
 * and bind overloads without a component pass DataBindingUtil.getDefaultComponent() to the
 * deprecated ones that take it.
 */
package com.zallavia.android.maestrolink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.zallavia.android.base.addmed.screens.customstrength.CustomStrengthScreenView;
import com.zallavia.android.base.addmed.views.OpenSanEditText;
import com.zallavia.android.maestrolink.R;

public abstract class AddMedScreenCustomStrengthBinding extends ViewDataBinding {

    @NonNull
    public final OpenSanEditText editTextStrength;


    @NonNull
    public final RecyclerView recyclerViewStrengthType;


    @NonNull
    public final TextInputLayout textInputLayoutStrength;

    @Bindable
    protected CustomStrengthScreenView.Presenter mPresenter;

    /**
     * _localFieldCount tells the base class how many observable slots the subclass will register;
     * the Impl passes zero.
     */
    protected AddMedScreenCustomStrengthBinding(Object _bindingComponent, View _root,
        int _localFieldCount, OpenSanEditText editTextStrength,
        RecyclerView recyclerViewStrengthType, TextInputLayout textInputLayoutStrength) {
        super(_bindingComponent, _root, _localFieldCount);
        this.editTextStrength = editTextStrength;
        this.recyclerViewStrengthType = recyclerViewStrengthType;
        this.textInputLayoutStrength = textInputLayoutStrength;
    }

    /**
     * Implementations must store the presenter in mPresenter, because getPresenter and the text
     * callback read it from there.
     */
    public abstract void setPresenter(@Nullable CustomStrengthScreenView.Presenter presenter);

    @Nullable
    public CustomStrengthScreenView.Presenter getPresenter() {
        return mPresenter;
    }

    @NonNull
    public static AddMedScreenCustomStrengthBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // root supplies layout parameters and, when attachToRoot is true, becomes the parent; root
        // may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AddMedScreenCustomStrengthBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.add_med_screen_custom_strength, root, attachToRoot, component);
    }

    @NonNull
    public static AddMedScreenCustomStrengthBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller must place the returned
        // root view.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AddMedScreenCustomStrengthBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<AddMedScreenCustomStrengthBinding>inflateInternal(inflater, R.layout.add_med_screen_custom_strength, null, false, component);
    }

    public static AddMedScreenCustomStrengthBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AddMedScreenCustomStrengthBinding bind(@NonNull View view,
        @Nullable Object component) {
        // view must be the root of an inflated add_med_screen_custom_strength layout, since the
        // result is cast to this binding type.
        return (AddMedScreenCustomStrengthBinding)bind(component, view, R.layout.add_med_screen_custom_strength);
    }
}
