/*
 * Inflates or binds the room_gallery_card_item layout and exposes its image view and two text
 * views as final fields, so callers reach them without findViewById. Each inflate overload ends in
 * ViewDataBinding.inflateInternal with that layout id, and the overloads without a component
 * argument supply DataBindingUtil's default component. bind wraps an already inflated view of the
 * same layout instead of creating a new one.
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

public abstract class RoomGalleryCardItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvNotImage;

  /**
   * Holds the view references handed in by the concrete subclass; _localFieldCount tells the base
   * class how many observable fields it tracks.
   */
  protected RoomGalleryCardItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView image, TextView tvDescription, TextView tvNotImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.tvDescription = tvDescription;
    this.tvNotImage = tvNotImage;
  }

  @NonNull
  public static RoomGalleryCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RoomGalleryCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RoomGalleryCardItemBinding>inflateInternal(inflater, R.layout.room_gallery_card_item, root, attachToRoot, component);
  }

  @NonNull
  public static RoomGalleryCardItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RoomGalleryCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns a detached root, so the caller must add it to
    // a parent itself.
    return ViewDataBinding.<RoomGalleryCardItemBinding>inflateInternal(inflater, R.layout.room_gallery_card_item, null, false, component);
  }

  public static RoomGalleryCardItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RoomGalleryCardItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which binding class the base bind builds for the existing view; the
    // cast narrows the result to this type.
    return (RoomGalleryCardItemBinding)bind(component, view, R.layout.room_gallery_card_item);
  }
}
