/*
 * Binds the room_host_fragment layout, exposing its coordinator, fragment container, progress bar
 * and progress indicator container, and carries one bindable RoomHostViewModel. The concrete
 * setViewModel stores the model in mViewModel, getViewModel reads it back, and the concrete class
 * drives view state from it during a rebind. Inflate overloads funnel into
 * ViewDataBinding.inflateInternal with the layout id, using the default component when none is
 * passed, while bind attaches to an existing view.
 */
package com.zallavia.room.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zallavia.room.R;
import com.zallavia.room.ui.screens.host.RoomHostViewModel;

public abstract class RoomHostFragmentBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout coordinator;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final FrameLayout progressIndicatorContainer;

  /**
   * Written only through setViewModel and null until a model is supplied, so getViewModel may
   * return null.
   */
  @Bindable
  protected RoomHostViewModel mViewModel;

  protected RoomHostFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout coordinator, FrameLayout fragmentContainer, ProgressBar progress,
      FrameLayout progressIndicatorContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coordinator = coordinator;
    this.fragmentContainer = fragmentContainer;
    this.progress = progress;
    this.progressIndicatorContainer = progressIndicatorContainer;
  }

  /**
   * The concrete implementation stores the model, marks it dirty and schedules a rebind; null is
   * accepted.
   */
  public abstract void setViewModel(@Nullable RoomHostViewModel viewModel);

  @Nullable
  public RoomHostViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static RoomHostFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RoomHostFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RoomHostFragmentBinding>inflateInternal(inflater, R.layout.room_host_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static RoomHostFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RoomHostFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller attaches the returned root itself.
    return ViewDataBinding.<RoomHostFragmentBinding>inflateInternal(inflater, R.layout.room_host_fragment, null, false, component);
  }

  public static RoomHostFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RoomHostFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id passed to the base bind chooses which binding class is built for the existing
    // view.
    return (RoomHostFragmentBinding)bind(component, view, R.layout.room_host_fragment);
  }
}
