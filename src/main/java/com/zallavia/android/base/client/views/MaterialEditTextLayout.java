/*
 * Combines a fixed-size icon and a MaterialEditText in one horizontal row, configured from the
 * EditTextLayout styled attributes. Each constructor first reads the attributes into fields, then
 * sets up the row and inflates its two children. The stored values reach the children only in
 * initChildren, which the one-argument constructor calls directly and XML inflation reaches
 * through onFinishInflate. Tapping or focusing the field asks the input method to show the
 * keyboard. Text, hint, icon, focus and error are saved in a Bundle by this view itself, and its
 * children are not asked to save state of their own.
 */
package com.zallavia.android.base.client.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zallavia.android.base.client.views.materialedittext.MaterialEditText;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.maestrolink.R;

/**
 * <p>
 * A layout widget that wraps a picture and an {@link MaterialEditText}.
 * </p>
 * <p>
 * In order to style the layout and set attributes, reference the widget
 * from a LinearLayout and implement the attributes via styles.
 * </p>
 */
public class MaterialEditTextLayout extends LinearLayout {
    
    private static final String TAG = MaterialEditTextLayout.class.getName();
    
    // Keys for all dynamic attribute sets in EditTextLayout
    private static String STATE_SUPER_CLASS = "SuperClass";
    private static String STATE_EDIT_TEXT = "editText";
    private static String STATE_EDIT_HINT = "editHint";
    private static String STATE_EDIT_ICON = "editIcon";
    private static String STATE_HAS_FOCUS = "editFocus";
    private static String STATE_HAS_ERROR = "editError";

    // Attribute values
    private String text;
    /**
     * Filled by getAttr and pushed to the children in initChildren; imgResId is also updated by
     * setIcon and written to the saved state.
     */
    private int textColor;
    private float textSize;
    private int imgResId;
    private String hint;
    private int hintColor;
    private int maxLength;
    private int inputType;
    private int imeOptions;
    private int maxLines;

    // View elements
    private MaterialEditText editText;
    private ImageView imgView;
    
    /**
     * <p>Constructor for dynamic instances without type parameters.</p>
     * 
     * @param context the calling context
     */
    public MaterialEditTextLayout(Context context) {
        super(context);

        getAttr(context, null);
        initializeViews(context);
        // A view built in code gets no onFinishInflate call from the inflater, so the children are
        // configured here, after initializeViews has added them.
        initChildren();
    }

    /**
     * <p>Constructor for XML layout without style parameters.</p>
     * 
     * @param context the calling context
     * @param attrs the XML attributes
     */
    public MaterialEditTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        getAttr(context, attrs);
        initializeViews(context);
    }

    /**
     * <p>Constructor for XML layout with style parameters.</p>
     * 
     * @param context the calling context
     * @param attrs the XML attributes
     * @param defStyle the style parameters
     */
    public MaterialEditTextLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        getAttr(context, attrs);
        initializeViews(context);
    }

    private void getAttr(Context context, AttributeSet attrs) {
        // The numeric indices are positions in the R.styleable.EditTextLayout array and must
        // follow its order; the second argument of each getter is the value used when the
        // attribute is absent.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EditTextLayout, 0, 0);

        try {
            text = a.getString(7);
            textSize = a.getFloat(9, 16);
            textColor = a.getColor(8, getResources().getColor(com.zallavia.orm.R.color.primary_text_dayNight));
            imgResId = a.getResourceId(6, 0);
            hint = a.getString(4);
            hintColor = a.getColor(5, getResources().getColor(com.zallavia.orm.R.color.tertiary_text_dayNight));
            maxLength = a.getInt(1, 0);
            inputType = a.getInt(2, InputType.TYPE_CLASS_TEXT);
            imeOptions = a.getInt(3, 0);
            maxLines = a.getInt(0, 0);
            
        } finally {
            // The TypedArray goes back to the pool only after every field has been read, and it
            // must not be touched after this.
            a.recycle();
        }
    }

    /**
     * <p>Automatically inflates the xml layout.</p>
     * 
     * @param context the calling context
     */
    private void initializeViews(Context context) {

        // After inflation initChildren expects an ImageView at child index 0 and a
        // MaterialEditText at index 1; any other arrangement makes its casts fail.
        init();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.material_edit_date_view, this);
    }

    private void init() {

        this.setOrientation(HORIZONTAL);
        this.setMinimumHeight(UIHelper.getPxFromDp(getContext(), 48));

        int horizontalPadding = UIHelper.getPxFromDp(getContext(), 0);
        int verticalPadding = UIHelper.getPxFromDp(getContext(), 4);
        this.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        this.setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Children from XML are wired up here, not in the constructor. The stored attribute values
        // are applied only once the children exist.
        initChildren();
    }

    private void initChildren() {

        //imgView
        imgView = (ImageView)getChildAt(0);
        // The icon is held at 24dp square whatever the drawable's own size, because setIcon sets
        // the image as the background.
        LayoutParams imgParams = new LayoutParams(UIHelper.getPxFromDp(getContext(), 24),
                                                  UIHelper.getPxFromDp(getContext(), 24));
        imgView.setLayoutParams(imgParams);

        //EditText
        editText = (MaterialEditText)getChildAt(1);
        // Zero width with weight 1 lets the text field take all the width left after the icon and
        // its 32dp margin; the start margin mirrors it for right-to-left layouts on API 17 and
        // later.
        LayoutParams textParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
        textParams.leftMargin = UIHelper.getPxFromDp(getContext(), 32);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            textParams.setMarginStart(textParams.leftMargin);
        }
        editText.setLayoutParams(textParams);

        int bottomPadding = UIHelper.getPxFromDp(getContext(), 16);
        editText.setPaddings(editText.getPaddingLeft(), editText.getPaddingTop(), editText.getPaddingRight(), bottomPadding);
        // The text appearance is applied before setAttr, so the text size and colours from the
        // attributes override the style's values.
        editText.setTextAppearance(getContext(), R.style.sgTextSubhead);

        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showSoftInput();
                }
            }
        });

        // A click on a field that already has focus fires no focus change, so this listener shows
        // the keyboard in that case too.
        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSoftInput();
            }
        });

        // With the one-argument constructor getAttr reads no attributes, so the fields hold the
        // defaults given there.
        setAttr(text, textSize, textColor, imgResId, hint, hintColor, inputType, maxLength, imeOptions, maxLines);
    }

    private void showSoftInput() {
        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks the request as not made explicitly by the user, so the input method
        // may decline it.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Pushes every stored value to the children; setText runs before setMaxLength, so attribute
     * text longer than the limit is not cut by the new filter, and setMaxLines runs after
     * setInputType, so a positive line limit is the last line setting applied.
     */
    private void setAttr(final String text,
                         final float textSize,
                         final int textColor,
                         final int imgResourceId,
                         final String hint,
                         final int hintColor,
                         final int inputType,
                         final int maxLength,
                         final int imeOptions,
                         final int maxLines) {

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
        // setTextSize(float) reads the value as scaled pixels, so the default of 16 gives 16sp.
        editText.setTextSize(size);
    }

    public void setTextColor(final int color) {
        editText.setTextColor(color);
    }

    private void setHint(final String hint) {
        editText.setHint(hint);
    }

    public void setIcon(final int imgResourceId) {

        // Zero means no icon: the current image and imgResId are kept, which also makes a restored
        // state without an icon a no-op.
        if (imgResourceId != 0) {
            this.imgResId = imgResourceId;
            imgView.setBackgroundResource(imgResourceId);
        }
    }

    private void setHintColor(final int color) {
        editText.setHintTextColor(color);
    }

    private void setInputType(final int type) {
        editText.setInputType(type);
    }

    private void setMaxLength(final int length) {

        // Zero means no limit. Any other value replaces every filter on the field with one
        // LengthFilter; for example, 10 stops input at ten characters.
        if (length != 0) {
            InputFilter[] fArray = new InputFilter[1];
            fArray[0] = new InputFilter.LengthFilter(length);
            editText.setFilters(fArray);
        }
    }

    private void setImeOptions(final int options) {
        editText.setImeOptions(options);
    }

    private void setMaxLines(final int maxLines) {

        // Zero or negative leaves the field's own line setting in place.
        if (maxLines > 0) {
            editText.setMaxLines(maxLines);
        }
    }

    private void setError(final String text) {
        editText.setError(text);
    }

    /**
     * TextUtils.isEmpty treats null and an empty string alike, so these checks report false for
     * both.
     */
    private boolean hasError() {
        return !TextUtils.isEmpty(editText.getError());
    }

    private boolean hasText() {
        return !TextUtils.isEmpty(editText.getText());
    }

    private boolean hasHint() {
        return !TextUtils.isEmpty(editText.getHint());
    }

    private void setFocus(final boolean focus) {

        // Only gains focus; false never clears focus the field already holds.
        if (focus) {
            editText.requestFocus();
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Text, hint and error are stored only when non-empty; focus and icon are always stored,
        // the icon as 0 when none was set.
        Bundle bundle = new Bundle();
        bundle.putParcelable(STATE_SUPER_CLASS, super.onSaveInstanceState());
        if (hasText()) {
            bundle.putString(STATE_EDIT_TEXT, editText.getText().toString());
        }

        if (hasHint()) {
            bundle.putString(STATE_EDIT_HINT, editText.getHint().toString());
        }

        if (editText.hasFocus()) {
            bundle.putBoolean(STATE_HAS_FOCUS, true);
        } else {
            bundle.putBoolean(STATE_HAS_FOCUS, false);
        }

        bundle.putInt(STATE_EDIT_ICON, imgResId);

        if (hasError()) {
            bundle.putString(STATE_HAS_ERROR, editText.getError().toString());
        }

        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(final Parcelable state) {

        if (state instanceof Bundle) {
            Bundle bundle = (Bundle)state;
            // Keys that were not saved read back as null or 0: null clears text, hint and error,
            // false requests no focus, and 0 leaves the icon unchanged.
            super.onRestoreInstanceState(bundle.getParcelable(STATE_SUPER_CLASS));
            setText(bundle.getString(STATE_EDIT_TEXT));
            setHint(bundle.getString(STATE_EDIT_HINT));
            setIcon(bundle.getInt(STATE_EDIT_ICON));
            setFocus(bundle.getBoolean(STATE_HAS_FOCUS));
            setError(bundle.getString(STATE_HAS_ERROR));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    protected void dispatchSaveInstanceState(final SparseArray<Parcelable> container) {
        // Children are not asked to freeze or thaw their own state, so the Bundle above is their
        // only saved state, and several instances of this layout whose children share ids do not
        // overwrite each other.
        super.dispatchFreezeSelfOnly(container);
    }

    @Override
    protected void dispatchRestoreInstanceState(final SparseArray<Parcelable> container) {
        super.dispatchThawSelfOnly(container);
    }
}
