/*
 * A typed handle over the inflated template_image_preview_fragment layout, exposing its button
 * container, ViewPager2 and text view as final fields. The inflate overloads that take no
 * component pass DataBindingUtil.getDefaultComponent, and all of them reach
 * ViewDataBinding.inflateInternal with this layout id. The bind overloads reach
 * ViewDataBinding.bind the same way.
 */
package com.zallavia.android.maestrolink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.zallavia.android.maestrolink.R;

public abstract class TemplateImagePreviewFragmentBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final TextView tvText;

  /**
   * Each view reference is assigned once here and never again. _localFieldCount is handed to
   * ViewDataBinding, which sizes its observer slots from it.
   */
  protected TemplateImagePreviewFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout buttonContainer, ViewPager2 pager, TextView tvText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonContainer = buttonContainer;
    this.pager = pager;
    this.tvText = tvText;
  }

  @NonNull
  public static TemplateImagePreviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TemplateImagePreviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When root is non-null and attachToRoot is true, the inflated tree is added to root. When
    // root is null, the layout_ attributes of the root view have no parent to resolve against.
    return ViewDataBinding.<TemplateImagePreviewFragmentBinding>inflateInternal(inflater, R.layout.template_image_preview_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static TemplateImagePreviewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TemplateImagePreviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with false returns a detached tree, so the caller must add its root view to a
    // parent before its layout parameters apply.
    return ViewDataBinding.<TemplateImagePreviewFragmentBinding>inflateInternal(inflater, R.layout.template_image_preview_fragment, null, false, component);
  }

  public static TemplateImagePreviewFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TemplateImagePreviewFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast depends on view being the root of a template_image_preview_fragment inflation, so
    // the lookup by layout id yields this binding type.
    return (TemplateImagePreviewFragmentBinding)bind(component, view, R.layout.template_image_preview_fragment);
  }
}
