/*
 * Declares the typed view fields of the fragment_base_empty_state layout and the static methods
 * that inflate or bind it. The protected constructor assigns each field once. The subclasses call
 * it after mapping the views of their layout variant, passing null for any view their variant
 * lacks. Each inflate and bind overload without a component passes DataBindingUtil's default
 * component to its deprecated counterpart, which hands the layout id to ViewDataBinding.
 */
package com.zallavia.android.maestrolink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.zallavia.android.base.addmed.screens.views.ActionButton;
import com.zallavia.android.base.addmed.views.OpenSanTextView;
import com.zallavia.android.maestrolink.R;

public abstract class FragmentBaseEmptyStateBinding extends ViewDataBinding {
    @NonNull
    public final ActionButton actionButton;

    @NonNull
    public final ConstraintLayout emptyStateContainer;

    @NonNull
    public final FrameLayout fragmentContentContainer;

    /**
     * Null in FragmentBaseEmptyStateBindingImpl; only FragmentBaseEmptyStateBindingLandImpl
     * supplies this view.
     */
    @Nullable
    public final View gradientContainer;

    @NonNull
    public final Guideline guidelineEnd;

    @NonNull
    public final Guideline guidelineStart;

    /**
     * The reverse of gradientContainer: FragmentBaseEmptyStateBindingLandImpl passes null here,
     * and FragmentBaseEmptyStateBindingImpl supplies it.
     */
    @Nullable
    public final LottieAnimationView lottieView;

    @NonNull
    public final OpenSanTextView tvDescription;

    @NonNull
    public final OpenSanTextView tvTitle;

    /**
     * _localFieldCount is the number of observable slots the subclass tracks; both subclasses pass
     * 0.
     */
    protected FragmentBaseEmptyStateBinding(Object _bindingComponent, View _root, int _localFieldCount, ActionButton actionButton, ConstraintLayout emptyStateContainer, FrameLayout fragmentContentContainer, View gradientContainer, Guideline guidelineEnd, Guideline guidelineStart, LottieAnimationView lottieView, OpenSanTextView tvDescription, OpenSanTextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.emptyStateContainer = emptyStateContainer;
        this.fragmentContentContainer = fragmentContentContainer;
        this.gradientContainer = gradientContainer;
        this.guidelineEnd = guidelineEnd;
        this.guidelineStart = guidelineStart;
        this.lottieView = lottieView;
        this.tvDescription = tvDescription;
        this.tvTitle = tvTitle;
    }

    /**
     * With attachToRoot false, the parent only supplies layout parameters and the caller adds the
     * returned root itself.
     */
    @NonNull
    public static FragmentBaseEmptyStateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentBaseEmptyStateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentBaseEmptyStateBinding>inflateInternal(inflater, R.layout.fragment_base_empty_state, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and without attaching.
     */
    @NonNull
    public static FragmentBaseEmptyStateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentBaseEmptyStateBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentBaseEmptyStateBinding>inflateInternal(inflater, R.layout.fragment_base_empty_state, null, false, component);
    }

    /**
     * Binds a view that is already inflated; the result is cast, so the view must come from
     * fragment_base_empty_state.
     */
    public static FragmentBaseEmptyStateBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentBaseEmptyStateBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentBaseEmptyStateBinding)bind(component, view, R.layout.fragment_base_empty_state);
    }
}
