/*
 * Defines the typed views and variables of the full_page_info_template_fragment layout. There are
 * sixteen view references, covering the collapsing app bar, the scroll area, the image, title and
 * body, the skip label and the bottom button area, plus three bindable variables. The variables
 * are a MessageViewModel that supplies the texts and image, a TemplateFlowViewModel shared across
 * the flow, and a template key string. The setters are abstract and
 * FullPageInfoTemplateFragmentBindingImpl implements them: it stores each value in the protected
 * field and schedules a rebind, and the getters here read those fields back.
 */
package com.zallavia.android.maestrolink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.zallavia.android.base.addmed.TemplateFlowViewModel;
import com.zallavia.android.maestrolink.R;
import com.zallavia.onboarding.ui.screen.message.MessageViewModel;

public abstract class FullPageInfoTemplateFragmentBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final TextView body;

  @NonNull
  public final ConstraintLayout bottomContainer;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final ImageView closeScreenIv;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final FrameLayout gradientBackground;

  @NonNull
  public final ImageView mainImage;

  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final ConstraintLayout scrollContent;

  @NonNull
  public final FrameLayout spaceBottom;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarSkip;

  @NonNull
  public final FrameLayout topSpace;

  /**
   * Last value given to setViewModel, read by getViewModel and by the subclass during binding;
   * null until set.
   */
  @Bindable
  protected MessageViewModel mViewModel;

  /**
   * Shared flow state from which the subclass reads the navigation icon, the skip flag and the
   * mustache context.
   */
  @Bindable
  protected TemplateFlowViewModel mSharedViewModel;

  /**
   * Handed to the image adapter together with the main image string; null until setTemplateKey is
   * called.
   */
  @Bindable
  protected String mTemplateKey;

  /**
   * The sixteen views come in a fixed order that the subclass matches slot by slot. Swapping two
   * arguments of the same type, such as the FrameLayouts, would still compile but bind the wrong
   * views.
   */
  protected FullPageInfoTemplateFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appbarLayout, TextView body,
      ConstraintLayout bottomContainer, LinearLayout buttonContainer, ImageView closeScreenIv,
      CollapsingToolbarLayout collapsingToolbar, CoordinatorLayout coordinator,
      FrameLayout gradientBackground, ImageView mainImage, NestedScrollView scroll,
      ConstraintLayout scrollContent, FrameLayout spaceBottom, TextView title, Toolbar toolbar,
      TextView toolbarSkip, FrameLayout topSpace) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbarLayout = appbarLayout;
    this.body = body;
    this.bottomContainer = bottomContainer;
    this.buttonContainer = buttonContainer;
    this.closeScreenIv = closeScreenIv;
    this.collapsingToolbar = collapsingToolbar;
    this.coordinator = coordinator;
    this.gradientBackground = gradientBackground;
    this.mainImage = mainImage;
    this.scroll = scroll;
    this.scrollContent = scrollContent;
    this.spaceBottom = spaceBottom;
    this.title = title;
    this.toolbar = toolbar;
    this.toolbarSkip = toolbarSkip;
    this.topSpace = topSpace;
  }

  /**
   * The subclass stores the value, marks it dirty and requests a rebind. The views update on the
   * next binding pass, or at once if executePendingBindings is called.
   */
  public abstract void setViewModel(@Nullable MessageViewModel viewModel);

  @Nullable
  public MessageViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setSharedViewModel(@Nullable TemplateFlowViewModel sharedViewModel);

  @Nullable
  public TemplateFlowViewModel getSharedViewModel() {
    return mSharedViewModel;
  }

  public abstract void setTemplateKey(@Nullable String templateKey);

  @Nullable
  public String getTemplateKey() {
    return mTemplateKey;
  }

  @NonNull
  public static FullPageInfoTemplateFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FullPageInfoTemplateFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes the layout id and the component to inflateInternal; attachToRoot decides whether the
    // root joins the given parent.
    return ViewDataBinding.<FullPageInfoTemplateFragmentBinding>inflateInternal(inflater, R.layout.full_page_info_template_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static FullPageInfoTemplateFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FullPageInfoTemplateFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root is returned detached, with no parent and attachToRoot false.
    return ViewDataBinding.<FullPageInfoTemplateFragmentBinding>inflateInternal(inflater, R.layout.full_page_info_template_fragment, null, false, component);
  }

  public static FullPageInfoTemplateFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FullPageInfoTemplateFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Resolves an already inflated view against this layout id; the cast assumes the view came
    // from full_page_info_template_fragment.
    return (FullPageInfoTemplateFragmentBinding)bind(component, view, R.layout.full_page_info_template_fragment);
  }
}
