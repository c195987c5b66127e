/*
 * Inflates or binds the room_image_input_controller layout and exposes its photo image view, two
 * button containers and a remove text view as final fields. The binding declares no bindable
 * variables, so callers set content on these views directly. Inflate overloads end in
 * ViewDataBinding.inflateInternal with the layout id, filling in DataBindingUtil's default
 * component when none is given, and bind wraps an already inflated view.
 */
package com.zallavia.room.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zallavia.room.R;

public abstract class RoomImageInputControllerBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final LinearLayout llButtonContainer;

  @NonNull
  public final LinearLayout llButtonContainerBelowPhoto;

  @NonNull
  public final TextView tvRemove;

  /**
   * Stores the views resolved by the concrete subclass; the fields are final, so they cannot be
   * swapped after construction.
   */
  protected RoomImageInputControllerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivPhoto, LinearLayout llButtonContainer,
      LinearLayout llButtonContainerBelowPhoto, TextView tvRemove) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivPhoto = ivPhoto;
    this.llButtonContainer = llButtonContainer;
    this.llButtonContainerBelowPhoto = llButtonContainerBelowPhoto;
    this.tvRemove = tvRemove;
  }

  @NonNull
  public static RoomImageInputControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RoomImageInputControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the root is added to the given parent; with a null parent it is
    // returned detached.
    return ViewDataBinding.<RoomImageInputControllerBinding>inflateInternal(inflater, R.layout.room_image_input_controller, root, attachToRoot, component);
  }

  @NonNull
  public static RoomImageInputControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RoomImageInputControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Behaves like the parent-taking overload called with no parent and attachToRoot false.
    return ViewDataBinding.<RoomImageInputControllerBinding>inflateInternal(inflater, R.layout.room_image_input_controller, null, false, component);
  }

  public static RoomImageInputControllerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RoomImageInputControllerBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the base bind which binding class to build for this existing view.
    return (RoomImageInputControllerBinding)bind(component, view, R.layout.room_image_input_controller);
  }
}
