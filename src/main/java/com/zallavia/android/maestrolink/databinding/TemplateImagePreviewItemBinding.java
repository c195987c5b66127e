/*
 * A typed handle over the template_image_preview_item layout, whose only exposed view is an
 * ImageView. The inflate overloads that take no component fill in
 * DataBindingUtil.getDefaultComponent and end in ViewDataBinding.inflateInternal. The bind
 * overloads end in ViewDataBinding.bind, and both paths are keyed by the same layout id.
 */
package com.zallavia.android.maestrolink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zallavia.android.maestrolink.R;

public abstract class TemplateImagePreviewItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView image;

  /**
   * image is assigned once and is final, so the binding points at the same ImageView for its whole
   * lifetime. The local field count is passed to ViewDataBinding.
   */
  protected TemplateImagePreviewItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView image) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
  }

  @NonNull
  public static TemplateImagePreviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TemplateImagePreviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is true, root must be non-null, and the inflated view is then added to it.
    return ViewDataBinding.<TemplateImagePreviewItemBinding>inflateInternal(inflater, R.layout.template_image_preview_item, root, attachToRoot, component);
  }

  @NonNull
  public static TemplateImagePreviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TemplateImagePreviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Root is null and attach is false, so the caller receives a detached view and decides which
    // parent it joins.
    return ViewDataBinding.<TemplateImagePreviewItemBinding>inflateInternal(inflater, R.layout.template_image_preview_item, null, false, component);
  }

  public static TemplateImagePreviewItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TemplateImagePreviewItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes view is the root of a template_image_preview_item inflation.
    return (TemplateImagePreviewItemBinding)bind(component, view, R.layout.template_image_preview_item);
  }
}
