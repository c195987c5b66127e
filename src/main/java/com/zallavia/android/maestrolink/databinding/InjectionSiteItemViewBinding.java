/*
 * Holds a typed reference to the ivChecked image of the injection_site_item_view layout. An
 * instance comes from inflate, which builds the tree from that layout, or from bind, which wraps
 * an existing tree. Each overload without a component argument forwards with DataBindingUtil's
 * default component.
 */
package com.zallavia.android.maestrolink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zallavia.android.maestrolink.R;

public abstract class InjectionSiteItemViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivChecked;

  /**
   * Keeps the single view reference in a final field. _localFieldCount is handed to
   * ViewDataBinding to size how many observable fields it tracks.
   */
  protected InjectionSiteItemViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivChecked) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivChecked = ivChecked;
  }

  @NonNull
  public static InjectionSiteItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component, which is null unless one was set app-wide through
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static InjectionSiteItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root is used only to build layout params for the tree's top
    // view, and the view is not added to root.
    return ViewDataBinding.<InjectionSiteItemViewBinding>inflateInternal(inflater, R.layout.injection_site_item_view, root, attachToRoot, component);
  }

  @NonNull
  public static InjectionSiteItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static InjectionSiteItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the layout_ attributes of the top view are not turned into layout params
    // at this point.
    return ViewDataBinding.<InjectionSiteItemViewBinding>inflateInternal(inflater, R.layout.injection_site_item_view, null, false, component);
  }

  public static InjectionSiteItemViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static InjectionSiteItemViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from this same layout, because the layout id given here decides which
    // binding the base class creates.
    return (InjectionSiteItemViewBinding)bind(component, view, R.layout.injection_site_item_view);
  }
}
