/*
 * Concrete binding for template_multi_select_fragment that resolves the layout's views and pushes
 * the header model, multi-select view model and shared flow view model into the app bar view. Each
 * setter stores its value, ORs a bit into mDirtyFlags under the object lock and requests a rebind.
 * executeBindings later takes and clears the flags in one locked step and runs only the adapter
 * calls whose bits are set. The shared view model's navigationIcon observable is registered in
 * local field slot 0. A change to it therefore sets bit 0x1 through onFieldChange and reaches
 * setNavigation without any setter being called.
 */
package com.zallavia.android.maestrolink.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zallavia.android.maestrolink.R;

public class TemplateMultiSelectFragmentBindingImpl extends TemplateMultiSelectFragmentBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // Maps each view id to its slot in the bindings array that mapBindings fills. Slots 0 and 1
    // are absent because the coordinator and app bar are resolved through their binding tags.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.recycler_view, 2);
    sViewsWithIds.put(R.id.bottom_container, 3);
    sViewsWithIds.put(R.id.gradient_background_container, 4);
    sViewsWithIds.put(R.id.gradient_background, 5);
    sViewsWithIds.put(R.id.gradient_background_solid_part, 6);
    sViewsWithIds.put(R.id.top_space, 7);
    sViewsWithIds.put(R.id.button_container, 8);
  }

  public TemplateMultiSelectFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 9 is the length of the bindings array, slots 0 to 8, matching the highest index used in
    // sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private TemplateMultiSelectFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 is the local field count: one slot for the navigationIcon observable registered in
    // executeBindings.
    super(bindingComponent, root, 1
      , (com.zallavia.android.base.addmed.views.header.TemplateHeaderAppbarView) bindings[1]
      , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
      , (android.widget.LinearLayout) bindings[8]
      , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
      , (android.widget.FrameLayout) bindings[5]
      , (com.bosphere.fadingedgelayout.FadingEdgeLayout) bindings[4]
      , (android.view.View) bindings[6]
      , (androidx.recyclerview.widget.RecyclerView) bindings[2]
      , (android.widget.Space) bindings[7]
      );
    // Clears the binding tags on the two tag-resolved views, then setRootTag links the root view
    // to this binding so the binding can be looked up from it.
    this.appbarLayout.setTag(null);
    this.coordinator.setTag(null);
    setRootTag(root);
    // Schedules a first pass that applies every adapter.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs: 0x20 is a catch-all bit contained in both masks tested in
        // executeBindings, 0x31 and 0x3a, so this one bit forces both adapter calls.
        mDirtyFlags = 0x20L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Reports pending work whenever any bit is set; the check reads the flags under the same
        // lock the setters use.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Dispatches by numeric variable id, the same ids the setters pass to notifyPropertyChanged.
    // An id not listed returns false, and a value of the wrong type fails the cast with
    // ClassCastException.
    boolean variableSet = true;
    if (5 == variableId) {
      setHeaderModel((com.zallavia.android.base.addmed.views.header.TemplateHeaderModel) variable);
    }
    else if (16 == variableId) {
      setTemplateKey((java.lang.String) variable);
    }
    else if (18 == variableId) {
      setViewModel((com.zallavia.android.base.addmed.templates.multi_select.MultiSelectViewModel) variable);
    }
    else if (15 == variableId) {
      setSharedViewModel((com.zallavia.android.base.addmed.TemplateFlowViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setHeaderModel(@Nullable com.zallavia.android.base.addmed.views.header.TemplateHeaderModel HeaderModel) {
    this.mHeaderModel = HeaderModel;
    synchronized(this) {
        // Bit 0x2 lies only in mask 0x3a, so a new header model re-runs setTemplateFlowData but
        // not setNavigation.
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }
  @Override
  public void setTemplateKey(@Nullable java.lang.String TemplateKey) {
    // Only stores the key; executeBindings never reads mTemplateKey, so no dirty bit is involved.
    this.mTemplateKey = TemplateKey;
  }
  public void setViewModel(@Nullable com.zallavia.android.base.addmed.templates.multi_select.MultiSelectViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
        // Bit 0x8 also lies only in 0x3a; it refreshes the click listener handed to
        // setTemplateFlowData.
        mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(18);
    super.requestRebind();
  }
  public void setSharedViewModel(@Nullable com.zallavia.android.base.addmed.TemplateFlowViewModel SharedViewModel) {
    this.mSharedViewModel = SharedViewModel;
    synchronized(this) {
        // Bit 0x10 lies in both masks because the shared view model feeds setNavigation and
        // setTemplateFlowData. The 0x31 path also re-registers its navigationIcon observable.
        mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(15);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot 0 is the single registered observable, the navigationIcon field; any other slot reports
    // no change.
    switch (localFieldId) {
      case 0 :
        return onChangeSharedViewModelNavigationIcon((androidx.databinding.ObservableField<com.zallavia.android.base.addmed.TemplateFlowViewModel.NavMode>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeSharedViewModelNavigationIcon(androidx.databinding.ObservableField<com.zallavia.android.base.addmed.TemplateFlowViewModel.NavMode> SharedViewModelNavigationIcon, int fieldId) {
    // Only fieldId 0 marks 0x1 dirty; returning true lets ViewDataBinding schedule a rebind for
    // it.
    if (fieldId == 0) {
      synchronized(this) {
              mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Copies and zeroes the flags under the lock, so a setter that runs during this pass sets bits
    // for the next pass instead of having them cleared.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.zallavia.android.base.addmed.views.header.TemplateHeaderModel headerModel = mHeaderModel;
    com.zallavia.android.base.addmed.templates.multi_select.MultiSelectViewModel viewModel = mViewModel;
    com.zallavia.onboarding.model.OnNavigationClickListener viewModelGetOnNavigationClickListener = null;
    com.zallavia.android.base.addmed.TemplateFlowViewModel.NavMode sharedViewModelNavigationIconJavaLangObjectNull = null;
    com.zallavia.android.base.addmed.TemplateFlowViewModel sharedViewModel = mSharedViewModel;
    androidx.databinding.ObservableField<com.zallavia.android.base.addmed.TemplateFlowViewModel.NavMode> sharedViewModelNavigationIcon = null;

    // Every bit of 0x31 is also in 0x3b, so this block runs exactly when the setNavigation block
    // does: on navigationIcon (0x1), sharedViewModel (0x10) or full invalidation (0x20).
    if (((dirtyFlags & 0x3bL) != 0) && ((dirtyFlags & 0x31L) != 0)) {

        if (sharedViewModel != null) {
          // read sharedViewModel.navigationIcon
          sharedViewModelNavigationIcon = sharedViewModel.getNavigationIcon();
        }
        // Registers slot 0 on the current navigationIcon field so later set calls on it reach
        // onFieldChange; with no shared view model the icon value stays null.
        updateRegistration(0, sharedViewModelNavigationIcon);


        if (sharedViewModelNavigationIcon != null) {
          // read sharedViewModel.navigationIcon.get()
          sharedViewModelNavigationIconJavaLangObjectNull = sharedViewModelNavigationIcon.get();
        }
    }
    // Example: after only setHeaderModel, dirtyFlags is 0x2. 0x2 & 0x31 is 0, so navigation is
    // untouched. 0x2 & 0x3a is 0x2, so setTemplateFlowData runs.
    if ((dirtyFlags & 0x31L) != 0) {

        com.zallavia.android.base.addmed.views.header.TemplateHeaderBindingAdapters.setNavigation(this.appbarLayout, sharedViewModelNavigationIconJavaLangObjectNull);
    }
    // Runs for a header model, view model, shared view model or full invalidation; sharedViewModel
    // here is the field read at the start of the pass, not the observable.
    if ((dirtyFlags & 0x3aL) != 0) {

            // read viewModel.onNavigationClickListener
            if (viewModel != null) {
              // With a null view model the listener stays null and is passed on as null.
              viewModelGetOnNavigationClickListener = viewModel.getOnNavigationClickListener();
            }

        com.zallavia.android.base.addmed.views.header.TemplateHeaderBindingAdapters.setTemplateFlowData(this.appbarLayout, headerModel, viewModelGetOnNavigationClickListener, sharedViewModel);
    }
  }
  /**
   * Starts with every bit set, but the constructor's invalidateAll overwrites it with 0x20 before
   * the first executeBindings.
   */
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      0x1L: sharedViewModel.navigationIcon
      0x2L: headerModel
      0x8L: viewModel
      0x10L: sharedViewModel
      0x20L: null
    flag mapping end*/
}
