/*
 * Draws a round button in a single color that switches its background with its selected state: a
 * plain oval when unselected, and the same oval with a check icon inset on top when selected. The
 * color is read from the first ColorSelectorButton attribute at construction, falling back to
 * black. Calling setBackgroundColor later rebuilds both drawables and shows the one that matches
 * the current selection. Only the color is saved in instance state, and restoring it goes through
 * setBackgroundColor so both drawables follow it.
 */
package com.zallavia.android.base.client.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.maestrolink.R;

public class ColorSelectorButton extends Button {
    private static final int DEFAULT_BACKGROUND_COLOR = Color.BLACK;

    /**
     * Source color for both drawables; it changes only through setAttr and setBackgroundColor, and
     * restore goes through the latter.
     */
    private int mBackgroundColor;

    /**
     * Both drawables are rebuilt together whenever the color changes, so neither keeps an old
     * color.
     */
    private LayerDrawable mSelectedDrawable;
    private Drawable mUnSelectedDrawable;

    public ColorSelectorButton(Context context) {
        super(context);
        init(context, null);
    }

    public ColorSelectorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ColorSelectorButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ColorSelectorButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Reads index 0 of the styleable array, so that position must stay the color attribute; when
     * no value is found the color is black.
     */
    private void setAttr(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ColorSelectorButton, 0, 0);

        try {
            mBackgroundColor = a.getColor(0, DEFAULT_BACKGROUND_COLOR);
        } finally {
            // Recycling in finally returns the TypedArray even if reading the color throws.
            a.recycle();
        }
    }

    /**
     * The color must be read before both drawables are built from it; the button starts out
     * showing the unselected drawable.
     */
    private void init(Context context, AttributeSet attrs) {
        setAttr(context, attrs);
        mUnSelectedDrawable = createUnSelectedBackground(mBackgroundColor);
        mSelectedDrawable = createSelectedBackground(mBackgroundColor);
        setBackgroundDrawable(mUnSelectedDrawable);
    }

    @NonNull
    private LayerDrawable createSelectedBackground(int backgroundColor) {
        ShapeDrawable shapeDrawable = new ShapeDrawable();
        shapeDrawable.setShape(new OvalShape());
        shapeDrawable.getPaint().setColor(backgroundColor);
        // The check drawable becomes layer 1, drawn above the oval in layer 0.
        Drawable check = getResources().getDrawable(R.drawable.ic_check_white);


        ImageView checkImageView = new ImageView(getContext());
        checkImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        checkImageView.setImageResource(R.drawable.ic_check_white);
        Drawable[] layers = {shapeDrawable, check};
        LayerDrawable selectionDrawable = new LayerDrawable(layers);
        // The check layer is inset 16dp on every side; on a 48dp button, for example, the check
        // fills the central 16dp square (48 - 2 × 16).
        int margin = UIHelper.getPxFromDp(getContext(), 16);
        selectionDrawable.setLayerInset(1, margin, margin,
                margin, margin);
        return selectionDrawable;
    }

    @NonNull
    private Drawable createUnSelectedBackground(int backgroundColor) {
        ShapeDrawable shapeDrawable = new ShapeDrawable();
        shapeDrawable.setShape(new OvalShape());
        shapeDrawable.getPaint().setColor(backgroundColor);
        return shapeDrawable;
    }

    /**
     * The state goes to super first, so isSelected already returns the new value when
     * setBackgroundColor calls back into this method.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            setBackgroundDrawable(mSelectedDrawable);
        } else {
            setBackgroundDrawable(mUnSelectedDrawable);
        }
    }

    /**
     * Rather than filling the view with a flat color, this rebuilds both oval drawables in the new
     * color and calls setSelected with the current state, so the drawable that matches the
     * selection is shown at once.
     */
    @Override
    public void setBackgroundColor(int colorInt) {
        mBackgroundColor = colorInt;
        mUnSelectedDrawable = createUnSelectedBackground(colorInt);
        mSelectedDrawable = createSelectedBackground(mBackgroundColor);
        setSelected(isSelected());
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        //begin boilerplate code that allows parent classes to save state
        Parcelable superState = super.onSaveInstanceState();

        // The View's own state is wrapped so it is kept alongside the color.
        SavedState ss = new SavedState(superState);

        ss.mBackgroundColor = mBackgroundColor;
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the Parcelable is the SavedState returned by onSaveInstanceState.
        ColorSelectorButton.SavedState ss = (ColorSelectorButton.SavedState) state;

        //begin boilerplate code so parent classes can restore state
        super.onRestoreInstanceState(ss.getSuperState());
        // The field is restored and both drawables are rebuilt with the restored color.
        setBackgroundColor(ss.mBackgroundColor);
        requestLayout();
    }

    /**
     * Parcel layout is the View's base state followed by one int for the color; writeToParcel and
     * the Parcel constructor must keep the same order.
     */
    static class SavedState extends View.BaseSavedState {
        int mBackgroundColor;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            this.mBackgroundColor = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(mBackgroundColor);
        }

        /**
         * Parcelable requires this CREATOR so the system can rebuild SavedState objects from a
         * Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        @Override
        public String toString() {
            return "ColorSelection.SavedState{"
                    + Integer.toHexString(System.identityHashCode(this))
                    + " backgroundColor=" + mBackgroundColor + "}";
        }
    }
}
