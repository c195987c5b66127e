/*
 * Gives typed access to the thirteen views of the room_collapsable_video_card layout: the
 * containers, icons, title texts, thumbnail and an ExoPlayer PlayerView. The static inflate
 * methods create that layout and the bind methods wrap an existing view of it, both through the
 * data binding library. That library builds the concrete subclass, which passes every view to the
 * protected constructor in a fixed order. The overloads without a component forward to their
 * deprecated siblings with DataBindingUtil's default component.
 */
package com.zallavia.room.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import com.zallavia.room.R;

/**
 * Abstract because the data binding library creates the instance; the fields are final and stay
 * tied to one view tree.
 */
public abstract class RoomCollapsableVideoCardBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout closeContainer;
    @NonNull
    public final ImageView closeIcon;
    @NonNull
    public final TextView closeTv;
    @NonNull
    public final TextView collapseCardTv;
    @NonNull
    public final TextView collapsedTvTitle;
    /**
     * An ExoPlayer UI view; the binding only exposes it, and the caller attaches and releases any
     * player.
     */
    @NonNull
    public final PlayerView exoPlayer;
    @NonNull
    public final ConstraintLayout mainContainer;
    @NonNull
    public final ImageView openIcon;
    @NonNull
    public final ImageView playIcon;
    /**
     * The root of the layout, passed in as the same view handed to the superclass.
     */
    @NonNull
    public final FrameLayout rootLayout;
    @NonNull
    public final RelativeLayout secondContainer;
    @NonNull
    public final ImageView videoIcon;
    @NonNull
    public final ImageView videoThumbnail;

    /**
     * The arguments are positional, and five are ImageView and three are TextView, so passing two
     * of the same type in the wrong order would compile but fill the wrong fields.
     */
    protected RoomCollapsableVideoCardBinding(Object bindingComponent, View rootView, int localFieldCount, LinearLayout closeLayout, ImageView closeImage, TextView closeText, TextView collapseCardText, TextView collapsedTitle, PlayerView playerView, ConstraintLayout mainLayout, ImageView openImage, ImageView playImage, FrameLayout frameRoot, RelativeLayout secondLayout, ImageView videoImage, ImageView thumbnailImage) {
        super(bindingComponent, rootView, localFieldCount);
        this.closeContainer = closeLayout;
        this.closeIcon = closeImage;
        this.closeTv = closeText;
        this.collapseCardTv = collapseCardText;
        this.collapsedTvTitle = collapsedTitle;
        this.exoPlayer = playerView;
        this.mainContainer = mainLayout;
        this.openIcon = openImage;
        this.playIcon = playImage;
        this.rootLayout = frameRoot;
        this.secondContainer = secondLayout;
        this.videoIcon = videoImage;
        this.videoThumbnail = thumbnailImage;
    }

    @NonNull
    public static RoomCollapsableVideoCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Forwards with the default component so both inflate paths share one body.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RoomCollapsableVideoCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // The cast holds because this layout id makes the library build this binding type; with
        // attachToParent false, parent only supplies layout params.
        return (RoomCollapsableVideoCardBinding) ViewDataBinding.inflateInternal(inflater, R.layout.room_collapsable_video_card, parent, attachToParent, component);
    }

    @NonNull
    public static RoomCollapsableVideoCardBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns an unattached root for callers that have no parent yet.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RoomCollapsableVideoCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent, the root gets no container layout params until the caller adds it.
        return (RoomCollapsableVideoCardBinding) ViewDataBinding.inflateInternal(inflater, R.layout.room_collapsable_video_card, null, false, component);
    }

    public static RoomCollapsableVideoCardBinding bind(@NonNull View view) {
        // Wraps a card that is already inflated instead of creating a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RoomCollapsableVideoCardBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must come from room_collapsable_video_card, since this layout id selects the
        // binding type.
        return (RoomCollapsableVideoCardBinding) ViewDataBinding.bind(component, view, R.layout.room_collapsable_video_card);
    }
}
