/*
 * Gives typed access to the views of the reminder_problem_item layout. The static inflate methods
 * build the view tree and its binding in one step, and bind wraps a view already inflated from
 * that layout. The constructor takes each located view and keeps it in a final field, so callers
 * reach the divider, action button, guideline, image and both text views without looking them up
 * by id.
 */
package com.zallavia.android.maestrolink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zallavia.android.base.addmed.screens.views.ActionButton;
import com.zallavia.android.base.addmed.views.OpenSanTextView;
import com.zallavia.android.maestrolink.R;

public abstract class ReminderProblemItemBinding extends ViewDataBinding {
  @NonNull
  public final View divider;

  @NonNull
  public final ActionButton doAction;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView ivProblemItem;

  @NonNull
  public final OpenSanTextView tvProblemItemDescription;

  @NonNull
  public final OpenSanTextView tvProblemItemTitle;

  /**
   * Called by a concrete subclass once the views have been located; _localFieldCount goes straight
   * to ViewDataBinding, and each view argument is stored as given.
   */
  protected ReminderProblemItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider, ActionButton doAction, Guideline guideline, ImageView ivProblemItem,
      OpenSanTextView tvProblemItemDescription, OpenSanTextView tvProblemItemTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.doAction = doAction;
    this.guideline = guideline;
    this.ivProblemItem = ivProblemItem;
    this.tvProblemItemDescription = tvProblemItemDescription;
    this.tvProblemItemTitle = tvProblemItemTitle;
  }

  @NonNull
  public static ReminderProblemItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Takes whatever component DataBindingUtil holds as its default, which is null unless one was
    // registered with DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ReminderProblemItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; in both cases the returned
    // binding owns the new view tree.
    return ViewDataBinding.<ReminderProblemItemBinding>inflateInternal(inflater, R.layout.reminder_problem_item, root, attachToRoot, component);
  }

  @NonNull
  public static ReminderProblemItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ReminderProblemItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root's layout parameters from the XML are not resolved against a
    // container and the view is returned unattached.
    return ViewDataBinding.<ReminderProblemItemBinding>inflateInternal(inflater, R.layout.reminder_problem_item, null, false, component);
  }

  public static ReminderProblemItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ReminderProblemItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view should be the root of a reminder_problem_item layout; the cast assumes the binding
    // built for that layout id is of this class.
    return (ReminderProblemItemBinding)bind(component, view, R.layout.reminder_problem_item);
  }
}
