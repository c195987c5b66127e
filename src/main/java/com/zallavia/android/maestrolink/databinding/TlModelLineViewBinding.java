/*
 * Holds the nine views of the tl_model_line_view layout as final fields, with static factories
 * that either inflate that layout or attach to a view already inflated. The inflate and bind
 * overloads without a component argument pass DataBindingUtil.getDefaultComponent() to their
 * component-taking counterparts, which work through ViewDataBinding. The class is abstract and
 * declares no bindable variables; a subclass constructor supplies the views.
 */
package com.zallavia.android.maestrolink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zallavia.android.maestrolink.R;

public abstract class TlModelLineViewBinding extends ViewDataBinding {

    @NonNull
    public final View divider;

    @NonNull
    public final TextView text1;

    @NonNull
    public final TextView text2;

    @NonNull
    public final TextView text3;

    @NonNull
    public final TextView text4;

    @NonNull
    public final TextView textLastTaken;

    @NonNull
    public final TextView title;

    @NonNull
    public final ImageView tlLineIcon;

    @NonNull
    public final ImageView tlLineStatus;

    /**
     * _localFieldCount is forwarded unchanged to ViewDataBinding. Each view argument is stored in
     * the field of the same name, so a subclass must pass the views in this order.
     */
    protected TlModelLineViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
            View divider, TextView text1, TextView text2, TextView text3, TextView text4,
            TextView textLastTaken, TextView title, ImageView tlLineIcon, ImageView tlLineStatus) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
        this.textLastTaken = textLastTaken;
        this.title = title;
        this.tlLineIcon = tlLineIcon;
        this.tlLineStatus = tlLineStatus;
    }

    @NonNull
    public static TlModelLineViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // root and attachToRoot keep LayoutInflater's meaning and are passed through unchanged to
        // the four-argument overload.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TlModelLineViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The binding is built from R.layout.tl_model_line_view, so the result's fields refer to
        // views of that layout.
        return ViewDataBinding.<TlModelLineViewBinding>inflateInternal(inflater, R.layout.tl_model_line_view, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static TlModelLineViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TlModelLineViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        // The layout is inflated with no parent and without attaching, so the caller must add the
        // returned root view to a hierarchy itself.
        return ViewDataBinding.<TlModelLineViewBinding>inflateInternal(inflater, R.layout.tl_model_line_view, null, false, bindingComponent);
    }

    public static TlModelLineViewBinding bind(@NonNull View view) {
        // Attaches a binding to an existing view rather than inflating a new one.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TlModelLineViewBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast assumes the view is the root of tl_model_line_view.
        return (TlModelLineViewBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.tl_model_line_view);
    }
}
