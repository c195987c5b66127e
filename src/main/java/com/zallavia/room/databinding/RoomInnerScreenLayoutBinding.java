/*
 * Binds room_inner_screen_layout, which holds an app bar with a collapsing toolbar, a header with
 * close and end buttons, a main and a sticky InnerScreenRecyclerView, and a bottom CTA container
 * inside a lockable coordinator. Five bindable variables feed the layout: the inner view model, a
 * resource provider, an analytics service, and screen and template key strings. Each is written by
 * an abstract setter in the concrete class and read back by a plain getter, so a getter returns
 * null until its setter runs. Inflation and binding funnel into inflateInternal or the base bind
 * with this layout id.
 */
package com.zallavia.room.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.zallavia.common.domain.RoomResourceProvider;
import com.zallavia.room.R;
import com.zallavia.room.domain.AnalyticService;
import com.zallavia.room.ui.custom_views.HeaderView;
import com.zallavia.room.ui.custom_views.LockableCoordinatorLayout;
import com.zallavia.room.ui.custom_views.TitledCtaButtonContainerView;
import com.zallavia.room.ui.custom_views.inner_recycler_view.InnerScreenRecyclerView;
import com.zallavia.room.ui.screens.inner.RoomInnerViewModel;

public abstract class RoomInnerScreenLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final TitledCtaButtonContainerView bottomCta;

  @NonNull
  public final ImageView closeScreenIv;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final LockableCoordinatorLayout coordinator;

  @NonNull
  public final HeaderView headerContainer;

  @NonNull
  public final ImageView headerEndButton;

  @NonNull
  public final InnerScreenRecyclerView rc;

  @NonNull
  public final InnerScreenRecyclerView stickyRc;

  @Bindable
  protected RoomInnerViewModel mViewModel;

  @Bindable
  protected RoomResourceProvider mResProvider;

  @Bindable
  protected AnalyticService mAnalyticsService;

  @Bindable
  protected String mScreenKey;

  @Bindable
  protected String mTemplateKey;

  /**
   * Takes the nine views in declaration order from the concrete subclass; swapping two arguments
   * of the same type, such as rc and stickyRc or the two ImageViews, compiles but binds the wrong
   * view.
   */
  protected RoomInnerScreenLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBarLayout, TitledCtaButtonContainerView bottomCta,
      ImageView closeScreenIv, CollapsingToolbarLayout collapsingToolbar,
      LockableCoordinatorLayout coordinator, HeaderView headerContainer,
      ImageView headerEndButton, InnerScreenRecyclerView rc, InnerScreenRecyclerView stickyRc) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.bottomCta = bottomCta;
    this.closeScreenIv = closeScreenIv;
    this.collapsingToolbar = collapsingToolbar;
    this.coordinator = coordinator;
    this.headerContainer = headerContainer;
    this.headerEndButton = headerEndButton;
    this.rc = rc;
    this.stickyRc = stickyRc;
  }

  /**
   * These setters have no body here and each accepts null; the getters below only read the
   * protected fields, so they see a value once the concrete setter has written it.
   */
  public abstract void setViewModel(@Nullable RoomInnerViewModel viewModel);

  public abstract void setResProvider(@Nullable RoomResourceProvider resProvider);

  public abstract void setAnalyticsService(@Nullable AnalyticService analyticsService);

  public abstract void setScreenKey(@Nullable String screenKey);

  public abstract void setTemplateKey(@Nullable String templateKey);

  @Nullable
  public RoomInnerViewModel getViewModel() {
    return mViewModel;
  }

  @Nullable
  public RoomResourceProvider getResProvider() {
    return mResProvider;
  }

  @Nullable
  public AnalyticService getAnalyticsService() {
    return mAnalyticsService;
  }

  @Nullable
  public String getScreenKey() {
    return mScreenKey;
  }

  @Nullable
  public String getTemplateKey() {
    return mTemplateKey;
  }

  /**
   * Parent and attach flag pass straight through, and the default component is filled in.
   */
  @NonNull
  public static RoomInnerScreenLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RoomInnerScreenLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RoomInnerScreenLayoutBinding>inflateInternal(inflater, R.layout.room_inner_screen_layout, root, attachToRoot, component);
  }

  @NonNull
  public static RoomInnerScreenLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RoomInnerScreenLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached: a null parent and attachToRoot false leave attaching to the caller.
    return ViewDataBinding.<RoomInnerScreenLayoutBinding>inflateInternal(inflater, R.layout.room_inner_screen_layout, null, false, component);
  }

  public static RoomInnerScreenLayoutBinding bind(@NonNull View view) {
    // Uses the default component so callers need not supply one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RoomInnerScreenLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id chooses the binding class the base bind builds for the existing view; the cast
    // narrows it to this type.
    return (RoomInnerScreenLayoutBinding)bind(component, view, R.layout.room_inner_screen_layout);
  }
}
