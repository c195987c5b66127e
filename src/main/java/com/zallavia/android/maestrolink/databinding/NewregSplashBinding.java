/*
 * Gives a typed handle on the newreg_splash layout's image and its RelativeLayout container, built
 * either by inflating that layout or by binding a view that already shows it.
 */
package com.zallavia.android.maestrolink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zallavia.android.maestrolink.R;

public abstract class NewregSplashBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RelativeLayout splashLayout;

  /**
   * Stores the two views passed in by a subclass; the local field count goes straight to
   * ViewDataBinding.
   */
  protected NewregSplashBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, RelativeLayout splashLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.splashLayout = splashLayout;
  }

  /**
   * Delegates with DataBindingUtil's default component; attachToRoot decides whether the splash
   * view is added to root.
   */
  @NonNull
  public static NewregSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NewregSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NewregSplashBinding>inflateInternal(inflater, R.layout.newreg_splash, root, attachToRoot, component);
  }

  @NonNull
  public static NewregSplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and no attachment, so the caller must place the returned root itself.
   */
  @Deprecated
  @NonNull
  public static NewregSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<NewregSplashBinding>inflateInternal(inflater, R.layout.newreg_splash, null, false, component);
  }

  /**
   * Binds an existing splash view using the default component.
   */
  public static NewregSplashBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Looks up the binding by the newreg_splash layout id and casts the result to this type.
   */
  @Deprecated
  public static NewregSplashBinding bind(@NonNull View view, @Nullable Object component) {
    return (NewregSplashBinding)bind(component, view, R.layout.newreg_splash);
  }
}
