/*
 * Gives typed access to the views of the fragment_empty_state layout: two guidelines, a Lottie
 * animation view, and the title and description text views. An instance comes either from
 * inflating the layout with one of the inflate overloads or from wrapping an already inflated view
 * with bind. The shorter overloads add the default binding component and forward to the longer
 * ones, which pass R.layout.fragment_empty_state to ViewDataBinding.
 */
package com.zallavia.android.maestrolink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.zallavia.android.base.addmed.views.OpenSanTextView;
import com.zallavia.android.maestrolink.R;

public abstract class FragmentEmptyStateBinding extends ViewDataBinding {
  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final OpenSanTextView tvDescription;

  @NonNull
  public final OpenSanTextView tvTitle;

  /**
   * The views arrive already resolved from the layout. The local field count is passed through so
   * the base class can size its table of observed fields.
   */
  protected FragmentEmptyStateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline guidelineEnd, Guideline guidelineStart, LottieAnimationView lottieView,
      OpenSanTextView tvDescription, OpenSanTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.lottieView = lottieView;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static FragmentEmptyStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component, so callers need not pass one; the
    // four-argument overload does the inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentEmptyStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentEmptyStateBinding>inflateInternal(inflater, R.layout.fragment_empty_state, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEmptyStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentEmptyStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the root gets no layout params from a container,
    // and the caller must attach it.
    return ViewDataBinding.<FragmentEmptyStateBinding>inflateInternal(inflater, R.layout.fragment_empty_state, null, false, component);
  }

  public static FragmentEmptyStateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEmptyStateBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for this layout id on the given view; the cast assumes the view was
    // inflated from fragment_empty_state.
    return (FragmentEmptyStateBinding)bind(component, view, R.layout.fragment_empty_state);
  }
}
