/*
 * Defines the typed binding for the camera template layout: final fields hold the preview, flash
 * overlay, close, help, capture and switch buttons and the last-photo views, and three bindable
 * variables hold the screen view model, the shared flow view model and a template key. Static
 * inflate and bind methods produce an instance by handing R.layout.template_camera_fragment to the
 * data binding runtime. Setters are abstract, so a concrete subclass decides what storing a
 * variable does. The getters read the protected fields that the subclass writes.
 */
package com.zallavia.android.maestrolink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zallavia.android.base.addmed.TemplateFlowViewModel;
import com.zallavia.android.base.addmed.templates.camera.CameraTemplateViewModel;
import com.zallavia.android.maestrolink.R;

/**
 * Callers reach the layout's views through these fields instead of calling findViewById.
 */
public abstract class TemplateCameraFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView cameraCaptureButton;

  @NonNull
  public final ImageView cameraHelpButton;

  @NonNull
  public final ImageView cameraSwitchButton;

  @NonNull
  public final View flashOverlay;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivLastPhoto;

  @NonNull
  public final TextView tvLastPhotoTime;

  @NonNull
  public final PreviewView viewFinder;

  /**
   * Stays null until setSharedViewModel runs, so getSharedViewModel returns null before that.
   */
  @Bindable
  protected TemplateFlowViewModel mSharedViewModel;

  @Bindable
  protected String mTemplateKey;

  /**
   * The subclass setter writes this field, and getViewModel reads it.
   */
  @Bindable
  protected CameraTemplateViewModel mViewModel;

  protected TemplateCameraFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView cameraCaptureButton, ImageView cameraHelpButton, ImageView cameraSwitchButton,
      View flashOverlay, ImageView ivClose, ImageView ivLastPhoto, TextView tvLastPhotoTime,
      PreviewView viewFinder) {
    // _localFieldCount tells the base class how many observable fields to track, and the subclass
    // passes the value.
    super(_bindingComponent, _root, _localFieldCount);
    // Each view arrives already resolved, so a null here means the layout lacks that view.
    this.cameraCaptureButton = cameraCaptureButton;
    this.cameraHelpButton = cameraHelpButton;
    this.cameraSwitchButton = cameraSwitchButton;
    this.flashOverlay = flashOverlay;
    this.ivClose = ivClose;
    this.ivLastPhoto = ivLastPhoto;
    this.tvLastPhotoTime = tvLastPhotoTime;
    this.viewFinder = viewFinder;
  }

  @Nullable
  public CameraTemplateViewModel getViewModel() {
    return mViewModel;
  }

  @Nullable
  public TemplateFlowViewModel getSharedViewModel() {
    return mSharedViewModel;
  }

  @Nullable
  public String getTemplateKey() {
    return mTemplateKey;
  }

  /**
   * Implementations may also report the change to the binding, or only store it.
   */
  public abstract void setViewModel(@Nullable CameraTemplateViewModel viewModel);

  public abstract void setSharedViewModel(@Nullable TemplateFlowViewModel sharedViewModel);

  public abstract void setTemplateKey(@Nullable String templateKey);

  @NonNull
  public static TemplateCameraFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the app-wide default binding component, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.template_camera_fragment, root, attachToRoot, component)
   * instead.
   */
  @Deprecated
  @NonNull
  public static TemplateCameraFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout into root and returns the binding for its root; with
    // attachToRoot false, root only supplies layout params.
    return ViewDataBinding.<TemplateCameraFragmentBinding>inflateInternal(inflater, R.layout.template_camera_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static TemplateCameraFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so the caller must add getRoot() to a hierarchy.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.template_camera_fragment, null, false, component)
   * instead.
   */
  @Deprecated
  @NonNull
  public static TemplateCameraFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<TemplateCameraFragmentBinding>inflateInternal(inflater, R.layout.template_camera_fragment, null, false, component);
  }

  public static TemplateCameraFragmentBinding bind(@NonNull View view) {
    // The view must be the root of a template_camera_fragment layout, because bind matches it by
    // that layout id.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   * instead.
   */
  @Deprecated
  public static TemplateCameraFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds because the runtime builds the binding class registered for this layout id.
    return (TemplateCameraFragmentBinding)bind(component, view, R.layout.template_camera_fragment);
  }
}
