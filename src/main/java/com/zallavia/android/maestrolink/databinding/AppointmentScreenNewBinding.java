/*
 * Declares typed view references and a bindable EditAppointmentViewModel for the
 * appointment_screen_new layout, plus static factories that inflate the layout or attach to an
 * existing view. The overloads without a component argument fill in DataBindingUtil's default
 * component and forward to the deprecated overloads. Those pass the layout id to ViewDataBinding,
 * which builds the binding class registered for it. Subclasses receive each view through the
 * constructor and must implement setViewModel.
 */
package com.zallavia.android.maestrolink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zallavia.android.base.activities.appointments.edit.EditAppointmentViewModel;
import com.zallavia.android.base.client.views.EditTextLayout;
import com.zallavia.android.base.client.views.TextViewDoubleLayout;
import com.zallavia.android.base.client.views.TextViewLayout;
import com.zallavia.android.base.client.views.materialedittext.MaterialEditText;
import com.zallavia.android.maestrolink.R;

public abstract class AppointmentScreenNewBinding extends ViewDataBinding {
  @NonNull
  public final TextViewDoubleLayout dateTimeLayout;

  @NonNull
  public final MaterialEditText editTextAppointmentTitle;

  @NonNull
  public final ImageView imageViewChooseDoctor;

  @NonNull
  public final EditTextLayout locationLayout;

  @NonNull
  public final EditTextLayout notesLayout;

  @NonNull
  public final TextViewLayout reminderLayout;

  @NonNull
  public final Spinner spinnerChooseDoctor;

  @NonNull
  public final TextView warning;

  @Bindable
  protected EditAppointmentViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks. The views arrive in a
   * fixed order and are stored as given, so a layout change must update both this signature and
   * the subclass call. The two EditTextLayout arguments can be swapped without any error.
   */
  protected AppointmentScreenNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextViewDoubleLayout dateTimeLayout, MaterialEditText editTextAppointmentTitle,
      ImageView imageViewChooseDoctor, EditTextLayout locationLayout, EditTextLayout notesLayout,
      TextViewLayout reminderLayout, Spinner spinnerChooseDoctor, TextView warning) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dateTimeLayout = dateTimeLayout;
    this.editTextAppointmentTitle = editTextAppointmentTitle;
    this.imageViewChooseDoctor = imageViewChooseDoctor;
    this.locationLayout = locationLayout;
    this.notesLayout = notesLayout;
    this.reminderLayout = reminderLayout;
    this.spinnerChooseDoctor = spinnerChooseDoctor;
    this.warning = warning;
  }

  public abstract void setViewModel(@Nullable EditAppointmentViewModel viewModel);

  @Nullable
  public EditAppointmentViewModel getViewModel() {
    // Returns null until setViewModel has been called, or after it is called with null.
    return mViewModel;
  }

  @NonNull
  public static AppointmentScreenNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the inflated view is not
    // added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AppointmentScreenNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AppointmentScreenNewBinding>inflateInternal(inflater, R.layout.appointment_screen_new, root, attachToRoot, component);
  }

  @NonNull
  public static AppointmentScreenNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AppointmentScreenNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the inflated root gets no parent layout parameters and stays
    // detached.
    return ViewDataBinding.<AppointmentScreenNewBinding>inflateInternal(inflater, R.layout.appointment_screen_new, null, false, component);
  }

  public static AppointmentScreenNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AppointmentScreenNewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view came from appointment_screen_new, because bind picks the
    // binding class from the layout id given here.
    return (AppointmentScreenNewBinding)bind(component, view, R.layout.appointment_screen_new);
  }
}
