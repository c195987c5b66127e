/*
 * Abstract binding for appearance_picker_view, which holds three DiscreteScrollViewMeasured
 * pickers (colorPicker, colorPickerCapsule and shapePicker), a pill preview and a reviewPointer
 * view. A presenter kept in a @Bindable field supplies the selected shape, color and capsule
 * color, and the concrete subclass feeds these to the pill preview and the capsule picker.
 * Instances come from the inflate overloads, which build the tree from the layout resource, or
 * from bind on an existing tree. The overloads without a component use the default one.
 */
package com.zallavia.android.maestrolink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zallavia.android.base.addmed.screens.colorshapepicker.AppearancePresenter;
import com.zallavia.android.base.addmed.screens.colorshapepicker.views.DiscreteScrollViewMeasured;
import com.zallavia.android.base.addmed.screens.colorshapepicker.views.PillView;
import com.zallavia.android.maestrolink.R;

public abstract class AppearancePickerViewBinding extends ViewDataBinding {
  @NonNull
  public final DiscreteScrollViewMeasured colorPicker;

  @NonNull
  public final DiscreteScrollViewMeasured colorPickerCapsule;

  @NonNull
  public final PillView pillView;

  @NonNull
  public final View reviewPointer;

  @NonNull
  public final DiscreteScrollViewMeasured shapePicker;

  @Bindable
  protected AppearancePresenter mPresenter;

  /**
   * The parameter order is fixed and is not the binding slot order: the subclass passes
   * bindings[3] as colorPicker and bindings[1] as colorPickerCapsule, so reordering these
   * parameters would swap the views.
   */
  protected AppearancePickerViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DiscreteScrollViewMeasured colorPicker, DiscreteScrollViewMeasured colorPickerCapsule,
      PillView pillView, View reviewPointer, DiscreteScrollViewMeasured shapePicker) {
    super(_bindingComponent, _root, _localFieldCount);
    this.colorPicker = colorPicker;
    this.colorPickerCapsule = colorPickerCapsule;
    this.pillView = pillView;
    this.reviewPointer = reviewPointer;
    this.shapePicker = shapePicker;
  }

  /**
   * The concrete class marks the presenter dirty, notifies property id 11 and requests a rebind,
   * so a presenter set after inflation still updates the views.
   */
  public abstract void setPresenter(@Nullable AppearancePresenter presenter);

  /**
   * May return null before setPresenter is called. The subclass's bindings then treat every
   * selection as 0.
   */
  @Nullable
  public AppearancePresenter getPresenter() {
    return mPresenter;
  }

  /**
   * Inflates appearance_picker_view into an optional parent with the default component.
   */
  @NonNull
  public static AppearancePickerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AppearancePickerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AppearancePickerViewBinding>inflateInternal(inflater, R.layout.appearance_picker_view, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, leaving the XML layout params unresolved until the view is added.
   */
  @NonNull
  public static AppearancePickerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AppearancePickerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AppearancePickerViewBinding>inflateInternal(inflater, R.layout.appearance_picker_view, null, false, component);
  }

  /**
   * Wraps an already inflated appearance_picker_view tree with the default component.
   */
  public static AppearancePickerViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AppearancePickerViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (AppearancePickerViewBinding)bind(component, view, R.layout.appearance_picker_view);
  }
}
