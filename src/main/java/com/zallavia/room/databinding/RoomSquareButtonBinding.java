/*
 * Declares the square button layout's view fields, an outer ConstraintLayout, a CardView, an icon
 * and a title, plus static factories that inflate room_square_button or bind an existing view of
 * it. Overloads without a component fall through to the variant taking one, using
 * DataBindingUtil's default component.
 */
package com.zallavia.room.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zallavia.room.R;

public abstract class RoomSquareButtonBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout button;

  @NonNull
  public final CardView card;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvTitle;

  /**
   * Views come in already found by the concrete subclass; each is kept in a final field, so a
   * binding always refers to the views of the one layout instance it was made for.
   */
  protected RoomSquareButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout button, CardView card, ImageView ivIcon, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.card = card;
    this.ivIcon = ivIcon;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static RoomSquareButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated layout is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static RoomSquareButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (RoomSquareButtonBinding)ViewDataBinding.inflateInternal(inflater, R.layout.room_square_button, root, attachToRoot, component);
  }

  @NonNull
  public static RoomSquareButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static RoomSquareButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // itself.
    return (RoomSquareButtonBinding)ViewDataBinding.inflateInternal(inflater, R.layout.room_square_button, null, false, component);
  }

  public static RoomSquareButtonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static RoomSquareButtonBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for the given view under the room_square_button layout id and casts it
    // to this type.
    return (RoomSquareButtonBinding)bind(component, view, R.layout.room_square_button);
  }
}
