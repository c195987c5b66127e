/*
 * Holds typed references to the date text and the label text of the injection_site_label_view
 * layout. Callers obtain one from inflate, which builds a new tree from the layout, or from bind,
 * which wraps an existing tree. Each overload without a component argument adds DataBindingUtil's
 * default component and delegates to the overload that takes one.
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

public abstract class InjectionSiteLabelViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvLabel;

  /**
   * Both arguments are TextViews, so swapping tvDate and tvLabel would still compile but would
   * bind each field to the other view.
   */
  protected InjectionSiteLabelViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvDate, TextView tvLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvDate = tvDate;
    this.tvLabel = tvLabel;
  }

  @NonNull
  public static InjectionSiteLabelViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is null unless the app registered one with
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static InjectionSiteLabelViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the new tree is added to root. With false, root only supplies layout
    // params for it.
    return ViewDataBinding.<InjectionSiteLabelViewBinding>inflateInternal(inflater, R.layout.injection_site_label_view, root, attachToRoot, component);
  }

  @NonNull
  public static InjectionSiteLabelViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static InjectionSiteLabelViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses no parent, so the top view gets no layout params from its layout_ attributes until it
    // is attached.
    return ViewDataBinding.<InjectionSiteLabelViewBinding>inflateInternal(inflater, R.layout.injection_site_label_view, null, false, component);
  }

  public static InjectionSiteLabelViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static InjectionSiteLabelViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a tree that was already inflated from injection_site_label_view, using that layout id
    // to choose the binding.
    return (InjectionSiteLabelViewBinding)bind(component, view, R.layout.injection_site_label_view);
  }
}
