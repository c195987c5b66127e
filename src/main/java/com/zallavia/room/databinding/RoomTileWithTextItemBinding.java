/*
 * Declares the tile-with-text item layout's view fields and static factories to inflate
 * room_tile_with_text_item or bind an existing view of it. The fields cover an image, a text view,
 * two separator views, a ConstraintLayout Barrier and a leading Space, all non-null and set once
 * by the constructor.
 */
package com.zallavia.room.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zallavia.room.R;

public abstract class RoomTileWithTextItemBinding extends ViewDataBinding {
  @NonNull
  public final View firstItemSeparator;

  @NonNull
  public final ImageView image;

  @NonNull
  public final View separator;

  @NonNull
  public final Barrier separatorBarrier;

  @NonNull
  public final Space startSpace;

  @NonNull
  public final TextView text;

  /**
   * The concrete subclass finds each view and passes it in; _localFieldCount tells the base class
   * how many observable slots to reserve.
   */
  protected RoomTileWithTextItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View firstItemSeparator, ImageView image, View separator, Barrier separatorBarrier,
      Space startSpace, TextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstItemSeparator = firstItemSeparator;
    this.image = image;
    this.separator = separator;
    this.separatorBarrier = separatorBarrier;
    this.startSpace = startSpace;
    this.text = text;
  }

  @NonNull
  public static RoomTileWithTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static RoomTileWithTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated item to root; false only takes layout parameters from
    // root.
    return (RoomTileWithTextItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.room_tile_with_text_item, root, attachToRoot, component);
  }

  @NonNull
  public static RoomTileWithTextItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static RoomTileWithTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent: the returned root has no container layout parameters and is not attached
    // anywhere.
    return (RoomTileWithTextItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.room_tile_with_text_item, null, false, component);
  }

  public static RoomTileWithTextItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static RoomTileWithTextItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a room_tile_with_text_item layout; the binding found for it is
    // cast to this type.
    return (RoomTileWithTextItemBinding)bind(component, view, R.layout.room_tile_with_text_item);
  }
}
