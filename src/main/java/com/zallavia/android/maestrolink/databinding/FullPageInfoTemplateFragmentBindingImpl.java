/*
 * Pushes values from a MessageViewModel, a shared TemplateFlowViewModel and a template key into
 * the full-page info views, rebinding only what changed. Each setter and each observed field
 * raises one bit of mDirtyFlags under the object's lock. executeBindings snapshots and clears
 * those bits, then tests masks to decide which getters to call and which binding adapters to run.
 * While binding, it registers listeners on the five observables it reads, so later changes come
 * back through onFieldChange with local ids 0 to 4 and schedule another pass.
 */
package com.zallavia.android.maestrolink.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zallavia.android.base.addmed.TemplateFlowViewModel;
import com.zallavia.android.maestrolink.R;
import com.zallavia.onboarding.ui.screen.message.MessageViewModel;

public class FullPageInfoTemplateFragmentBindingImpl extends FullPageInfoTemplateFragmentBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps view ids to binding slots 6 to 15; none of these views is touched in executeBindings.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.appbar_layout, 6);
    sViewsWithIds.put(R.id.collapsing_toolbar, 7);
    sViewsWithIds.put(R.id.toolbar, 8);
    sViewsWithIds.put(R.id.scroll, 9);
    sViewsWithIds.put(R.id.scroll_content, 10);
    sViewsWithIds.put(R.id.bottom_container, 11);
    sViewsWithIds.put(R.id.gradient_background, 12);
    sViewsWithIds.put(R.id.top_space, 13);
    sViewsWithIds.put(R.id.button_container, 14);
    sViewsWithIds.put(R.id.space_bottom, 15);
  }

  public FullPageInfoTemplateFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Walks the view tree once into a 16-slot array. Slots 0 to 5 hold the views whose tags are
    // cleared below, and slots 6 to 15 come from sViewsWithIds.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
  }
  private FullPageInfoTemplateFragmentBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // 5 is the number of observed local fields and matches ids 0 to 4 in onFieldChange; each slot
    // is cast to the type the parent constructor expects.
    super(bindingComponent, root, 5
        , (com.google.android.material.appbar.AppBarLayout) bindings[6]
        , (android.widget.TextView) bindings[5]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
        , (android.widget.LinearLayout) bindings[14]
        , (android.widget.ImageView) bindings[1]
        , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[7]
        , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
        , (android.widget.FrameLayout) bindings[12]
        , (android.widget.ImageView) bindings[3]
        , (androidx.core.widget.NestedScrollView) bindings[9]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
        , (android.widget.FrameLayout) bindings[15]
        , (android.widget.TextView) bindings[4]
        , (androidx.appcompat.widget.Toolbar) bindings[8]
        , (android.widget.TextView) bindings[2]
        , (android.widget.FrameLayout) bindings[13]
        );
    // Clears the marker tags used to locate these views. setRootTag then stores this binding on
    // the root so bind can find it later.
    this.body.setTag(null);
    this.closeScreenIv.setTag(null);
    this.coordinator.setTag(null);
    this.mainImage.setTag(null);
    this.title.setTag(null);
    this.toolbarSkip.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x100 is flag 8, and every mask tested in executeBindings includes it (for example 0x1a1
        // and 0x130), so the next pass refreshes every view.
        mDirtyFlags = 0x100L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Ids 15, 16 and 18 are the ids the setters pass to notifyPropertyChanged. Any other id
    // returns false, and a value of the wrong type fails at the cast.
    boolean variableSet = true;
    if (15 == variableId) {
      setSharedViewModel((com.zallavia.android.base.addmed.TemplateFlowViewModel) variable);
    }
    else if (16 == variableId) {
      setTemplateKey((java.lang.String) variable);
    }
    else if (18 == variableId) {
      setViewModel((com.zallavia.onboarding.ui.screen.message.MessageViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setSharedViewModel(@Nullable TemplateFlowViewModel SharedViewModel) {
    // The value is stored before the bit is raised, so the pass sees the new object. Bit 0x20
    // makes that pass re-read the icon, the skip flag and the mustache context, and rerun both
    // text adapters.
    this.mSharedViewModel = SharedViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(15);
    super.requestRebind();
  }
  @Override
  public void setTemplateKey(@Nullable String TemplateKey) {
    // Bit 0x40 appears only in masks 0x1e7 and 0x1c4, so a new key reruns setTemplateImage and
    // leaves the texts and toolbar untouched.
    this.mTemplateKey = TemplateKey;
    synchronized(this) {
      mDirtyFlags |= 0x40L;
    }
    notifyPropertyChanged(16);
    super.requestRebind();
  }
  @Override
  public void setViewModel(@Nullable MessageViewModel ViewModel) {
    // Bit 0x80 re-reads the body text, title text, main image and click listener, and moves the
    // listeners onto the new object's fields.
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x80L;
    }
    notifyPropertyChanged(18);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot given to updateRegistration in executeBindings; an unknown slot
    // returns false, meaning nothing became dirty.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelBodyText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
      case 1 :
        return onChangeViewModelTitleText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
      case 2 :
        return onChangeViewModelMainImage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
      case 3 :
        return onChangeSharedViewModelNavigationIcon((androidx.databinding.ObservableField<com.zallavia.android.base.addmed.TemplateFlowViewModel.NavMode>) object, fieldId);
      case 4 :
        return onChangeSharedViewModelSkipEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelBodyText(androidx.databinding.ObservableField<java.lang.String> ViewModelBodyText, int fieldId) {
    // ObservableField reports a change of its own value with field id 0, so only that id marks the
    // body dirty; returning true tells the base class a rebind is needed.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelTitleText(androidx.databinding.ObservableField<java.lang.String> ViewModelTitleText, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelMainImage(androidx.databinding.ObservableField<java.lang.String> ViewModelMainImage, int fieldId) {
    // Bit 0x4 is in masks 0x1e7 and 0x1c4 only, so only the image adapter reruns.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeSharedViewModelNavigationIcon(androidx.databinding.ObservableField<com.zallavia.android.base.addmed.TemplateFlowViewModel.NavMode> SharedViewModelNavigationIcon, int fieldId) {
    // Bit 0x8 falls in masks 0x1bb and 0x128 only, which re-read the icon and rerun setNavigation
    // on the close button.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeSharedViewModelSkipEnabled(androidx.databinding.ObservableBoolean SharedViewModelSkipEnabled, int fieldId) {
    // ObservableBoolean also reports with field id 0; bit 0x10 reruns only the show/hide adapter
    // on the skip label.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // The flags are copied and zeroed under the lock, so a setter that runs during this pass
    // raises bits for the next pass and none are lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Fields are read once into locals, so the whole pass works on one consistent set of values.
    com.zallavia.android.base.addmed.TemplateFlowViewModel sharedViewModel = mSharedViewModel;
    java.lang.String templateKey = mTemplateKey;
    java.lang.String bodyTextGet = null;
    androidx.databinding.ObservableField<java.lang.String> viewModelTitleText = null;
    androidx.databinding.ObservableField<com.zallavia.android.base.addmed.TemplateFlowViewModel.NavMode> sharedViewModelNavigationIcon = null;
    androidx.databinding.ObservableField<java.lang.String> viewModelBodyText = null;
    androidx.databinding.ObservableBoolean sharedViewModelSkipEnabled = null;
    java.lang.String titleTextGet = null;
    androidx.databinding.ObservableField<java.lang.String> viewModelMainImage = null;
    java.lang.String mainImageGet = null;
    com.zallavia.onboarding.model.OnNavigationClickListener viewModelOnNavigationClickListener = null;
    boolean sharedViewModelSkipEnabledGet = false;
    com.zallavia.android.base.addmed.TemplateFlowViewModel.NavMode sharedViewModelNavigationIconGet = null;
    com.zallavia.android.base.addmed.TemplateFlowData sharedViewModelTemplateFlowData = null;
    com.zallavia.onboarding.ui.screen.message.MessageViewModel viewModel = mViewModel;
    java.util.HashMap<java.lang.String, java.lang.Object> sharedViewModelTemplateFlowDataMustacheContext = null;

    // 0x1bb covers every flag except the image (0x4) and the template key (0x40), neither of which
    // needs anything read in this block.
    if ((dirtyFlags & 0x1bbL) != 0) {



        // Re-read when either text, either view model or everything is dirty, because both text
        // adapters take the context. templateFlowData itself is not observed, so a change inside
        // it alone schedules nothing.
        if ((dirtyFlags & 0x1a3L) != 0) {
                if (sharedViewModel != null) {
                    // read sharedViewModel.templateFlowData
                    sharedViewModelTemplateFlowData = sharedViewModel.getTemplateFlowData();
                }


                if (sharedViewModelTemplateFlowData != null) {
                    // read sharedViewModel.templateFlowData.mustacheContext
                    sharedViewModelTemplateFlowDataMustacheContext = sharedViewModelTemplateFlowData.getMustacheContext();
                }
        }
        if ((dirtyFlags & 0x128L) != 0) {

                if (sharedViewModel != null) {
                    // read sharedViewModel.navigationIcon
                    sharedViewModelNavigationIcon = sharedViewModel.getNavigationIcon();
                }
            // Runs even when the observable is null, which drops the listener left on an earlier
            // icon; id 3 routes later changes to onChangeSharedViewModelNavigationIcon.
            updateRegistration(3, sharedViewModelNavigationIcon);


                if (sharedViewModelNavigationIcon != null) {
                    // read sharedViewModel.navigationIcon.get()
                    sharedViewModelNavigationIconGet = sharedViewModelNavigationIcon.get();
                }
        }
        if ((dirtyFlags & 0x130L) != 0) {

                if (sharedViewModel != null) {
                    // read sharedViewModel.skipEnabled
                    sharedViewModelSkipEnabled = sharedViewModel.getSkipEnabled();
                }
            // Same re-registration for the skip flag, under id 4; with no shared view model, the
            // label receives false.
            updateRegistration(4, sharedViewModelSkipEnabled);


                if (sharedViewModelSkipEnabled != null) {
                    // read sharedViewModel.skipEnabled.get()
                    sharedViewModelSkipEnabledGet = sharedViewModelSkipEnabled.get();
                }
        }
    }
    // 0x1e7 leaves out only the icon and skip bits (0x8, 0x10), which never change what is read
    // from the view model.
    if ((dirtyFlags & 0x1e7L) != 0) {


        // Example: a body change raises 0x1. 0x1 & 0x1a1 is nonzero while 0x1a2 and 0x1c4 test
        // false, so only the body is re-read here, and the 0x1a3 blocks refresh the listener and
        // context.
        if ((dirtyFlags & 0x1a1L) != 0) {

                if (viewModel != null) {
                    // read viewModel.bodyText
                    viewModelBodyText = viewModel.getBodyText();
                }
            updateRegistration(0, viewModelBodyText);


                if (viewModelBodyText != null) {
                    // read viewModel.bodyText.get()
                    bodyTextGet = viewModelBodyText.get();
                }
        }
        if ((dirtyFlags & 0x1a2L) != 0) {

                if (viewModel != null) {
                    // read viewModel.titleText
                    viewModelTitleText = viewModel.getTitleText();
                }
            updateRegistration(1, viewModelTitleText);


                if (viewModelTitleText != null) {
                    // read viewModel.titleText.get()
                    titleTextGet = viewModelTitleText.get();
                }
        }
        if ((dirtyFlags & 0x1c4L) != 0) {

                if (viewModel != null) {
                    // read viewModel.mainImage
                    viewModelMainImage = viewModel.getMainImage();
                }
            updateRegistration(2, viewModelMainImage);


                if (viewModelMainImage != null) {
                    // read viewModel.mainImage.get()
                    mainImageGet = viewModelMainImage.get();
                }
        }
        // 0x1a3 is 0x1a1 | 0x1a2, the union of the body and title masks, because both text
        // adapters receive the listener.
        if ((dirtyFlags & 0x1a3L) != 0) {

                if (viewModel != null) {
                    // read viewModel.onNavigationClickListener
                    viewModelOnNavigationClickListener = viewModel.getOnNavigationClickListener();
                }
        }
    }
        // Each adapter runs under the same mask as the reads it depends on, so views whose inputs
        // did not change are left alone; null inputs reach the adapters as null.
        if ((dirtyFlags & 0x1a1L) != 0) {

            // The body passes true as the fourth argument, and the title below passes false.
            com.zallavia.onboarding.helpers.BindingAdapters.setHtmlListenerUnderline(this.body, bodyTextGet, viewModelOnNavigationClickListener, true, sharedViewModelTemplateFlowDataMustacheContext);
        }
        if ((dirtyFlags & 0x128L) != 0) {

            com.zallavia.android.base.addmed.AddMedBindingAdapters.setNavigation(this.closeScreenIv, sharedViewModelNavigationIconGet);
        }
        if ((dirtyFlags & 0x1c4L) != 0) {

            // This needs both the image string and the key, which is why mask 0x1c4 includes the
            // key's bit 0x40.
            com.zallavia.android.base.addmed.AddMedBindingAdapters.setTemplateImage(this.mainImage, mainImageGet, templateKey);
        }
        if ((dirtyFlags & 0x1a2L) != 0) {

            com.zallavia.onboarding.helpers.BindingAdapters.setHtmlListenerUnderline(this.title, titleTextGet, viewModelOnNavigationClickListener, false, sharedViewModelTemplateFlowDataMustacheContext);
        }
        if ((dirtyFlags & 0x130L) != 0) {

            com.zallavia.room.helpers.BindingAdapters.showHide(this.toolbarSkip, sharedViewModelSkipEnabledGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.bodyText
        flag 1 (0x2L): viewModel.titleText
        flag 2 (0x4L): viewModel.mainImage
        flag 3 (0x8L): sharedViewModel.navigationIcon
        flag 4 (0x10L): sharedViewModel.skipEnabled
        flag 5 (0x20L): sharedViewModel
        flag 6 (0x40L): templateKey
        flag 7 (0x80L): viewModel
        flag 8 (0x100L): null
    flag mapping end*/
}
