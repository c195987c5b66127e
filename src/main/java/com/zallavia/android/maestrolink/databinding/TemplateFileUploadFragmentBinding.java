/*
 * Typed binding for the file-upload template layout. It exposes fifteen views as final fields,
 * among them a header app bar, a coordinator, a nested scroll with its content, title and body
 * texts, images, spacers and a constraint Barrier. It also holds four bindable variables: the
 * screen view model, the shared flow view model, a header model and a template key. Getters read
 * the protected fields, and abstract setters let a concrete subclass decide how each variable is
 * stored and applied. Static inflate and bind overloads build an instance from
 * R.layout.template_file_upload_fragment through the data binding runtime; the overloads without a
 * component fill in DataBindingUtil's default.
 */
package com.zallavia.android.maestrolink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zallavia.android.base.addmed.TemplateFlowViewModel;
import com.zallavia.android.base.addmed.templates.file_upload.FileUploadViewModel;
import com.zallavia.android.base.addmed.views.header.TemplateHeaderAppbarView;
import com.zallavia.android.base.addmed.views.header.TemplateHeaderModel;
import com.zallavia.android.maestrolink.R;

/**
 * Only the view references and variable slots live here; evaluating binding expressions is left to
 * the subclass.
 */
public abstract class TemplateFileUploadFragmentBinding extends ViewDataBinding {
  /**
   * Typed as the custom header view, so its own methods are callable without a cast.
   */
  @NonNull
  public final TemplateHeaderAppbarView appbarLayout;

  @NonNull
  public final TextView body;

  @NonNull
  public final ConstraintLayout bottomContainer;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final FrameLayout gradientBackground;

  @NonNull
  public final ImageView image;

  @NonNull
  public final Space imageBottomSpace;

  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final ConstraintLayout scrollContent;

  @NonNull
  public final FrameLayout spaceBottom;

  @NonNull
  public final TextView title;

  /**
   * A Barrier is a constraint helper rather than visible content; it positions views relative to a
   * group of others.
   */
  @NonNull
  public final Barrier titleBarrier;

  @NonNull
  public final ImageView titleImage;

  @NonNull
  public final FrameLayout topSpace;

  /**
   * Like the other variables, this is null until its setter runs, and the getter returns whatever
   * was last stored.
   */
  @Bindable
  protected FileUploadViewModel mViewModel;

  @Bindable
  protected TemplateFlowViewModel mSharedViewModel;

  /**
   * The header model is kept separate from the screen view model, so each can be set
   * independently.
   */
  @Bindable
  protected TemplateHeaderModel mHeaderModel;

  @Bindable
  protected String mTemplateKey;

  /**
   * Arguments follow the alphabetical field order, so a subclass must match views to positions
   * exactly.
   */
  protected TemplateFileUploadFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TemplateHeaderAppbarView appbarLayout, TextView body,
      ConstraintLayout bottomContainer, LinearLayout buttonContainer, CoordinatorLayout coordinator,
      FrameLayout gradientBackground, ImageView image, Space imageBottomSpace, NestedScrollView scroll,
      ConstraintLayout scrollContent, FrameLayout spaceBottom, TextView title, Barrier titleBarrier,
      ImageView titleImage, FrameLayout topSpace) {
    // The base constructor receives the tracked-field count first; each view is then stored
    // unchanged.
    super(_bindingComponent, _root, _localFieldCount);
    this.appbarLayout = appbarLayout;
    this.body = body;
    this.bottomContainer = bottomContainer;
    this.buttonContainer = buttonContainer;
    this.coordinator = coordinator;
    this.gradientBackground = gradientBackground;
    this.image = image;
    this.imageBottomSpace = imageBottomSpace;
    this.scroll = scroll;
    this.scrollContent = scrollContent;
    this.spaceBottom = spaceBottom;
    this.title = title;
    this.titleBarrier = titleBarrier;
    this.titleImage = titleImage;
    this.topSpace = topSpace;
  }

  /**
   * Returns the last value stored by setViewModel, or null if it was never called.
   */
  @Nullable
  public FileUploadViewModel getViewModel() {
    return mViewModel;
  }

  @Nullable
  public TemplateFlowViewModel getSharedViewModel() {
    return mSharedViewModel;
  }

  @Nullable
  public TemplateHeaderModel getHeaderModel() {
    // Holds null until setHeaderModel is called.
    return mHeaderModel;
  }

  @Nullable
  public String getTemplateKey() {
    return mTemplateKey;
  }

  /**
   * An implementation may trigger a rebind so that views reflect the new model.
   */
  public abstract void setViewModel(@Nullable FileUploadViewModel viewModel);

  public abstract void setSharedViewModel(@Nullable TemplateFlowViewModel sharedViewModel);

  public abstract void setHeaderModel(@Nullable TemplateHeaderModel headerModel);

  /**
   * An implementation may refresh views that read the key, or only store it.
   */
  public abstract void setTemplateKey(@Nullable String templateKey);

  @NonNull
  public static TemplateFileUploadFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.template_file_upload_fragment, root, attachToRoot, component)
   * instead.
   */
  @Deprecated
  @NonNull
  public static TemplateFileUploadFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout under root. Passing attachToRoot true also adds it to root; either way
    // the binding wraps the inflated layout's root.
    return ViewDataBinding.<TemplateFileUploadFragmentBinding>inflateInternal(inflater, R.layout.template_file_upload_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static TemplateFileUploadFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with the default component to the overload that inflates with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.template_file_upload_fragment, null, false, component)
   * instead.
   */
  @Deprecated
  @NonNull
  public static TemplateFileUploadFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false attachment leave the view detached, for the caller to place.
    return ViewDataBinding.<TemplateFileUploadFragmentBinding>inflateInternal(inflater, R.layout.template_file_upload_fragment, null, false, component);
  }

  public static TemplateFileUploadFragmentBinding bind(@NonNull View view) {
    // The view must be the root of template_file_upload_fragment, since the runtime resolves the
    // binding by that layout id.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   * instead.
   */
  @Deprecated
  public static TemplateFileUploadFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast matches the binding class that the runtime registers for this layout id.
    return (TemplateFileUploadFragmentBinding)bind(component, view, R.layout.template_file_upload_fragment);
  }
}
