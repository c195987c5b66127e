/*
 * Holds the gallery card layout's card, recycler view, barrier and two title texts, set once by
 * the constructor as final fields. The static inflate and bind overloads create a binding for the
 * room_gallery_card layout or attach one to an existing view. The forms without a component pass
 * DataBindingUtil's default component.
 */
package com.zallavia.room.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zallavia.room.R;

public abstract class RoomGalleryCardBinding extends ViewDataBinding {
  @NonNull
  public final CardView card;

  @NonNull
  public final RecyclerView rc;

  @NonNull
  public final Barrier titleBarrier;

  @NonNull
  public final TextView tvCardEndTitle;

  @NonNull
  public final TextView tvCardStartTitle;

  /**
   * _localFieldCount is the number of observable slots the concrete subclass tracks, and each view
   * argument must already come from the inflated hierarchy.
   */
  protected RoomGalleryCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView card, RecyclerView rc, Barrier titleBarrier, TextView tvCardEndTitle,
      TextView tvCardStartTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.card = card;
    this.rc = rc;
    this.titleBarrier = titleBarrier;
    this.tvCardEndTitle = tvCardEndTitle;
    this.tvCardStartTitle = tvCardStartTitle;
  }

  @NonNull
  public static RoomGalleryCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; root and attachToRoot keep their usual LayoutInflater
    // meaning.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RoomGalleryCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RoomGalleryCardBinding>inflateInternal(inflater, R.layout.room_gallery_card, root, attachToRoot, component);
  }

  @NonNull
  public static RoomGalleryCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RoomGalleryCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the parent's layout params are not applied.
    return ViewDataBinding.<RoomGalleryCardBinding>inflateInternal(inflater, R.layout.room_gallery_card, null, false, component);
  }

  public static RoomGalleryCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RoomGalleryCardBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view was inflated from room_gallery_card.
    return (RoomGalleryCardBinding)bind(component, view, R.layout.room_gallery_card);
  }
}
