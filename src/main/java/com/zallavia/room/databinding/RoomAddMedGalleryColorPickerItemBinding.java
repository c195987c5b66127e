/*
 * Gives typed access to the image and text views of the room_add_med_gallery_color_picker_item
 * layout. Callers get an instance only through the static inflate and bind methods, which pass
 * that layout id to the data binding library; the library builds the concrete subclass, which
 * hands the views to the protected constructor. The overloads without a component forward to the
 * ones with a component, using the default component, so every path ends in one library call.
 */
package com.zallavia.room.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zallavia.room.R;

/**
 * Abstract because the data binding library creates the concrete instance; code outside the
 * library never calls the constructor directly.
 */
public abstract class RoomAddMedGalleryColorPickerItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivCategory;
    @NonNull
    public final TextView tvCategory;

    /**
     * Runs once per instance; both view fields are final, so they are fixed here and cannot be
     * swapped later.
     */
    protected RoomAddMedGalleryColorPickerItemBinding(Object bindingComponent, View rootView, int localFieldCount, ImageView categoryImage, TextView categoryText) {
        super(bindingComponent, rootView, localFieldCount);
        this.ivCategory = categoryImage;
        this.tvCategory = categoryText;
    }

    @NonNull
    public static RoomAddMedGalleryColorPickerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Supplies DataBindingUtil's default component so this overload shares the four-argument
        // body.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RoomAddMedGalleryColorPickerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // The cast holds because this layout id makes the library build this binding type; if a
        // parent is given with attachToParent false, the parent only supplies layout params and
        // the caller still adds the root.
        return (RoomAddMedGalleryColorPickerItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.room_add_med_gallery_color_picker_item, parent, attachToParent, component);
    }

    @NonNull
    public static RoomAddMedGalleryColorPickerItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RoomAddMedGalleryColorPickerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent, the root gets no layout params from a container until the caller
        // attaches it somewhere.
        return (RoomAddMedGalleryColorPickerItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.room_add_med_gallery_color_picker_item, null, false, component);
    }

    public static RoomAddMedGalleryColorPickerItemBinding bind(@NonNull View view) {
        // Wraps a view that was already inflated instead of inflating a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RoomAddMedGalleryColorPickerItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id tells the library which binding to build, so the view must come from this
        // layout.
        return (RoomAddMedGalleryColorPickerItemBinding) ViewDataBinding.bind(component, view, R.layout.room_add_med_gallery_color_picker_item);
    }
}
