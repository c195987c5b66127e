/*
 * Holds typed references to two badge texts of the injection_site_tab_badge_view layout, one named
 * for history and one named for selection. An instance comes from inflate, which builds the tree
 * from that layout, or from bind, which wraps a tree already built from it. Each overload without
 * a component argument forwards with DataBindingUtil's default component.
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

public abstract class InjectionSiteTabBadgeViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvBadgeHistory;

  @NonNull
  public final TextView tvBadgeSelected;

  /**
   * Both views are TextViews, so the argument order alone keeps tvBadgeHistory and tvBadgeSelected
   * from being swapped. _localFieldCount is passed on to size ViewDataBinding's observable-field
   * tracking.
   */
  protected InjectionSiteTabBadgeViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvBadgeHistory, TextView tvBadgeSelected) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvBadgeHistory = tvBadgeHistory;
    this.tvBadgeSelected = tvBadgeSelected;
  }

  @NonNull
  public static InjectionSiteTabBadgeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fetches the default component, which stays null unless one was registered through
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static InjectionSiteTabBadgeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params, and the caller adds the returned
    // root to a parent later.
    return ViewDataBinding.<InjectionSiteTabBadgeViewBinding>inflateInternal(inflater, R.layout.injection_site_tab_badge_view, root, attachToRoot, component);
  }

  @NonNull
  public static InjectionSiteTabBadgeViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static InjectionSiteTabBadgeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the top view's layout_ attributes produce no layout params yet.
    return ViewDataBinding.<InjectionSiteTabBadgeViewBinding>inflateInternal(inflater, R.layout.injection_site_tab_badge_view, null, false, component);
  }

  public static InjectionSiteTabBadgeViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static InjectionSiteTabBadgeViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The view passed in must belong to this layout, since this layout id selects which binding is
    // built.
    return (InjectionSiteTabBadgeViewBinding)bind(component, view, R.layout.injection_site_tab_badge_view);
  }
}
