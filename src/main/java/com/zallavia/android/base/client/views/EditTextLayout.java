/*
 * Builds a horizontal row with a 24dp icon followed by an EditText that fills the remaining width,
 * configured from EditTextLayout attributes such as text, size, colors, icon, hint, input type,
 * length and line limits, and IME options. getAttr first stores the attribute values in fields.
 * Inflating edit_data_view then supplies the children, and initChildren wires them up before
 * pushing the stored values into them through setAttr. When the view comes from XML, initChildren
 * runs from onFinishInflate. Child state saving is turned off, and the layout instead saves its
 * own text, hint, icon, focus and error message in a Bundle.
 */
package com.zallavia.android.base.client.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.maestrolink.R;

public class EditTextLayout extends LinearLayout {

    private static final String TAG = "EditDataLayout";

    /**
     * Bundle keys for the saved state; the value under STATE_HAS_ERROR is the error message
     * string, not a boolean.
     */
    private static String STATE_SUPER_CLASS = "SuperClass";
    private static String STATE_EDIT_ICON = "editIcon";
    private static String STATE_EDIT_TEXT = "editText";
    private static String STATE_EDIT_HINT = "editHint";
    private static String STATE_HAS_ERROR = "editError";
    private static String STATE_HAS_FOCUS = "editFocus";  

    /**
     * Attribute values are held here until initChildren applies them; setIcon and setMaxLength
     * also update imgResId and maxLength later.
     */
    String text;
    float textSize;
    int textColor;
    int imgResId;
    String hint;
    int hintColor;
    int inputType;
    /**
     * A value of 0 means no limit: setMaxLength ignores 0, and the text watcher only warns when
     * the limit is positive.
     */
    int maxLength;
    int imeOptions;
    /**
     * A value of 0 keeps the EditText's default line count, because setMaxLines ignores values
     * that are not positive.
     */
    int maxLines;

    // Elements
    private ImageView imgView;
    private EditText editText;

    public EditTextLayout(Context context) {
        super(context);
        // Without attributes every field takes the default given in getAttr. Nothing calls
        // onFinishInflate on this path, so the children are set up here.
        getAttr(context, null);
        initializeViews(context);
        initChildren();
    }

    public EditTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        getAttr(context, attrs);
        initializeViews(context);
    }

    public EditTextLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getAttr(context, attrs);
        initializeViews(context);
    }

    /**
     * Values are read by numeric position in R.styleable.EditTextLayout, so these indexes must
     * match the order of its entries. The defaults are 16 for text size, TYPE_CLASS_TEXT for input
     * type and 0 for the limits and IME options.
     */
    private void getAttr(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, 
                R.styleable.EditTextLayout, 0, 0);

        try {
            text = a.getString(7);
            // The size is a plain number that EditText.setTextSize later treats as sp, so the
            // default 16 gives 16sp text.
            textSize = a.getFloat(9, 16);
            textColor = a.getColor(8,
                    getResources().getColor(com.zallavia.orm.R.color.primary_text_dayNight));
            imgResId = a.getResourceId(6, 0);
            hint = a.getString(4);
            hintColor = a.getColor(5,
                    getResources().getColor(com.zallavia.orm.R.color.tertiary_text_dayNight));
            maxLength = a.getInt(1, 0);
            inputType = a.getInt(2, InputType.TYPE_CLASS_TEXT);
            imeOptions = a.getInt(3, 0);
            maxLines = a.getInt(0, 0);
        } finally {
            a.recycle();
        }
    }

    private void initializeViews(Context context) {
        init();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // initChildren reads the children by position: the icon must be child 0 and the EditText
        // child 1.
        inflater.inflate(R.layout.edit_data_view, this);
    }

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        setMinimumHeight(UIHelper.getPxFromDp(getContext(), 48));
        int hPadding = UIHelper.getPxFromDp(getContext(), 0);
        int vPadding = UIHelper.getPxFromDp(getContext(), 4);
        setPadding(hPadding, vPadding, hPadding, vPadding);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initChildren();
    }

    /**
     * The children are read by position after inflation, since getChildAt returns null before it.
     * The icon is fixed at 24 by 24dp, and the EditText gets width 0 with weight 1 so it takes all
     * the width left after the icon and its 32dp margin.
     */
    private void initChildren () {
        // ImageView
        imgView = (ImageView) getChildAt(0);
        LinearLayout.LayoutParams imgParam = new LinearLayout.LayoutParams(UIHelper.getPxFromDp(getContext(), 24),
                UIHelper.getPxFromDp(getContext(), 24));
        imgView.setLayoutParams(imgParam);

        // EditText
        editText = (EditText) getChildAt(1);
        LinearLayout.LayoutParams editParam = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
        // The same 32dp is set as the left margin and, on API 17 and above, as the start margin so
        // the gap also holds in right-to-left layouts.
        int leftMargin = editParam.leftMargin = UIHelper.getPxFromDp(getContext(), 32);

        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            editParam.setMarginStart(leftMargin);
        }
        editText.setLayoutParams(editParam);
        final int padding = UIHelper.getPxFromDp(getContext(), 16);
        // Only the bottom padding is replaced with 16dp; the other sides keep their current
        // values.
        editText.setPadding(editText.getPaddingLeft(), editText.getPaddingTop(), editText.getPaddingRight(), padding);

        // The style is applied before setAttr, so the text size and color from the attributes, set
        // afterwards, override it.
        editText.setTextAppearance(getContext(), R.style.sgTextSubhead);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);

        // Both gaining focus and clicking open the keyboard, because tapping a field that already
        // has focus does not fire a focus change.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showSoftInput();


                }
            }
        });

        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSoftInput();
            }
        });

        final TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The warning appears once the length reaches the limit, and the length filter
                // stops further input. With a maxLength of 200, for example, the 200th character
                // shows the error and deleting back to 199 clears it.
                int length = s.length();

                if (length >= maxLength && maxLength > 0) {
                    editText.setError(getContext().getString(R.string.notes_max_char_warning_msg));
                }
                else {
                    editText.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        editText.addTextChangedListener(textWatcher);

        // This is where the values gathered by getAttr finally reach the children.
        setAttr(text, textSize, textColor, imgResId, hint, hintColor, inputType, maxLength, imeOptions, maxLines);
    }

    private void showSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context
                .INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }


    /**
     * Each value goes through its own setter, so a zero icon, zero length or non-positive line
     * count is skipped rather than applied.
     */
    private void setAttr(final String text, final float textSize, final int textColor, final int imgResourceId,
                         final String hint, final int hintColor, final int inputType, final int maxLength, final int imeOptions, final int maxLines) {
        setText(text);
        setTextSize(textSize);
        setTextColor(textColor);
        setHint(hint);
        setIcon(imgResourceId);
        setHintColor(hintColor);
        setInputType(inputType);
        setMaxLength(maxLength);
        setImeOptions(imeOptions);
        setMaxLines(maxLines);
    }

    public EditText getEditText() {
        return editText;
    }

    public String getText() {
        return editText.getText().toString();
    }
    public void setText(final String text) {
        editText.setText(text);
    }

    private void setTextSize(final float size) {
        editText.setTextSize(size);
    }

    public void setTextColor(final int color) {
        editText.setTextColor(color);
    }

    private void setHint(final String hint) {
        editText.setHint(hint);
    }

    /**
     * A resource id of 0 keeps the current icon; the image is set as the background, so it fills
     * the 24dp box.
     */
    public void setIcon(final int imgResourceId) {
        if (imgResourceId != 0) {
            imgResId = imgResourceId;
            imgView.setBackgroundResource(imgResourceId);
        }
    }

    private void setHintColor(final int color) {
        editText.setHintTextColor(color);
    }

    private void setInputType(final int type) {
        editText.setInputType(type);
    }

    /**
     * A length of 0 is ignored; any other value replaces all existing input filters with a single
     * length filter and also sets the limit used by the text watcher.
     */
    public void setMaxLength(final int length) {
        if (length != 0) {
            maxLength = length;
            InputFilter[] fArray = new InputFilter[1];
            fArray[0] = new InputFilter.LengthFilter(length);
            editText.setFilters(fArray);
        }
    }

    private void setImeOptions(final int options) {
        editText.setImeOptions(options);
    }

    private void setMaxLines(final int maxLines) {
        if (maxLines > 0) {
            editText.setMaxLines(maxLines);
        }
    }

    /**
     * Passing null clears the error.
     */
    public void setError(String strError) {
        editText.setError(strError);
    }


    private boolean hasError() {
        return !TextUtils.isEmpty(editText.getError());
    }
    private boolean hasText() {
        return !TextUtils.isEmpty(editText.getText());
    }
    private boolean hasHint() {
        return !TextUtils.isEmpty(editText.getHint());
    }
    private void setFocus(boolean focus) {
        if (focus) { editText.requestFocus(); }
    }


    /**
     * Text, hint and error are stored only when they are not empty, and focus is always stored.
     * Missing keys come back as null on restore, which clears that field, so an empty hint at save
     * time gives setHint(null) at restore.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable(STATE_SUPER_CLASS, super.onSaveInstanceState());
        if (hasText()) {
            state.putString(STATE_EDIT_TEXT, editText.getText().toString());
        }
        if (hasHint()) {
            state.putString(STATE_EDIT_HINT, editText.getHint().toString());
        }
        if (editText.hasFocus()) {
            state.putBoolean(STATE_HAS_FOCUS, true);
        } else {
            state.putBoolean(STATE_HAS_FOCUS, false);
        }

        state.putInt(STATE_EDIT_ICON, imgResId);

        if (hasError()) {
            state.putString(STATE_HAS_ERROR, editText.getError().toString());
        }

        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Any state that is not the Bundle from onSaveInstanceState is passed straight to super.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            super.onRestoreInstanceState(bundle.getParcelable(STATE_SUPER_CLASS));

            setText(bundle.getString(STATE_EDIT_TEXT));
            setHint(bundle.getString(STATE_EDIT_HINT));
            setIcon(bundle.getInt(STATE_EDIT_ICON));
            // setFocus only acts on true; a saved false leaves focus wherever it is.
            setFocus(bundle.getBoolean(STATE_HAS_FOCUS));
            setError(bundle.getString(STATE_HAS_ERROR));


        }
        else {
            super.onRestoreInstanceState(state);
        }
    }

    /**
     * Only this view's own state goes into the shared container, and the children are skipped. The
     * EditText's text comes back through the Bundle above, and children whose ids repeat across
     * several instances do not overwrite one another.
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
