/*
 * Exposes typed references to the views of the activity_add_dose layout, so callers reach them as
 * fields instead of looking them up by id. Callers get an instance in one of two ways: an inflate
 * overload builds a fresh view tree from the layout, or bind wraps a view tree that already
 * exists. Both paths end in the data binding library, keyed by the layout id, which returns the
 * concrete subclass that fills in these fields. Each field is final and set once in the
 * constructor, so it points at the same view for the binding's whole life.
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
import com.zallavia.android.base.client.views.TextViewDoubleLayout;
import com.zallavia.android.base.client.views.materialedittext.MaterialEditText;
import com.zallavia.android.maestrolink.R;

/**
 * Abstract because the concrete subclass supplies the mapping from layout views to fields and the
 * binding logic; this class only declares the fields and the factory methods.
 */
public abstract class ActivityAddDoseBinding extends ViewDataBinding {
  @NonNull
  public final TextView addDoseMedName;

  @NonNull
  public final TextViewDoubleLayout dateTimeLayout;

  @NonNull
  public final CheckBox dosageCheckbox;

  @NonNull
  public final MaterialEditText dosageEditText;

  @NonNull
  public final CustomSpinner dosageSpinner;

  @NonNull
  public final TextView lastTaken;

  @NonNull
  public final EditTextLayout notesLayout;

  @NonNull
  public final MaterialEditText strengthEditText;

  @NonNull
  public final LinearLayout strengthLayout;

  /**
   * Declared as a plain View, so a caller that needs toolbar methods has to cast it first.
   */
  @NonNull
  public final View toolbar;

  @NonNull
  public final TextView warning;

  /**
   * Receives the views in the declared order, and the subclass decides which layout view fills
   * each slot; _localFieldCount tells the base class how many observable fields to track.
   */
  protected ActivityAddDoseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView addDoseMedName, TextViewDoubleLayout dateTimeLayout, CheckBox dosageCheckbox,
      MaterialEditText dosageEditText, CustomSpinner dosageSpinner, TextView lastTaken,
      EditTextLayout notesLayout, MaterialEditText strengthEditText, LinearLayout strengthLayout,
      View toolbar, TextView warning) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addDoseMedName = addDoseMedName;
    this.dateTimeLayout = dateTimeLayout;
    this.dosageCheckbox = dosageCheckbox;
    this.dosageEditText = dosageEditText;
    this.dosageSpinner = dosageSpinner;
    this.lastTaken = lastTaken;
    this.notesLayout = notesLayout;
    this.strengthEditText = strengthEditText;
    this.strengthLayout = strengthLayout;
    this.toolbar = toolbar;
    this.warning = warning;
  }

  /**
   * With attachToRoot true the new tree is added to root; with false, root only lends layout
   * parameters. This overload passes the default component.
   */
  @NonNull
  public static ActivityAddDoseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAddDoseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAddDoseBinding>inflateInternal(inflater, R.layout.activity_add_dose, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the returned root is detached and carries no layout parameters
   * from a parent.
   */
  @NonNull
  public static ActivityAddDoseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAddDoseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityAddDoseBinding>inflateInternal(inflater, R.layout.activity_add_dose, null, false, component);
  }

  /**
   * The view must come from activity_add_dose, because the lookup is keyed by that layout id and
   * the result is cast to this type.
   */
  public static ActivityAddDoseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAddDoseBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityAddDoseBinding)bind(component, view, R.layout.activity_add_dose);
  }
}
