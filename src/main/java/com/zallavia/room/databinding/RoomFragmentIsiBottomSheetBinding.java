/*
 * Gives typed access to the views of the room_fragment_isi_bottom_sheet layout, which includes a
 * WebView, a LockableScrollView and two header link titles. Static inflate and bind calls resolve
 * that layout through ViewDataBinding. The concrete binding it creates passes each view to this
 * class's constructor, which stores it in a final field. Overloads without a component argument
 * supply DataBindingUtil's default component and forward to the ones that accept it as an Object.
 */
package com.zallavia.room.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zallavia.room.R;
import com.zallavia.room.ui.custom_views.LockableScrollView;

public abstract class RoomFragmentIsiBottomSheetBinding extends ViewDataBinding {

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final View isiLinkSeparator;

  @NonNull
  public final TextView isiTitle;

  @NonNull
  public final WebView isiWebview;

  @NonNull
  public final ImageView ivExpand;

  @NonNull
  public final LinearLayout llIsiButtonContainer;

  @NonNull
  public final LinearLayout llScrollableContainer;

  @NonNull
  public final LockableScrollView nsv;

  @NonNull
  public final View shadow;

  @NonNull
  public final TextView tvIsiFirstLinkTitle;

  @NonNull
  public final TextView tvIsiSecondLinkTitle;

  /**
   * Each view is assigned by position. The two link-title TextViews and the two plain View
   * parameters, isiLinkSeparator and shadow, share types, so the compiler would not catch a swap;
   * the caller must keep this order.
   */
  protected RoomFragmentIsiBottomSheetBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CoordinatorLayout coordinator, LinearLayout headerLayout,
      View isiLinkSeparator, TextView isiTitle, WebView isiWebview, ImageView ivExpand,
      LinearLayout llIsiButtonContainer, LinearLayout llScrollableContainer,
      LockableScrollView nsv, View shadow, TextView tvIsiFirstLinkTitle,
      TextView tvIsiSecondLinkTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coordinator = coordinator;
    this.headerLayout = headerLayout;
    this.isiLinkSeparator = isiLinkSeparator;
    this.isiTitle = isiTitle;
    this.isiWebview = isiWebview;
    this.ivExpand = ivExpand;
    this.llIsiButtonContainer = llIsiButtonContainer;
    this.llScrollableContainer = llScrollableContainer;
    this.nsv = nsv;
    this.shadow = shadow;
    this.tvIsiFirstLinkTitle = tvIsiFirstLinkTitle;
    this.tvIsiSecondLinkTitle = tvIsiSecondLinkTitle;
  }

  @NonNull
  public static RoomFragmentIsiBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. root serves as the parent for layout parameters, and it receives
    // the inflated view only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static RoomFragmentIsiBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Delegates inflation and binding creation to ViewDataBinding with this layout's id, and
    // returns the subclass type chosen by the type argument.
    return ViewDataBinding.<RoomFragmentIsiBottomSheetBinding>inflateInternal(inflater, R.layout.room_fragment_isi_bottom_sheet, root, attachToRoot, component);
  }

  @NonNull
  public static RoomFragmentIsiBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the caller must attach the returned root view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static RoomFragmentIsiBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RoomFragmentIsiBottomSheetBinding>inflateInternal(inflater, R.layout.room_fragment_isi_bottom_sheet, null, false, component);
  }

  public static RoomFragmentIsiBottomSheetBinding bind(@NonNull View view) {
    // Reuses the default component for a view that was already inflated from this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static RoomFragmentIsiBottomSheetBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast narrows the base lookup's ViewDataBinding result to this type.
    return (RoomFragmentIsiBottomSheetBinding)bind(component, view, R.layout.room_fragment_isi_bottom_sheet);
  }
}
