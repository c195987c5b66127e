/*
 * Builds a two-line text view with an optional icon by inflating a fixed layout into itself. XML
 * attributes are read into fields first; once inflation finishes, the image and both text views
 * are found by child position and those values are applied. Both text lines are saved in a Bundle
 * with the superclass state and restored from it, while the children's own state saving is turned
 * off.
 */
package com.zallavia.android.base.client.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallavia.android.maestrolink.R;

// Custom view showing a primary and a secondary line of text with an optional icon.
public class TextViewTwoLinesLayout extends FrameLayout {
    private static String STATE_SUPER_CLASS = "SuperClass";
    private static String STATE_PRIMARY_TEXT = "primary_text";
    private static String STATE_SECONDARY_TEXT = "secondary_text";
    private static String STATE_ICON = "icon";

    private ImageView mImgView;
    private TextView mTextViewPrimary;
    private TextView mTextViewSecondary;

    String mText;
    String mSecondaryText;
    float mTextSize;
    int mImgResId;
    int mTextColor;
    int mSecondaryTextColor;
    int mIconColor;

    public TextViewTwoLinesLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getAttr( context, attrs);
        initializeViews(context);
    }

    public TextViewTwoLinesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        getAttr( context, attrs);
        initializeViews(context);
    }

    public TextViewTwoLinesLayout(Context context) {
        super(context);
        getAttr( context, null);
        initializeViews(context);
        // The framework calls onFinishInflate only after XML inflation, so it is called here by
        // hand; otherwise the child fields stay null and every setter would throw.
        onFinishInflate();
    }

    private void getAttr(Context context, AttributeSet attrs) {
        // With null attrs, as from the code-only constructor, every lookup below falls back to its
        // default: null strings, resource id 0 and the day/night colors.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.TextViewTwoLinesLayout,
                0, 0);

        try {
            // The numeric indexes are positions in the TextViewTwoLinesLayout styleable array, so
            // reordering its attributes moves values into different fields.
            mText = a.getString(2);
            mSecondaryText = a.getString(4);
            // A resource id of 0 means no icon, and setAttr then leaves the image view untouched.
            mImgResId = a.getResourceId(0, 0);
            mTextColor = a.getColor(3,
                    getResources().getColor(com.zallavia.orm.R.color.primary_text_dayNight));
            mSecondaryTextColor = a.getColor(5,
                    getResources().getColor(com.zallavia.orm.R.color.secondary_text_dayNight));
            // A color of 0 means no tint, so a fully transparent tint cannot be requested.
            mIconColor = a.getColor(1, 0);
        } finally {
            // Recycling inside finally returns the TypedArray even if a color lookup throws.
            a.recycle();
        }
    }

    private void setAttr(String text, String secondaryText, float textSize, int textColor, int secondaryTextColor, int imgResourceId) {
        setText(text);
        setSecondaryText(secondaryText);
        setTextColor(textColor);
        setSecondaryTextColor(secondaryTextColor);
        // The tint is applied only together with an icon, so an icon color without an icon has no
        // effect.
        if (imgResourceId != 0) {
            mImgView.setImageResource(imgResourceId);
            if(mIconColor != 0)
                mImgView.setColorFilter(mIconColor);
        }
    }

    private void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated RelativeLayout as this view's first
        // child, which onFinishInflate relies on.
        inflater.inflate(R.layout.text_view_two_lines_layout, this);
    }

    @Override
    protected void onFinishInflate(){
        super.onFinishInflate();

        // Children are matched by position (image, primary text, secondary text), so reordering
        // the layout XML leads to a ClassCastException or wrong bindings.
        RelativeLayout relativeLayout = (RelativeLayout)this.getChildAt(0);// the first child is always the inflated relative layout
        mImgView = (ImageView) relativeLayout.getChildAt(0);
        mTextViewPrimary = (TextView) relativeLayout.getChildAt(1);
        mTextViewSecondary = (TextView) relativeLayout.getChildAt(2);

        setAttr(mText, mSecondaryText, mTextSize, mTextColor, mSecondaryTextColor, mImgResId);
    }

    public String getText() {
        return mTextViewPrimary.getText().toString();
    }

    public void setText(final String text) {
        mTextViewPrimary.setText(text);
    }

    public void setSecondaryText(final String text) {
        mTextViewSecondary.setText(text);
    }

    private boolean hasText() {
        // Used by onSaveInstanceState to skip writing an empty primary line.
        return !TextUtils.isEmpty(mTextViewPrimary.getText());
    }

    private void setTextSize(final float size) {
        mTextViewPrimary.setTextSize(size);
    }

    public void setTextColor(final int color) {
        mTextViewPrimary.setTextColor(color);
    }

    public void setSecondaryTextColor(final int color) {
        mTextViewSecondary.setTextColor(color);
    }

    /*********************************************************
     * Saving the widget state
     *********************************************************/
    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(STATE_SUPER_CLASS, super.onSaveInstanceState());
        // Empty lines are left out of the Bundle, so on restore getString returns null and
        // setText(null) shows an empty line.
        if(hasText()) {
            bundle.putString(STATE_PRIMARY_TEXT, mTextViewPrimary.getText().toString());
        }
        if(!TextUtils.isEmpty(mTextViewSecondary.getText())) {
            bundle.putString(STATE_SECONDARY_TEXT, mTextViewSecondary.getText().toString());
        }
        bundle.putInt(STATE_ICON, mImgResId);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle comes from this class's onSaveInstanceState; any other state goes to the
        // superclass unchanged.
        if(state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            super.onRestoreInstanceState(bundle.getParcelable(STATE_SUPER_CLASS));

            setText(bundle.getString(STATE_PRIMARY_TEXT));
            setSecondaryText(bundle.getString(STATE_SECONDARY_TEXT));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        // Children save no state of their own, so two instances whose inflated children share ids
        // cannot overwrite each other's text; the text returns only through
        // onRestoreInstanceState.
        super.dispatchFreezeSelfOnly(container);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        // Matches the freeze above: only this view's own entry is read from the container.
        super.dispatchThawSelfOnly(container);
    }


}
