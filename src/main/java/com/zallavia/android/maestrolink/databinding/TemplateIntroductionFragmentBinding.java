/*
 * A typed handle over the template_introduction_fragment layout. Twenty-one final fields expose
 * its views, from the header app bar and scroll content to the checkbox row and the background
 * layers. Four bindable fields hold the variables bound into the layout. The four setters are
 * abstract, so storing a value and refreshing the views is left to a concrete subclass, while the
 * getters only return the stored field. Inflate overloads that lack a component pass the default
 * one and reach inflateInternal with this layout id, and bind reaches ViewDataBinding.bind.
 */
package com.zallavia.android.maestrolink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

import com.bosphere.fadingedgelayout.FadingEdgeLayout;
import com.zallavia.android.base.addmed.TemplateFlowViewModel;
import com.zallavia.android.base.addmed.templates.introduction.ContentTemplateViewModel;
import com.zallavia.android.base.addmed.views.header.TemplateHeaderAppbarView;
import com.zallavia.android.base.addmed.views.header.TemplateHeaderModel;
import com.zallavia.android.maestrolink.R;

public abstract class TemplateIntroductionFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TemplateHeaderAppbarView appbarLayout;

  @NonNull
  public final TextView body;

  @NonNull
  public final ConstraintLayout bottomContainer;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final RelativeLayout checkboxContainer;

  @NonNull
  public final TextView checkboxText;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final FrameLayout gradientBackground;

  @NonNull
  public final FadingEdgeLayout gradientBackgroundContainer;

  @NonNull
  public final View gradientBackgroundSolidPart;

  @NonNull
  public final ImageView image;

  @NonNull
  public final Space imageBottomSpace;

  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final ConstraintLayout scrollContent;

  @NonNull
  public final View solidBackground;

  @NonNull
  public final TextView title;

  @NonNull
  public final Barrier titleBarrier;

  @NonNull
  public final ImageView titleImage;

  @NonNull
  public final View topShadow;

  @NonNull
  public final Space topSpace;

  @Bindable
  protected ContentTemplateViewModel mViewModel;

  @Bindable
  protected TemplateFlowViewModel mSharedViewModel;

  @Bindable
  protected TemplateHeaderModel mHeaderModel;

  /**
   * An immutable String, so it changes only when the setter replaces the reference.
   */
  @Bindable
  protected String mTemplateKey;

  /**
   * Arguments are matched by position, so the caller's order must follow this list. Swapping two
   * arguments of the same type would compile but wire the wrong view. Examples are the
   * ConstraintLayouts bottomContainer and scrollContent, the Views gradientBackgroundSolidPart,
   * solidBackground and topShadow, the ImageViews image and titleImage, the Spaces
   * imageBottomSpace and topSpace, and the TextViews body, checkboxText and title.
   */
  protected TemplateIntroductionFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TemplateHeaderAppbarView appbarLayout, TextView body,
      ConstraintLayout bottomContainer, LinearLayout buttonContainer, CheckBox checkbox,
      RelativeLayout checkboxContainer, TextView checkboxText, CoordinatorLayout coordinator,
      FrameLayout gradientBackground, FadingEdgeLayout gradientBackgroundContainer,
      View gradientBackgroundSolidPart, ImageView image, Space imageBottomSpace,
      NestedScrollView scroll, ConstraintLayout scrollContent, View solidBackground, TextView title,
      Barrier titleBarrier, ImageView titleImage, View topShadow, Space topSpace) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbarLayout = appbarLayout;
    this.body = body;
    this.bottomContainer = bottomContainer;
    this.buttonContainer = buttonContainer;
    this.checkbox = checkbox;
    this.checkboxContainer = checkboxContainer;
    this.checkboxText = checkboxText;
    this.coordinator = coordinator;
    this.gradientBackground = gradientBackground;
    this.gradientBackgroundContainer = gradientBackgroundContainer;
    this.gradientBackgroundSolidPart = gradientBackgroundSolidPart;
    this.image = image;
    this.imageBottomSpace = imageBottomSpace;
    this.scroll = scroll;
    this.scrollContent = scrollContent;
    this.solidBackground = solidBackground;
    this.title = title;
    this.titleBarrier = titleBarrier;
    this.titleImage = titleImage;
    this.topShadow = topShadow;
    this.topSpace = topSpace;
  }

  /**
   * This setter is abstract, so how a new model reaches the views is defined by the subclass. The
   * annotation allows null.
   */
  public abstract void setViewModel(@Nullable ContentTemplateViewModel viewModel);

  /**
   * Returns whatever a setter last stored, or null if nothing has assigned the field.
   */
  @Nullable
  public ContentTemplateViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setSharedViewModel(@Nullable TemplateFlowViewModel sharedViewModel);

  @Nullable
  public TemplateFlowViewModel getSharedViewModel() {
    return mSharedViewModel;
  }

  /**
   * The header model goes through the same abstract setter and plain getter pattern as the other
   * three variables.
   */
  public abstract void setHeaderModel(@Nullable TemplateHeaderModel headerModel);

  @Nullable
  public TemplateHeaderModel getHeaderModel() {
    return mHeaderModel;
  }

  /**
   * The setter also accepts null, and getTemplateKey just echoes the stored reference.
   */
  public abstract void setTemplateKey(@Nullable String templateKey);

  @Nullable
  public String getTemplateKey() {
    return mTemplateKey;
  }

  @NonNull
  public static TemplateIntroductionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TemplateIntroductionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, root must be non-null, and the inflated tree is added to it.
    return ViewDataBinding.<TemplateIntroductionFragmentBinding>inflateInternal(inflater, R.layout.template_introduction_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static TemplateIntroductionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TemplateIntroductionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with false yields a detached tree whose layout_ attributes apply only once a
    // parent adds it.
    return ViewDataBinding.<TemplateIntroductionFragmentBinding>inflateInternal(inflater, R.layout.template_introduction_fragment, null, false, component);
  }

  public static TemplateIntroductionFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TemplateIntroductionFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes view is the root of a template_introduction_fragment inflation.
    return (TemplateIntroductionFragmentBinding)bind(component, view, R.layout.template_introduction_fragment);
  }
}
