/*
 * Typed holder for the room_selection_buttons_controller_item layout that exposes its icon, list
 * item container, separator and text views. The static inflate methods create the views together
 * with this binding, while bind wraps a view already inflated from that layout.
 */
package com.zallavia.room.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zallavia.room.R;

/**
 * Each view field is final and is set once in the constructor from the views found in the inflated
 * layout.
 */
public abstract class RoomSelectionButtonsControllerItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final ConstraintLayout listItem;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView text;

  protected RoomSelectionButtonsControllerItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView icon, ConstraintLayout listItem, View separator,
      TextView text) {
    // The local field count comes from the subclass and sets how many observable fields the base
    // class tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.listItem = listItem;
    this.separator = separator;
    this.text = text;
  }

  @NonNull
  public static RoomSelectionButtonsControllerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default binding component; the four-argument overload does the actual
    // inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RoomSelectionButtonsControllerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params and the returned view is not added
    // to it.
    return ViewDataBinding.<RoomSelectionButtonsControllerItemBinding>inflateInternal(inflater, R.layout.room_selection_buttons_controller_item, root, attachToRoot, component);
  }

  @NonNull
  public static RoomSelectionButtonsControllerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RoomSelectionButtonsControllerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the root view gets no layout params from a container.
    return ViewDataBinding.<RoomSelectionButtonsControllerItemBinding>inflateInternal(inflater, R.layout.room_selection_buttons_controller_item, null, false, component);
  }

  public static RoomSelectionButtonsControllerItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RoomSelectionButtonsControllerItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells the base class which binding type to create for the view; the cast
    // relies on it producing this type.
    return (RoomSelectionButtonsControllerItemBinding)bind(component, view, R.layout.room_selection_buttons_controller_item);
  }
}
