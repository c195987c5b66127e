/*
 * Abstract binding for the appearance_shape_item layout, exposing one pill shape view and a
 * presenter variable. setPresenter is left to the concrete class, which decides whether storing a
 * presenter triggers a rebind; getPresenter returns the stored field. The inflate overloads build
 * the tree from the layout resource and bind wraps an existing tree, each falling back to
 * DataBindingUtil's default component when none is given.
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
import com.zallavia.android.base.addmed.screens.colorshapepicker.views.PillItemShapeView;
import com.zallavia.android.maestrolink.R;

public abstract class AppearanceShapeItemBinding extends ViewDataBinding {
  @NonNull
  public final PillItemShapeView ivPillShape;

  @Bindable
  protected AppearancePresenter mPresenter;

  /**
   * Stores the single mapped view and passes the local field count to the base class, which keeps
   * one listener slot per watched observable.
   */
  protected AppearanceShapeItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PillItemShapeView ivPillShape) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivPillShape = ivPillShape;
  }

  /**
   * Concrete classes implement this and may also mark the binding dirty and request a rebind.
   */
  public abstract void setPresenter(@Nullable AppearancePresenter presenter);

  @Nullable
  public AppearancePresenter getPresenter() {
    return mPresenter;
  }

  /**
   * Inflates appearance_shape_item into an optional parent, the usual path for a list item holder.
   */
  @NonNull
  public static AppearanceShapeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AppearanceShapeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AppearanceShapeItemBinding>inflateInternal(inflater, R.layout.appearance_shape_item, root, attachToRoot, component);
  }

  @NonNull
  public static AppearanceShapeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AppearanceShapeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AppearanceShapeItemBinding>inflateInternal(inflater, R.layout.appearance_shape_item, null, false, component);
  }

  /**
   * Wraps an existing appearance_shape_item tree using the default component.
   */
  public static AppearanceShapeItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AppearanceShapeItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (AppearanceShapeItemBinding)bind(component, view, R.layout.appearance_shape_item);
  }
}
