/*
 * Holds a typed reference to the tvText view of the injection_site_tab_view layout. It is created
 * by inflate, which builds the tree from that layout, or by bind, which wraps an existing tree.
 * Each overload without a component argument adds DataBindingUtil's default component and
 * forwards.
 */
package com.zallavia.android.maestrolink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zallavia.android.maestrolink.R;

public abstract class InjectionSiteTabViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvText;

  /**
   * Stores the one view reference in a final field, so it cannot be reassigned later.
   * _localFieldCount goes to ViewDataBinding for its observable-field tracking.
   */
  protected InjectionSiteTabViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvText = tvText;
  }

  @NonNull
  public static InjectionSiteTabViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is null unless the app set one with
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static InjectionSiteTabViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the tree is added to root. With false, root only shapes the top
    // view's layout params.
    return ViewDataBinding.<InjectionSiteTabViewBinding>inflateInternal(inflater, R.layout.injection_site_tab_view, root, attachToRoot, component);
  }

  @NonNull
  public static InjectionSiteTabViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static InjectionSiteTabViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the top view has no layout params until the caller attaches it.
    return ViewDataBinding.<InjectionSiteTabViewBinding>inflateInternal(inflater, R.layout.injection_site_tab_view, null, false, component);
  }

  public static InjectionSiteTabViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static InjectionSiteTabViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an already inflated injection_site_tab_view tree, choosing the binding by this layout
    // id.
    return (InjectionSiteTabViewBinding)bind(component, view, R.layout.injection_site_tab_view);
  }
}
