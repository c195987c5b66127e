/*
 * Gives typed access to the views of the room_web_fragment layout and holds four bindable inputs:
 * a header model, a screen key, a template key and a web view model. A concrete subclass applies
 * these inputs to the views. The static inflate overloads build a binding by inflating
 * R.layout.room_web_fragment through ViewDataBinding.inflateInternal, and the bind overloads wrap
 * a view tree that is already inflated. Overloads without a component argument fall back to
 * DataBindingUtil.getDefaultComponent(). The setters are abstract so the subclass can record what
 * changed before a rebind, while the getters read the protected fields directly.
 */
package com.zallavia.room.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.zallavia.common.ui.webview.WebViewModel;
import com.zallavia.room.R;
import com.zallavia.room.model.HeaderModel;
import com.zallavia.room.ui.custom_views.HeaderView;

public abstract class RoomWebFragmentBinding extends ViewDataBinding {
  /**
   * View references below are assigned once in the constructor and declared non-null, so callers
   * can use them without checks once the binding exists.
   */
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Button buttonRetry;

  @NonNull
  public final ImageView closeScreenIv;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final ConstraintLayout errorLayout;

  @NonNull
  public final HeaderView headerContainer;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView shareButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final FrameLayout webContainer;

  @NonNull
  public final FrameLayout webViewLayoutRoot;

  @NonNull
  public final ProgressBar webViewProgressbar;

  /**
   * The four bindable fields are written only through the subclass setters, so each write is
   * paired with change tracking rather than assigned here.
   */
  @Bindable
  protected HeaderModel mHeaderModel;

  @Bindable
  protected String mScreenKey;

  @Bindable
  protected String mTemplateKey;

  @Bindable
  protected WebViewModel mViewModel;

  /**
   * _localFieldCount is handed to the base class and sizes the slots for observable fields the
   * subclass listens to. The subclass passes 4, one slot per watched view-model observable.
   */
  protected RoomWebFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, Button buttonRetry, ImageView closeScreenIv,
      CollapsingToolbarLayout collapsingToolbar, CoordinatorLayout coordinator,
      ConstraintLayout errorLayout, HeaderView headerContainer, ImageView iconImage,
      TextView messageText, TextView shareButton, TextView titleText, Toolbar toolbar,
      FrameLayout webContainer, FrameLayout webViewLayoutRoot, ProgressBar webViewProgressbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.buttonRetry = buttonRetry;
    this.closeScreenIv = closeScreenIv;
    this.collapsingToolbar = collapsingToolbar;
    this.coordinator = coordinator;
    this.errorLayout = errorLayout;
    this.headerContainer = headerContainer;
    this.iconImage = iconImage;
    this.messageText = messageText;
    this.shareButton = shareButton;
    this.titleText = titleText;
    this.toolbar = toolbar;
    this.webContainer = webContainer;
    this.webViewLayoutRoot = webViewLayoutRoot;
    this.webViewProgressbar = webViewProgressbar;
  }

  /**
   * Each setter accepts null, and the subclass then binds the views with defaults such as false or
   * a null text.
   */
  public abstract void setHeaderModel(@Nullable HeaderModel headerModel);

  public abstract void setScreenKey(@Nullable String screenKey);

  public abstract void setTemplateKey(@Nullable String templateKey);

  public abstract void setViewModel(@Nullable WebViewModel viewModel);

  /**
   * Returns whatever was last set, or null if setViewModel has not been called yet.
   */
  @Nullable
  public WebViewModel getViewModel() {
    return mViewModel;
  }

  @Nullable
  public HeaderModel getHeaderModel() {
    return mHeaderModel;
  }

  @Nullable
  public String getScreenKey() {
    return mScreenKey;
  }

  @Nullable
  public String getTemplateKey() {
    return mTemplateKey;
  }

  /**
   * root only supplies layout parameters unless attachToRoot is true, in which case the inflated
   * tree is also added to it.
   */
  @NonNull
  public static RoomWebFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RoomWebFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the fixed layout id and returns the binding built for it, so the
    // cast target must match that layout.
    return ViewDataBinding.<RoomWebFragmentBinding>inflateInternal(inflater, R.layout.room_web_fragment, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, so the caller must add binding.getRoot() to a
   * hierarchy itself.
   */
  @NonNull
  public static RoomWebFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RoomWebFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RoomWebFragmentBinding>inflateInternal(inflater, R.layout.room_web_fragment, null, false, component);
  }

  /**
   * The view passed in must be the root of an inflated room_web_fragment layout.
   */
  public static RoomWebFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RoomWebFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the base bind resolving a binding for R.layout.room_web_fragment, which
    // is this class or a subclass of it.
    return (RoomWebFragmentBinding)bind(component, view, R.layout.room_web_fragment);
  }
}
