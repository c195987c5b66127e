/*
 * The widget draws the code field itself instead of using the platform's text rendering. The
 * constructor sets itemCount from an existing length filter, or installs a filter of that size,
 * and hides the native cursor and background. itemCount then drives three things: the width
 * onMeasure asks for, the number of boxes onDraw paints, and the length that triggers the
 * completion listener. onTextChanged and onSelectionChanged keep the caret after the last digit,
 * so typing and deleting only happen at the end.
 */
package com.zallavia.onboarding.ui.views.varaficationcode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A field for a verification code: one box per digit, the digits typed so far in the boxes and a
 * cursor line in the next box. The number of boxes is the field's maxLength (6 when it has none).
 * Once every box is filled the completion listener gets the whole code.
 */
public class OtpView extends AppCompatEditText {

    private static final int DEFAULT_ITEM_COUNT = 6;
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint digitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private int itemCount = DEFAULT_ITEM_COUNT;
    private int cursorColor;
    private OnOtpCompletionListener otpCompletionListener;

    public OtpView(Context context) {
        this(context, null);
    }

    public OtpView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    /**
     * The loop keeps the max of the last LengthFilter it finds. If no filter is set, maxLength
     * stays -1 and a filter of itemCount is installed, so the text can never outgrow the boxes.
     */
    public OtpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int maxLength = -1;
        for (InputFilter filter : getFilters()) {
            if (filter instanceof InputFilter.LengthFilter) {
                maxLength = ((InputFilter.LengthFilter) filter).getMax();
            }
        }
        if (maxLength > 0) {
            itemCount = maxLength;
        } else {
            setFilters(new InputFilter[]{new InputFilter.LengthFilter(itemCount)});
        }
        // Numeric input is forced only when the layout gave no android:inputType, so an explicit
        // type is kept.
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "inputType") == null) {
            setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        // The cursor colour starts as the text colour. The native cursor and background are turned
        // off because onDraw paints its own box outlines and cursor line.
        cursorColor = getCurrentTextColor();
        setCursorVisible(false);
        setBackground(null);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(dp(1.5f));
        digitPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Converts density-independent pixels to pixels, for example 48 at density 2 gives 96.
     */
    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setOtpCompletionListener(OnOtpCompletionListener listener) {
        otpCompletionListener = listener;
    }

    public int getCursorColor() {
        return cursorColor;
    }

    public void setCursorColor(int color) {
        cursorColor = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With six items this asks for six 48dp boxes and five 8dp gaps, 328dp in all, plus
        // padding. resolveSize lets the parent's constraints override it.
        int item = Math.round(dp(48f));
        int spacing = Math.round(dp(8f));
        int width = getPaddingLeft() + getPaddingRight() + itemCount * item + (itemCount - 1) * spacing;
        int height = getPaddingTop() + getPaddingBottom() + item;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Moves the caret to the end after every edit, because onDraw places the cursor box by
        // text length.
        if (text != null && getText() != null) {
            setSelection(getText().length());
        }
        invalidate();
        // Fires on every change that brings the length to itemCount, so deleting and retyping the
        // last digit reports the code again.
        if (otpCompletionListener != null && text != null && text.length() == itemCount) {
            otpCompletionListener.onOtpCompleted(text.toString());
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // the cursor always stays after the last digit
        int end = getText() == null ? 0 : getText().length();
        // setSelection is called only when the selection differs from the end. This stops its own
        // callback from recursing forever.
        if (selStart != end || selEnd != end) {
            setSelection(end);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CharSequence text = getText() == null ? "" : getText();
        float spacing = dp(8f);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Each box's width is the inner width minus the gaps, divided by the count. For example,
        // 340px with no padding, 16px gaps and 6 boxes gives (340 - 80) / 6, about 43.3px.
        float width = (getWidth() - getPaddingLeft() - getPaddingRight() - spacing * (itemCount - 1)) / itemCount;
        // Half the stroke width is inset on each side so the outline stays inside the box.
        float inset = boxPaint.getStrokeWidth() / 2f;
        digitPaint.setColor(getCurrentTextColor());
        digitPaint.setTextSize(getTextSize());
        digitPaint.setTypeface(getTypeface());
        for (int i = 0; i < itemCount; i++) {
            float x = left + i * (width + spacing);
            box.set(x + inset, top + inset, x + width - inset, top + height - inset);
            // The current box sits at the index equal to the text length. When every box is
            // filled, no box is current.
            boolean current = i == text.length() && isFocused();
            boxPaint.setColor(current ? cursorColor : getCurrentTextColor());
            canvas.drawRoundRect(box, dp(4f), dp(4f), boxPaint);
            if (i < text.length()) {
                // ascent is negative, so subtracting half of (descent + ascent) centres the glyph
                // vertically.
                float baseline = box.centerY() - (digitPaint.descent() + digitPaint.ascent()) / 2f;
                canvas.drawText(String.valueOf(text.charAt(i)), box.centerX(), baseline, digitPaint);
            } else if (current) {
                // The cursor line is half the box height, centred in the box.
                float cursorHeight = height / 2f;
                boxPaint.setColor(cursorColor);
                canvas.drawLine(box.centerX(), box.centerY() - cursorHeight / 2f, box.centerX(),
                        box.centerY() + cursorHeight / 2f, boxPaint);
            }
        }
    }
}
