/*
 * Holds typed references to the views of the fragment_reminder_problem_list layout: a RecyclerView
 * of problems, a contact container, a bottom RelativeLayout and two footer text views. It declares
 * no bindable variables, so it only looks up views. Both inflate paths end in
 * ViewDataBinding.inflateInternal with R.layout.fragment_reminder_problem_list. bind resolves an
 * existing view against the same layout id, so it expects a view inflated from that layout.
 */
package com.zallavia.android.maestrolink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zallavia.android.base.addmed.views.OpenSanTextView;
import com.zallavia.android.maestrolink.R;

public abstract class FragmentReminderProblemListBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout contactContainer;

  @NonNull
  public final RelativeLayout llBottomContainer;

  @NonNull
  public final RecyclerView rvProblems;

  @NonNull
  public final OpenSanTextView tvReminderProblemListFooterButtonText;

  @NonNull
  public final OpenSanTextView tvReminderProblemListFooterItemBottomTitle;

  /**
   * All five views are final and annotated non-null, so each is assigned once here and stays fixed
   * for the life of the binding.
   */
  protected FragmentReminderProblemListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout contactContainer, RelativeLayout llBottomContainer,
      RecyclerView rvProblems, OpenSanTextView tvReminderProblemListFooterButtonText,
      OpenSanTextView tvReminderProblemListFooterItemBottomTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contactContainer = contactContainer;
    this.llBottomContainer = llBottomContainer;
    this.rvProblems = rvProblems;
    this.tvReminderProblemListFooterButtonText = tvReminderProblemListFooterButtonText;
    this.tvReminderProblemListFooterItemBottomTitle = tvReminderProblemListFooterItemBottomTitle;
  }

  @NonNull
  public static FragmentReminderProblemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in DataBindingUtil's default component and leaves the inflation to the four-argument
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentReminderProblemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether inflateInternal adds the inflated root to the given parent or
    // only uses the parent for layout params.
    return ViewDataBinding.<FragmentReminderProblemListBinding>inflateInternal(inflater, R.layout.fragment_reminder_problem_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentReminderProblemListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentReminderProblemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null and attachToRoot is false, so the returned root is detached and the
    // caller must add it to a container.
    return ViewDataBinding.<FragmentReminderProblemListBinding>inflateInternal(inflater, R.layout.fragment_reminder_problem_list, null, false, component);
  }

  public static FragmentReminderProblemListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentReminderProblemListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view came from fragment_reminder_problem_list.
    return (FragmentReminderProblemListBinding)bind(component, view, R.layout.fragment_reminder_problem_list);
  }
}
