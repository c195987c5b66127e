/*
 * Declares the view fields and bindable variables for the input_template_fragment layout, leaving
 * the variable setters to a concrete subclass that decides how each value reaches the views. The
 * constructor receives the fifteen views already resolved and stores them in final fields, so a
 * binding keeps pointing at the same view instances for its lifetime. The static inflate and bind
 * methods build or attach a binding for that layout. The overloads without a component pass
 * DataBindingUtil's default component.
 */
package com.zallavia.android.maestrolink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bosphere.fadingedgelayout.FadingEdgeLayout;
import com.zallavia.android.base.addmed.TemplateFlowViewModel;
import com.zallavia.android.base.addmed.templates.input.InputViewModel;
import com.zallavia.android.base.addmed.views.header.TemplateHeaderAppbarView;
import com.zallavia.android.maestrolink.R;

public abstract class InputTemplateFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TemplateHeaderAppbarView appbarLayout;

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
  public final View gradientBackground;

  @NonNull
  public final FadingEdgeLayout gradientBackgroundContainer;

  @NonNull
  public final View gradientBackgroundSolidPart;

  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final View solidBackground;

  @NonNull
  public final LinearLayout textFieldsContainer;

  @NonNull
  public final View topShadow;

  @NonNull
  public final Space topSpace;

  /**
   * Holds the value last passed to setViewModel. It is protected so the subclass setter can assign
   * it, and callers read it back through getViewModel.
   */
  @Bindable
  protected InputViewModel mViewModel;

  @Bindable
  protected TemplateFlowViewModel mSharedViewModel;

  /**
   * Null until setTemplateKey is called, and getTemplateKey returns it unchanged.
   */
  @Bindable
  protected String mTemplateKey;

  /**
   * _localFieldCount tells the base class how many observable fields the subclass may register for
   * change callbacks.
   */
  protected InputTemplateFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TemplateHeaderAppbarView appbarLayout, ConstraintLayout bottomContainer,
      LinearLayout buttonContainer, CheckBox checkbox, RelativeLayout checkboxContainer,
      TextView checkboxText, CoordinatorLayout coordinator, View gradientBackground,
      FadingEdgeLayout gradientBackgroundContainer, View gradientBackgroundSolidPart,
      NestedScrollView scroll, View solidBackground, LinearLayout textFieldsContainer,
      View topShadow, Space topSpace) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbarLayout = appbarLayout;
    this.bottomContainer = bottomContainer;
    this.buttonContainer = buttonContainer;
    this.checkbox = checkbox;
    this.checkboxContainer = checkboxContainer;
    this.checkboxText = checkboxText;
    this.coordinator = coordinator;
    this.gradientBackground = gradientBackground;
    this.gradientBackgroundContainer = gradientBackgroundContainer;
    this.gradientBackgroundSolidPart = gradientBackgroundSolidPart;
    this.scroll = scroll;
    this.solidBackground = solidBackground;
    this.textFieldsContainer = textFieldsContainer;
    this.topShadow = topShadow;
    this.topSpace = topSpace;
  }

  /**
   * Subclasses store the value in mViewModel and decide whether storing it schedules a rebind.
   */
  public abstract void setViewModel(@Nullable InputViewModel viewModel);

  @Nullable
  public InputViewModel getViewModel() {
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

  /**
   * Passing root lets the layout parameters in the layout file be resolved against that parent
   * even when attachToRoot is false.
   */
  @NonNull
  public static InputTemplateFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static InputTemplateFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<InputTemplateFragmentBinding>inflateInternal(inflater, R.layout.input_template_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static InputTemplateFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static InputTemplateFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root view has to be added to a hierarchy by the caller.
    return ViewDataBinding.<InputTemplateFragmentBinding>inflateInternal(inflater, R.layout.input_template_fragment, null, false, component);
  }

  public static InputTemplateFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static InputTemplateFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Builds a binding over views already inflated from input_template_fragment, using the given
    // component, which may be null.
    return (InputTemplateFragmentBinding)bind(component, view, R.layout.input_template_fragment);
  }
}
