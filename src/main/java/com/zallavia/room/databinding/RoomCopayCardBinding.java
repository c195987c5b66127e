/*
 * Gives typed access to the body text, barrier, footer text, icon and image of the room_copay_card
 * layout. The static inflate methods create that layout and the bind methods wrap an existing
 * instance, both through the data binding library, which builds the concrete subclass and fills
 * the five final fields. The overloads without a component forward with DataBindingUtil's default
 * component, so each entry style has a single body.
 */
package com.zallavia.room.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zallavia.room.R;

public abstract class RoomCopayCardBinding extends ViewDataBinding {
    @NonNull
    public final TextView body;
    /**
     * A ConstraintLayout Barrier, a helper that positions itself from the views it references and
     * is not drawn.
     */
    @NonNull
    public final Barrier bodyBarrier;
    @NonNull
    public final TextView footerText;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final ImageView image;

    /**
     * The arguments are positional: body and footer are both TextView, and icon and image are both
     * ImageView, so a swapped order would still compile.
     */
    protected RoomCopayCardBinding(Object bindingComponent, View rootView, int localFieldCount, TextView bodyText, Barrier barrier, TextView footer, ImageView iconImage, ImageView mainImage) {
        super(bindingComponent, rootView, localFieldCount);
        this.body = bodyText;
        this.bodyBarrier = barrier;
        this.footerText = footer;
        this.icon = iconImage;
        this.image = mainImage;
    }

    @NonNull
    public static RoomCopayCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Forwards with the default component so both inflate overloads share one body.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RoomCopayCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // The cast holds because this layout id makes the library build this binding type; if
        // attachToParent is false, parent only shapes layout params.
        return (RoomCopayCardBinding) ViewDataBinding.inflateInternal(inflater, R.layout.room_copay_card, parent, attachToParent, component);
    }

    @NonNull
    public static RoomCopayCardBinding inflate(@NonNull LayoutInflater inflater) {
        // Used when no parent is known; the returned root is unattached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RoomCopayCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent means the caller must add the root to a container itself.
        return (RoomCopayCardBinding) ViewDataBinding.inflateInternal(inflater, R.layout.room_copay_card, null, false, component);
    }

    public static RoomCopayCardBinding bind(@NonNull View view) {
        // Wraps an already inflated copay card rather than inflating a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RoomCopayCardBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id selects the binding type, so the view must come from room_copay_card.
        return (RoomCopayCardBinding) ViewDataBinding.bind(component, view, R.layout.room_copay_card);
    }
}
