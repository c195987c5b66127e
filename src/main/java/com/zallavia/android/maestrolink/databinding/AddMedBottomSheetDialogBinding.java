/*
 * Holds the six views of the add_med_bottom_sheet_dialog layout (an action button, an icon, an
 * info container, and dismiss, message and title text views) and offers static factories that
 * inflate the layout or bind a view that is already inflated. The overloads without a component
 * use DataBindingUtil.getDefaultComponent() and delegate to the deprecated overloads that take
 * one. Those call ViewDataBinding.inflateInternal or bind with the layout's resource id.
 */
package com.zallavia.android.maestrolink.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zallavia.android.base.addmed.screens.views.ActionButton;
import com.zallavia.android.base.addmed.views.OpenSanTextView;
import com.zallavia.android.maestrolink.R;

public abstract class AddMedBottomSheetDialogBinding extends ViewDataBinding {

    @NonNull
    public final ActionButton actionButton;


    @NonNull
    public final ImageView ivIcon;


    @NonNull
    public final LinearLayout llInfoContainer;


    @NonNull
    public final OpenSanTextView tvDismiss;


    @NonNull
    public final OpenSanTextView tvMessageText;


    @NonNull
    public final OpenSanTextView tvTitleText;

    /**
     * Subclasses supply each view already cast to its type; the fields are final, so they stay
     * fixed for the life of the binding.
     */
    protected AddMedBottomSheetDialogBinding(Object _bindingComponent, View _root,
        int _localFieldCount, ActionButton actionButton, ImageView ivIcon,
        LinearLayout llInfoContainer, OpenSanTextView tvDismiss, OpenSanTextView tvMessageText,
        OpenSanTextView tvTitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.ivIcon = ivIcon;
        this.llInfoContainer = llInfoContainer;
        this.tvDismiss = tvDismiss;
        this.tvMessageText = tvMessageText;
        this.tvTitleText = tvTitleText;
    }

    @NonNull
    public static AddMedBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // root supplies layout parameters and, when attachToRoot is true, becomes the parent of
        // the inflated dialog content; root may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AddMedBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.add_med_bottom_sheet_dialog, root, attachToRoot, component);
    }

    @NonNull
    public static AddMedBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, which suits content that the caller hands
        // to a dialog itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AddMedBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<AddMedBottomSheetDialogBinding>inflateInternal(inflater, R.layout.add_med_bottom_sheet_dialog, null, false, component);
    }

    public static AddMedBottomSheetDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AddMedBottomSheetDialogBinding bind(@NonNull View view,
        @Nullable Object component) {
        // view must be the root of an inflated add_med_bottom_sheet_dialog layout, since the
        // result is cast to this binding type.
        return (AddMedBottomSheetDialogBinding)bind(component, view, R.layout.add_med_bottom_sheet_dialog);
    }
}
