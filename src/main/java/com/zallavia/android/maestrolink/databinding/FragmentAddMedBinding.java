/*
 * Declares typed references to the views of the fragment_add_med layout and a bindable
 * TemplateFlowViewModel, with static inflate and bind factories. The views cover a collapsing app
 * bar with toolbar title, skip, icon and navigation views, a lockable coordinator and scroll view,
 * and a container for a template view. They also include an isi area holding a WebView, a title,
 * an expand icon and two link titles, plus a progress bar and a button row. Callers get the
 * binding from inflate or bind, then set the model through the abstract setViewModel that a
 * subclass supplies.
 */
package com.zallavia.android.maestrolink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.zallavia.android.base.addmed.TemplateFlowViewModel;
import com.zallavia.android.base.addmed.views.OpenSanTextView;
import com.zallavia.android.maestrolink.R;
import com.zallavia.room.ui.custom_views.LockableCoordinatorLayout;
import com.zallavia.room.ui.custom_views.LockableScrollView;

public abstract class FragmentAddMedBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final LinearLayout isiContainer;

  /**
   * Typed only as View, so code that needs a specific subtype must cast it.
   */
  @NonNull
  public final View isiLinkSeparator;

  @NonNull
  public final LockableScrollView isiNestedScroll;

  @NonNull
  public final TextView isiTitle;

  @NonNull
  public final WebView isiWebview;

  @NonNull
  public final ImageView ivIsiExpand;

  @NonNull
  public final LinearLayout llIsiButtonContainer;

  @NonNull
  public final FrameLayout llTemplateViewContainer;

  @NonNull
  public final LockableCoordinatorLayout lockableTemplateCoordinator;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final Barrier titleEndBarrier;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final Space toolbarEndSpace;

  @NonNull
  public final ImageView toolbarIcon;

  @NonNull
  public final OpenSanTextView toolbarMedTitleSecondary;

  @NonNull
  public final ImageView toolbarNavigationIcon;

  @NonNull
  public final RelativeLayout toolbarSecondaryLayout;

  @NonNull
  public final OpenSanTextView toolbarSkip;

  @NonNull
  public final OpenSanTextView toolbarTitle;

  @NonNull
  public final TextView tvIsiFirstLinkTitle;

  @NonNull
  public final TextView tvIsiSecondLinkTitle;

  @NonNull
  public final FrameLayout viewFragmentLayout;

  /**
   * Set by the subclass's setViewModel; null until that is called, and returned as-is by
   * getViewModel.
   */
  @Bindable
  protected TemplateFlowViewModel mViewModel;

  /**
   * The 25 views are passed by position in alphabetical order of field name, and each is stored
   * unchanged. Arguments of the same type, such as the three OpenSanTextViews or the three
   * FrameLayout and LinearLayout groups, can be swapped with no error, so the caller's order must
   * match this one exactly.
   */
  protected FragmentAddMedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbarLayout, LinearLayout buttonLayout, CollapsingToolbarLayout collapsingToolbar,
      LinearLayout isiContainer, View isiLinkSeparator, LockableScrollView isiNestedScroll,
      TextView isiTitle, WebView isiWebview, ImageView ivIsiExpand,
      LinearLayout llIsiButtonContainer, FrameLayout llTemplateViewContainer,
      LockableCoordinatorLayout lockableTemplateCoordinator, ProgressBar progress,
      Barrier titleEndBarrier, Toolbar toolbar, Space toolbarEndSpace, ImageView toolbarIcon,
      OpenSanTextView toolbarMedTitleSecondary, ImageView toolbarNavigationIcon,
      RelativeLayout toolbarSecondaryLayout, OpenSanTextView toolbarSkip,
      OpenSanTextView toolbarTitle, TextView tvIsiFirstLinkTitle, TextView tvIsiSecondLinkTitle,
      FrameLayout viewFragmentLayout) {
    // _localFieldCount tells ViewDataBinding how many observable fields the subclass will
    // register.
    super(_bindingComponent, _root, _localFieldCount);
    this.appbarLayout = appbarLayout;
    this.buttonLayout = buttonLayout;
    this.collapsingToolbar = collapsingToolbar;
    this.isiContainer = isiContainer;
    this.isiLinkSeparator = isiLinkSeparator;
    this.isiNestedScroll = isiNestedScroll;
    this.isiTitle = isiTitle;
    this.isiWebview = isiWebview;
    this.ivIsiExpand = ivIsiExpand;
    this.llIsiButtonContainer = llIsiButtonContainer;
    this.llTemplateViewContainer = llTemplateViewContainer;
    this.lockableTemplateCoordinator = lockableTemplateCoordinator;
    this.progress = progress;
    this.titleEndBarrier = titleEndBarrier;
    this.toolbar = toolbar;
    this.toolbarEndSpace = toolbarEndSpace;
    this.toolbarIcon = toolbarIcon;
    this.toolbarMedTitleSecondary = toolbarMedTitleSecondary;
    this.toolbarNavigationIcon = toolbarNavigationIcon;
    this.toolbarSecondaryLayout = toolbarSecondaryLayout;
    this.toolbarSkip = toolbarSkip;
    this.toolbarTitle = toolbarTitle;
    this.tvIsiFirstLinkTitle = tvIsiFirstLinkTitle;
    this.tvIsiSecondLinkTitle = tvIsiSecondLinkTitle;
    this.viewFragmentLayout = viewFragmentLayout;
  }

  public abstract void setViewModel(@Nullable TemplateFlowViewModel viewModel);

  @Nullable
  public TemplateFlowViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentAddMedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with DataBindingUtil's default component, which is null unless the app has set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAddMedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_add_med and returns the binding class registered for that
    // layout, cast to this type.
    return ViewDataBinding.<FragmentAddMedBinding>inflateInternal(inflater, R.layout.fragment_add_med, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAddMedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAddMedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root comes back detached and without parent layout parameters.
    return ViewDataBinding.<FragmentAddMedBinding>inflateInternal(inflater, R.layout.fragment_add_med, null, false, component);
  }

  public static FragmentAddMedBinding bind(@NonNull View view) {
    // Uses the default component, as the inflate overloads do.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAddMedBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast succeeds only when view is the root of a fragment_add_med inflation; a view from
    // another layout resolves to a different binding class.
    return (FragmentAddMedBinding)bind(component, view, R.layout.fragment_add_med);
  }
}
