/*
 * Gives typed access to the views of the room_fragment_main_bottom_sheet layout, including four
 * round buttons, a category picker and a link button card container. It also holds three bindable
 * values: a ViewModel, a screen key and a template key. Static inflate and bind calls resolve the
 * layout through ViewDataBinding, whose concrete binding passes the views to the constructor for
 * storage in final fields. The setters are abstract, so the concrete binding decides how a new
 * value is stored and rebound. The getters here read the protected fields directly.
 */
package com.zallavia.room.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zallavia.room.R;
import com.zallavia.room.ui.custom_views.LockableScrollView;
import com.zallavia.room.ui.custom_views.RoundButtonView;
import com.zallavia.room.ui.custom_views.button_card.LinkButtonCardContainerView;
import com.zallavia.room.ui.custom_views.categorypicker.CategoryPickerView;
import com.zallavia.room.ui.screens.main.ViewModel;

public abstract class RoomFragmentMainBottomSheetBinding extends ViewDataBinding {

  @Bindable
  protected String mScreenKey;

  @Bindable
  protected String mTemplateKey;

  /**
   * Kept as a protected field so the subclass setter can write it and the getter below can read
   * it.
   */
  @Bindable
  protected ViewModel mViewModel;

  @NonNull
  public final FrameLayout bottomSheetLayout;

  @NonNull
  public final LockableScrollView bottomSheetScroll;

  @NonNull
  public final CategoryPickerView categoryPicker;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final LinkButtonCardContainerView linkBtnCardContainer;

  @NonNull
  public final RoundButtonView roundButton1;

  @NonNull
  public final RoundButtonView roundButton2;

  @NonNull
  public final RoundButtonView roundButton3;

  @NonNull
  public final RoundButtonView roundButton4;

  @NonNull
  public final LinearLayout topButtonLayout;

  /**
   * Views arrive in a fixed order and are stored unchanged. The four RoundButtonView parameters
   * share a type, so swapping two of them would compile and bind the wrong button.
   */
  protected RoomFragmentMainBottomSheetBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout bottomSheetLayout, LockableScrollView bottomSheetScroll,
      CategoryPickerView categoryPicker, LinearLayout content, CoordinatorLayout coordinator,
      TextView footerText, LinkButtonCardContainerView linkBtnCardContainer,
      RoundButtonView roundButton1, RoundButtonView roundButton2, RoundButtonView roundButton3,
      RoundButtonView roundButton4, LinearLayout topButtonLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomSheetLayout = bottomSheetLayout;
    this.bottomSheetScroll = bottomSheetScroll;
    this.categoryPicker = categoryPicker;
    this.content = content;
    this.coordinator = coordinator;
    this.footerText = footerText;
    this.linkBtnCardContainer = linkBtnCardContainer;
    this.roundButton1 = roundButton1;
    this.roundButton2 = roundButton2;
    this.roundButton3 = roundButton3;
    this.roundButton4 = roundButton4;
    this.topButtonLayout = topButtonLayout;
  }

  /**
   * The concrete binding implements this; getViewModel returns null until a view model has been
   * set.
   */
  public abstract void setViewModel(@Nullable ViewModel viewModel);

  @Nullable
  public ViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setScreenKey(@Nullable String screenKey);

  @Nullable
  public String getScreenKey() {
    return mScreenKey;
  }

  public abstract void setTemplateKey(@Nullable String templateKey);

  @Nullable
  public String getTemplateKey() {
    return mTemplateKey;
  }

  @NonNull
  public static RoomFragmentMainBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. The view is added to root only if attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static RoomFragmentMainBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes this layout's id so ViewDataBinding can inflate it and create the binding.
    return ViewDataBinding.<RoomFragmentMainBottomSheetBinding>inflateInternal(inflater, R.layout.room_fragment_main_bottom_sheet, root, attachToRoot, component);
  }

  @NonNull
  public static RoomFragmentMainBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must attach the root view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static RoomFragmentMainBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RoomFragmentMainBottomSheetBinding>inflateInternal(inflater, R.layout.room_fragment_main_bottom_sheet, null, false, component);
  }

  public static RoomFragmentMainBottomSheetBinding bind(@NonNull View view) {
    // Binds a view already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static RoomFragmentMainBottomSheetBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast narrows the ViewDataBinding returned by the base lookup to this class.
    return (RoomFragmentMainBottomSheetBinding)bind(component, view, R.layout.room_fragment_main_bottom_sheet);
  }
}
