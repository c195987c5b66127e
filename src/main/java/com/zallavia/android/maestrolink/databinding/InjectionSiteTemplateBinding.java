/*
 * Holds typed references to the eighteen views of the injection_site_template layout, along with
 * four bindable variables: a screen view model, a shared flow view model, a template model and a
 * template key. The views are fixed at construction and exposed as final fields. The variables are
 * protected fields that start out null, and their setters are abstract, so the concrete binding
 * decides how a new value is stored and reaches the layout's expressions. Instances come from
 * inflate, which builds the tree from the layout, or from bind, which wraps an existing tree. The
 * overloads without a component argument forward with DataBindingUtil's default component.
 */
package com.zallavia.android.maestrolink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.bosphere.fadingedgelayout.FadingEdgeLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.zallavia.android.base.addmed.TemplateFlowViewModel;
import com.zallavia.android.base.addmed.templates.site.InjectionSiteTemplateModel;
import com.zallavia.android.base.addmed.templates.site.InjectionSiteViewModel;
import com.zallavia.android.base.addmed.templates.site.ui.SectionTabsView;
import com.zallavia.android.base.addmed.templates.site.zoom.ZoomLayout;
import com.zallavia.android.maestrolink.R;
import com.zallavia.room.ui.custom_views.LockableCoordinatorLayout;

public abstract class InjectionSiteTemplateBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final ConstraintLayout bottomContainer;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final ImageView closeScreenIv;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final LockableCoordinatorLayout coordinator;

  @NonNull
  public final View gestureOverlay;

  @NonNull
  public final FrameLayout gradientBackground;

  @NonNull
  public final FadingEdgeLayout gradientBackgroundContainer;

  @NonNull
  public final View gradientBackgroundSolidPart;

  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final TextView smallTitle;

  @NonNull
  public final SectionTabsView tabSelector;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvSelection;

  @NonNull
  public final TextView tvTopEndAction;

  @NonNull
  public final ViewPager2 vpBody;

  @NonNull
  public final ZoomLayout zoomLayout;

  /**
   * The bindable variable fields are protected so that the concrete binding can store what its
   * setter receives. Each getter below reads its field directly, with no fallback value.
   */
  @Bindable
  protected InjectionSiteViewModel mViewModel;

  @Bindable
  protected TemplateFlowViewModel mSharedViewModel;

  @Bindable
  protected InjectionSiteTemplateModel mModel;

  /**
   * The getter hands back whatever reference this field holds, and that is null until something
   * assigns the field.
   */
  @Bindable
  protected String mTemplateKey;

  /**
   * Takes the views in the same alphabetical order as the fields. Several arguments share a type:
   * the three TextViews smallTitle, tvSelection and tvTopEndAction, and the two plain Views
   * gestureOverlay and gradientBackgroundSolidPart. Swapping two of these would compile but bind
   * the wrong view.
   */
  protected InjectionSiteTemplateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbarLayout, ConstraintLayout bottomContainer, LinearLayout buttonContainer,
      ImageView closeScreenIv, CollapsingToolbarLayout collapsingToolbar,
      LockableCoordinatorLayout coordinator, View gestureOverlay, FrameLayout gradientBackground,
      FadingEdgeLayout gradientBackgroundContainer, View gradientBackgroundSolidPart,
      NestedScrollView scroll, TextView smallTitle, SectionTabsView tabSelector, Toolbar toolbar,
      TextView tvSelection, TextView tvTopEndAction, ViewPager2 vpBody, ZoomLayout zoomLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbarLayout = appbarLayout;
    this.bottomContainer = bottomContainer;
    this.buttonContainer = buttonContainer;
    this.closeScreenIv = closeScreenIv;
    this.collapsingToolbar = collapsingToolbar;
    this.coordinator = coordinator;
    this.gestureOverlay = gestureOverlay;
    this.gradientBackground = gradientBackground;
    this.gradientBackgroundContainer = gradientBackgroundContainer;
    this.gradientBackgroundSolidPart = gradientBackgroundSolidPart;
    this.scroll = scroll;
    this.smallTitle = smallTitle;
    this.tabSelector = tabSelector;
    this.toolbar = toolbar;
    this.tvSelection = tvSelection;
    this.tvTopEndAction = tvTopEndAction;
    this.vpBody = vpBody;
    this.zoomLayout = zoomLayout;
  }

  /**
   * Abstract, so the body belongs to the concrete binding. getViewModel only returns the field, so
   * it reflects a new value only if the setter stores it there.
   */
  public abstract void setViewModel(@Nullable InjectionSiteViewModel viewModel);

  @Nullable
  public InjectionSiteViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Abstract as well. getSharedViewModel reads mSharedViewModel and returns that same reference,
   * without observing it.
   */
  public abstract void setSharedViewModel(@Nullable TemplateFlowViewModel sharedViewModel);

  @Nullable
  public TemplateFlowViewModel getSharedViewModel() {
    return mSharedViewModel;
  }

  /**
   * The concrete binding implements this setter. getModel returns mModel as stored, or null if it
   * was never set.
   */
  public abstract void setModel(@Nullable InjectionSiteTemplateModel model);

  @Nullable
  public InjectionSiteTemplateModel getModel() {
    return mModel;
  }

  /**
   * The key is a nullable String, and getTemplateKey returns the field's current reference
   * unchanged.
   */
  public abstract void setTemplateKey(@Nullable String templateKey);

  @Nullable
  public String getTemplateKey() {
    return mTemplateKey;
  }

  @NonNull
  public static InjectionSiteTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is null unless the app registered one through
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static InjectionSiteTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params, and the caller adds the returned
    // root to a parent itself.
    return ViewDataBinding.<InjectionSiteTemplateBinding>inflateInternal(inflater, R.layout.injection_site_template, root, attachToRoot, component);
  }

  @NonNull
  public static InjectionSiteTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static InjectionSiteTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the top view's layout_ attributes are not applied until the view is
    // attached.
    return ViewDataBinding.<InjectionSiteTemplateBinding>inflateInternal(inflater, R.layout.injection_site_template, null, false, component);
  }

  public static InjectionSiteTemplateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static InjectionSiteTemplateBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a tree already inflated from injection_site_template. The layout id chooses the
    // binding, so the view must come from this layout.
    return (InjectionSiteTemplateBinding)bind(component, view, R.layout.injection_site_template);
  }
}
