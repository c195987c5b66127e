/*
 * Binds a file-upload template screen to three models and a template key. A FileUploadViewModel
 * supplies body text, title text, title image, main image and a navigation listener, mostly as
 * ObservableFields. A TemplateFlowViewModel supplies the navigation icon and the mustache context,
 * and a TemplateHeaderModel configures the app bar. Each setter stores its value, sets a bit in
 * mDirtyFlags and requests a rebind, while changes inside the observed fields arrive through
 * onFieldChange, which sets that field's bit. executeBindings then takes and clears the bits under
 * the lock, reads only the values whose masks are hit, and pushes them into the views through
 * binding adapters.
 */
package com.zallavia.android.maestrolink.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zallavia.android.base.addmed.AddMedBindingAdapters;
import com.zallavia.android.maestrolink.R;
import com.zallavia.room.helpers.BindingHelper;

public class TemplateFileUploadFragmentBindingImpl extends TemplateFileUploadFragmentBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression; each number is the view's slot in the
        // array filled by mapBindings, placed after slots 0 to 6, which hold the views bound by
        // expression.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.scroll, 7);
        sViewsWithIds.put(R.id.scroll_content, 8);
        sViewsWithIds.put(R.id.title_barrier, 9);
        sViewsWithIds.put(R.id.bottom_container, 10);
        sViewsWithIds.put(R.id.gradient_background, 11);
        sViewsWithIds.put(R.id.top_space, 12);
        sViewsWithIds.put(R.id.button_container, 13);
        sViewsWithIds.put(R.id.space_bottom, 14);
    }

    public TemplateFileUploadFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree under root and fills a 15-slot array, one slot per view
        // referenced in the constructor below; sIncludes is null because no bound include is
        // mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private TemplateFileUploadFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of observable slots, matching local field ids 0 to 4 in
        // onFieldChange; each cast pins an array slot to a typed view field of the base class, so
        // a slot number changed in sViewsWithIds must change here too.
        super(bindingComponent, root, 5
            , (com.zallavia.android.base.addmed.views.header.TemplateHeaderAppbarView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[13]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[11]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.Space) bindings[3]
            , (androidx.core.widget.NestedScrollView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.FrameLayout) bindings[14]
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.Barrier) bindings[9]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.FrameLayout) bindings[12]
            );
        // Clears the tags on the seven expression-bound views (slots 0 to 6), which mapBindings
        // needed to find them, leaving each tag free for other use.
        this.appbarLayout.setTag(null);
        this.body.setTag(null);
        this.coordinator.setTag(null);
        this.image.setTag(null);
        this.imageBottomSpace.setTag(null);
        this.title.setTag(null);
        this.titleImage.setTag(null);
        setRootTag(root);
        // Marking everything dirty here makes the first executeBindings pass fill every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x200 means rebind all, and every mask tested in executeBindings includes
                // it. Bits 0x1 to 0x10 mark the five observed fields and 0x20 to 0x100 mark the
                // four variables.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including one left by a change that arrived after the
            // last pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 5, 15, 16 and 18 are the same ids each setter passes to notifyPropertyChanged; an
        // unknown id returns false and changes nothing, and a value of the wrong type fails the
        // cast with ClassCastException.
        if (5 == variableId) {
            setHeaderModel((com.zallavia.android.base.addmed.views.header.TemplateHeaderModel) variable);
        }
        else if (15 == variableId) {
            setSharedViewModel((com.zallavia.android.base.addmed.TemplateFlowViewModel) variable);
        }
        else if (16 == variableId) {
            setTemplateKey((java.lang.String) variable);
        }
        else if (18 == variableId) {
            setViewModel((com.zallavia.android.base.addmed.templates.file_upload.FileUploadViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHeaderModel(@Nullable com.zallavia.android.base.addmed.views.header.TemplateHeaderModel HeaderModel) {
        this.mHeaderModel = HeaderModel;
        synchronized(this) {
            // Bit 0x20 feeds only the app bar header binding (mask 0x360) and the listener read
            // (mask 0x361).
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(5);
        // requestRebind schedules a pass rather than binding at once, so several setters called in
        // a row share one executeBindings.
        super.requestRebind();
    }
    @Override
    public void setSharedViewModel(@Nullable com.zallavia.android.base.addmed.TemplateFlowViewModel SharedViewModel) {
        this.mSharedViewModel = SharedViewModel;
        synchronized(this) {
            // Bit 0x40 rereads both the mustache context used by body and title text and the
            // navigation icon, so a new shared model refreshes both texts and the app bar.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Override
    public void setTemplateKey(@Nullable java.lang.String TemplateKey) {
        this.mTemplateKey = TemplateKey;
        synchronized(this) {
            // Bit 0x80 rebinds only the two template images, since setTemplateImage takes the key
            // along with the image value.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.zallavia.android.base.addmed.templates.file_upload.FileUploadViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x100 is in every view model read mask, so a new view model rereads all its
            // fields and re-registers on its ObservableField objects.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings: 0 body text, 1
        // title text, 2 main image, 3 navigation icon, 4 title image. Returning true asks for a
        // rebind, and any other slot is ignored.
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
                return onChangeViewModelTitleImage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelBodyText(androidx.databinding.ObservableField<java.lang.String> ViewModelBodyText, int fieldId) {
        // fieldId 0 is the whole-object change an ObservableField reports from set; only that sets
        // bit 0x1, and any other property id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTitleText(androidx.databinding.ObservableField<java.lang.String> ViewModelTitleText, int fieldId) {
        // Same rule as body text; bit 0x2 drives both the title text and its show state.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMainImage(androidx.databinding.ObservableField<java.lang.String> ViewModelMainImage, int fieldId) {
        // Bit 0x4 drives the main image and the space under it.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSharedViewModelNavigationIcon(androidx.databinding.ObservableField<com.zallavia.android.base.addmed.TemplateFlowViewModel.NavMode> SharedViewModelNavigationIcon, int fieldId) {
        // Bit 0x8 rebinds only the app bar navigation icon.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTitleImage(androidx.databinding.ObservableField<java.lang.String> ViewModelTitleImage, int fieldId) {
        // Bit 0x10 rebinds only the title image.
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
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear under the lock, so a change arriving during this pass sets fresh bits
            // and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelBodyTextGet = null;
        com.zallavia.android.base.addmed.TemplateFlowViewModel.NavMode sharedViewModelNavigationIconGet = null;
        boolean viewModelTitleTextGetNotNull = false;
        java.lang.String viewModelTitleImageGet = null;
        // Variables are read once into locals, so the whole pass works from one snapshot even if a
        // setter runs meanwhile.
        com.zallavia.android.base.addmed.views.header.TemplateHeaderModel headerModel = mHeaderModel;
        com.zallavia.android.base.addmed.TemplateFlowViewModel sharedViewModel = mSharedViewModel;
        java.lang.String templateKey = mTemplateKey;
        java.lang.String viewModelMainImageGet = null;
        java.util.HashMap sharedViewModelTemplateFlowDataMustacheContext = null;
        java.lang.String viewModelTitleTextGet = null;
        com.zallavia.android.base.addmed.templates.file_upload.FileUploadViewModel viewModel = mViewModel;
        com.zallavia.android.base.addmed.TemplateFlowData sharedViewModelTemplateFlowData = null;
        boolean viewModelMainImageGetNotNull = false;
        com.zallavia.onboarding.model.OnNavigationClickListener onNavigationClickListener = null;
        androidx.databinding.ObservableField<com.zallavia.android.base.addmed.TemplateFlowViewModel.NavMode> sharedViewModelNavigationIcon = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelBodyText = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelTitleText = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelMainImage = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelTitleImage = null;

        // Mask 0x36b is the union of every reason to read the shared view model; each inner block
        // narrows it to the bits its own value depends on.
        if ((dirtyFlags & 0x36bL) != 0) {

                // Mask 0x343: the mustache context feeds body text (0x1) and title text (0x2), so
                // it is reread whenever either text, the shared model (0x40) or the view model
                // (0x100) changes; a null model or null flow data leaves it null.
                if ((dirtyFlags & 0x343L) != 0) {

                        // read sharedViewModel.templateFlowData
                        sharedViewModelTemplateFlowData = (sharedViewModel != null) ? sharedViewModel.getTemplateFlowData() : null;

                        // read sharedViewModel.templateFlowData.mustacheContext
                        sharedViewModelTemplateFlowDataMustacheContext = (sharedViewModelTemplateFlowData != null) ? sharedViewModelTemplateFlowData.getMustacheContext() : null;
                }

                if ((dirtyFlags & 0x248L) != 0) {

                        // read sharedViewModel.navigationIcon
                        sharedViewModelNavigationIcon = (sharedViewModel != null) ? sharedViewModel.getNavigationIcon() : null;
                        // Moves the listener in slot 3 onto the current navigation icon field, so
                        // a later set on it reaches onFieldChange; a null field only drops the old
                        // listener.
                        updateRegistration(3, sharedViewModelNavigationIcon);


                        // read sharedViewModel.navigationIcon.get()
                        sharedViewModelNavigationIconGet = (sharedViewModelNavigationIcon != null) ? sharedViewModelNavigationIcon.get() : null;
                }
        }
        // Mask 0x3f7 covers every bit except the navigation icon (0x8), the one input that needs
        // nothing from the view model.
        if ((dirtyFlags & 0x3f7L) != 0) {

                if ((dirtyFlags & 0x341L) != 0) {

                        // read viewModel.bodyText
                        viewModelBodyText = (viewModel != null) ? viewModel.getBodyText() : null;
                        // Registering before reading means a set that lands after this line still
                        // marks bit 0x1 for the next pass.
                        updateRegistration(0, viewModelBodyText);


                        // read viewModel.bodyText.get()
                        viewModelBodyTextGet = (viewModelBodyText != null) ? viewModelBodyText.get() : null;
                }
                if ((dirtyFlags & 0x342L) != 0) {

                        // read viewModel.titleText
                        viewModelTitleText = (viewModel != null) ? viewModel.getTitleText() : null;
                        updateRegistration(1, viewModelTitleText);


                        // read viewModel.titleText.get()
                        viewModelTitleTextGet = (viewModelTitleText != null) ? viewModelTitleText.get() : null;

                        // Example: if only the title field changed, dirtyFlags is 0x2, so both
                        // 0x342 and 0x302 match and text and visibility rebind; if only the shared
                        // model changed (0x40), 0x342 matches but 0x302 does not, so visibility
                        // keeps its last value.
                        if ((dirtyFlags & 0x302L) != 0) {

                                // read viewModel.titleText.get() != null
                                viewModelTitleTextGetNotNull = (viewModelTitleTextGet) != (null);
                        }
                }
                // The main image is also reread on a template key change (0x80), since its adapter
                // takes both values.
                if ((dirtyFlags & 0x384L) != 0) {

                        // read viewModel.mainImage
                        viewModelMainImage = (viewModel != null) ? viewModel.getMainImage() : null;
                        updateRegistration(2, viewModelMainImage);


                        // read viewModel.mainImage.get()
                        viewModelMainImageGet = (viewModelMainImage != null) ? viewModelMainImage.get() : null;

                        if ((dirtyFlags & 0x304L) != 0) {

                                // read viewModel.mainImage.get() != null
                                viewModelMainImageGetNotNull = (viewModelMainImageGet) != (null);
                        }
                }
                if ((dirtyFlags & 0x390L) != 0) {

                        // read viewModel.titleImage
                        viewModelTitleImage = (viewModel != null) ? viewModel.getTitleImage() : null;
                        updateRegistration(4, viewModelTitleImage);


                        // read viewModel.titleImage.get()
                        viewModelTitleImageGet = (viewModelTitleImage != null) ? viewModelTitleImage.get() : null;
                }
                // Mask 0x361 is the union of 0x341 and 0x360, so any pass that runs the body or
                // the header adapter has a freshly read listener rather than null.
                if ((dirtyFlags & 0x361L) != 0) {

                        // read viewModel.onNavigationClickListener
                        onNavigationClickListener = (viewModel != null) ? viewModel.getOnNavigationClickListener() : null;
                }
        }
        // The icon passed may be null when the shared model or its field is null.
        if ((dirtyFlags & 0x248L) != 0) {
            com.zallavia.android.base.addmed.views.header.TemplateHeaderBindingAdapters.setNavigation(this.appbarLayout, sharedViewModelNavigationIconGet);
        }
        if ((dirtyFlags & 0x360L) != 0) {
            com.zallavia.android.base.addmed.views.header.TemplateHeaderBindingAdapters.setTemplateFlowData(this.appbarLayout, headerModel, onNavigationClickListener, sharedViewModel);
        }
        if ((dirtyFlags & 0x341L) != 0) {
            // The body adapter gets the raw text, the listener and the mustache context together,
            // which is why their masks overlap.
            com.zallavia.onboarding.helpers.BindingAdapters.setHtmlListenerUnderline(this.body, viewModelBodyTextGet, onNavigationClickListener, false, sharedViewModelTemplateFlowDataMustacheContext);
        }
        if ((dirtyFlags & 0x384L) != 0) {
            AddMedBindingAdapters.setTemplateImage(this.image, viewModelMainImageGet, templateKey);
        }
        // The space follows whether the image value is non-null, so an empty string still counts
        // as present.
        if ((dirtyFlags & 0x304L) != 0) {
            com.zallavia.room.helpers.BindingAdapters.showHide(this.imageBottomSpace, viewModelMainImageGetNotNull);
        }
        if ((dirtyFlags & 0x302L) != 0) {
            com.zallavia.room.helpers.BindingAdapters.showHide(this.title, viewModelTitleTextGetNotNull);
        }
        if ((dirtyFlags & 0x342L) != 0) {
            // A null title text still reaches setMustacheText; only its show state is decided by
            // the null check above.
            BindingHelper.setMustacheText(this.title, viewModelTitleTextGet, sharedViewModelTemplateFlowDataMustacheContext);
        }
        if ((dirtyFlags & 0x390L) != 0) {
            AddMedBindingAdapters.setTemplateImage(this.titleImage, viewModelTitleImageGet, templateKey);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
