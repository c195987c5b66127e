/*
 * Exposes the two action buttons of the activity_ask_background_location_permission layout as
 * final fields, each assigned once in the constructor. The inflate overloads create a new view
 * tree from that layout, and bind wraps one that already exists. All of them resolve through the
 * data binding library with the layout id, and the result is the concrete subclass that supplies
 * the two buttons.
 */
package com.zallavia.android.maestrolink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zallavia.android.base.addmed.screens.views.ActionButton;
import com.zallavia.android.maestrolink.R;

public abstract class ActivityAskBackgroundLocationPermissionBinding extends ViewDataBinding {
  @NonNull
  public final ActionButton buttonNegative;

  @NonNull
  public final ActionButton buttonPositive;

  /**
   * The subclass passes the buttons in the declared order, negative first. Both parameters have
   * the same type, so swapping them would compile and put each button in the other's field.
   */
  protected ActivityAskBackgroundLocationPermissionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ActionButton buttonNegative, ActionButton buttonPositive) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonNegative = buttonNegative;
    this.buttonPositive = buttonPositive;
  }

  /**
   * attachToRoot decides whether the new tree is added to root or root only lends it layout
   * parameters. This overload passes the default component.
   */
  @NonNull
  public static ActivityAskBackgroundLocationPermissionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAskBackgroundLocationPermissionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityAskBackgroundLocationPermissionBinding>inflateInternal(inflater, R.layout.activity_ask_background_location_permission, root, attachToRoot, component);
  }

  /**
   * Inflates a detached tree, with no parent and no layout parameters taken from one.
   */
  @NonNull
  public static ActivityAskBackgroundLocationPermissionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAskBackgroundLocationPermissionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityAskBackgroundLocationPermissionBinding>inflateInternal(inflater, R.layout.activity_ask_background_location_permission, null, false, component);
  }

  public static ActivityAskBackgroundLocationPermissionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must belong to this layout, because the lookup is keyed by its id and the result is
   * cast to this type.
   */
  @Deprecated
  public static ActivityAskBackgroundLocationPermissionBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityAskBackgroundLocationPermissionBinding)bind(component, view, R.layout.activity_ask_background_location_permission);
  }
}
