/*
 * Declares the abstract data-binding class for the template_multi_select_fragment layout. It holds
 * final references to nine of the layout's views and four bindable variables, and leaves the
 * variable setters to a concrete subclass. The static inflate overloads and bind all go through
 * ViewDataBinding with R.layout.template_multi_select_fragment. The overloads without a component
 * argument pass DataBindingUtil.getDefaultComponent(). Each getter returns the protected field its
 * subclass setter writes, so it yields the last value set, or null before any set.
 */
package com.zallavia.android.maestrolink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bosphere.fadingedgelayout.FadingEdgeLayout;
import com.zallavia.android.base.addmed.TemplateFlowViewModel;
import com.zallavia.android.base.addmed.templates.multi_select.MultiSelectViewModel;
import com.zallavia.android.base.addmed.views.header.TemplateHeaderAppbarView;
import com.zallavia.android.base.addmed.views.header.TemplateHeaderModel;
import com.zallavia.android.maestrolink.R;

public abstract class TemplateMultiSelectFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TemplateHeaderAppbarView appbarLayout;

  @NonNull
  public final ConstraintLayout bottomContainer;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final FrameLayout gradientBackground;

  @NonNull
  public final FadingEdgeLayout gradientBackgroundContainer;

  @NonNull
  public final View gradientBackgroundSolidPart;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Space topSpace;

  @Bindable
  protected TemplateHeaderModel mHeaderModel;

  @Bindable
  protected TemplateFlowViewModel mSharedViewModel;

  @Bindable
  protected String mTemplateKey;

  @Bindable
  protected MultiSelectViewModel mViewModel;

  /**
   * Receives views the subclass has already resolved and stores them; _localFieldCount is handed
   * to ViewDataBinding as the number of observed objects it must track for this binding.
   */
  protected TemplateMultiSelectFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TemplateHeaderAppbarView appbarLayout, ConstraintLayout bottomContainer,
      LinearLayout buttonContainer, CoordinatorLayout coordinator, FrameLayout gradientBackground,
      FadingEdgeLayout gradientBackgroundContainer, View gradientBackgroundSolidPart,
      RecyclerView recyclerView, Space topSpace) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbarLayout = appbarLayout;
    this.bottomContainer = bottomContainer;
    this.buttonContainer = buttonContainer;
    this.coordinator = coordinator;
    this.gradientBackground = gradientBackground;
    this.gradientBackgroundContainer = gradientBackgroundContainer;
    this.gradientBackgroundSolidPart = gradientBackgroundSolidPart;
    this.recyclerView = recyclerView;
    this.topSpace = topSpace;
  }

  /**
   * Implemented by the subclass, which stores the value and, for this variable, marks it dirty and
   * schedules a rebind.
   */
  public abstract void setHeaderModel(@Nullable TemplateHeaderModel headerModel);

  @Nullable
  public TemplateHeaderModel getHeaderModel() {
    return mHeaderModel;
  }

  public abstract void setSharedViewModel(@Nullable TemplateFlowViewModel sharedViewModel);

  @Nullable
  public TemplateFlowViewModel getSharedViewModel() {
    return mSharedViewModel;
  }

  /**
   * The subclass implementation of this setter only stores the key and schedules no rebind.
   */
  public abstract void setTemplateKey(@Nullable String templateKey);

  @Nullable
  public String getTemplateKey() {
    return mTemplateKey;
  }

  public abstract void setViewModel(@Nullable MultiSelectViewModel viewModel);

  @Nullable
  public MultiSelectViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Follows the LayoutInflater rule for attachToRoot: when true the inflated tree is added to
   * root. When root is null the tree is returned unattached.
   */
  @NonNull
  public static TemplateMultiSelectFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overload taking an explicit binding component; the cast holds because
   * inflateInternal returns the binding generated for this layout id.
   */
  @Deprecated
  @NonNull
  public static TemplateMultiSelectFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (TemplateMultiSelectFragmentBinding)ViewDataBinding.inflateInternal(inflater,
        R.layout.template_multi_select_fragment, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view is not attached and gets no layout params from a
   * container.
   */
  @NonNull
  public static TemplateMultiSelectFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TemplateMultiSelectFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (TemplateMultiSelectFragmentBinding)ViewDataBinding.inflateInternal(inflater,
        R.layout.template_multi_select_fragment, null, false, component);
  }

  /**
   * Wraps an already inflated view of this layout instead of inflating a new tree.
   */
  public static TemplateMultiSelectFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated variant taking an explicit component; the layout id tells bind which generated
   * binding class to create.
   */
  @Deprecated
  public static TemplateMultiSelectFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (TemplateMultiSelectFragmentBinding)bind(component, view, R.layout.template_multi_select_fragment);
  }
}
