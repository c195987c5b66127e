package com.zallavia.android.base.client.views.materialedittext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An edit text in the material style: an underline instead of a box, a small floating label
 * above the text once there is text (the floating label text, else the hint), and one line of
 * text under the underline that shows the error, else the helper text. The underline takes the
 * primary color while focused and the error color while there is an error. setError shows the
 * error under the line instead of the platform's popup. Room for the label and the bottom line
 * is added to the paddings, so setPaddings takes the paddings of the text alone.
 */
public class MaterialEditText extends AppCompatEditText {

    private static final int ERROR_COLOR = Color.parseColor("#e7492e");
    private static final int BASE_COLOR = Color.parseColor("#8a000000");

    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final float smallTextSize;
    private final int extraTop;
    private final int extraBottom;
    private int innerPaddingTop;
    private int innerPaddingBottom;

    private CharSequence floatingLabelText;
    private int floatingLabelTextColor;
    private String helperText;
    private int helperTextColor = BASE_COLOR;
    private CharSequence errorText;
    private int primaryColor;

    public MaterialEditText(Context context) {
        this(context, null);
    }

    public MaterialEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public MaterialEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        smallTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        extraTop = Math.round(smallTextSize + dp(4));
        extraBottom = Math.round(dp(8) + smallTextSize + dp(4));
        TypedValue value = new TypedValue();
        primaryColor = context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT
                ? value.data : getCurrentTextColor();
        floatingLabelTextColor = getCurrentHintTextColor();
        setBackground(null);
        setPaddings(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Sets the paddings around the text; the room for the floating label and the bottom line
     * comes on top of them.
     */
    public void setPaddings(int left, int top, int right, int bottom) {
        innerPaddingTop = top;
        innerPaddingBottom = bottom;
        super.setPadding(left, top + extraTop, right, bottom + extraBottom);
    }

    public CharSequence getFloatingLabelText() {
        return floatingLabelText;
    }

    public void setFloatingLabelText(CharSequence text) {
        floatingLabelText = text;
        invalidate();
    }

    public void setFloatingLabelTextColor(int color) {
        floatingLabelTextColor = color;
        invalidate();
    }

    public String getHelperText() {
        return helperText;
    }

    public void setHelperText(String text) {
        helperText = text;
        invalidate();
    }

    public int getHelperTextColor() {
        return helperTextColor;
    }

    public void setHelperTextColor(int color) {
        helperTextColor = color;
        invalidate();
    }

    /**
     * The color of the hint and of the floating label.
     */
    public void setMetHintTextColor(int color) {
        setHintTextColor(color);
        floatingLabelTextColor = color;
        invalidate();
    }

    /**
     * The color of the underline and of the floating label while the field has the focus.
     */
    public void setPrimaryColor(int color) {
        primaryColor = color;
        invalidate();
    }

    @Override
    public void setError(CharSequence error) {
        errorText = error;
        invalidate();
    }

    @Override
    public void setError(CharSequence error, Drawable icon) {
        setError(error);
    }

    @Override
    public CharSequence getError() {
        return errorText;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getScrollX() + getPaddingLeft();
        float right = getScrollX() + getWidth() - getPaddingRight();
        float top = getScrollY();
        float bottom = getScrollY() + getHeight();
        boolean hasError = !TextUtils.isEmpty(errorText);
        paint.setTypeface(getTypeface());
        paint.setTextSize(smallTextSize);

        CharSequence label = floatingLabelText != null ? floatingLabelText : getHint();
        if (!TextUtils.isEmpty(label) && !TextUtils.isEmpty(getText())) {
            paint.setColor(hasFocus() ? primaryColor : floatingLabelTextColor);
            canvas.drawText(TextUtils.ellipsize(label, paint, right - left,
                    TextUtils.TruncateAt.END).toString(), left, top + innerPaddingTop + smallTextSize, paint);
        }

        // the underline sits in the room added below the text and its own bottom padding
        float lineY = bottom - extraBottom + dp(4);
        paint.setColor(hasError ? ERROR_COLOR : (hasFocus() ? primaryColor : BASE_COLOR));
        float lineHeight = hasFocus() || hasError ? dp(2) : dp(1);
        canvas.drawRect(left, lineY, right, lineY + lineHeight, paint);

        CharSequence bottomText = hasError ? errorText : helperText;
        if (!TextUtils.isEmpty(bottomText)) {
            paint.setColor(hasError ? ERROR_COLOR : helperTextColor);
            canvas.drawText(TextUtils.ellipsize(bottomText, paint, right - left,
                    TextUtils.TruncateAt.END).toString(), left, lineY + dp(4) + smallTextSize, paint);
        }
    }
}
