/*
 * Exposes the checkbox and text view of the input_field_checkbox layout and offers static ways to
 * inflate that layout or attach to an already inflated view. The inflate and bind overloads
 * without a component pass DataBindingUtil's default component to the deprecated overloads, which
 * hand off to ViewDataBinding.
 */
package com.zallavia.android.maestrolink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zallavia.android.maestrolink.R;

public abstract class InputFieldCheckboxBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final TextView textView;

  /**
   * The subclass resolves the views and passes them in already cast. _localFieldCount sizes the
   * observable slots the base class tracks.
   */
  protected InputFieldCheckboxBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkbox, TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkbox = checkbox;
    this.textView = textView;
  }

  @NonNull
  public static InputFieldCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static InputFieldCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout parameters to the inflated view even when attachToRoot is false. With
    // true, the view is also added to root.
    return ViewDataBinding.<InputFieldCheckboxBinding>inflateInternal(inflater, R.layout.input_field_checkbox, root, attachToRoot, component);
  }

  @NonNull
  public static InputFieldCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static InputFieldCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller must add the returned root view to a hierarchy
    // itself.
    return ViewDataBinding.<InputFieldCheckboxBinding>inflateInternal(inflater, R.layout.input_field_checkbox, null, false, component);
  }

  public static InputFieldCheckboxBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static InputFieldCheckboxBinding bind(@NonNull View view, @Nullable Object component) {
    return (InputFieldCheckboxBinding)bind(component, view, R.layout.input_field_checkbox);
  }
}
