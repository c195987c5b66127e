/*
 * Typed holder for the room_selection_buttons_input_controller layout that exposes a title text
 * view and a LinearLayout container. Callers use inflate to create both the views and the binding,
 * or bind to wrap a view that was already inflated from that layout.
 */
package com.zallavia.room.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zallavia.room.R;

/**
 * The concrete subclass declares no variables, so this binding only ever applies fixed settings to
 * its views.
 */
public abstract class RoomSelectionButtonsInputControllerBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView tvTitle;

  protected RoomSelectionButtonsInputControllerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout container, TextView tvTitle) {
    // The local field count passed up from the subclass is 0 for this layout.
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static RoomSelectionButtonsInputControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component and passes root and attachToRoot through unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RoomSelectionButtonsInputControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated root is added to root.
    return ViewDataBinding.<RoomSelectionButtonsInputControllerBinding>inflateInternal(inflater, R.layout.room_selection_buttons_input_controller, root, attachToRoot, component);
  }

  @NonNull
  public static RoomSelectionButtonsInputControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RoomSelectionButtonsInputControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so no parent layout params apply to the root view.
    return ViewDataBinding.<RoomSelectionButtonsInputControllerBinding>inflateInternal(inflater, R.layout.room_selection_buttons_input_controller, null, false, component);
  }

  public static RoomSelectionButtonsInputControllerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RoomSelectionButtonsInputControllerBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id selects this binding type for the view; the cast depends on it.
    return (RoomSelectionButtonsInputControllerBinding)bind(component, view, R.layout.room_selection_buttons_input_controller);
  }
}
