/*
 * Declares the binding surface for room_popup_screen_layout: seven view references (app bar,
 * collapsing toolbar, coordinator, header, sub-header, inner recycler view and bottom
 * call-to-action container) and three bindable variables, a screen key, a template key and a
 * RoomPopupPageViewModel. The getters return the stored fields. The setters are abstract, so a
 * concrete subclass records which variable changed and schedules a rebind. Callers create the
 * binding through inflate or bind and then set the variables; the views show the new values only
 * once the pending bindings run.
 */
package com.zallavia.room.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.zallavia.room.R;
import com.zallavia.room.ui.custom_views.HeaderView;
import com.zallavia.room.ui.custom_views.LockableCoordinatorLayout;
import com.zallavia.room.ui.custom_views.SubHeaderView;
import com.zallavia.room.ui.custom_views.TitledCtaButtonContainerView;
import com.zallavia.room.ui.custom_views.inner_recycler_view.InnerScreenRecyclerView;
import com.zallavia.room.ui.screens.popup.RoomPopupPageViewModel;

public abstract class RoomPopupScreenLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final TitledCtaButtonContainerView bottomCta;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final LockableCoordinatorLayout coordinator;

  @NonNull
  public final HeaderView headerContainer;

  @NonNull
  public final InnerScreenRecyclerView rc;

  @NonNull
  public final SubHeaderView subHeader;

  @Bindable
  protected String mScreenKey;

  @Bindable
  protected String mTemplateKey;

  /**
   * May stay null; the concrete binding then still runs and hands null models to its adapters.
   */
  @Bindable
  protected RoomPopupPageViewModel mViewModel;

  protected RoomPopupScreenLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, TitledCtaButtonContainerView bottomCta,
      CollapsingToolbarLayout collapsingToolbar, LockableCoordinatorLayout coordinator,
      HeaderView headerContainer, InnerScreenRecyclerView rc, SubHeaderView subHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.bottomCta = bottomCta;
    this.collapsingToolbar = collapsingToolbar;
    this.coordinator = coordinator;
    this.headerContainer = headerContainer;
    this.rc = rc;
    this.subHeader = subHeader;
  }

  /**
   * An implementation must store the value in mScreenKey and request a rebind; getScreenKey reads
   * the field directly and does not wait for that rebind.
   */
  public abstract void setScreenKey(@Nullable String screenKey);

  @Nullable
  public String getScreenKey() {
    return mScreenKey;
  }

  public abstract void setTemplateKey(@Nullable String templateKey);

  @Nullable
  public String getTemplateKey() {
    return mTemplateKey;
  }

  /**
   * An implementation must store the view model, mark every model-dependent view dirty and request
   * a rebind, because header, sub-header and call-to-action sources all come from it.
   */
  public abstract void setViewModel(@Nullable RoomPopupPageViewModel viewModel);

  @Nullable
  public RoomPopupPageViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static RoomPopupScreenLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RoomPopupScreenLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only provides layout params and the popup root is left for the
    // caller to attach.
    return ViewDataBinding.<RoomPopupScreenLayoutBinding>inflateInternal(inflater, R.layout.room_popup_screen_layout, root, attachToRoot, component);
  }

  @NonNull
  public static RoomPopupScreenLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RoomPopupScreenLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root gets no parent layout params.
    return ViewDataBinding.<RoomPopupScreenLayoutBinding>inflateInternal(inflater, R.layout.room_popup_screen_layout, null, false, component);
  }

  public static RoomPopupScreenLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RoomPopupScreenLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from room_popup_screen_layout, since the
    // binding is resolved by that layout id.
    return (RoomPopupScreenLayoutBinding)bind(component, view, R.layout.room_popup_screen_layout);
  }
}
