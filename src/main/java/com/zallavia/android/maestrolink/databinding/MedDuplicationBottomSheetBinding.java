/*
 * Holds typed references to the five views of the med_duplication_bottom_sheet layout: an action
 * button, an icon, and the dismiss, message and title texts. It offers static ways to build the
 * binding, either by inflating that layout or by attaching to a view that is already inflated;
 * each overload without a component delegates to one that has one.
 */
package com.zallavia.android.maestrolink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zallavia.android.base.addmed.screens.views.ActionButton;
import com.zallavia.android.base.addmed.views.OpenSanTextView;
import com.zallavia.android.maestrolink.R;

public abstract class MedDuplicationBottomSheetBinding extends ViewDataBinding {
  @NonNull
  public final ActionButton actionButton;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final OpenSanTextView tvDismiss;

  @NonNull
  public final OpenSanTextView tvMessageText;

  @NonNull
  public final OpenSanTextView tvTitleText;

  /**
   * Receives views a subclass has already located; _localFieldCount is forwarded unchanged to
   * ViewDataBinding.
   */
  protected MedDuplicationBottomSheetBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ActionButton actionButton, ImageView ivIcon, OpenSanTextView tvDismiss,
      OpenSanTextView tvMessageText, OpenSanTextView tvTitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.ivIcon = ivIcon;
    this.tvDismiss = tvDismiss;
    this.tvMessageText = tvMessageText;
    this.tvTitleText = tvTitleText;
  }

  /**
   * Fills in the component set globally through DataBindingUtil.getDefaultComponent.
   */
  @NonNull
  public static MedDuplicationBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot false, root still supplies layout parameters for the inflated view while the
   * view stays unattached.
   */
  @Deprecated
  @NonNull
  public static MedDuplicationBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MedDuplicationBottomSheetBinding>inflateInternal(inflater, R.layout.med_duplication_bottom_sheet, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so no container supplies layout parameters for the new view.
   */
  @NonNull
  public static MedDuplicationBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MedDuplicationBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MedDuplicationBottomSheetBinding>inflateInternal(inflater, R.layout.med_duplication_bottom_sheet, null, false, component);
  }

  /**
   * For a view inflated elsewhere; bind looks the binding up by the med_duplication_bottom_sheet
   * layout id and the result is cast to this type.
   */
  public static MedDuplicationBottomSheetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MedDuplicationBottomSheetBinding bind(@NonNull View view, @Nullable Object component) {
    return (MedDuplicationBottomSheetBinding)bind(component, view, R.layout.med_duplication_bottom_sheet);
  }
}
