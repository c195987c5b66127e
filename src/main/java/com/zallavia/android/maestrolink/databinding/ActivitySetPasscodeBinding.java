/*
 * Declares typed references to four views of the activity_set_passcode layout and holds its
 * SetPasscodeViewModel variable. Static factories inflate the layout or bind an existing root
 * view. Each factory ends in inflateInternal or bind with R.layout.activity_set_passcode, using
 * the default binding component unless one is passed. The subclass implements setViewModel and the
 * rebinding that follows it.
 */
package com.zallavia.android.maestrolink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zallavia.android.base.activities.passcode.set.SetPasscodeViewModel;
import com.zallavia.android.base.client.views.PasscodeView;
import com.zallavia.android.maestrolink.R;

public abstract class ActivitySetPasscodeBinding extends ViewDataBinding {
  @NonNull
  public final PasscodeView passcodeView;

  @NonNull
  public final TextView tvEnterPasscodeDetails;

  @NonNull
  public final TextView tvEnterPasscodeTitle;

  @NonNull
  public final TextView tvPasscodeVerificationFailed;

  /**
   * Null until the subclass's setViewModel stores a model; getViewModel returns it as is.
   */
  @Bindable
  protected SetPasscodeViewModel mViewModel;

  protected ActivitySetPasscodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PasscodeView passcodeView, TextView tvEnterPasscodeDetails, TextView tvEnterPasscodeTitle,
      TextView tvPasscodeVerificationFailed) {
    // The local field count sizes how many observables the subclass may register; the view fields
    // are final and set once here.
    super(_bindingComponent, _root, _localFieldCount);
    this.passcodeView = passcodeView;
    this.tvEnterPasscodeDetails = tvEnterPasscodeDetails;
    this.tvEnterPasscodeTitle = tvEnterPasscodeTitle;
    this.tvPasscodeVerificationFailed = tvPasscodeVerificationFailed;
  }

  /**
   * Implemented by the subclass, which also marks the binding dirty and requests a rebind.
   */
  public abstract void setViewModel(@Nullable SetPasscodeViewModel viewModel);

  @Nullable
  public SetPasscodeViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivitySetPasscodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the default component; with attachToParent true the inflated root is added to parent.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static ActivitySetPasscodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent,
      @Nullable Object component) {
    return inflateInternal(inflater, R.layout.activity_set_passcode, parent, attachToParent, component);
  }

  @NonNull
  public static ActivitySetPasscodeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is not attached and parent-based layout params are not
    // applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static ActivitySetPasscodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return inflateInternal(inflater, R.layout.activity_set_passcode, null, false, component);
  }

  /**
   * The view should be the root of an inflated activity_set_passcode layout, because the lookup
   * uses that layout id.
   */
  public static ActivitySetPasscodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static ActivitySetPasscodeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on that layout id producing a binding of this type.
    return (ActivitySetPasscodeBinding)bind(component, view, R.layout.activity_set_passcode);
  }
}
