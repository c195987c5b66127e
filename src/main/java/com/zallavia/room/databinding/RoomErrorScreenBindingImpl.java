/*
 * Concrete binding for room_error_screen. Each setter stores its value, sets one bit in
 * mDirtyFlags and asks ViewDataBinding to schedule a rebind; executeBindings later pushes only the
 * changed values into the views. mDirtyFlags is read and cleared under the instance lock, so bits
 * set by setters and cleared by a rebind pass don't overwrite each other. Bit 0x20 means a full
 * rebind and makes every view update run. The root ConstraintLayout is shown or hidden through
 * BindingAdapters.showHide, and the button, title and message views receive resource ids and the
 * click listener.
 */
package com.zallavia.room.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zallavia.room.BR;
import com.zallavia.room.R;

public class RoomErrorScreenBindingImpl extends RoomErrorScreenBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
  static {
    // iconImage carries no bound value, so mapBindings finds it by id and stores it at index 4.
    // Indexes 0 to 3 hold the root, title, message and button, which are filled without an id
    // lookup.
    sViewsWithIds.put(R.id.iconImage, 4);
  }

  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  /**
   * Starts at -1, with all bits set, until the constructor's invalidateAll call replaces it with
   * 0x20.
   */
  private long mDirtyFlags = -1L;

  public RoomErrorScreenBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
      // mapBindings walks the inflated tree into a 5-slot array, one slot per index used by the
      // private constructor.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private RoomErrorScreenBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.Button) bindings[3]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[1]
        );
    // Clears the view tags that mapBindings used to locate these views. setRootTag then tags the
    // root with this binding, so a later bind on the same view can find it.
    this.button.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.messageText.setTag(null);
    this.titleText.setTag(null);
    setRootTag(root);
    // Marks everything dirty so the first executeBindings applies all five values, including the
    // untouched defaults.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns the value rather than ORing it in, because 0x20 on its own already matches every
        // mask in executeBindings.
        mDirtyFlags = 0x20L;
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
    // Routes a value keyed by a BR id to its typed setter, and returns false for an unknown id.
    // The casts unbox: a null or wrongly typed value for the boolean or int ids throws
    // NullPointerException or ClassCastException.
    boolean variableSet = true;
      if (BR.layoutVisibility == variableId) {
        setLayoutVisibility((boolean) variable);
      }
      else if (BR.titleRes == variableId) {
        setTitleRes((int) variable);
      }
      else if (BR.descriptionRes == variableId) {
        setDescriptionRes((int) variable);
      }
      else if (BR.buttonTextRes == variableId) {
        setButtonTextRes((int) variable);
      }
      else if (BR.onButtonClick == variableId) {
        setOnButtonClick((android.view.View.OnClickListener) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setLayoutVisibility(boolean layoutVisibility) {
    this.mLayoutVisibility = layoutVisibility;
    synchronized(this) {
        // Bit 0x1 marks visibility. notifyPropertyChanged alerts observers of this binding, and
        // requestRebind defers the view change to executeBindings.
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.layoutVisibility);
    super.requestRebind();
  }
  @Override
  public void setTitleRes(int titleRes) {
    this.mTitleRes = titleRes;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.titleRes);
    super.requestRebind();
  }
  @Override
  public void setDescriptionRes(int descriptionRes) {
    this.mDescriptionRes = descriptionRes;
    synchronized(this) {
        mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.descriptionRes);
    super.requestRebind();
  }
  @Override
  public void setButtonTextRes(int buttonTextRes) {
    this.mButtonTextRes = buttonTextRes;
    synchronized(this) {
        mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(BR.buttonTextRes);
    super.requestRebind();
  }
  @Override
  public void setOnButtonClick(@Nullable android.view.View.OnClickListener onButtonClick) {
    this.mOnButtonClick = onButtonClick;
    synchronized(this) {
        mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(BR.onButtonClick);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // The flags are copied and zeroed inside the lock. A setter that runs during this pass
        // therefore sets a fresh bit and schedules another rebind instead of being lost.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    boolean layoutVisibility = mLayoutVisibility;
    int titleRes = mTitleRes;
    int descriptionRes = mDescriptionRes;
    int buttonTextRes = mButtonTextRes;
    android.view.View.OnClickListener onButtonClick = mOnButtonClick;

        // Each mask pairs one value bit with the full-rebind bit 0x20. For example, after only
        // setButtonTextRes the flags are 0x8. Then 0x8 & 0x28 is nonzero and the button text
        // updates, while the 0x30, 0x21, 0x24 and 0x22 tests all give zero.
        if ((dirtyFlags & 0x30L) != 0) {
            this.button.setOnClickListener(onButtonClick);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            this.button.setText(buttonTextRes);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            com.zallavia.room.helpers.BindingAdapters.showHide(this.mboundView0, layoutVisibility);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            this.messageText.setText(descriptionRes);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            this.titleText.setText(titleRes);
        }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered (local field count 0), so no field change is ever
    // reported as handled.
    return false;
  }
  /* flag mapping
      flag 0 (0x1L): layoutVisibility
      flag 1 (0x2L): titleRes
      flag 2 (0x4L): descriptionRes
      flag 3 (0x8L): buttonTextRes
      flag 4 (0x10L): onButtonClick
      flag 5 (0x20L): full rebind
    flag mapping end*/
}
