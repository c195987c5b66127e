/*
 * Holds typed references to the views of the room_feed_card layout and declares no bindable
 * variables. These include an ExoPlayer PlayerView, image and text views, ConstraintLayout
 * helpers, and a nested RoomFeedCardLikeShareBinding for the included like-and-share section. The
 * inflate and bind factories pass R.layout.room_feed_card to ViewDataBinding, which builds the
 * concrete subclass. The constructor only stores views that the subclass has already resolved, so
 * these public fields are the only way this class offers to reach the card's views.
 */
package com.zallavia.room.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import com.zallavia.room.R;

public abstract class RoomFeedCardBinding extends ViewDataBinding {
  /**
   * Barrier and Space are ConstraintLayout layout aids that draw nothing. They are exposed
   * alongside the content views so constraints can be inspected or adjusted in code.
   */
  @NonNull
  public final Barrier bottomBarrier;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView description;

  @NonNull
  public final PlayerView exoPlayer;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView image;

  /**
   * The binding of the included room_feed_card_like_share layout rather than a single view. The
   * section's own views are reached through its fields.
   */
  @NonNull
  public final RoomFeedCardLikeShareBinding likeShare;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final TextView title;

  @NonNull
  public final Barrier titleBarrier;

  @NonNull
  public final Space titleSpace;

  @NonNull
  public final Space topSpace;

  /**
   * Each argument is stored exactly as given. The subclass decides which bindings array slot feeds
   * each parameter, and that order differs from the order here.
   */
  protected RoomFeedCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier bottomBarrier, LinearLayout buttonContainer, TextView dateText, TextView description,
      PlayerView exoPlayer, TextView footerText, ImageView icon, ImageView image,
      RoomFeedCardLikeShareBinding likeShare, ImageView playIcon, TextView title,
      Barrier titleBarrier, Space titleSpace, Space topSpace) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomBarrier = bottomBarrier;
    this.buttonContainer = buttonContainer;
    this.dateText = dateText;
    this.description = description;
    this.exoPlayer = exoPlayer;
    this.footerText = footerText;
    this.icon = icon;
    this.image = image;
    this.likeShare = likeShare;
    this.playIcon = playIcon;
    this.title = title;
    this.titleBarrier = titleBarrier;
    this.titleSpace = titleSpace;
    this.topSpace = topSpace;
  }

  /**
   * Uses DataBindingUtil's default component, so any binding adapters supplied through it apply to
   * the card.
   */
  @NonNull
  public static RoomFeedCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RoomFeedCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RoomFeedCardBinding>inflateInternal(inflater, R.layout.room_feed_card, root, attachToRoot, component);
  }

  /**
   * Inflates detached and with no parent, so the caller must place the returned root view itself.
   */
  @NonNull
  public static RoomFeedCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RoomFeedCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<RoomFeedCardBinding>inflateInternal(inflater, R.layout.room_feed_card, null, false, component);
  }

  /**
   * Wraps a view already inflated from room_feed_card instead of inflating a new one.
   */
  public static RoomFeedCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RoomFeedCardBinding bind(@NonNull View view, @Nullable Object component) {
    return (RoomFeedCardBinding)bind(component, view, R.layout.room_feed_card);
  }
}
