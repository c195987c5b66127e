/*
 * Declares the view references and three bindable variables of the verification_code_template
 * layout: a header model, a shared flow view model and a verification view model. The setters are
 * abstract, so a subclass decides how each assignment leads to rebinding; the getters only return
 * the stored fields. Static inflate and bind overloads create or attach the binding. The overloads
 * without a component argument pass DataBindingUtil.getDefaultComponent() to the ones that take
 * it.
 */
package com.zallavia.android.maestrolink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.zallavia.android.base.addmed.TemplateFlowViewModel;
import com.zallavia.android.base.addmed.templates.verification.VerificationViewModel;
import com.zallavia.android.base.addmed.views.header.TemplateHeaderAppbarView;
import com.zallavia.android.base.addmed.views.header.TemplateHeaderModel;
import com.zallavia.android.maestrolink.R;
import com.zallavia.onboarding.ui.views.varaficationcode.OtpView;

/**
 * The fifteen view references are fixed at construction; only the three model fields can change
 * afterwards.
 */
public abstract class VerificationCodeTemplateBinding extends ViewDataBinding {

    @NonNull
    public final TemplateHeaderAppbarView appbarLayout;

    @NonNull
    public final TextView body;

    @NonNull
    public final ConstraintLayout bottomLayout;

    @NonNull
    public final View buttonGradientBackground;

    @NonNull
    public final View buttonSolidBackground;

    @NonNull
    public final TextView errorMsg;

    @NonNull
    public final TextView headline;

    @NonNull
    public final LottieAnimationView lottieView;

    @NonNull
    public final Barrier otpBarrier;

    @NonNull
    public final Space otpBodySpace;

    @NonNull
    public final OtpView otpView;

    @NonNull
    public final TextView resendBtn;

    @NonNull
    public final ConstraintLayout resendButtonLayout;

    @NonNull
    public final CoordinatorLayout rootLayout;

    @NonNull
    public final NestedScrollView scroll;

    @Bindable
    protected TemplateHeaderModel mHeaderModel;

    @Bindable
    protected TemplateFlowViewModel mSharedViewModel;

    /**
     * It stays null until setViewModel stores a value, so getViewModel can return null.
     */
    @Bindable
    protected VerificationViewModel mViewModel;

    /**
     * _localFieldCount tells ViewDataBinding how many observable slots to prepare. Each view
     * argument is stored in the field of the same name, so a subclass must pass the views in this
     * order.
     */
    protected VerificationCodeTemplateBinding(Object _bindingComponent, View _root,
            int _localFieldCount, TemplateHeaderAppbarView appbarLayout, TextView body,
            ConstraintLayout bottomLayout, View buttonGradientBackground,
            View buttonSolidBackground, TextView errorMsg, TextView headline,
            LottieAnimationView lottieView, Barrier otpBarrier, Space otpBodySpace,
            OtpView otpView, TextView resendBtn, ConstraintLayout resendButtonLayout,
            CoordinatorLayout rootLayout, NestedScrollView scroll) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appbarLayout = appbarLayout;
        this.body = body;
        this.bottomLayout = bottomLayout;
        this.buttonGradientBackground = buttonGradientBackground;
        this.buttonSolidBackground = buttonSolidBackground;
        this.errorMsg = errorMsg;
        this.headline = headline;
        this.lottieView = lottieView;
        this.otpBarrier = otpBarrier;
        this.otpBodySpace = otpBodySpace;
        this.otpView = otpView;
        this.resendBtn = resendBtn;
        this.resendButtonLayout = resendButtonLayout;
        this.rootLayout = rootLayout;
        this.scroll = scroll;
    }

    /**
     * The abstract setters leave storage and rebinding to the subclass. The getters below read
     * mHeaderModel, mSharedViewModel and mViewModel directly, so they see whatever the subclass
     * last wrote.
     */
    public abstract void setHeaderModel(@Nullable TemplateHeaderModel headerModel);

    public abstract void setSharedViewModel(@Nullable TemplateFlowViewModel sharedViewModel);

    public abstract void setViewModel(@Nullable VerificationViewModel viewModel);

    /**
     * Returns the field as is, with no rebind and no null check.
     */
    @Nullable
    public VerificationViewModel getViewModel() {
        return mViewModel;
    }

    @Nullable
    public TemplateFlowViewModel getSharedViewModel() {
        return mSharedViewModel;
    }

    @Nullable
    public TemplateHeaderModel getHeaderModel() {
        return mHeaderModel;
    }

    @NonNull
    public static VerificationCodeTemplateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Forwards to the four-argument overload with the default binding component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static VerificationCodeTemplateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates R.layout.verification_code_template through inflateInternal, passing root and
        // attachToRoot through unchanged.
        return ViewDataBinding.<VerificationCodeTemplateBinding>inflateInternal(inflater, R.layout.verification_code_template, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static VerificationCodeTemplateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static VerificationCodeTemplateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        // With a null parent and attachToRoot false, the caller must attach the returned root view
        // itself.
        return ViewDataBinding.<VerificationCodeTemplateBinding>inflateInternal(inflater, R.layout.verification_code_template, null, false, bindingComponent);
    }

    public static VerificationCodeTemplateBinding bind(@NonNull View view) {
        // Attaches a binding to an already inflated view using the default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static VerificationCodeTemplateBinding bind(@NonNull View view,
            @Nullable Object bindingComponent) {
        // The cast assumes the view is the root of verification_code_template.
        return (VerificationCodeTemplateBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.verification_code_template);
    }
}
