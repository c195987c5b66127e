/*
 * Gives typed access to the label and date-time text views of the room_date_time_input_controller
 * layout. The static inflate methods create that layout and the bind methods wrap an existing one
 * through the data binding library, which creates the concrete subclass and fills the two final
 * fields. The overloads without a component pass DataBindingUtil's default component to their
 * deprecated siblings, so each entry style runs through one body.
 */
package com.zallavia.room.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zallavia.room.R;

/**
 * Holds only view references; the text shown in either view is set by the caller.
 */
public abstract class RoomDateTimeInputControllerBinding extends ViewDataBinding {
    @NonNull
    public final TextView dateTimeText;
    @NonNull
    public final TextView labelText;

    /**
     * dateTime and label are both TextView and are matched by position, so a swapped order would
     * compile but mix up the fields.
     */
    protected RoomDateTimeInputControllerBinding(Object bindingComponent, View rootView, int localFieldCount, TextView dateTime, TextView label) {
        super(bindingComponent, rootView, localFieldCount);
        this.dateTimeText = dateTime;
        this.labelText = label;
    }

    @NonNull
    public static RoomDateTimeInputControllerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Forwards with the default component so this overload shares the four-argument body.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RoomDateTimeInputControllerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // The cast holds because this layout id makes the library build this binding type; with
        // attachToParent false, parent only supplies layout params.
        return (RoomDateTimeInputControllerBinding) ViewDataBinding.inflateInternal(inflater, R.layout.room_date_time_input_controller, parent, attachToParent, component);
    }

    @NonNull
    public static RoomDateTimeInputControllerBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns an unattached root for callers without a parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RoomDateTimeInputControllerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent leaves placing the root to the caller.
        return (RoomDateTimeInputControllerBinding) ViewDataBinding.inflateInternal(inflater, R.layout.room_date_time_input_controller, null, false, component);
    }

    public static RoomDateTimeInputControllerBinding bind(@NonNull View view) {
        // Wraps an already inflated controller view instead of creating a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RoomDateTimeInputControllerBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must come from room_date_time_input_controller, since this layout id selects
        // the binding type.
        return (RoomDateTimeInputControllerBinding) ViewDataBinding.bind(component, view, R.layout.room_date_time_input_controller);
    }
}
