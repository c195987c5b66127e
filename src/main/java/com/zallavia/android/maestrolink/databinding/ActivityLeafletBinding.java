/*
 * Declares typed references to the views of the activity_leaflet layout and holds its WebViewModel
 * variable. Static factories inflate that layout, or bind an already inflated view, and return the
 * concrete binding. Every factory ends in inflateInternal or bind with R.layout.activity_leaflet,
 * using the default binding component unless one is passed. setViewModel is left to the subclass,
 * which also marks the change dirty and schedules the rebind.
 */
package com.zallavia.android.maestrolink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.ui.webview.WebViewModel;
import com.zallavia.onboarding.ui.views.ActionButton;

public abstract class ActivityLeafletBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ActionButton buttonRetry;

  @NonNull
  public final ImageView closeScreen;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final ConstraintLayout errorLayout;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final FrameLayout webContainer;

  @NonNull
  public final FrameLayout webViewLayoutRoot;

  @NonNull
  public final ProgressBar webViewProgressbar;

  /**
   * Read by getViewModel and written by the subclass's setViewModel; it stays null until that is
   * called.
   */
  @Bindable
  protected WebViewModel mViewModel;

  protected ActivityLeafletBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, ActionButton buttonRetry, ImageView closeScreen,
      CollapsingToolbarLayout collapsingToolbar, CoordinatorLayout coordinator,
      ConstraintLayout errorLayout, ImageView iconImage, TextView messageText, TextView titleText,
      Toolbar toolbar, FrameLayout webContainer, FrameLayout webViewLayoutRoot,
      ProgressBar webViewProgressbar) {
    // The local field count tells the base class how many observables the subclass may register;
    // each view field is final and set once here.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.buttonRetry = buttonRetry;
    this.closeScreen = closeScreen;
    this.collapsingToolbar = collapsingToolbar;
    this.coordinator = coordinator;
    this.errorLayout = errorLayout;
    this.iconImage = iconImage;
    this.messageText = messageText;
    this.titleText = titleText;
    this.toolbar = toolbar;
    this.webContainer = webContainer;
    this.webViewLayoutRoot = webViewLayoutRoot;
    this.webViewProgressbar = webViewProgressbar;
  }

  /**
   * Implemented by the subclass, which stores the model, sets its dirty bit and requests a rebind.
   */
  public abstract void setViewModel(@Nullable WebViewModel viewModel);

  @Nullable
  public WebViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityLeafletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the default component; with attachToParent true the inflated root is added to parent.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static ActivityLeafletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent,
      @Nullable Object component) {
    // Every inflate overload ends here with the leaflet layout id, so the returned object is
    // always this binding type.
    return inflateInternal(inflater, R.layout.activity_leaflet, parent, attachToParent, component);
  }

  @NonNull
  public static ActivityLeafletBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is not attached to anything and parent-based layout params
    // are not applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static ActivityLeafletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return inflateInternal(inflater, R.layout.activity_leaflet, null, false, component);
  }

  /**
   * The view should be the root of an inflated activity_leaflet layout, because the lookup below
   * uses that layout id.
   */
  public static ActivityLeafletBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static ActivityLeafletBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the layout id producing a binding of this type.
    return (ActivityLeafletBinding)bind(component, view, R.layout.activity_leaflet);
  }
}
