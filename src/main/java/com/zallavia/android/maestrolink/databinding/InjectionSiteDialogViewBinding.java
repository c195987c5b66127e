/*
 * Holds typed references to the two views of the injection_site_dialog_view layout, a close image
 * and a body text. Callers get an instance from inflate, which builds the tree from that layout,
 * or from bind, which wraps a tree already built from it. Each overload without a component
 * argument adds DataBindingUtil's default component and forwards to its longer sibling.
 */
package com.zallavia.android.maestrolink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zallavia.android.maestrolink.R;

public abstract class InjectionSiteDialogViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvBody;

  /**
   * Copies the two view references into final fields, so they stay fixed for the life of the
   * binding. _localFieldCount goes to ViewDataBinding to size its observable-field tracking.
   */
  protected InjectionSiteDialogViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivClose, TextView tvBody) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.tvBody = tvBody;
  }

  @NonNull
  public static InjectionSiteDialogViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is null unless the app registered one through
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static InjectionSiteDialogViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<InjectionSiteDialogViewBinding>inflateInternal(inflater, R.layout.injection_site_dialog_view, root, attachToRoot, component);
  }

  @NonNull
  public static InjectionSiteDialogViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static InjectionSiteDialogViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned root has no layout params until the caller
    // attaches it somewhere.
    return ViewDataBinding.<InjectionSiteDialogViewBinding>inflateInternal(inflater, R.layout.injection_site_dialog_view, null, false, component);
  }

  public static InjectionSiteDialogViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static InjectionSiteDialogViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id is the one used to inflate, so a view from another layout must not be passed
    // here.
    return (InjectionSiteDialogViewBinding)bind(component, view, R.layout.injection_site_dialog_view);
  }
}
