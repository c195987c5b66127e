/*
 * Builds a horizontal row of an icon and two texts by inflating a child layout into itself, then
 * styling the three children and filling them from XML attributes. Construction reads the
 * attributes first, then inflates the layout and applies the row settings. After that,
 * initChildren binds and styles the children by position and applies the stored values. For XML
 * use the inflater triggers that last step through onFinishInflate, while the one-argument
 * constructor calls it directly. Saved state is one Bundle holding the superclass state and both
 * texts, and the children are kept out of the state pass.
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

public class TextViewDoubleLayout extends LinearLayout {
    /**
     * Values read from XML by getAttr and applied once by initChildren; the public setters write
     * to the child views and never update these fields.
     */
    int imgResId;
    String textRight;
    String textLeft;
    private ImageView imgView;
    private TextView textViewRight;
    private TextView textViewLeft;

    /**
     * Bundle keys shared by onSaveInstanceState and onRestoreInstanceState; both sides must use
     * the same key for a value to come back.
     */
    private static String STATE_SUPER_CLASS = "SuperClass";
    private static String STATE_ICON = "icon";
    private static String STATE_TEXT_RIGHT = "text_right";
    private static String STATE_TEXT_LEFT = "text_left";


    /**
     * Reads no attributes, so both texts stay null and the icon id stays 0, leaving the default
     * icon; initChildren is called here because no inflater calls onFinishInflate for a view
     * created in code.
     */
    public TextViewDoubleLayout(Context context) {
        super(context);
        initializeViews(context);
        initChildren();
    }

    /**
     * Used when inflated from XML; the children are bound later, in onFinishInflate.
     */
    public TextViewDoubleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        getAttr(context, attrs);
        initializeViews(context);
    }

    public TextViewDoubleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getAttr(context, attrs);
        initializeViews(context);
    }

    /**
     * Reads values by their index in the TextViewDoubleLayout styleable: 0 is the icon resource (0
     * when unset), 1 the left text and 2 the right text, and getString returns null for an absent
     * attribute.
     */
    private void getAttr(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.TextViewDoubleLayout,
                0, 0);

        try {
            textRight = a.getString(2);
            textLeft = a.getString(1);
            imgResId = a.getResourceId(0, 0);
        } finally {
            a.recycle();
        }
    }

    /**
     * Both texts are set even when null; the icon is applied only for a non-zero id, so without
     * that attribute the ic_time background from initChildren stays.
     */
    private void setAttr(String textLeft, String textRight, int imgResourceId) {

        textViewLeft.setText(textLeft);

        textViewRight.setText(textRight);

        if (imgResourceId != 0) {
            imgView.setBackgroundResource(imgResourceId);
        }
    }

    /**
     * Inflating with this view as root adds the layout's views as its own children, which
     * initChildren then picks up by index.
     */
    private void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.read_two_data_view, this);
        init();
    }

    private void init()
    {
        setOrientation(HORIZONTAL);
        // Minimum row height of 48 dp, converted to pixels for the current display.
        setMinimumHeight(UIHelper.getPxFromDp(getContext(), 48));
        setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        initChildren();
    }

    /**
     * Assumes the inflated layout puts an ImageView at index 0 and TextViews at 1 and 2; any other
     * order fails the casts with a ClassCastException.
     */
    private void initChildren()
    {
        imgView = (ImageView) getChildAt(0);
        imgView.setBackgroundResource(R.drawable.ic_time);
        // The icon is fixed at 24 by 24 dp, and its drawable is set as background rather than as
        // image content.
        LayoutParams layoutParams = new LayoutParams(UIHelper.getPxFromDp(getContext(), 24), UIHelper.getPxFromDp(getContext(), 24));
        imgView.setLayoutParams(layoutParams);

        textViewLeft = (TextView) getChildAt(1);
        // Width 0 with weight 1 lets the left text take all the width left after the icon and the
        // wrap-content right text.
        layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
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

        textViewLeft.setLayoutParams(layoutParams);
        textViewLeft.setTextAppearance(getContext(),R.style.sgTextSubhead);
        textViewLeft.setPadding(UIHelper.getPxFromDp(getContext(), 2), 0, UIHelper.getPxFromDp(getContext(), 2), 0);
        textViewLeft.setBackgroundResource(R.drawable.sg_background_selector);
        textViewLeft.setGravity(Gravity.CENTER_VERTICAL);
        textViewRight = (TextView) getChildAt(2);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        textViewRight.setLayoutParams(layoutParams);
        textViewRight.setPadding(UIHelper.getPxFromDp(getContext(), 4), 0, UIHelper.getPxFromDp(getContext(), 4), 0);
        textViewRight.setBackgroundResource(R.drawable.sg_background_selector);
        textViewRight.setGravity(Gravity.CENTER_VERTICAL);
        // Must come after the three child fields are assigned, because setAttr writes through
        // them.
        setAttr(this.textLeft, this.textRight, this.imgResId);
    }

    public TextView getLeftTextView() {
        return textViewLeft;
    }

    public TextView getRightTextView() {
        return textViewRight;
    }

    public String getTextLeft() {
        return textViewLeft.getText().toString();
    }

    public String getTextRight() {
        return textViewRight.getText().toString();
    }

    public void setTextLeft(final String secondText) {
        textViewLeft.setText(secondText);
    }

    public void setTextRight(final String secondText) {
        textViewRight.setText(secondText);
    }
    private boolean hasLeftText() {
        return !TextUtils.isEmpty(textViewLeft.getText());
    }

    private boolean hasRightText() {
        return !TextUtils.isEmpty(textViewRight.getText());
    }


    /**
     * The superclass state is wrapped in the Bundle so it travels with the texts; each text is
     * stored only when non-empty, so a null or empty text leaves its key out.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();

        bundle.putParcelable(STATE_SUPER_CLASS, super.onSaveInstanceState());

        if (hasLeftText()) {
            bundle.putString(STATE_TEXT_LEFT, textViewLeft.getText().toString());
        }

        if (hasRightText()) {
            bundle.putString(STATE_TEXT_RIGHT, textViewRight.getText().toString());
        }

        bundle.putInt(STATE_ICON, imgResId);

        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // A key left out on save reads back as null from getString and goes to the setter as is;
        // state that is not a Bundle passes straight to the superclass.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            super.onRestoreInstanceState(bundle.getParcelable(STATE_SUPER_CLASS));
            setTextLeft(bundle.getString(STATE_TEXT_LEFT));
            setTextRight(bundle.getString(STATE_TEXT_RIGHT));
        }
        else {
            super.onRestoreInstanceState(state);
        }
    }



    /**
     * Only this view's own state is saved, not each child's; the texts travel in this view's
     * Bundle instead, so the children restore nothing on their own.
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
