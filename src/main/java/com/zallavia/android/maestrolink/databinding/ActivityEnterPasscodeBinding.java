/*
 * Exposes typed, final references to the views of the activity_enter_passcode layout, such as the
 * app bar, the passcode input view and the verification-failure message, along with a slot for an
 * EnterPasscodeViewModel. Instances come from the inflate overloads, which build a new tree from
 * the layout, or from bind, which wraps an existing one. The data binding library resolves both
 * using the layout id. The view model is handed to the concrete subclass through setViewModel and
 * read back through getViewModel; the constructor leaves it unset.
 */
package com.zallavia.android.maestrolink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.zallavia.android.base.activities.passcode.enter.EnterPasscodeViewModel;
import com.zallavia.android.base.client.views.PasscodeView;
import com.zallavia.android.maestrolink.R;

/**
 * Declares a view model variable besides the view fields, so every concrete subclass must
 * implement setViewModel.
 */
public abstract class ActivityEnterPasscodeBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ConstraintLayout enterCodeContainer;

  @NonNull
  public final NestedScrollView enterPasscodeContainer;

  @NonNull
  public final LinearLayout llasscodeVerificationFailed;

  @NonNull
  public final ImageView onBoardingZallaviaImv;

  @NonNull
  public final ImageView onBoardingWelcomeImv;

  @NonNull
  public final PasscodeView passcodeView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvEnterPasscodeTitle;

  @NonNull
  public final TextView tvPasscodeVerificationFailed;

  @Bindable
  protected EnterPasscodeViewModel mViewModel;

  /**
   * Views are assigned in declaration order. The two ImageView parameters and the two TextView
   * parameters each share a type, so swapping a pair would compile and attach the wrong image or
   * text.
   */
  protected ActivityEnterPasscodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbar, ConstraintLayout enterCodeContainer,
      NestedScrollView enterPasscodeContainer, LinearLayout llasscodeVerificationFailed,
      ImageView onBoardingZallaviaImv, ImageView onBoardingWelcomeImv, PasscodeView passcodeView,
      Toolbar toolbar, TextView tvEnterPasscodeTitle, TextView tvPasscodeVerificationFailed) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.enterCodeContainer = enterCodeContainer;
    this.enterPasscodeContainer = enterPasscodeContainer;
    this.llasscodeVerificationFailed = llasscodeVerificationFailed;
    this.onBoardingZallaviaImv = onBoardingZallaviaImv;
    this.onBoardingWelcomeImv = onBoardingWelcomeImv;
    this.passcodeView = passcodeView;
    this.toolbar = toolbar;
    this.tvEnterPasscodeTitle = tvEnterPasscodeTitle;
    this.tvPasscodeVerificationFailed = tvPasscodeVerificationFailed;
  }

  /**
   * Abstract: the concrete subclass supplies the storing and binding, and null is an accepted
   * argument.
   */
  public abstract void setViewModel(@Nullable EnterPasscodeViewModel viewModel);

  /**
   * Returns the field as it stands, which is null until a model has been assigned.
   */
  @Nullable
  public EnterPasscodeViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * attachToRoot chooses whether the new tree joins root or only takes layout parameters from it.
   * This overload passes the default component.
   */
  @NonNull
  public static ActivityEnterPasscodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityEnterPasscodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityEnterPasscodeBinding>inflateInternal(inflater, R.layout.activity_enter_passcode, root, attachToRoot, component);
  }

  /**
   * With no parent, the tree is built detached.
   */
  @NonNull
  public static ActivityEnterPasscodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityEnterPasscodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityEnterPasscodeBinding>inflateInternal(inflater, R.layout.activity_enter_passcode, null, false, component);
  }

  /**
   * The view must come from activity_enter_passcode, because the lookup is keyed by that layout id
   * and the result is cast to this type.
   */
  public static ActivityEnterPasscodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityEnterPasscodeBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityEnterPasscodeBinding)bind(component, view, R.layout.activity_enter_passcode);
  }
}
