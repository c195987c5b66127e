/*
 * Holds the single title TextView of the title card layout and static factories that inflate
 * room_title_card or bind an existing view of it; overloads without a component use
 * DataBindingUtil's default one.
 */
package com.zallavia.room.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zallavia.room.R;

public abstract class RoomTitleCardBinding extends ViewDataBinding {
  @NonNull
  public final TextView title;

  /**
   * The title view is looked up by the concrete subclass and stored once in a final field.
   */
  protected RoomTitleCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
  }

  @NonNull
  public static RoomTitleCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only provides layout parameters; with true the card is added
    // to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static RoomTitleCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (RoomTitleCardBinding)ViewDataBinding.inflateInternal(inflater, R.layout.room_title_card, root, attachToRoot, component);
  }

  @NonNull
  public static RoomTitleCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static RoomTitleCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and unattached, leaving the caller to place the returned root.
    return (RoomTitleCardBinding)ViewDataBinding.inflateInternal(inflater, R.layout.room_title_card, null, false, component);
  }

  public static RoomTitleCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static RoomTitleCardBinding bind(@NonNull View view, @Nullable Object component) {
    // Finds the binding for the view by the room_title_card layout id and casts it to this type.
    return (RoomTitleCardBinding)bind(component, view, R.layout.room_title_card);
  }
}
