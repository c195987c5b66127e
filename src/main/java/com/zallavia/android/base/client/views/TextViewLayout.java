/*
 * Builds a horizontal row of an icon and one text by inflating a child layout into itself, then
 * styling both children and applying values read from XML attributes. Every constructor reads the
 * attributes, inflates the layout and sets the row properties. onFinishInflate then binds the
 * children by position and applies the stored text, color and icon. The inflater calls it for XML
 * use, and the one-argument constructor calls it directly. Saved state is a Bundle holding the
 * superclass state and the text, with the children kept out of the state pass.
 */
package com.zallavia.android.base.client.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.maestrolink.R;

public class TextViewLayout extends LinearLayout {
    /**
     * Values from getAttr, applied once in onFinishInflate; the setters change the child views but
     * not these fields.
     */
    int imgResId;
    String text;
    int textColor;
    float textSize;
    private ImageView imgView;
    private TextView textView;

    private static String STATE_SUPER_CLASS = "SuperClass";
    private static String STATE_ICON = "icon";
    private static String STATE_TEXT = "text";

    public TextViewLayout(Context context) {
        super(context);
        // Null attributes still yield a TypedArray, so the defaults in getAttr apply;
        // onFinishInflate is called by hand because no inflater calls it for a view made in code.
        getAttr(context, null);
        initializeViews(context);
        onFinishInflate();
    }

    public TextViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        getAttr(context, attrs);
        initializeViews(context);
    }

    public TextViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getAttr(context, attrs);
        initializeViews(context);
    }

    /**
     * Index 0 of the TextViewLayout styleable is the icon resource (0 when unset) and index 1 the
     * text (null when unset).
     */
    private void getAttr(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.TextViewLayout,
                0, 0);

        try {
            text = a.getString(1);
            imgResId = a.getResourceId(0, 0);
            // The one-argument constructor passes no attributes, so the text color is this
            // default.
            textColor = a.getColor(2, getResources().getColor(com.zallavia.orm.R.color.primary_text_dayNight));
        } finally {
            a.recycle();
        }
    }

    /**
     * Text and color are always written to the text view; the icon is set as image content only
     * for a non-zero id, so otherwise ic_time from onFinishInflate stays.
     */
    private void setAttr(String text, float textSize, int textColor, int imgResourceId) {

        setText(text);
        setTextColor(textColor);
        if (imgResourceId != 0) {
            imgView.setImageResource(imgResourceId);
        }
    }

    private void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Adds the layout's views as children of this view, which onFinishInflate later finds by
        // index.
        inflater.inflate(R.layout.text_view_layout, this);
        init();
    }

    private void init()
    {
        setOrientation(HORIZONTAL);
        setMinimumHeight(UIHelper.getPxFromDp(getContext(), 48));
        setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // Assumes an ImageView at index 0 and a TextView at index 1; any other order fails the
        // casts with a ClassCastException.
        imgView = (ImageView) getChildAt(0);
        imgView.setImageResource(R.drawable.ic_time);
        LayoutParams layoutParams = new LayoutParams(UIHelper.getPxFromDp(getContext(), 24), UIHelper.getPxFromDp(getContext(), 24));
        imgView.setLayoutParams(layoutParams);

        textView = (TextView) getChildAt(1);
        // Width 0 with weight 1 gives the text all the width left after the 24 dp icon, while the
        // height wraps the text.
        layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        int margin = UIHelper.getPxFromDp(getContext(), 32);
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        // Start and end margins exist only from API 17 and follow layout direction; the left and
        // right margins above cover older versions.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            layoutParams.setMarginStart(margin);
            layoutParams.setMarginEnd(margin);
        }
        textView.setLayoutParams(layoutParams);
        textView.setPadding(UIHelper.getPxFromDp(getContext(), 2), 0, UIHelper.getPxFromDp(getContext(), 2), 0);
        // Runs after imgView and textView are assigned, because setAttr writes through them.
        setAttr(this.text, this.textSize, this.textColor, this.imgResId);
    }


    public String getText() {
        return textView.getText().toString();
    }

    public void setText(final String text) {
        textView.setText(text);
    }

    public TextView getTextView() {
        return textView;
    }

    public ImageView getImageView() {
        return imgView;
    }

    private boolean hasText() {
        return !TextUtils.isEmpty(textView.getText());
    }

    private void setTextSize(final float textSize) {
        textView.setTextSize(textSize);
    }


    public void setTextColor(final int textColor) {
        textView.setTextColor(textColor);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();

        bundle.putParcelable(STATE_SUPER_CLASS, super.onSaveInstanceState());

        // The text is stored only when non-empty, so a null or empty text leaves its key out.
        if (hasText()) {
            bundle.putString(STATE_TEXT, textView.getText().toString());
        }

        bundle.putInt(STATE_ICON, imgResId);

        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // A missing text key reads back as null and is passed to setText; state that is not a
        // Bundle goes to the superclass unchanged.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            super.onRestoreInstanceState(bundle.getParcelable(STATE_SUPER_CLASS));
            setText(bundle.getString(STATE_TEXT));
        }
        else {
            super.onRestoreInstanceState(state);
        }
    }


    /**
     * The children are neither saved nor restored on their own; their text is carried by this
     * view's Bundle instead.
     */
    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        super.dispatchFreezeSelfOnly(container);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        super.dispatchThawSelfOnly(container);
    }

}
