/*
 * Gives typed access to the card, line chart and title views of the room_chart_card layout. The
 * static methods either inflate that layout id or bind an existing view from it through the data
 * binding library, which creates the concrete subclass and fills the three final fields. The
 * overloads without a component forward with DataBindingUtil's default component, so each entry
 * style has one body.
 */
package com.zallavia.room.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.github.mikephil.charting.charts.LineChart;
import com.zallavia.room.R;

/**
 * Abstract because the data binding library creates the concrete subclass; callers use inflate or
 * bind.
 */
public abstract class RoomChartCardBinding extends ViewDataBinding {
    @NonNull
    public final CardView card;
    /**
     * A LineChart from the MPAndroidChart library; its data and styling are set by the caller, not
     * by this binding.
     */
    @NonNull
    public final LineChart chart;
    @NonNull
    public final TextView tvCardStartTitle;

    /**
     * The fields are final and assigned only here, so a binding instance always refers to the same
     * three views.
     */
    protected RoomChartCardBinding(Object bindingComponent, View rootView, int localFieldCount, CardView cardView, LineChart lineChart, TextView startTitle) {
        super(bindingComponent, rootView, localFieldCount);
        this.card = cardView;
        this.chart = lineChart;
        this.tvCardStartTitle = startTitle;
    }

    @NonNull
    public static RoomChartCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Forwards with the default component so this overload shares the four-argument body.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RoomChartCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // The cast is valid because this layout id makes the library build this binding type.
        return (RoomChartCardBinding) ViewDataBinding.inflateInternal(inflater, R.layout.room_chart_card, parent, attachToParent, component);
    }

    @NonNull
    public static RoomChartCardBinding inflate(@NonNull LayoutInflater inflater) {
        // Used when no parent exists yet; the root is returned unattached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RoomChartCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent, the root has no layout params until the caller adds it to a container.
        return (RoomChartCardBinding) ViewDataBinding.inflateInternal(inflater, R.layout.room_chart_card, null, false, component);
    }

    public static RoomChartCardBinding bind(@NonNull View view) {
        // Wraps an already inflated chart card instead of inflating a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RoomChartCardBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must come from room_chart_card, since the layout id selects the binding type.
        return (RoomChartCardBinding) ViewDataBinding.bind(component, view, R.layout.room_chart_card);
    }
}
