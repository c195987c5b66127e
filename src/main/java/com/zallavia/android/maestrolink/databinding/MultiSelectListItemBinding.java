/*
 * Exposes the checkbox image, pill image and text view of one multi_select_list_item row as final
 * fields. Instances come from the inflate and bind factories, which all resolve to that same
 * layout id.
 */
package com.zallavia.android.maestrolink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zallavia.android.maestrolink.R;

public abstract class MultiSelectListItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView checkboxImage;

  @NonNull
  public final ImageView pillImage;

  @NonNull
  public final TextView textView;

  /**
   * Fields are set once here from views located by a subclass and cannot be reassigned afterwards.
   */
  protected MultiSelectListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView checkboxImage, ImageView pillImage, TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkboxImage = checkboxImage;
    this.pillImage = pillImage;
    this.textView = textView;
  }

  /**
   * The short overloads fill in DataBindingUtil's default component and delegate to the matching
   * overload that takes a component.
   */
  @NonNull
  public static MultiSelectListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MultiSelectListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MultiSelectListItemBinding>inflateInternal(inflater, R.layout.multi_select_list_item, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the row view is created without layout parameters from a list
   * container.
   */
  @NonNull
  public static MultiSelectListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MultiSelectListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MultiSelectListItemBinding>inflateInternal(inflater, R.layout.multi_select_list_item, null, false, component);
  }

  /**
   * Wraps a row view that was already inflated from multi_select_list_item.
   */
  public static MultiSelectListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast assumes that bind returns a binding for the multi_select_list_item layout.
   */
  @Deprecated
  public static MultiSelectListItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (MultiSelectListItemBinding)bind(component, view, R.layout.multi_select_list_item);
  }
}
