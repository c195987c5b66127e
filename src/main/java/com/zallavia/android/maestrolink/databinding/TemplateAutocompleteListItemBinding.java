/*
 * Holds the single TextView of the template_autocomplete_list_item layout, received in the
 * constructor and kept final. The inflate overloads create the layout and its binding together,
 * optionally under a parent, and bind wraps a view already inflated from that layout. Overloads
 * without a component argument supply the DataBindingUtil default and delegate to the deprecated
 * ones.
 */
package com.zallavia.android.maestrolink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zallavia.android.maestrolink.R;

public abstract class TemplateAutocompleteListItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView textView;

  /**
   * The only view field, so callers reach the text without an id lookup; the count and component
   * go to ViewDataBinding unchanged.
   */
  protected TemplateAutocompleteListItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
  }

  @NonNull
  public static TemplateAutocompleteListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TemplateAutocompleteListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the new view is added to root; the binding is returned in both
    // cases.
    return ViewDataBinding.<TemplateAutocompleteListItemBinding>inflateInternal(inflater, R.layout.template_autocomplete_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static TemplateAutocompleteListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TemplateAutocompleteListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the caller must place the returned root view itself.
    return ViewDataBinding.<TemplateAutocompleteListItemBinding>inflateInternal(inflater, R.layout.template_autocomplete_list_item, null, false, component);
  }

  public static TemplateAutocompleteListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TemplateAutocompleteListItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Expects the root view of a template_autocomplete_list_item layout; the cast assumes the
    // binding built for that layout id is of this class.
    return (TemplateAutocompleteListItemBinding)bind(component, view, R.layout.template_autocomplete_list_item);
  }
}
