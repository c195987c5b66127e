/*
 * Exposes the views of the room_error_screen layout and five bindable values on top of
 * ViewDataBinding: a visibility flag, title, description and button-text resource ids, and a click
 * listener. Callers get an instance through inflate or bind, which pass R.layout.room_error_screen
 * to the library so it can build the concrete subclass for that layout. The setters are abstract,
 * so storing a value and scheduling the view update is left to the subclass, while the getters
 * here read the protected fields that subclass fills in.
 */
package com.zallavia.room.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zallavia.room.R;

public abstract class RoomErrorScreenBinding extends ViewDataBinding {
  @NonNull
  public final Button button;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView titleText;

  /**
   * Only the subclass setters write these backing fields. Until a setter runs, each getter returns
   * the Java default: false, 0 or null.
   */
  @Bindable
  protected boolean mLayoutVisibility;

  @Bindable
  protected int mTitleRes;

  @Bindable
  protected int mDescriptionRes;

  @Bindable
  protected int mButtonTextRes;

  @Bindable
  protected View.OnClickListener mOnButtonClick;

  /**
   * Receives child views the subclass has already pulled out of its bindings array.
   * _localFieldCount goes to ViewDataBinding unchanged.
   */
  protected RoomErrorScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button button, ImageView iconImage, TextView messageText, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.iconImage = iconImage;
    this.messageText = messageText;
    this.titleText = titleText;
  }

  public abstract void setLayoutVisibility(boolean layoutVisibility);

  public boolean getLayoutVisibility() {
    return mLayoutVisibility;
  }

  public abstract void setTitleRes(int titleRes);

  public int getTitleRes() {
    return mTitleRes;
  }

  public abstract void setDescriptionRes(int descriptionRes);

  public int getDescriptionRes() {
    return mDescriptionRes;
  }

  public abstract void setButtonTextRes(int buttonTextRes);

  public int getButtonTextRes() {
    return mButtonTextRes;
  }

  public abstract void setOnButtonClick(@Nullable View.OnClickListener onButtonClick);

  @Nullable
  public View.OnClickListener getOnButtonClick() {
    return mOnButtonClick;
  }

  /**
   * Uses DataBindingUtil's process-wide default component, so any binding adapters supplied
   * through it apply.
   */
  @NonNull
  public static RoomErrorScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RoomErrorScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RoomErrorScreenBinding>inflateInternal(inflater, R.layout.room_error_screen, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the returned root view
   * to a container itself.
   */
  @NonNull
  public static RoomErrorScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RoomErrorScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<RoomErrorScreenBinding>inflateInternal(inflater, R.layout.room_error_screen, null, false, component);
  }

  /**
   * Wraps a view already inflated from room_error_screen instead of inflating a new one.
   */
  public static RoomErrorScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RoomErrorScreenBinding bind(@NonNull View view, @Nullable Object component) {
    return (RoomErrorScreenBinding)bind(component, view, R.layout.room_error_screen);
  }
}
