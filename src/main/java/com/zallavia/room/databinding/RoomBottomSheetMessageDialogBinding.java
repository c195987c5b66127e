/*
 * Gives typed access to the button, icon, message and title views of the
 * room_bottom_sheet_message_dialog layout. The static inflate methods build a new view tree for
 * that layout id, and the bind methods wrap an existing one. Each overload without a component
 * passes DataBindingUtil's default component to its deprecated sibling, so there is one code path
 * per entry style. The data binding library then creates the concrete subclass, which fills the
 * four final fields through the protected constructor.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zallavia.room.R;

/**
 * Holds no state of its own beyond the four view references set at construction.
 */
public abstract class RoomBottomSheetMessageDialogBinding extends ViewDataBinding {
    @NonNull
    public final Button button;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final TextView messageText;
    @NonNull
    public final TextView titleText;

    /**
     * The arguments are positional, and message and title are both TextView, so swapping them
     * would still compile.
     */
    protected RoomBottomSheetMessageDialogBinding(Object bindingComponent, View rootView, int localFieldCount, Button button, ImageView icon, TextView message, TextView title) {
        super(bindingComponent, rootView, localFieldCount);
        this.button = button;
        this.iconImage = icon;
        this.messageText = message;
        this.titleText = title;
    }

    @NonNull
    public static RoomBottomSheetMessageDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Forwards with the default component so both inflate overloads behave the same.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RoomBottomSheetMessageDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // When attachToParent is true, the root is added to parent during inflation; when it is
        // false, parent only shapes the layout params.
        return (RoomBottomSheetMessageDialogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.room_bottom_sheet_message_dialog, parent, attachToParent, component);
    }

    @NonNull
    public static RoomBottomSheetMessageDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Use this form when no parent exists yet, such as when building the dialog content before
        // it is shown.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RoomBottomSheetMessageDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent and no attach mean the caller is responsible for placing the returned
        // root.
        return (RoomBottomSheetMessageDialogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.room_bottom_sheet_message_dialog, null, false, component);
    }

    public static RoomBottomSheetMessageDialogBinding bind(@NonNull View view) {
        // Reuses a view already inflated from this layout rather than creating a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RoomBottomSheetMessageDialogBinding bind(@NonNull View view, @Nullable Object component) {
        // Passing this layout id makes the library return this binding type, which the cast relies
        // on.
        return (RoomBottomSheetMessageDialogBinding) ViewDataBinding.bind(component, view, R.layout.room_bottom_sheet_message_dialog);
    }
}
