/*
 * Binding for the room_selection_screen_layout that exposes nine views: app bar, CTA container and
 * its wrapper, close icon, collapsing toolbar, coordinator, header, header end text and list. It
 * also declares four bindable variables: view model, screen key, template key and selected
 * listener. The setters are abstract, and the getters only return the protected fields, which stay
 * null until something assigns them. Inflate creates the screen's views together with the binding,
 * and bind wraps an existing view.
 */
package com.zallavia.room.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.zallavia.room.R;
import com.zallavia.room.ui.custom_views.HeaderView;
import com.zallavia.room.ui.custom_views.LockableCoordinatorLayout;
import com.zallavia.room.ui.custom_views.TitledCtaButtonContainerView;
import com.zallavia.room.ui.custom_views.inner_recycler_view.OnItemSelectedListener;
import com.zallavia.room.ui.screens.comparison.RoomSelectionViewModel;

public abstract class RoomSelectionScreenLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final TitledCtaButtonContainerView bottomCta;

  @NonNull
  public final FrameLayout bottomCtaWrap;

  @NonNull
  public final ImageView closeScreenIv;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final LockableCoordinatorLayout coordinator;

  @NonNull
  public final HeaderView headerContainer;

  @NonNull
  public final TextView headerEndText;

  @NonNull
  public final RecyclerView rc;

  @Bindable
  protected RoomSelectionViewModel mViewModel;

  /**
   * The screen and template keys are plain strings and may be null.
   */
  @Bindable
  protected String mScreenKey;

  @Bindable
  protected String mTemplateKey;

  /**
   * Holds the listener for item selection; it is null until set.
   */
  @Bindable
  protected OnItemSelectedListener mSelectedListener;

  protected RoomSelectionScreenLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBarLayout, TitledCtaButtonContainerView bottomCta,
      FrameLayout bottomCtaWrap, ImageView closeScreenIv,
      CollapsingToolbarLayout collapsingToolbar, LockableCoordinatorLayout coordinator,
      HeaderView headerContainer, TextView headerEndText, RecyclerView rc) {
    // The nine views are stored in final fields after the base class gets the root view and the
    // observable field count.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.bottomCta = bottomCta;
    this.bottomCtaWrap = bottomCtaWrap;
    this.closeScreenIv = closeScreenIv;
    this.collapsingToolbar = collapsingToolbar;
    this.coordinator = coordinator;
    this.headerContainer = headerContainer;
    this.headerEndText = headerEndText;
    this.rc = rc;
  }

  /**
   * Abstract; the concrete subclass decides how the value is stored and bound.
   */
  public abstract void setViewModel(@Nullable RoomSelectionViewModel viewModel);

  @Nullable
  public RoomSelectionViewModel getViewModel() {
    // Returns the last stored view model, or null if none was ever assigned.
    return mViewModel;
  }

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

  public abstract void setSelectedListener(@Nullable OnItemSelectedListener selectedListener);

  @Nullable
  public OnItemSelectedListener getSelectedListener() {
    return mSelectedListener;
  }

  @NonNull
  public static RoomSelectionScreenLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component and keeps root and attachToRoot as given.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RoomSelectionScreenLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params and the returned view is not added
    // to it.
    return ViewDataBinding.<RoomSelectionScreenLayoutBinding>inflateInternal(inflater, R.layout.room_selection_screen_layout, root, attachToRoot, component);
  }

  @NonNull
  public static RoomSelectionScreenLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RoomSelectionScreenLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so no container layout params are applied.
    return ViewDataBinding.<RoomSelectionScreenLayoutBinding>inflateInternal(inflater, R.layout.room_selection_screen_layout, null, false, component);
  }

  public static RoomSelectionScreenLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RoomSelectionScreenLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id selects this binding type for the view, and the cast depends on that.
    return (RoomSelectionScreenLayoutBinding)bind(component, view, R.layout.room_selection_screen_layout);
  }
}
