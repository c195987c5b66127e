/*
 * Concrete binding for room_feed_card, whose only dynamic part is the included like-share binding.
 * It registers that child and forwards invalidation, the lifecycle owner and pending-binding
 * checks to it. In executeBindings it just runs the child's bindings. mDirtyFlags is guarded by
 * the instance lock: bit 0x1 marks a whole-object change reported by likeShare and 0x2 marks a
 * full rebind. executeBindings clears the flags without testing them.
 */
package com.zallavia.room.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zallavia.room.BR;
import com.zallavia.room.R;

public class RoomFeedCardBindingImpl extends RoomFeedCardBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(15);
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // Declares that the root (index 0) includes room_feed_card_like_share at index 1. mapBindings
    // therefore places a RoomFeedCardLikeShareBinding in that slot instead of a plain view.
    sIncludes.setIncludes(0, 
            new String[] {"room_feed_card_like_share"},
            new int[] {1},
            new int[] {com.zallavia.room.R.layout.room_feed_card_like_share});
    // The other 13 views are found by id at indexes 2 to 14. Together with the root and the
    // include, that makes the 15 slots passed to mapBindings.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.image, 2);
    sViewsWithIds.put(R.id.playIcon, 3);
    sViewsWithIds.put(R.id.exoPlayer, 4);
    sViewsWithIds.put(R.id.topSpace, 5);
    sViewsWithIds.put(R.id.dateText, 6);
    sViewsWithIds.put(R.id.title, 7);
    sViewsWithIds.put(R.id.icon, 8);
    sViewsWithIds.put(R.id.titleSpace, 9);
    sViewsWithIds.put(R.id.titleBarrier, 10);
    sViewsWithIds.put(R.id.description, 11);
    sViewsWithIds.put(R.id.buttonContainer, 12);
    sViewsWithIds.put(R.id.footer_text, 13);
    sViewsWithIds.put(R.id.bottomBarrier, 14);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  private long mDirtyFlags = -1L;

  public RoomFeedCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
      this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }
  private RoomFeedCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 1 reserves observer slot 0, which onFieldChange treats as likeShare.
    super(bindingComponent, root, 1
        , (androidx.constraintlayout.widget.Barrier) bindings[14]
        , (android.widget.LinearLayout) bindings[12]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[11]
        , (com.google.android.exoplayer2.ui.PlayerView) bindings[4]
        , (android.widget.TextView) bindings[13]
        , (android.widget.ImageView) bindings[8]
        , (android.widget.ImageView) bindings[2]
        , (com.zallavia.room.databinding.RoomFeedCardLikeShareBinding) bindings[1]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.TextView) bindings[7]
        , (androidx.constraintlayout.widget.Barrier) bindings[10]
        , (android.widget.Space) bindings[9]
        , (android.widget.Space) bindings[5]
        );
    // Makes this binding the container of likeShare, so the child's bindings are driven from this
    // one.
    setContainedBinding(this.likeShare);

    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    // Invalidating the card also invalidates the child, so a full refresh reaches the included
    // views too.
    likeShare.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Pending work in the child counts as pending for the whole card.
    if (likeShare.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Keeps the included binding on the same lifecycle owner as the card.
    likeShare.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Stores nothing and returns true for any id, including ids it does not know.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field 0 is likeShare. Any other id reports no change.
    switch (localFieldId) {
      case 0 :
        return onChangeLikeShare((com.zallavia.room.databinding.RoomFeedCardLikeShareBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeLikeShare(com.zallavia.room.databinding.RoomFeedCardLikeShareBinding LikeShare, int fieldId) {
    // Only a whole-object change (BR._all) sets bit 0x1. A change to a single field of the child
    // returns false and leaves the flags as they are.
    if (fieldId == BR._all) {
      synchronized(this) {
              mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
    // executeBindingsOn runs the child's pending bindings now, as part of this pass, rather than
    // waiting for a separate one.
    executeBindingsOn(likeShare);
  }
  /* flag mapping
      flag 0 (0x1L): likeShare
      flag 1 (0x2L): full rebind
    flag mapping end*/
}
