/*
 * Gives typed access to the views of the add_med_screen_name layout: a search field, a progress
 * bar, an autocomplete list and a hint text. The inflate overloads build the view tree from that
 * layout resource and attach this binding to it, and bind wraps a tree that was already inflated.
 * Each overload without a component argument forwards to its deprecated counterpart with
 * DataBindingUtil's default component, so the real work happens in those.
 */
package com.zallavia.android.maestrolink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zallavia.android.base.addmed.screens.widgets.SearchEditText;
import com.zallavia.android.base.addmed.views.OpenSanTextView;
import com.zallavia.android.maestrolink.R;

public abstract class AddMedScreenNameBinding extends ViewDataBinding {
  @NonNull
  public final SearchEditText editTextMedName;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerViewAutocomplete;

  @NonNull
  public final OpenSanTextView textViewNameHint;

  /**
   * Stores the view references that a concrete subclass passes in after mapping the layout. The
   * local field count goes to the base class, which keeps one listener slot per observable the
   * subclass watches.
   */
  protected AddMedScreenNameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SearchEditText editTextMedName, ProgressBar progressBar, RecyclerView recyclerViewAutocomplete,
      OpenSanTextView textViewNameHint) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editTextMedName = editTextMedName;
    this.progressBar = progressBar;
    this.recyclerViewAutocomplete = recyclerViewAutocomplete;
    this.textViewNameHint = textViewNameHint;
  }

  /**
   * With a parent, root supplies the layout params and attachToRoot decides whether the new tree
   * is added to it.
   */
  @NonNull
  public static AddMedScreenNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AddMedScreenNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AddMedScreenNameBinding>inflateInternal(inflater, R.layout.add_med_screen_name, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the layout params from the XML are not resolved against any
   * container until the view is added somewhere.
   */
  @NonNull
  public static AddMedScreenNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AddMedScreenNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AddMedScreenNameBinding>inflateInternal(inflater, R.layout.add_med_screen_name, null, false, component);
  }

  /**
   * Expects a view whose tree came from add_med_screen_name, and uses the default binding
   * component.
   */
  public static AddMedScreenNameBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AddMedScreenNameBinding bind(@NonNull View view, @Nullable Object component) {
    return (AddMedScreenNameBinding)bind(component, view, R.layout.add_med_screen_name);
  }
}
