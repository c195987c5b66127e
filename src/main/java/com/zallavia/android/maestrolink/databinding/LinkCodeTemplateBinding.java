/*
 * Declares the binding type for the link-code layout: final references to nine views from that
 * layout, plus three bindable slots for a LinkCodeViewModel, the shared TemplateFlowViewModel and
 * a TemplateHeaderModel. The getters return the protected fields, while writing them and
 * refreshing the views are left to the abstract setters of a concrete subclass. The static inflate
 * and bind methods supply the layout id R.layout.link_code_template to ViewDataBinding and cast
 * the result to this type. The overloads without a component argument pass DataBindingUtil's
 * default component.
 */
package com.zallavia.android.maestrolink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zallavia.android.base.addmed.TemplateFlowViewModel;
import com.zallavia.android.base.addmed.templates.linkcode.LinkCodeViewModel;
import com.zallavia.android.base.addmed.views.header.TemplateHeaderAppbarView;
import com.zallavia.android.base.addmed.views.header.TemplateHeaderModel;
import com.zallavia.android.maestrolink.R;
import com.zallavia.onboarding.ui.views.varaficationcode.OtpView;

public abstract class LinkCodeTemplateBinding extends ViewDataBinding {
  @NonNull
  public final TemplateHeaderAppbarView appbarLayout;

  @NonNull
  public final TextView body;

  @NonNull
  public final TextView errorMsg;

  @NonNull
  public final TextView headline;

  @NonNull
  public final Barrier otpBarrier;

  @NonNull
  public final Space otpBodySpace;

  @NonNull
  public final OtpView otpView;

  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final NestedScrollView scroll;

  /**
   * Marked bindable so that changes can be signalled by property id. The subclass setter is what
   * writes it.
   */
  @Bindable
  protected LinkCodeViewModel mViewModel;

  @Bindable
  protected TemplateFlowViewModel mSharedViewModel;

  @Bindable
  protected TemplateHeaderModel mHeaderModel;

  /**
   * _localFieldCount is the number of observable slots the subclass tracks. The views arrive
   * already cast from the subclass's bindings array.
   */
  protected LinkCodeTemplateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TemplateHeaderAppbarView appbarLayout, TextView body, TextView errorMsg, TextView headline,
      Barrier otpBarrier, Space otpBodySpace, OtpView otpView, CoordinatorLayout rootLayout,
      NestedScrollView scroll) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbarLayout = appbarLayout;
    this.body = body;
    this.errorMsg = errorMsg;
    this.headline = headline;
    this.otpBarrier = otpBarrier;
    this.otpBodySpace = otpBodySpace;
    this.otpView = otpView;
    this.rootLayout = rootLayout;
    this.scroll = scroll;
  }

  public abstract void setViewModel(@Nullable LinkCodeViewModel viewModel);

  @Nullable
  public LinkCodeViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setSharedViewModel(@Nullable TemplateFlowViewModel sharedViewModel);

  @Nullable
  public TemplateFlowViewModel getSharedViewModel() {
    return mSharedViewModel;
  }

  public abstract void setHeaderModel(@Nullable TemplateHeaderModel headerModel);

  @Nullable
  public TemplateHeaderModel getHeaderModel() {
    return mHeaderModel;
  }

  @NonNull
  public static LinkCodeTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component, which is null unless one was installed through
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static LinkCodeTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated view is added to root. With a null root, the inflated
    // view receives no layout params from a parent.
    return ViewDataBinding.<LinkCodeTemplateBinding>inflateInternal(inflater, R.layout.link_code_template, root, attachToRoot, component);
  }

  @NonNull
  public static LinkCodeTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static LinkCodeTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment. The caller must add the returned binding's root
    // view to the hierarchy.
    return ViewDataBinding.<LinkCodeTemplateBinding>inflateInternal(inflater, R.layout.link_code_template, null, false, component);
  }

  public static LinkCodeTemplateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(android.view.View)}
   */
  @Deprecated
  public static LinkCodeTemplateBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up or creates the binding for a view inflated from link_code_template. The cast
    // requires the binding for that layout id to be of this type.
    return (LinkCodeTemplateBinding)bind(component, view, R.layout.link_code_template);
  }
}
