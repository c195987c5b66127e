/*
 * Concrete binding for room_feed_card_like_share, built from an array of root views rather than a
 * single root. The constructor maps nine views, clears their tags and tags every root with this
 * binding. With no variables, executeBindings only clears the dirty flags, and that clears the
 * pending state hasPendingBindings reports.
 */
package com.zallavia.room.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zallavia.room.R;

public class RoomFeedCardLikeShareBindingImpl extends RoomFeedCardLikeShareBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new android.util.SparseIntArray();
    // Only likeImage and likeCountText are found by id, at indexes 7 and 8. mapBindings fills the
    // other seven slots without an id lookup.
    sViewsWithIds.put(R.id.likeImage, 7);
    sViewsWithIds.put(R.id.likeCountText, 8);
  }

  private long mDirtyFlags = -1L;

  public RoomFeedCardLikeShareBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
      this(bindingComponent, roots, mapBindings(bindingComponent, roots, 9, sIncludes, sViewsWithIds));
  }
  private RoomFeedCardLikeShareBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    // roots[0] is handed to ViewDataBinding as the root view. The remaining arguments come from
    // the mapped bindings array by fixed index.
    super(bindingComponent, roots[0], 0
        , (android.widget.TextView) bindings[8]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.FrameLayout) bindings[6]
        , (androidx.constraintlayout.widget.Barrier) bindings[2]
        , (android.view.View) bindings[3]
        , (android.widget.Space) bindings[4]
        , (android.widget.Space) bindings[0]
        , (android.widget.Space) bindings[1]
        , (android.widget.ImageView) bindings[5]
        );
    this.likeImageWrap.setTag(null);
    this.likeShareBarrier.setTag(null);
    this.likeShareSeparator.setTag(null);
    this.likeShareSpace.setTag(null);
    this.likeShareTopSpace.setTag(null);
    this.likeShareTopSpaceFromButtons.setTag(null);
    this.shareImage.setTag(null);
    // Tags every root in the array with this binding, not just the first.
    setRootTag(roots);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 is the only flag, meaning a full rebind.
        mDirtyFlags = 0x1L;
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
    // Stores nothing and returns true for any id, known or not.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }


  @Override
  protected void executeBindings() {
    // There is nothing to push into views, so clearing the flags is all this pass does.
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
  /* flag mapping
      flag 0 (0x1L): full rebind
    flag mapping end*/
}
