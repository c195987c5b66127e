/*
 * Gives typed, final references to thirteen views of the activity_edit_dose layout, among them the
 * strength and dosage inputs, the dosage spinner and checkbox, and the injection tracker row. A
 * caller gets an instance by inflating the layout through an inflate overload or by wrapping an
 * existing tree with bind. Both go through the data binding library using the layout id and return
 * the concrete subclass, which fills these fields through the constructor. Because every field is
 * final, a binding points at the same views for as long as it lives.
 */
package com.zallavia.android.maestrolink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zallavia.android.base.client.views.CustomSpinner;
import com.zallavia.android.base.client.views.EditTextLayout;
import com.zallavia.android.base.client.views.materialedittext.MaterialEditText;
import com.zallavia.android.maestrolink.R;

/**
 * Abstract so that the concrete subclass owns the mapping from layout views to these fields and
 * the binding logic.
 */
public abstract class ActivityEditDoseBinding extends ViewDataBinding {
  @NonNull
  public final TextView activityEditDoseMedNameTxv;

  @NonNull
  public final EditTextLayout activityEditDoseNotesLayout;

  @NonNull
  public final TextView activityEditDoseScheduleTextTxv;

  @NonNull
  public final TextView activityEditDoseWarningTxv;

  @NonNull
  public final CheckBox dosageCheckbox;

  @NonNull
  public final MaterialEditText dosageEditText;

  @NonNull
  public final CustomSpinner dosageSpinner;

  @NonNull
  public final LinearLayout editDoseDosageLayout;

  @NonNull
  public final LinearLayout editDoseStrengthLayout;

  @NonNull
  public final LinearLayout injectionTrackerLayout;

  @NonNull
  public final TextView injectionTrackerText;

  @NonNull
  public final MaterialEditText strengthEditText;

  /**
   * Declared as a plain View, so a caller that needs toolbar methods has to cast it.
   */
  @NonNull
  public final View toolbar;

  /**
   * Takes the thirteen views in declaration order, and the subclass must pass them in exactly this
   * order. Neighbouring LinearLayout or TextView parameters would accept each other's view without
   * a type error.
   */
  protected ActivityEditDoseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView activityEditDoseMedNameTxv, EditTextLayout activityEditDoseNotesLayout,
      TextView activityEditDoseScheduleTextTxv, TextView activityEditDoseWarningTxv,
      CheckBox dosageCheckbox, MaterialEditText dosageEditText, CustomSpinner dosageSpinner,
      LinearLayout editDoseDosageLayout, LinearLayout editDoseStrengthLayout,
      LinearLayout injectionTrackerLayout, TextView injectionTrackerText,
      MaterialEditText strengthEditText, View toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityEditDoseMedNameTxv = activityEditDoseMedNameTxv;
    this.activityEditDoseNotesLayout = activityEditDoseNotesLayout;
    this.activityEditDoseScheduleTextTxv = activityEditDoseScheduleTextTxv;
    this.activityEditDoseWarningTxv = activityEditDoseWarningTxv;
    this.dosageCheckbox = dosageCheckbox;
    this.dosageEditText = dosageEditText;
    this.dosageSpinner = dosageSpinner;
    this.editDoseDosageLayout = editDoseDosageLayout;
    this.editDoseStrengthLayout = editDoseStrengthLayout;
    this.injectionTrackerLayout = injectionTrackerLayout;
    this.injectionTrackerText = injectionTrackerText;
    this.strengthEditText = strengthEditText;
    this.toolbar = toolbar;
  }

  /**
   * With attachToRoot false, root still supplies layout parameters but the tree is not added to
   * it. This overload passes the default component.
   */
  @NonNull
  public static ActivityEditDoseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Overload that takes an explicit component; the other inflate methods pass the default
   * component.
   */
  @Deprecated
  @NonNull
  public static ActivityEditDoseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityEditDoseBinding>inflateInternal(inflater, R.layout.activity_edit_dose, root, attachToRoot, component);
  }

  /**
   * Builds a detached tree with no parent view.
   */
  @NonNull
  public static ActivityEditDoseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityEditDoseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityEditDoseBinding>inflateInternal(inflater, R.layout.activity_edit_dose, null, false, component);
  }

  /**
   * Only valid on a view inflated from activity_edit_dose, because the layout id keys the lookup
   * and the result is cast to this type.
   */
  public static ActivityEditDoseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityEditDoseBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityEditDoseBinding)bind(component, view, R.layout.activity_edit_dose);
  }
}
