/*
 * Binds a row of four round buttons to a RoundButtonContainerModel. Each button's content comes
 * from model.getButtonModel(i) plus the screen and template keys, and each button is shown only
 * when that button model is non-null. A click on button i+1 passes model.getActionButtonData(i) to
 * the listener. Setters store a value, set one dirty bit and request a rebind; executeBindings
 * later takes and clears every bit under the lock and updates only the views whose bits are set.
 * The listener is never pushed into views: clicks read mListener and mModel at click time, so
 * changing either needs no rebind.
 */
package com.zallavia.room.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zallavia.room.BR;

/**
 * Besides holding the button views, this class is the Listener for its own four click callbacks
 * and receives their source ids in _internalCallbackOnClick.
 */
public class RoomRoundButtonsContainerBindingImpl extends RoomRoundButtonsContainerBinding implements com.zallavia.room.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * Bit 0x1 is model, 0x2 listener, 0x4 templateKey, 0x8 screenKey and 0x10 a full rebind. It
     * starts with every bit set until the constructor's invalidateAll replaces it with 0x10.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * Each callback carries a source id, and that id alone decides which action data a click
     * sends; this one has id 3.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;

    public RoomRoundButtonsContainerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // The 4 is the number of views mapBindings collects from the inflated roots; there are no
        // included layouts and no extra id-mapped views.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 4, sIncludes, sViewsWithIds));
    }
    private RoomRoundButtonsContainerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        super(bindingComponent, roots[0]
            , 0
            , ((com.zallavia.room.ui.custom_views.RoundButtonView) bindings[0])
            , ((com.zallavia.room.ui.custom_views.RoundButtonView) bindings[1])
            , ((com.zallavia.room.ui.custom_views.RoundButtonView) bindings[2])
            , ((com.zallavia.room.ui.custom_views.RoundButtonView) bindings[3])
            );
        // Clears the binding tag that mapBindings used to locate each button.
        this.roundButton1.setTag(null);
        this.roundButton2.setTag(null);
        this.roundButton3.setTag(null);
        this.roundButton4.setTag(null);
        setRootTag(roots);
        // listeners
        mCallback8 = new com.zallavia.room.generated.callback.OnClickListener(this, 3);
        // Ids 1 to 4 belong to mCallback6, 7, 8 and 9, which executeBindings attaches to
        // roundButton1 through roundButton4 in that order.
        mCallback6 = new com.zallavia.room.generated.callback.OnClickListener(this, 1);
        mCallback9 = new com.zallavia.room.generated.callback.OnClickListener(this, 4);
        mCallback7 = new com.zallavia.room.generated.callback.OnClickListener(this, 2);
        // Schedules the first bind with bit 0x10, which every mask in executeBindings includes, so
        // all views are set up once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so other pending bits are dropped, but 0x10 alone
                // already triggers every update block.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while a setter or invalidateAll has marked work that executeBindings has not
            // yet consumed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for an unknown id; a value of the wrong type for a known id throws
        // ClassCastException in the cast.
        boolean variableSet = true;
        if (BR.model == variableId) {
            setModel((com.zallavia.room.model.RoundButtonContainerModel) variable);
        }
        else if (BR.listener == variableId) {
            setListener((com.zallavia.room.ui.custom_views.inner_recycler_view.OnItemSelectedListener) variable);
        }
        else if (BR.templateKey == variableId) {
            setTemplateKey((java.lang.String) variable);
        }
        else if (BR.screenKey == variableId) {
            setScreenKey((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.zallavia.room.model.RoundButtonContainerModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // A model change (0x1) reaches both the content block and the visibility block of
            // executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }
    @Override
    public void setListener(@Nullable com.zallavia.room.ui.custom_views.inner_recycler_view.OnItemSelectedListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // Bit 0x2 is in no mask of executeBindings, so this rebind updates no view; the new
            // listener is simply read on the next click.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }
    @Override
    public void setTemplateKey(@Nullable java.lang.String TemplateKey) {
        this.mTemplateKey = TemplateKey;
        synchronized(this) {
            // Bits 0x4 here and 0x8 in setScreenKey reach only the setContent block; visibility
            // stays as last bound.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.templateKey);
        super.requestRebind();
    }
    @Override
    public void setScreenKey(@Nullable java.lang.String ScreenKey) {
        this.mScreenKey = ScreenKey;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.screenKey);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags inside the lock means a setter called during binding sets
        // fresh bits and gets its own later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zallavia.room.model.RoundButtonContainerModel model = mModel;
        java.lang.String templateKey = mTemplateKey;
        com.zallavia.room.model.RoundButtonModel modelGetButtonModel0 = null;
        com.zallavia.room.model.RoundButtonModel modelGetButtonModel3 = null;
        boolean modelIsVisible2 = false;
        java.lang.String screenKey = mScreenKey;
        com.zallavia.room.model.RoundButtonModel modelGetButtonModel2 = null;
        com.zallavia.room.model.RoundButtonModel modelGetButtonModel1 = null;
        boolean modelIsVisible0 = false;
        boolean modelIsVisible3 = false;
        boolean modelIsVisible1 = false;

        // 0x1d covers model, templateKey, screenKey or a full rebind. Example: after setScreenKey
        // alone the flags are 0x8, so all four button models are read here and passed to
        // setContent, while 0x8 & 0x11 is 0 and visibility is left untouched.
        if ((dirtyFlags & 0x1dL) != 0) {


            // With a null model all four button models stay null, so every button is hidden and
            // setContent receives null.
            if (model != null) {
                // read model.getButtonModel(0)
                modelGetButtonModel0 = model.getButtonModel(0);
                // read model.getButtonModel(3)
                modelGetButtonModel3 = model.getButtonModel(3);
                // read model.getButtonModel(2)
                modelGetButtonModel2 = model.getButtonModel(2);
                // read model.getButtonModel(1)
                modelGetButtonModel1 = model.getButtonModel(1);
            }


            // The flags are numbered out of order: modelIsVisible2 tracks button model 3 and
            // drives roundButton4, and modelIsVisible3 tracks button model 2 and drives
            // roundButton3.
            if ((dirtyFlags & 0x11L) != 0) {

                    // read (model.getButtonModel(0)) != (null)
                    modelIsVisible0 = (modelGetButtonModel0) != (null);

                    // read (model.getButtonModel(3)) != (null)
                    modelIsVisible2 = (modelGetButtonModel3) != (null);

                    // read (model.getButtonModel(2)) != (null)
                    modelIsVisible3 = (modelGetButtonModel2) != (null);

                    // read (model.getButtonModel(1)) != (null)
                    modelIsVisible1 = (modelGetButtonModel1) != (null);
            }
        }

        if ((dirtyFlags & 0x11L) != 0) {

            com.zallavia.room.helpers.BindingAdapters.showHide(this.roundButton1, modelIsVisible0);
            com.zallavia.room.helpers.BindingAdapters.showHide(this.roundButton2, modelIsVisible1);
            com.zallavia.room.helpers.BindingAdapters.showHide(this.roundButton3, modelIsVisible3);
            com.zallavia.room.helpers.BindingAdapters.showHide(this.roundButton4, modelIsVisible2);
        }
        // Only a full rebind sets 0x10, so click listeners are attached once, and each click looks
        // up the current model and listener.
        if ((dirtyFlags & 0x10L) != 0) {

            this.roundButton1.setOnClickListener(mCallback6);
            this.roundButton2.setOnClickListener(mCallback7);
            this.roundButton3.setOnClickListener(mCallback8);
            this.roundButton4.setOnClickListener(mCallback9);
        }
        if ((dirtyFlags & 0x1dL) != 0) {

            // The third argument is the button's index from 0 to 3; it is passed together with
            // both keys, either of which may be null.
            com.zallavia.room.helpers.BindingAdapters.setContent(this.roundButton1, modelGetButtonModel0, 0, screenKey, templateKey);
            com.zallavia.room.helpers.BindingAdapters.setContent(this.roundButton2, modelGetButtonModel1, 1, screenKey, templateKey);
            com.zallavia.room.helpers.BindingAdapters.setContent(this.roundButton3, modelGetButtonModel2, 2, screenKey, templateKey);
            com.zallavia.room.helpers.BindingAdapters.setContent(this.roundButton4, modelGetButtonModel3, 3, screenKey, templateKey);
        }
    }

    // Click source ids 1..4 map to action button data 0..3
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Example: a tap on roundButton3 fires mCallback8 with id 3, which sends
        // getActionButtonData(2). Nothing happens when the listener or the model is null, and an
        // unknown id matches no case.
        switch(sourceId) {
            case 1: {
                com.zallavia.room.model.RoundButtonContainerModel model = mModel;
                com.zallavia.room.ui.custom_views.inner_recycler_view.OnItemSelectedListener listener = mListener;
                boolean listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {
                    boolean modelJavaLangObjectNull = (model) != (null);
                    if (modelJavaLangObjectNull) {
                        listener.onItemSelected(model.getActionButtonData(0));
                    }
                }
                break;
            }
            case 2: {
                com.zallavia.room.model.RoundButtonContainerModel model = mModel;
                com.zallavia.room.ui.custom_views.inner_recycler_view.OnItemSelectedListener listener = mListener;
                boolean listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {
                    boolean modelJavaLangObjectNull = (model) != (null);
                    if (modelJavaLangObjectNull) {
                        listener.onItemSelected(model.getActionButtonData(1));
                    }
                }
                break;
            }
            case 3: {
                com.zallavia.room.model.RoundButtonContainerModel model = mModel;
                com.zallavia.room.ui.custom_views.inner_recycler_view.OnItemSelectedListener listener = mListener;
                boolean listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {
                    boolean modelJavaLangObjectNull = (model) != (null);
                    if (modelJavaLangObjectNull) {
                        listener.onItemSelected(model.getActionButtonData(2));
                    }
                }
                break;
            }
            case 4: {
                com.zallavia.room.model.RoundButtonContainerModel model = mModel;
                com.zallavia.room.ui.custom_views.inner_recycler_view.OnItemSelectedListener listener = mListener;
                boolean listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {
                    boolean modelJavaLangObjectNull = (model) != (null);
                    if (modelJavaLangObjectNull) {
                        listener.onItemSelected(model.getActionButtonData(3));
                    }
                }
                break;
            }
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable fields are tracked and no field change can
        // occur.
        return false;
    }
}
