/*
 * Declares the abstract data-binding class for the template_web_fragment layout. It holds final
 * references to thirteen of the layout's views and a single bindable WebViewModel variable. A
 * generated subclass supplies the views to the constructor and implements setViewModel;
 * getViewModel returns the field that setter writes. The inflate overloads and bind resolve the
 * layout through ViewDataBinding with R.layout.template_web_fragment. Those without a component
 * argument use DataBindingUtil.getDefaultComponent().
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

public abstract class TemplateWebFragmentBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ActionButton buttonRetry;

  @NonNull
  public final ImageView closeScreenIv;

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

  @Bindable
  protected WebViewModel mViewModel;

  /**
   * Stores views the subclass has resolved from the inflated layout; _localFieldCount tells
   * ViewDataBinding how many observed objects this binding tracks.
   */
  protected TemplateWebFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, ActionButton buttonRetry, ImageView closeScreenIv,
      CollapsingToolbarLayout collapsingToolbar, CoordinatorLayout coordinator,
      ConstraintLayout errorLayout, ImageView iconImage, TextView messageText, TextView titleText,
      Toolbar toolbar, FrameLayout webContainer, FrameLayout webViewLayoutRoot,
      ProgressBar webViewProgressbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.buttonRetry = buttonRetry;
    this.closeScreenIv = closeScreenIv;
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
   * Implemented by the subclass; passing null is allowed by the annotation.
   */
  public abstract void setViewModel(@Nullable WebViewModel viewModel);

  @Nullable
  public WebViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * When attachToRoot is true the inflated tree is added to root; root may be null, leaving the
   * tree unattached.
   */
  @NonNull
  public static TemplateWebFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overload with an explicit binding component; the cast holds because inflateInternal
   * returns the binding generated for this layout id.
   */
  @Deprecated
  @NonNull
  public static TemplateWebFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (TemplateWebFragmentBinding)ViewDataBinding.inflateInternal(inflater,
        R.layout.template_web_fragment, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view is not attached and takes no layout params from a
   * container.
   */
  @NonNull
  public static TemplateWebFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TemplateWebFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (TemplateWebFragmentBinding)ViewDataBinding.inflateInternal(inflater,
        R.layout.template_web_fragment, null, false, component);
  }

  /**
   * Wraps an already inflated view of this layout instead of inflating a new tree.
   */
  public static TemplateWebFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated variant taking an explicit component; the layout id selects which generated binding
   * class bind creates.
   */
  @Deprecated
  public static TemplateWebFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (TemplateWebFragmentBinding)bind(component, view, R.layout.template_web_fragment);
  }
}
