/*
 * Abstract binding for the appearance_color_item layout, exposing one pill color view and a
 * presenter variable. setPresenter is left to the concrete class, which decides whether storing a
 * new presenter marks anything dirty or schedules a rebind, while getPresenter just returns the
 * stored field. Instances come from the same inflate and bind overloads as the other bindings,
 * each falling back to the default component.
 */
package com.zallavia.android.maestrolink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zallavia.android.base.addmed.screens.colorshapepicker.AppearancePresenter;
import com.zallavia.android.base.addmed.screens.colorshapepicker.views.PillItemColorView;
import com.zallavia.android.maestrolink.R;

public abstract class AppearanceColorItemBinding extends ViewDataBinding {
  @Bindable
  protected AppearancePresenter mPresenter;

  @NonNull
  public final PillItemColorView viewPillColor;

  protected AppearanceColorItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PillItemColorView viewPillColor) {
    super(_bindingComponent, _root, _localFieldCount);
    this.viewPillColor = viewPillColor;
  }

  /**
   * Concrete classes implement this and may also mark the binding dirty.
   */
  public abstract void setPresenter(@Nullable AppearancePresenter presenter);

  @Nullable
  public AppearancePresenter getPresenter() {
    return mPresenter;
  }

  /**
   * Inflates appearance_color_item into an optional parent, the usual path for a list item holder.
   */
  @NonNull
  public static AppearanceColorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AppearanceColorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AppearanceColorItemBinding>inflateInternal(inflater, R.layout.appearance_color_item, root, attachToRoot, component);
  }

  @NonNull
  public static AppearanceColorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AppearanceColorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AppearanceColorItemBinding>inflateInternal(inflater, R.layout.appearance_color_item, null, false, component);
  }

  /**
   * Wraps an existing appearance_color_item tree with the default component.
   */
  public static AppearanceColorItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AppearanceColorItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (AppearanceColorItemBinding)bind(component, view, R.layout.appearance_color_item);
  }
}
