/*
 * Declares the binding type for room_number_input_controller. It exposes a title barrier, two
 * EditTexts, two title TextViews, a units TextView and an error footer TextView as non-null
 * fields. It declares no bindable variables, so the binding only hands out view references. The
 * static inflate and bind helpers create a binding from the layout or attach one to an existing
 * view. The overloads without a component use DataBindingUtil's default component.
 */
package com.zallavia.room.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zallavia.room.R;

public abstract class RoomNumberInputControllerBinding extends ViewDataBinding {
  @NonNull
  public final Barrier barrierTitle;

  @NonNull
  public final EditText edit1;

  @NonNull
  public final EditText edit2;

  @NonNull
  public final TextView errorFooter;

  @NonNull
  public final TextView title1;

  @NonNull
  public final TextView title2;

  @NonNull
  public final TextView unitsTextView;

  /**
   * The seven views are supplied already cast by the subclass from its mapped array, in the order
   * of these parameters.
   */
  protected RoomNumberInputControllerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Barrier barrierTitle, EditText edit1, EditText edit2,
      TextView errorFooter, TextView title1, TextView title2, TextView unitsTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrierTitle = barrierTitle;
    this.edit1 = edit1;
    this.edit2 = edit2;
    this.errorFooter = errorFooter;
    this.title1 = title1;
    this.title2 = title2;
    this.unitsTextView = unitsTextView;
  }

  @NonNull
  public static RoomNumberInputControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RoomNumberInputControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns its binding, and with attachToRoot false
    // root is used only for layout params.
    return (RoomNumberInputControllerBinding)ViewDataBinding.inflateInternal(inflater, R.layout.room_number_input_controller, root, attachToRoot, component);
  }

  @NonNull
  public static RoomNumberInputControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RoomNumberInputControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attaching.
    return (RoomNumberInputControllerBinding)ViewDataBinding.inflateInternal(inflater, R.layout.room_number_input_controller, null, false, component);
  }

  public static RoomNumberInputControllerBinding bind(@NonNull View view) {
    // The view must be a root of this layout, or the cast to this type will not hold.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RoomNumberInputControllerBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (RoomNumberInputControllerBinding)bind(component, view, R.layout.room_number_input_controller);
  }
}
