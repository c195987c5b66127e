/*
 * Declares the binding for room_round_buttons_container: four RoundButtonView references and four
 * bindable variables, a RoundButtonContainerModel, an OnItemSelectedListener, and screen and
 * template keys. Getters return the stored fields. Setters are abstract, so a concrete subclass
 * records each change and requests a rebind. A binding comes from inflating the layout or binding
 * a view that is already inflated, and every path passes R.layout.room_round_buttons_container
 * plus the default component unless one is given.
 */
package com.zallavia.room.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zallavia.room.R;
import com.zallavia.room.model.RoundButtonContainerModel;
import com.zallavia.room.ui.custom_views.RoundButtonView;
import com.zallavia.room.ui.custom_views.inner_recycler_view.OnItemSelectedListener;

public abstract class RoomRoundButtonsContainerBinding extends ViewDataBinding {
  @NonNull
  public final RoundButtonView roundButton1;

  @NonNull
  public final RoundButtonView roundButton2;

  @NonNull
  public final RoundButtonView roundButton3;

  @NonNull
  public final RoundButtonView roundButton4;

  @Bindable
  protected RoundButtonContainerModel mModel;

  /**
   * Kept as its own bindable variable, so the listener can be set or replaced without touching the
   * model.
   */
  @Bindable
  protected OnItemSelectedListener mListener;

  @Bindable
  protected String mScreenKey;

  @Bindable
  protected String mTemplateKey;

  /**
   * Each button reference is final and NonNull, so the concrete binding must find all four buttons
   * in the inflated layout before it calls this constructor.
   */
  protected RoomRoundButtonsContainerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RoundButtonView roundButton1, RoundButtonView roundButton2,
      RoundButtonView roundButton3, RoundButtonView roundButton4) {
    super(_bindingComponent, _root, _localFieldCount);
    this.roundButton1 = roundButton1;
    this.roundButton2 = roundButton2;
    this.roundButton3 = roundButton3;
    this.roundButton4 = roundButton4;
  }

  /**
   * An implementation must store the model in mModel and request a rebind; getModel returns the
   * field at once, before the buttons are refreshed.
   */
  public abstract void setModel(@Nullable RoundButtonContainerModel model);

  @Nullable
  public RoundButtonContainerModel getModel() {
    return mModel;
  }

  /**
   * Same contract as setModel, for mListener; a null listener is allowed.
   */
  public abstract void setListener(@Nullable OnItemSelectedListener listener);

  @Nullable
  public OnItemSelectedListener getListener() {
    return mListener;
  }

  public abstract void setScreenKey(@Nullable String screenKey);

  @Nullable
  public String getScreenKey() {
    return mScreenKey;
  }

  public abstract void setTemplateKey(@Nullable String templateKey);

  @Nullable
  public String getTemplateKey() {
    return mTemplateKey;
  }

  @NonNull
  public static RoomRoundButtonsContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RoomRoundButtonsContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params and the container is returned
    // unattached.
    return ViewDataBinding.<RoomRoundButtonsContainerBinding>inflateInternal(inflater, R.layout.room_round_buttons_container, root, attachToRoot, component);
  }

  @NonNull
  public static RoomRoundButtonsContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RoomRoundButtonsContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the inflated container has no parent layout params.
    return ViewDataBinding.<RoomRoundButtonsContainerBinding>inflateInternal(inflater, R.layout.room_round_buttons_container, null, false, component);
  }

  public static RoomRoundButtonsContainerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RoomRoundButtonsContainerBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for a view inflated from room_round_buttons_container, because the
    // binding is resolved by that layout id.
    return (RoomRoundButtonsContainerBinding)bind(component, view, R.layout.room_round_buttons_container);
  }
}
