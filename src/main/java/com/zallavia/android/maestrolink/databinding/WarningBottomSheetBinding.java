/*
 * Exposes the five views of a warning bottom sheet as non-null fields: an action button, an icon,
 * an info container, a message text and a title text. It also offers static ways to inflate that
 * layout or bind an already inflated view. The overloads without a component delegate to the ones
 * taking DataBindingUtil's default component. All of them resolve through the same layout
 * resource, R.layout.warning_bottom_sheet.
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

public abstract class WarningBottomSheetBinding extends ViewDataBinding {
  @NonNull
  public final ActionButton actionButton;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout llInfoContainer;

  @NonNull
  public final OpenSanTextView tvMessageText;

  @NonNull
  public final OpenSanTextView tvTitleText;

  /**
   * The view references are assigned once and never change afterwards. _localFieldCount is handed
   * straight to ViewDataBinding.
   */
  protected WarningBottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ActionButton actionButton, ImageView ivIcon, LinearLayout llInfoContainer,
      OpenSanTextView tvMessageText, OpenSanTextView tvTitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.ivIcon = ivIcon;
    this.llInfoContainer = llInfoContainer;
    this.tvMessageText = tvMessageText;
    this.tvTitleText = tvTitleText;
  }

  @NonNull
  public static WarningBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WarningBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the caller must add the returned root
    // view to a container itself.
    return ViewDataBinding.<WarningBottomSheetBinding>inflateInternal(inflater, R.layout.warning_bottom_sheet, null, false, component);
  }

  @NonNull
  public static WarningBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WarningBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated layout is added to root. When it is false, root only
    // supplies layout parameters.
    return ViewDataBinding.<WarningBottomSheetBinding>inflateInternal(inflater, R.layout.warning_bottom_sheet, root, attachToRoot, component);
  }

  public static WarningBottomSheetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WarningBottomSheetBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view tree that must come from warning_bottom_sheet. The result is cast to
    // this binding type.
    return (WarningBottomSheetBinding)bind(component, view, R.layout.warning_bottom_sheet);
  }
}
