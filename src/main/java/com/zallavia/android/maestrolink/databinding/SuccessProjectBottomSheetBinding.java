/*
 * Gives typed access to the views of the success_project_bottom_sheet layout: an action button, an
 * icon, an info container and three text views for title, message and dismiss. The inflate
 * overloads create the layout and its binding together, and bind attaches a binding to a view
 * already inflated from that layout. Overloads without a component argument pass the
 * DataBindingUtil default on to the deprecated ones.
 */
package com.zallavia.android.maestrolink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zallavia.android.base.addmed.screens.views.ActionButton;
import com.zallavia.android.base.addmed.views.OpenSanTextView;
import com.zallavia.android.maestrolink.R;

public abstract class SuccessProjectBottomSheetBinding extends ViewDataBinding {
  @NonNull
  public final ActionButton actionButton;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout llInfoContainer;

  @NonNull
  public final OpenSanTextView tvDismiss;

  @NonNull
  public final OpenSanTextView tvMessageText;

  @NonNull
  public final OpenSanTextView tvTitleText;

  /**
   * Each view arrives already located and is kept in a final field; the component and local field
   * count are handed to ViewDataBinding unchanged.
   */
  protected SuccessProjectBottomSheetBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ActionButton actionButton, ImageView ivIcon,
      LinearLayout llInfoContainer, OpenSanTextView tvDismiss, OpenSanTextView tvMessageText,
      OpenSanTextView tvTitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.ivIcon = ivIcon;
    this.llInfoContainer = llInfoContainer;
    this.tvDismiss = tvDismiss;
    this.tvMessageText = tvMessageText;
    this.tvTitleText = tvTitleText;
  }

  @NonNull
  public static SuccessProjectBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is null unless DataBindingUtil.setDefaultComponent was called earlier.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SuccessProjectBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the new view is added to root right away; either way the
    // binding for the new tree is returned.
    return ViewDataBinding.<SuccessProjectBottomSheetBinding>inflateInternal(inflater, R.layout.success_project_bottom_sheet, root, attachToRoot, component);
  }

  @NonNull
  public static SuccessProjectBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SuccessProjectBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // wherever the sheet is shown.
    return ViewDataBinding.<SuccessProjectBottomSheetBinding>inflateInternal(inflater, R.layout.success_project_bottom_sheet, null, false, component);
  }

  public static SuccessProjectBottomSheetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SuccessProjectBottomSheetBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Works only on a view inflated from success_project_bottom_sheet; the cast assumes the
    // binding found for that layout id is this type.
    return (SuccessProjectBottomSheetBinding)bind(component, view, R.layout.success_project_bottom_sheet);
  }
}
