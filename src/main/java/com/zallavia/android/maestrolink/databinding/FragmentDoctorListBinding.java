/*
 * Declares the binding for the fragment_doctor_list layout, whose single typed field is the
 * ListView doctorsList. The protected constructor stores that view for a subclass that has mapped
 * the layout. The static inflate and bind overloads without a component fill in DataBindingUtil's
 * default component and forward to the deprecated overloads, which pass
 * R.layout.fragment_doctor_list to ViewDataBinding.
 */
package com.zallavia.android.maestrolink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zallavia.android.maestrolink.R;

public abstract class FragmentDoctorListBinding extends ViewDataBinding {
    @NonNull
    public final ListView doctorsList;

    protected FragmentDoctorListBinding(Object _bindingComponent, View _root, int _localFieldCount, ListView doctorsList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.doctorsList = doctorsList;
    }

    /**
     * With attachToRoot false, the parent only supplies layout parameters and the caller adds the
     * root.
     */
    @NonNull
    public static FragmentDoctorListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentDoctorListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentDoctorListBinding>inflateInternal(inflater, R.layout.fragment_doctor_list, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and does not attach.
     */
    @NonNull
    public static FragmentDoctorListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentDoctorListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentDoctorListBinding>inflateInternal(inflater, R.layout.fragment_doctor_list, null, false, component);
    }

    public static FragmentDoctorListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast assumes the view was inflated from fragment_doctor_list.
     */
    @Deprecated
    public static FragmentDoctorListBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentDoctorListBinding)bind(component, view, R.layout.fragment_doctor_list);
    }
}
