/*
 * Exposes the views of the room_feed_card_like_share layout and declares no bindable variables.
 * The layout holds a like icon inside a wrapping FrameLayout, a like-count label, a share icon, a
 * separator view, and ConstraintLayout Barrier and Space helpers. It can be inflated or bound on
 * its own through the static factories. RoomFeedCardBinding keeps one as its likeShare field for
 * the section included in the feed card.
 */
package com.zallavia.room.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zallavia.room.R;

public abstract class RoomFeedCardLikeShareBinding extends ViewDataBinding {
  @NonNull
  public final TextView likeCountText;

  @NonNull
  public final ImageView likeImage;

  @NonNull
  public final FrameLayout likeImageWrap;

  @NonNull
  public final Barrier likeShareBarrier;

  /**
   * Typed as a plain View, so only View methods are available on the separator without a cast.
   */
  @NonNull
  public final View likeShareSeparator;

  @NonNull
  public final Space likeShareSpace;

  /**
   * The two top spaces and likeShareSpace are spacing helpers that draw nothing.
   */
  @NonNull
  public final Space likeShareTopSpace;

  @NonNull
  public final Space likeShareTopSpaceFromButtons;

  @NonNull
  public final ImageView shareImage;

  /**
   * Stores each view exactly as the subclass resolved it. _root is whichever view the subclass
   * passes as the root.
   */
  protected RoomFeedCardLikeShareBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView likeCountText, ImageView likeImage, FrameLayout likeImageWrap,
      Barrier likeShareBarrier, View likeShareSeparator, Space likeShareSpace,
      Space likeShareTopSpace, Space likeShareTopSpaceFromButtons, ImageView shareImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.likeCountText = likeCountText;
    this.likeImage = likeImage;
    this.likeImageWrap = likeImageWrap;
    this.likeShareBarrier = likeShareBarrier;
    this.likeShareSeparator = likeShareSeparator;
    this.likeShareSpace = likeShareSpace;
    this.likeShareTopSpace = likeShareTopSpace;
    this.likeShareTopSpaceFromButtons = likeShareTopSpaceFromButtons;
    this.shareImage = shareImage;
  }

  /**
   * Uses DataBindingUtil's default component for any binding adapters.
   */
  @NonNull
  public static RoomFeedCardLikeShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RoomFeedCardLikeShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RoomFeedCardLikeShareBinding>inflateInternal(inflater, R.layout.room_feed_card_like_share, root, attachToRoot, component);
  }

  /**
   * Inflates detached and with no parent, leaving placement to the caller.
   */
  @NonNull
  public static RoomFeedCardLikeShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RoomFeedCardLikeShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<RoomFeedCardLikeShareBinding>inflateInternal(inflater, R.layout.room_feed_card_like_share, null, false, component);
  }

  /**
   * Wraps a view already inflated from room_feed_card_like_share instead of inflating a new one.
   */
  public static RoomFeedCardLikeShareBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RoomFeedCardLikeShareBinding bind(@NonNull View view, @Nullable Object component) {
    return (RoomFeedCardLikeShareBinding)bind(component, view, R.layout.room_feed_card_like_share);
  }
}
