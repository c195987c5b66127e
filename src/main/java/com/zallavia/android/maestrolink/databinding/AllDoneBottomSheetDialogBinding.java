/*
 * Holds typed references to the views of the all_done_bottom_sheet_dialog layout: an action
 * button, an icon, an info container and three text views for dismiss, hint and message. A caller
 * gets an instance either from inflate, which builds the tree from the layout resource, or from
 * bind, which wraps an existing tree. The overloads without a component pass DataBindingUtil's
 * default component to the deprecated versions, which do the work. Every field is final and set
 * once in the constructor, so callers read the views directly instead of looking them up by id.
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

public abstract class AllDoneBottomSheetDialogBinding extends ViewDataBinding {
  @NonNull
  public final ActionButton actionButton;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout llInfoContainer;

  @NonNull
  public final OpenSanTextView tvDismiss;

  @NonNull
  public final OpenSanTextView tvHintText;

  @NonNull
  public final OpenSanTextView tvMessageText;

  /**
   * Takes the views in the order the concrete subclass supplies them and hands the local field
   * count to the base class, which sizes its observable tracking to that count.
   */
  protected AllDoneBottomSheetDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ActionButton actionButton, ImageView ivIcon, LinearLayout llInfoContainer,
      OpenSanTextView tvDismiss, OpenSanTextView tvHintText, OpenSanTextView tvMessageText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.ivIcon = ivIcon;
    this.llInfoContainer = llInfoContainer;
    this.tvDismiss = tvDismiss;
    this.tvHintText = tvHintText;
    this.tvMessageText = tvMessageText;
  }

  /**
   * Passing a parent lets the layout params resolve against it; attachToRoot false returns the
   * tree unattached so a dialog can add it itself.
   */
  @NonNull
  public static AllDoneBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AllDoneBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AllDoneBottomSheetDialogBinding>inflateInternal(inflater, R.layout.all_done_bottom_sheet_dialog, root, attachToRoot, component);
  }

  /**
   * Uses no parent and never attaches, which suits content that a bottom sheet sets as its own
   * view.
   */
  @NonNull
  public static AllDoneBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AllDoneBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AllDoneBottomSheetDialogBinding>inflateInternal(inflater, R.layout.all_done_bottom_sheet_dialog, null, false, component);
  }

  /**
   * Wraps an already inflated all_done_bottom_sheet_dialog tree using the default component.
   */
  public static AllDoneBottomSheetDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AllDoneBottomSheetDialogBinding bind(@NonNull View view, @Nullable Object component) {
    return (AllDoneBottomSheetDialogBinding)bind(component, view, R.layout.all_done_bottom_sheet_dialog);
  }
}
