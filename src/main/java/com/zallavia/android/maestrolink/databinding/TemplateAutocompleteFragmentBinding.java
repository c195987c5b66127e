/*
 * Declares the binding for the template_autocomplete_fragment layout: six view fields for the
 * header app bar, content area, coordinator root, text input, progress bar and list, plus six
 * bindable variables the layout's expressions read. Each variable has an abstract setter, left to
 * the concrete subclass, which decides whether a change marks bindings dirty and schedules a
 * rebind, and a getter that returns the stored field. Callers obtain an instance through inflate
 * or bind, then supply view models, model, listener, header model and key before the bindings run.
 */
package com.zallavia.android.maestrolink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zallavia.android.base.addmed.TemplateFlowViewModel;
import com.zallavia.android.base.addmed.templates.autocomplete.AutocompleteTemplateViewModel;
import com.zallavia.android.base.addmed.templates.autocomplete.model.AutocompleteTemplateModel;
import com.zallavia.android.base.addmed.views.header.TemplateHeaderAppbarView;
import com.zallavia.android.base.addmed.views.header.TemplateHeaderModel;
import com.zallavia.android.maestrolink.R;
import com.zallavia.onboarding.model.OnNavigationClickListener;

public abstract class TemplateAutocompleteFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TemplateHeaderAppbarView appbarLayout;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final EditText edit;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The bindable variables are protected so the subclass can write them directly in its setters;
   * each getter below returns the last value set, or null before any set.
   */
  @Bindable
  protected AutocompleteTemplateViewModel mViewModel;

  @Bindable
  protected AutocompleteTemplateModel mModel;

  @Bindable
  protected TemplateFlowViewModel mSharedViewModel;

  @Bindable
  protected OnNavigationClickListener mOnNavigationClickListener;

  @Bindable
  protected TemplateHeaderModel mHeaderModel;

  @Bindable
  protected String mTemplateKey;

  /**
   * The subclass passes the views it located in the inflated tree; they are stored once and never
   * reassigned.
   */
  protected TemplateAutocompleteFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TemplateHeaderAppbarView appbarLayout, ConstraintLayout contentLayout,
      CoordinatorLayout coordinator, EditText edit, ProgressBar progressBar,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbarLayout = appbarLayout;
    this.contentLayout = contentLayout;
    this.coordinator = coordinator;
    this.edit = edit;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
  }

  public abstract void setViewModel(@Nullable AutocompleteTemplateViewModel viewModel);

  @Nullable
  public AutocompleteTemplateViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setModel(@Nullable AutocompleteTemplateModel model);

  @Nullable
  public AutocompleteTemplateModel getModel() {
    return mModel;
  }

  /**
   * The shared view model feeds the header navigation icon, the header data and the merged context
   * used for the hint, so setting it touches several views at once.
   */
  public abstract void setSharedViewModel(@Nullable TemplateFlowViewModel sharedViewModel);

  @Nullable
  public TemplateFlowViewModel getSharedViewModel() {
    return mSharedViewModel;
  }

  public abstract void setOnNavigationClickListener(
      @Nullable OnNavigationClickListener onNavigationClickListener);

  @Nullable
  public OnNavigationClickListener getOnNavigationClickListener() {
    return mOnNavigationClickListener;
  }

  public abstract void setHeaderModel(@Nullable TemplateHeaderModel headerModel);

  @Nullable
  public TemplateHeaderModel getHeaderModel() {
    return mHeaderModel;
  }

  /**
   * A key set here comes back from getTemplateKey, but the subclass's setter only stores it and
   * triggers no rebind.
   */
  public abstract void setTemplateKey(@Nullable String templateKey);

  @Nullable
  public String getTemplateKey() {
    return mTemplateKey;
  }

  @NonNull
  public static TemplateAutocompleteFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the DataBindingUtil default component, null unless one was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TemplateAutocompleteFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the new view to root; the binding for the new tree is returned either
    // way.
    return ViewDataBinding.<TemplateAutocompleteFragmentBinding>inflateInternal(inflater, R.layout.template_autocomplete_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static TemplateAutocompleteFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TemplateAutocompleteFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and unattached, so the caller adds the returned root view itself.
    return ViewDataBinding.<TemplateAutocompleteFragmentBinding>inflateInternal(inflater, R.layout.template_autocomplete_fragment, null, false, component);
  }

  public static TemplateAutocompleteFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TemplateAutocompleteFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view should be the root of a template_autocomplete_fragment layout; the cast assumes the
    // binding found for that layout id is this type.
    return (TemplateAutocompleteFragmentBinding)bind(component, view, R.layout.template_autocomplete_fragment);
  }
}
