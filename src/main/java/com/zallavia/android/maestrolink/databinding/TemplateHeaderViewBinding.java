/*
 * Declares the view fields and static entry points for the template_header_view layout binding.
 * The constructor stores each view a subclass passes in, and the inflate and bind methods create
 * or attach a binding through ViewDataBinding and DataBindingUtil. The one variable, the
 * AppBarLayout in mAppBarLayout, is written through the abstract setAppBarLayout, so the subclass
 * can mark it dirty and rebind.
 */
package com.zallavia.android.maestrolink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.zallavia.android.maestrolink.R;

/**
 * Holds one final reference per view of the header layout; the subclass decides which mapped slot
 * fills each one.
 */
public abstract class TemplateHeaderViewBinding extends ViewDataBinding {
  @Bindable
  protected AppBarLayout mAppBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final TextView contentTemplateDefaultSubtitle;

  @NonNull
  public final TextView contentTemplateSubtitle;

  @NonNull
  public final TextView defaultTitle;

  @NonNull
  public final RelativeLayout defaultTitleLayout;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView smallTitle;

  @NonNull
  public final Barrier titleEndBarrier;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final Space toolbarEndSpace;

  @NonNull
  public final ImageView toolbarNavigationIcon;

  @NonNull
  public final TextView toolbarSkip;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final ImageView toolbarTopEndIcon;

  @NonNull
  public final ConstraintLayout toolbarTopEndLayout;

  @NonNull
  public final TextView toolbarTopEndText;

  /**
   * _localFieldCount is the number of observable slots the subclass tracks; the views are stored
   * as given, so their order must match the subclass's constructor call.
   */
  protected TemplateHeaderViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CollapsingToolbarLayout collapsingToolbar, TextView contentTemplateDefaultSubtitle,
      TextView contentTemplateSubtitle, TextView defaultTitle, RelativeLayout defaultTitleLayout,
      ImageView icon, ImageView logo, ProgressBar progressBar, TextView smallTitle,
      Barrier titleEndBarrier, Toolbar toolbar, Space toolbarEndSpace,
      ImageView toolbarNavigationIcon, TextView toolbarSkip, TextView toolbarTitle,
      ImageView toolbarTopEndIcon, ConstraintLayout toolbarTopEndLayout,
      TextView toolbarTopEndText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.collapsingToolbar = collapsingToolbar;
    this.contentTemplateDefaultSubtitle = contentTemplateDefaultSubtitle;
    this.contentTemplateSubtitle = contentTemplateSubtitle;
    this.defaultTitle = defaultTitle;
    this.defaultTitleLayout = defaultTitleLayout;
    this.icon = icon;
    this.logo = logo;
    this.progressBar = progressBar;
    this.smallTitle = smallTitle;
    this.titleEndBarrier = titleEndBarrier;
    this.toolbar = toolbar;
    this.toolbarEndSpace = toolbarEndSpace;
    this.toolbarNavigationIcon = toolbarNavigationIcon;
    this.toolbarSkip = toolbarSkip;
    this.toolbarTitle = toolbarTitle;
    this.toolbarTopEndIcon = toolbarTopEndIcon;
    this.toolbarTopEndLayout = toolbarTopEndLayout;
    this.toolbarTopEndText = toolbarTopEndText;
  }

  /**
   * Implementations store the layout, mark it dirty and request a rebind; null is accepted.
   */
  public abstract void setAppBarLayout(@Nullable AppBarLayout appBarLayout);

  @Nullable
  public AppBarLayout getAppBarLayout() {
    return mAppBarLayout;
  }

  @NonNull
  public static TemplateHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component held by DataBindingUtil, which is null unless one was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static TemplateHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // Inflates R.layout.template_header_view into root, attaching it only when attachToRoot is
    // true, and returns its binding as this type.
    return ViewDataBinding.<TemplateHeaderViewBinding>inflateInternal(inflater, R.layout.template_header_view, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static TemplateHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static TemplateHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent and attaches nothing, so the caller must add the views itself.
    return ViewDataBinding.<TemplateHeaderViewBinding>inflateInternal(inflater, R.layout.template_header_view, null, false, bindingComponent);
  }

  public static TemplateHeaderViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static TemplateHeaderViewBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Builds a binding for an already inflated header view; the cast assumes the returned binding
    // belongs to this layout.
    return (TemplateHeaderViewBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.template_header_view);
  }
}
