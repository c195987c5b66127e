/*
 * Binds three values, a screen key, a template key and a view model, onto the one
 * RoomFeedRecyclerView that is this layout's root. Each setter stores its value, ORs its bit into
 * mDirtyFlags, notifies observers and asks for a rebind. executeBindings later takes and clears
 * the flags under the lock. It then pushes into the recycler only the values whose bits are set.
 * Bit 0x8 is set by invalidateAll, and every mask tested in executeBindings includes it, so a full
 * invalidate re-applies everything. That includes the view model's three listeners, which are
 * otherwise fetched only when the view model bit is set.
 */
package com.zallavia.room.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zallavia.room.BR;

public class RoomMainFeedRecyclerFragmentBindingImpl extends RoomMainFeedRecyclerFragmentBinding {

    /**
     * Both tables are null: there are no included layouts and no extra views looked up by id, so
     * the only tracked view is the tagged root at index 0.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public RoomMainFeedRecyclerFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings scans the root into a one-slot array, and slot 0 holds the recycler cast in
        // the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private RoomMainFeedRecyclerFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0, so nothing is observed here and onFieldChange has nothing to
        // react to.
        super(bindingComponent, root, 0
            , (com.zallavia.room.ui.custom_views.RoomFeedRecyclerView) bindings[0]
            );
        // Clears the binding tag that mapBindings used to locate the recycler, which leaves the
        // view's tag free.
        this.roomFeedRecycler.setTag(null);
        setRootTag(root);
        // Sets the full-rebind bit so the first executeBindings applies every value, nulls
        // included.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, because bit 0x8 alone already satisfies the 0x9,
                // 0xa, 0xb and 0xc masks in executeBindings.
                mDirtyFlags = 0x8L;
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
        // Unknown ids fall through to false so the caller can tell the variable does not belong to
        // this layout. A value of the wrong type throws ClassCastException in the cast.
        boolean variableSet = true;
        if (BR.screenKey == variableId) {
            setScreenKey((String) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.zallavia.room.ui.screens.main.RoomMainViewModel) variable);
        }
        else if (BR.templateKey == variableId) {
            setTemplateKey((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setScreenKey(@Nullable String ScreenKey) {
        // The field is written outside the lock, and only the flag update is synchronized.
        this.mScreenKey = ScreenKey;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.screenKey);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.zallavia.room.ui.screens.main.RoomMainViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Override
    public void setTemplateKey(@Nullable String TemplateKey) {
        this.mTemplateKey = TemplateKey;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.templateKey);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot-and-clear under the lock means a setter that runs after this point sets its bit
        // for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String screenKey = mScreenKey;
        com.zallavia.room.ui.screens.main.RoomMainViewModel viewModel = mViewModel;
        java.lang.String templateKey = mTemplateKey;
        com.zallavia.room.ui.custom_views.inner_recycler_view.OnCardLikedListener viewModelOnCardLikedListener = null;
        com.zallavia.room.ui.custom_views.inner_recycler_view.OnSharedListener viewModelOnSharedListener = null;
        com.zallavia.room.ui.custom_views.inner_recycler_view.OnItemSelectedListener viewModelOnItemSelectedListener = null;

        // 0xa is viewModel (0x2) plus full rebind (0x8). For example, if only setTemplateKey ran,
        // the flags are 0x4 and the listener getters are skipped.
        if ((dirtyFlags & 0xaL) != 0) {
                if (viewModel != null) {
                    viewModelOnItemSelectedListener = viewModel.getOnItemSelectedListener();
                    viewModelOnCardLikedListener = viewModel.getOnCardLikedListener();
                    viewModelOnSharedListener = viewModel.getOnSharedListener();
                }
        }
        // The outer 0xb test is wider than needed, and the inner 0x9 (screenKey 0x1 or full rebind
        // 0x8) is what decides the push.
        if ((dirtyFlags & 0xbL) != 0) {

            if ((dirtyFlags & 0x9L) != 0) {
                this.roomFeedRecycler.setScreenKey(screenKey);
            }
        }
        // 0xc is templateKey (0x4) plus full rebind (0x8).
        if ((dirtyFlags & 0xcL) != 0) {

            this.roomFeedRecycler.setTemplateKey(templateKey);
        }
        // When the view model is null, all three listeners stay null and null is passed for each.
        if ((dirtyFlags & 0xaL) != 0) {

            this.roomFeedRecycler.setOnCardLikedListener(viewModelOnCardLikedListener);
            com.zallavia.room.helpers.BindingAdapters.setClickListener(this.roomFeedRecycler, viewModelOnItemSelectedListener);
            this.roomFeedRecycler.setOnSharedListener(viewModelOnSharedListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): screenKey
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): templateKey
        flag 3 (0x8L): null
    flag mapping end*/
}
