/*
 * Typed holder for the room_selection_item layout that exposes a checkbox image, a photo image, a
 * description text view and a second text view named tvNotImage. Inflate creates the views with
 * the binding, and bind wraps an existing view from the same layout.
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

/**
 * Declares no bindable variables; callers set the views directly through these fields.
 */
public abstract class RoomSelectionItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivCheckbox;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvNotImage;

  protected RoomSelectionItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivCheckbox, ImageView ivPhoto, TextView tvDescription, TextView tvNotImage) {
    // The base class gets the root view and the count of observable fields, and the views are then
    // stored in fixed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCheckbox = ivCheckbox;
    this.ivPhoto = ivPhoto;
    this.tvDescription = tvDescription;
    this.tvNotImage = tvNotImage;
  }

  @NonNull
  public static RoomSelectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; the overload below performs the inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RoomSelectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id fixes which layout is inflated, whatever root is passed.
    return ViewDataBinding.<RoomSelectionItemBinding>inflateInternal(inflater, R.layout.room_selection_item, root, attachToRoot, component);
  }

  @NonNull
  public static RoomSelectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RoomSelectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent, so the root view has no parent layout params.
    return ViewDataBinding.<RoomSelectionItemBinding>inflateInternal(inflater, R.layout.room_selection_item, null, false, component);
  }

  public static RoomSelectionItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RoomSelectionItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the layout id producing this binding type for the view.
    return (RoomSelectionItemBinding)bind(component, view, R.layout.room_selection_item);
  }
}
