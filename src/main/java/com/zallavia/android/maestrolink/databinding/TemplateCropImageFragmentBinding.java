/*
 * Typed binding for the crop-image template layout. It holds final references to the cropper view,
 * the button row, the close and last-photo views, a spacing Space and two text views. It declares
 * no bindable variables, so it has no getters or setters. Static inflate and bind overloads create
 * instances by passing R.layout.template_crop_image_fragment to the data binding runtime, and the
 * short overloads supply the default component.
 */
package com.zallavia.android.maestrolink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zallavia.android.base.addmed.templates.crop_image.CropImageView;
import com.zallavia.android.maestrolink.R;

/**
 * Subclasses resolve the views and pass them up; this class only keeps them.
 */
public abstract class TemplateCropImageFragmentBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final CropImageView cropperView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivLastPhoto;

  @NonNull
  public final Space spaceRectangle;

  @NonNull
  public final TextView tvInstruction;

  @NonNull
  public final TextView tvLastPhotoTime;

  /**
   * Parameters follow field order, so a subclass must pass each view in its matching position.
   */
  protected TemplateCropImageFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout buttonContainer, CropImageView cropperView, ImageView ivClose,
      ImageView ivLastPhoto, Space spaceRectangle, TextView tvInstruction, TextView tvLastPhotoTime) {
    // The base class is given the tracked-field count before any view is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonContainer = buttonContainer;
    this.cropperView = cropperView;
    this.ivClose = ivClose;
    this.ivLastPhoto = ivLastPhoto;
    this.spaceRectangle = spaceRectangle;
    this.tvInstruction = tvInstruction;
    this.tvLastPhotoTime = tvLastPhotoTime;
  }

  @NonNull
  public static TemplateCropImageFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.template_crop_image_fragment, root, attachToRoot, component)
   * instead.
   */
  @Deprecated
  @NonNull
  public static TemplateCropImageFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates into root. When attachToRoot is false, root only shapes the layout params, and the
    // returned binding's root is detached.
    return ViewDataBinding.<TemplateCropImageFragmentBinding>inflateInternal(inflater, R.layout.template_crop_image_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static TemplateCropImageFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so placing getRoot() is left to the caller.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.template_crop_image_fragment, null, false, component)
   * instead.
   */
  @Deprecated
  @NonNull
  public static TemplateCropImageFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes null and false directly, which matches the three-argument form with no parent.
    return ViewDataBinding.<TemplateCropImageFragmentBinding>inflateInternal(inflater, R.layout.template_crop_image_fragment, null, false, component);
  }

  public static TemplateCropImageFragmentBinding bind(@NonNull View view) {
    // The view has to be the root of a template_crop_image_fragment layout for the binding lookup
    // to succeed.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   * instead.
   */
  @Deprecated
  public static TemplateCropImageFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The runtime returns a ViewDataBinding chosen by layout id; the cast narrows it to this type.
    return (TemplateCropImageFragmentBinding)bind(component, view, R.layout.template_crop_image_fragment);
  }
}
