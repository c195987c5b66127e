/*
 * Gives typed access to the views of the room_floating_input_card layout. The static inflate and
 * bind methods resolve that layout through ViewDataBinding, which builds a concrete binding whose
 * constructor hands each view to the matching final field. The inflate overloads without a
 * component argument, and bind(View), supply DataBindingUtil's default component and forward to
 * the overloads that take it as an Object.
 */
package com.zallavia.room.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zallavia.room.R;

public abstract class RoomFloatingInputCardBinding extends ViewDataBinding {

  @NonNull
  public final LinearLayout controllerContainer;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout overlay;

  @NonNull
  public final FrameLayout overlayWrap;

  @NonNull
  public final Barrier titleBarrier;

  @NonNull
  public final TextView tvCardEndTitle;

  @NonNull
  public final TextView tvCardStartTitle;

  @NonNull
  public final TextView tvOverlayBody;

  @NonNull
  public final TextView tvOverlayTitle;

  /**
   * Only subclasses call this. Each view argument is stored unchanged in its final field, so the
   * caller must pass the views in this parameter order. _localFieldCount goes to ViewDataBinding
   * as the number of observed local fields.
   */
  protected RoomFloatingInputCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout controllerContainer, ImageView image, LinearLayout overlay,
      FrameLayout overlayWrap, Barrier titleBarrier, TextView tvCardEndTitle,
      TextView tvCardStartTitle, TextView tvOverlayBody, TextView tvOverlayTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.controllerContainer = controllerContainer;
    this.image = image;
    this.overlay = overlay;
    this.overlayWrap = overlayWrap;
    this.titleBarrier = titleBarrier;
    this.tvCardEndTitle = tvCardEndTitle;
    this.tvCardStartTitle = tvCardStartTitle;
    this.tvOverlayBody = tvOverlayBody;
    this.tvOverlayTitle = tvOverlayTitle;
  }

  @NonNull
  public static RoomFloatingInputCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing the default component lets code that never set a DataBindingComponent still inflate.
    // The result is attached to root only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static RoomFloatingInputCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RoomFloatingInputCardBinding>inflateInternal(inflater, R.layout.room_floating_input_card, root, attachToRoot, component);
  }

  @NonNull
  public static RoomFloatingInputCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must add the returned binding's root to a view tree
    // itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static RoomFloatingInputCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RoomFloatingInputCardBinding>inflateInternal(inflater, R.layout.room_floating_input_card, null, false, component);
  }

  public static RoomFloatingInputCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static RoomFloatingInputCardBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind looks up the binding for view by this layout id, and the cast narrows its
    // ViewDataBinding result to this type.
    return (RoomFloatingInputCardBinding)bind(component, view, R.layout.room_floating_input_card);
  }
}
