/*
 * Holds the three views of the room_paging_view layout: an end image, a start image and a title
 * text. It offers static ways to build the binding, either by inflating that layout or by
 * attaching to a view that is already inflated. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.room_paging_view, and the overloads without a
 * component fill in DataBindingUtil's default one.
 */
package com.zallavia.room.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zallavia.room.R;

public abstract class RoomPagingViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageEnd;

  @NonNull
  public final ImageView imageStart;

  @NonNull
  public final TextView title;

  /**
   * Stores the view references handed in by the concrete binding; _localFieldCount goes to
   * ViewDataBinding as the number of observable fields this binding watches.
   */
  protected RoomPagingViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageEnd, ImageView imageStart, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageEnd = imageEnd;
    this.imageStart = imageStart;
    this.title = title;
  }

  @NonNull
  public static RoomPagingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RoomPagingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When root is non-null and attachToRoot is false, root only supplies layout params, so the
    // returned binding's root view is not yet inside the parent.
    return ViewDataBinding.<RoomPagingViewBinding>inflateInternal(inflater, R.layout.room_paging_view, root, attachToRoot, component);
  }

  @NonNull
  public static RoomPagingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RoomPagingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the inflated root gets no parent layout params and stays detached.
    return ViewDataBinding.<RoomPagingViewBinding>inflateInternal(inflater, R.layout.room_paging_view, null, false, component);
  }

  public static RoomPagingViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RoomPagingViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view was inflated from room_paging_view, because the binding
    // class is looked up by that layout id.
    return (RoomPagingViewBinding)bind(component, view, R.layout.room_paging_view);
  }
}
