/*
 * Declares the view fields of the slider input controller layout, a seek bar, a title and min and
 * max labels, plus static factories that inflate that layout or bind an already inflated view.
 * Each overload without a component argument hands DataBindingUtil's default component to the one
 * that takes it.
 */
package com.zallavia.room.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zallavia.room.R;

public abstract class RoomSliderInputControllerBinding extends ViewDataBinding {
  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView tvLabelMax;

  @NonNull
  public final TextView tvLabelMin;

  @NonNull
  public final TextView tvTitle;

  /**
   * The views arrive already looked up by the subclass and are stored once; _localFieldCount sets
   * how many observable slots the base class reserves.
   */
  protected RoomSliderInputControllerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SeekBar seekBar, TextView tvLabelMax, TextView tvLabelMin,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.seekBar = seekBar;
    this.tvLabelMax = tvLabelMax;
    this.tvLabelMin = tvLabelMin;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static RoomSliderInputControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static RoomSliderInputControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters; the result is cast to this
    // type.
    return (RoomSliderInputControllerBinding)ViewDataBinding.inflateInternal(inflater, R.layout.room_slider_input_controller, root, attachToRoot, component);
  }

  @NonNull
  public static RoomSliderInputControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static RoomSliderInputControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated view has no container layout parameters and is not
    // attached.
    return (RoomSliderInputControllerBinding)ViewDataBinding.inflateInternal(inflater, R.layout.room_slider_input_controller, null, false, component);
  }

  public static RoomSliderInputControllerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static RoomSliderInputControllerBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of a room_slider_input_controller layout, since the binding is
    // found by that layout id.
    return (RoomSliderInputControllerBinding)bind(component, view, R.layout.room_slider_input_controller);
  }
}
