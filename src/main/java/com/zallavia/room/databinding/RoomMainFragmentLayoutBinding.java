/*
 * Declares the binding type for room_main_fragment_layout. It holds non-null references to seven
 * views of the screen and three bindable values: a screen key, a template key and a view model.
 * Subclasses implement the setters, and the getters return the protected fields those setters
 * write. The static inflate and bind helpers create a binding or attach one to an existing view
 * through ViewDataBinding. The overloads without a component pass DataBindingUtil's default
 * component.
 */
package com.zallavia.room.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.zallavia.room.R;
import com.zallavia.room.ui.custom_views.HeaderView;
import com.zallavia.room.ui.custom_views.LockableCoordinatorLayout;
import com.zallavia.room.ui.custom_views.TabButtonsView;
import com.zallavia.room.ui.screens.main.RoomMainViewModel;

public abstract class RoomMainFragmentLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final LockableCoordinatorLayout coordinator;

  @NonNull
  public final HeaderView headerContainer;

  @NonNull
  public final FrameLayout isiFrame;

  @NonNull
  public final ViewPager2 recyclerPager;

  @NonNull
  public final TabButtonsView tabButtonsContainer;

  @Bindable
  protected String mScreenKey;

  @Bindable
  protected String mTemplateKey;

  @Bindable
  protected RoomMainViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable slots the subclass may register, and the seven
   * views arrive already cast from the subclass's mapped array.
   */
  protected RoomMainFragmentLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, CollapsingToolbarLayout collapsingToolbar,
      LockableCoordinatorLayout coordinator, HeaderView headerContainer, FrameLayout isiFrame,
      ViewPager2 recyclerPager, TabButtonsView tabButtonsContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.collapsingToolbar = collapsingToolbar;
    this.coordinator = coordinator;
    this.headerContainer = headerContainer;
    this.isiFrame = isiFrame;
    this.recyclerPager = recyclerPager;
    this.tabButtonsContainer = tabButtonsContainer;
  }

  public abstract void setScreenKey(@Nullable String screenKey);

  public abstract void setTemplateKey(@Nullable String templateKey);

  public abstract void setViewModel(@Nullable RoomMainViewModel viewModel);

  @Nullable
  public RoomMainViewModel getViewModel() {
    return mViewModel;
  }

  @Nullable
  public String getScreenKey() {
    return mScreenKey;
  }

  @Nullable
  public String getTemplateKey() {
    return mTemplateKey;
  }

  @NonNull
  public static RoomMainFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RoomMainFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding attached to it. With
    // attachToRoot false, the parent root is still used for layout params but the view is not
    // added to it.
    return (RoomMainFragmentLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.room_main_fragment_layout, root, attachToRoot, component);
  }

  @NonNull
  public static RoomMainFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default binding component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RoomMainFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attaching, so no parent layout params are applied to the root
    // view.
    return (RoomMainFragmentLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.room_main_fragment_layout, null, false, component);
  }

  public static RoomMainFragmentLayoutBinding bind(@NonNull View view) {
    // The view passed in must be the root of this layout, or the cast that follows cannot yield
    // this type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RoomMainFragmentLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (RoomMainFragmentLayoutBinding)bind(component, view, R.layout.room_main_fragment_layout);
  }
}
