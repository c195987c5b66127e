/*
 * Declares the views of the input card layout as public fields and offers static inflate and bind
 * factories that return a binding for R.layout.room_input_card, with RoomInputCardBindingImpl
 * filling the fields from the mapped view array.
 */
package com.zallavia.room.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zallavia.room.R;

/**
 * Nine views are exposed by id; none of them carries a binding expression, so this binding
 * declares no variables and observes nothing.
 */
public abstract class RoomInputCardBinding extends ViewDataBinding {
    @NonNull
    public final Barrier bottomBarrier;
    @NonNull
    public final LinearLayout buttonContainer;
    @NonNull
    public final LinearLayout controllerContainer;
    @NonNull
    public final TextView description;
    @NonNull
    public final TextView title;
    @NonNull
    public final Barrier titleBarrier;
    @NonNull
    public final TextView titleButton;
    @NonNull
    public final LinearLayout titleButtonContainer;
    @NonNull
    public final ImageView titleIcon;
    protected RoomInputCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Barrier bottomBarrier, LinearLayout buttonContainer, LinearLayout controllerContainer,
            TextView description, TextView title, Barrier titleBarrier, TextView titleButton,
            LinearLayout titleButtonContainer, ImageView titleIcon) {
        // _localFieldCount sets how many observable slots the base class keeps;
        // RoomInputCardBindingImpl passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomBarrier = bottomBarrier;
        this.buttonContainer = buttonContainer;
        this.controllerContainer = controllerContainer;
        this.description = description;
        this.title = title;
        this.titleBarrier = titleBarrier;
        this.titleButton = titleButton;
        this.titleButtonContainer = titleButtonContainer;
        this.titleIcon = titleIcon;
    }

    @NonNull
    public static RoomInputCardBinding inflate(@NonNull LayoutInflater inflater) {
        // Every inflate overload ends in inflateInternal with the room_input_card layout; the
        // overloads without a component use DataBindingUtil's default one.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RoomInputCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout parameters for the card's root view;
        // with true, the card is added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RoomInputCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<RoomInputCardBinding>inflateInternal(inflater, R.layout.room_input_card, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static RoomInputCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<RoomInputCardBinding>inflateInternal(inflater, R.layout.room_input_card, null, false, component);
    }

    public static RoomInputCardBinding bind(@NonNull View view) {
        // Binds a view that is already inflated; the cast in the two-argument form relies on the
        // view coming from room_input_card.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RoomInputCardBinding bind(@NonNull View view, @Nullable Object component) {
        return (RoomInputCardBinding)bind(component, view, R.layout.room_input_card);
    }
}
