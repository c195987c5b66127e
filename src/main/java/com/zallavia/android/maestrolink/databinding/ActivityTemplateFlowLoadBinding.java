/*
 * Holds references to the four views of the activity_template_flow_load layout (a background
 * ConstraintLayout, a Lottie animation view and two text views) and provides static factories that
 * inflate the layout or attach to a view that is already inflated. The overloads without a
 * component argument pass DataBindingUtil.getDefaultComponent() to the deprecated overloads that
 * take one. Those do the work through ViewDataBinding.inflateInternal or bind.
 */
package com.zallavia.android.maestrolink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.zallavia.android.maestrolink.R;

public abstract class ActivityTemplateFlowLoadBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout background;


    @NonNull
    public final LottieAnimationView lottieView;


    @NonNull
    public final TextView text;


    @NonNull
    public final TextView title;

    /**
     * Subclasses pass the views they found in the inflated layout; _localFieldCount is the number
     * of observable slots the subclass registers.
     */
    protected ActivityTemplateFlowLoadBinding(Object _bindingComponent, View _root,
        int _localFieldCount, ConstraintLayout background, LottieAnimationView lottieView,
        TextView text, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.background = background;
        this.lottieView = lottieView;
        this.text = text;
        this.title = title;
    }

    @NonNull
    public static ActivityTemplateFlowLoadBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // root supplies layout parameters and, when attachToRoot is true, becomes the parent of
        // the new view; root may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityTemplateFlowLoadBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_template_flow_load, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityTemplateFlowLoadBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller must place the returned
        // root view itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityTemplateFlowLoadBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<ActivityTemplateFlowLoadBinding>inflateInternal(inflater, R.layout.activity_template_flow_load, null, false, component);
    }

    public static ActivityTemplateFlowLoadBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityTemplateFlowLoadBinding bind(@NonNull View view,
        @Nullable Object component) {
        // view must be the root of an inflated activity_template_flow_load layout, or the lookup
        // will not yield a binding of this type.
        return (ActivityTemplateFlowLoadBinding)bind(component, view, R.layout.activity_template_flow_load);
    }
}
