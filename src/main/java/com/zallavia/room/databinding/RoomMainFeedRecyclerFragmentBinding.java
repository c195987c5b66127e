/*
 * Declares the binding for the main feed fragment layout: one RoomFeedRecyclerView field, a
 * bindable view model and two key strings with getters, abstract setters that a subclass
 * implements, and static inflate and bind factories for R.layout.room_main_feed_recycler_fragment.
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

import com.zallavia.room.R;
import com.zallavia.room.ui.custom_views.RoomFeedRecyclerView;
import com.zallavia.room.ui.screens.main.RoomMainViewModel;

public abstract class RoomMainFeedRecyclerFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RoomFeedRecyclerView roomFeedRecycler;

  /**
   * The subclass setters write these bindable fields; the getters only read them back, so they
   * return null until a setter has run.
   */
  @Bindable
  protected RoomMainViewModel mViewModel;

  @Bindable
  protected String mScreenKey;

  @Bindable
  protected String mTemplateKey;

  protected RoomMainFeedRecyclerFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RoomFeedRecyclerView roomFeedRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.roomFeedRecycler = roomFeedRecycler;
  }

  /**
   * Abstract: the concrete subclass stores the value and decides which views to rebind.
   */
  public abstract void setViewModel(@Nullable RoomMainViewModel viewModel);

  @Nullable
  public RoomMainViewModel getViewModel() {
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

  @NonNull
  public static RoomMainFeedRecyclerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, using DataBindingUtil's default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RoomMainFeedRecyclerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters; with true, the inflated view
    // is added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RoomMainFeedRecyclerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RoomMainFeedRecyclerFragmentBinding>inflateInternal(inflater, R.layout.room_main_feed_recycler_fragment, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static RoomMainFeedRecyclerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RoomMainFeedRecyclerFragmentBinding>inflateInternal(inflater, R.layout.room_main_feed_recycler_fragment, null, false, component);
  }

  public static RoomMainFeedRecyclerFragmentBinding bind(@NonNull View view) {
    // Binds a view that is already inflated; the cast in the two-argument form relies on the view
    // coming from this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RoomMainFeedRecyclerFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (RoomMainFeedRecyclerFragmentBinding)bind(component, view, R.layout.room_main_feed_recycler_fragment);
  }
}
