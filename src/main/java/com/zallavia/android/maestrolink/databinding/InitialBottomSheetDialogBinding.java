/*
 * Holds typed references to the views of the initial_bottom_sheet_dialog layout: an icon, a title,
 * a message, a negative button and a positive button. An instance comes from one of two routes.
 * The inflate overloads build the view tree from that layout, and bind wraps a tree already built
 * from it. Each overload without a component argument fetches DataBindingUtil's default component
 * and forwards to the overload that takes one, so every route ends at the same layout id.
 */
package com.zallavia.android.maestrolink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zallavia.android.base.addmed.screens.views.ActionButton;
import com.zallavia.android.base.addmed.views.OpenSanTextView;
import com.zallavia.android.maestrolink.R;

public abstract class InitialBottomSheetDialogBinding extends ViewDataBinding {
  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final OpenSanTextView negativeButton;

  @NonNull
  public final ActionButton positiveButton;

  @NonNull
  public final TextView titleText;

  /**
   * Stores the view references exactly as handed in, with no null check. _localFieldCount goes to
   * ViewDataBinding, which sizes its tracking of observable fields from it.
   */
  protected InitialBottomSheetDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconImage, TextView messageText, OpenSanTextView negativeButton,
      ActionButton positiveButton, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconImage = iconImage;
    this.messageText = messageText;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.titleText = titleText;
  }

  @NonNull
  public static InitialBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The component is whatever DataBindingUtil holds as the default, which is null unless one was
    // registered with setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static InitialBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated tree is added to root. With false, root only supplies
    // layout params for the tree's top view.
    return ViewDataBinding.<InitialBottomSheetDialogBinding>inflateInternal(inflater, R.layout.initial_bottom_sheet_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static InitialBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static InitialBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null, so the top view's layout_ attributes get no layout params until the
    // caller adds the view to a parent itself.
    return ViewDataBinding.<InitialBottomSheetDialogBinding>inflateInternal(inflater, R.layout.initial_bottom_sheet_dialog, null, false, component);
  }

  public static InitialBottomSheetDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static InitialBottomSheetDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view that already exists instead of inflating. The layout id passed here picks which
    // binding the base class builds for it.
    return (InitialBottomSheetDialogBinding)bind(component, view, R.layout.initial_bottom_sheet_dialog);
  }
}
