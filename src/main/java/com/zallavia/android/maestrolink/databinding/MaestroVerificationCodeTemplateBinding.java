/*
 * Declares the binding contract for the maestro verification code layout. It exposes final
 * references to the layout's views and three bindable model fields, and leaves the model setters
 * abstract for a concrete binding to implement. The static inflate and bind methods build an
 * instance from R.layout.maestro_verification_code_template, either by inflating it or by wrapping
 * an already inflated view. Callers then set the models, and the concrete subclass turns each set
 * into dirty bits and a rebind.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.zallavia.android.base.addmed.TemplateFlowViewModel;
import com.zallavia.android.base.addmed.templates.maestro_verification.MaestroVerificationViewModel;
import com.zallavia.android.base.addmed.views.header.TemplateHeaderAppbarView;
import com.zallavia.android.base.addmed.views.header.TemplateHeaderModel;
import com.zallavia.android.maestrolink.R;
import com.zallavia.onboarding.ui.views.varaficationcode.OtpView;

public abstract class MaestroVerificationCodeTemplateBinding extends ViewDataBinding {
  @NonNull
  public final TemplateHeaderAppbarView appbarLayout;

  @NonNull
  public final TextView body;

  @NonNull
  public final ConstraintLayout bottomLayout;

  /**
   * Both button backgrounds are typed as plain View, so only View methods are available on them
   * without a cast.
   */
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

  /**
   * These are protected so the subclass setters can store into them. The getters return whatever
   * was last stored, which is null before any setter runs.
   */
  @Bindable
  protected MaestroVerificationViewModel mViewModel;

  @Bindable
  protected TemplateFlowViewModel mSharedViewModel;

  @Bindable
  protected TemplateHeaderModel mHeaderModel;

  /**
   * _localFieldCount goes to the base binding to size its observer slots. Subclasses must pass the
   * views in exactly this parameter order, because each argument is stored into the field of the
   * same name.
   */
  protected MaestroVerificationCodeTemplateBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TemplateHeaderAppbarView appbarLayout, TextView body,
      ConstraintLayout bottomLayout, View buttonGradientBackground, View buttonSolidBackground,
      TextView errorMsg, TextView headline, LottieAnimationView lottieView, Barrier otpBarrier,
      Space otpBodySpace, OtpView otpView, TextView resendBtn,
      ConstraintLayout resendButtonLayout, CoordinatorLayout rootLayout, NestedScrollView scroll) {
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
   * The abstract setters leave it to the subclass to decide which dirty bits a new model sets and
   * what gets rebound.
   */
  public abstract void setViewModel(@Nullable MaestroVerificationViewModel viewModel);

  @Nullable
  public MaestroVerificationViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setSharedViewModel(@Nullable TemplateFlowViewModel sharedViewModel);

  @Nullable
  public TemplateFlowViewModel getSharedViewModel() {
    return mSharedViewModel;
  }

  public abstract void setHeaderModel(@Nullable TemplateHeaderModel headerModel);

  @Nullable
  public TemplateHeaderModel getHeaderModel() {
    return mHeaderModel;
  }

  @NonNull
  public static MaestroVerificationCodeTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the component registered through DataBindingUtil as the default.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MaestroVerificationCodeTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout into root according to attachToRoot and returns the
    // binding created for it.
    return ViewDataBinding.<MaestroVerificationCodeTemplateBinding>inflateInternal(inflater, R.layout.maestro_verification_code_template, root, attachToRoot, component);
  }

  @NonNull
  public static MaestroVerificationCodeTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the layout is inflated detached, as the null root and false flag show
    // below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MaestroVerificationCodeTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MaestroVerificationCodeTemplateBinding>inflateInternal(inflater, R.layout.maestro_verification_code_template, null, false, component);
  }

  /**
   * Expects a view already inflated from the maestro verification code layout, and uses the
   * default component.
   */
  public static MaestroVerificationCodeTemplateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MaestroVerificationCodeTemplateBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes that the layout id given yields a binding of this type.
    return (MaestroVerificationCodeTemplateBinding)bind(component, view, R.layout.maestro_verification_code_template);
  }
}
