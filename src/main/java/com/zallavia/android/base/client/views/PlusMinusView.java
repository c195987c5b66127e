/*
 * Numeric stepper: an EditText between minus and plus buttons that holds mValue. A tap changes the
 * value by one step. A long press starts a Handler loop that changes it by four steps every 100 ms
 * until the touch ends or a bound is reached. Button changes go through increaseValue or
 * decreaseValue, which clamp to minValue and maxValue, and then through updateViews. updateViews
 * rewrites the text and enables each button only while the value can still move that way. Text
 * typed into the field is read back into mValue by a text watcher.
 */
package com.zallavia.android.base.client.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.zallavia.android.maestrolink.R;
import com.zallavia.common.helpers.StringHelper;

import java.util.Locale;

public class PlusMinusView extends RelativeLayout {

    private float mValue;

    private float minValue;
    private float maxValue;
    private float stepValue;

    private EditText qunatText;
    private ImageButton qunatMinusBtn;
    private ImageButton qunatPlusBtn;
    private Handler handler;

    public PlusMinusView(Context context) {
        super(context);
        init(null);
    }

    public PlusMinusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public PlusMinusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public void init(AttributeSet attrs) {
        // With a null parent, the layout root's own layout attributes are not applied. addView
        // then gives it this RelativeLayout's default layout params.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.plus_minus_widget, null);
        addView(v);
        qunatText = (EditText) v.findViewById(R.id.plus_minus_widget_number);
        qunatMinusBtn = (ImageButton) v.findViewById(R.id.plus_minus_widget_minus);
        qunatPlusBtn = (ImageButton) v.findViewById(R.id.plus_minus_widget_plus);

        // Message what -1 repeats decreases and 1 repeats increases; each handled message posts
        // the next until the bound is reached or the pending messages are removed.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                try {
                    switch (msg.what) {
                        case -1:
                            // Each tick moves four steps. With the default step of 0.25, that is
                            // 1.0 every 100 ms, about 10 per second of holding. The bound check
                            // runs after clamping, so once the value equals the bound, no further
                            // message is posted.
                            decreaseValue(stepValue * 4);
                            updateViews();
                            if (mValue > minValue) {
                                sendEmptyMessageDelayed(-1, 100);
                            }
                            break;
                        case 1:
                            increaseValue(stepValue * 4);
                            updateViews();
                            if (mValue < maxValue) {
                                sendEmptyMessageDelayed(1, 100);
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        //attributes
        minValue = 0.25f;
        maxValue = 10000f;
        stepValue = 0.25f;

        // The three-argument and two-argument constructors pass attributes. The one-argument
        // constructor passes null, so mValue keeps its default 0, below the 0.25 minimum: the
        // field shows zero, minus is disabled and plus is enabled until a value is set.
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.PlusMinusView);
            // Indices 3, 2, 1 and 0 give the starting value, step, minimum and maximum. Each one
            // falls back to 1 or to the default set above when absent.
            mValue = ta.getFloat(3, 1f);
            stepValue = ta.getFloat(2, stepValue);
            minValue = ta.getFloat(1, minValue);
            maxValue = ta.getFloat(0, maxValue);
            ta.recycle();
        }

        // This first updateViews runs before the watcher is attached, so the initial text is not
        // parsed back into mValue.
        updateViews();

        qunatText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every text change, including each setText in updateViews, so mValue is
                // re-read from the text just written. Typed values are not clamped here, and
                // button states are not refreshed until the next updateViews.
                mValue = Float.parseFloat(StringHelper.roundFloatIfNeededLocaleUs(StringHelper.getFloatFromString(s.toString())));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        qunatMinusBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                decreaseValue(stepValue);
                updateViews();
            }
        });

        qunatMinusBtn.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Repetition starts 100 ms after the long press is detected and runs until the
                // finger is lifted or the bound is reached.
                handler.sendEmptyMessageDelayed(-1, 100);
                return true;
            }

        });

        // Both buttons share one touch listener, so lifting either finger stops both repeat
        // directions.
        qunatMinusBtn.setOnTouchListener(stopRepeatListener);

        qunatPlusBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                increaseValue(stepValue);
                updateViews();
            }
        });

        qunatPlusBtn.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                handler.sendEmptyMessageDelayed(1, 100);
                return true;
            }
        });

        qunatPlusBtn.setOnTouchListener(stopRepeatListener);

    }

    private OnTouchListener stopRepeatListener = new OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            // ACTION_UP or ACTION_CANCEL stops the repeat; returning false lets click and
            // long-click handling continue.
            if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                handler.removeMessages(1);
                handler.removeMessages(-1);
            }
            return false;
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        // A null token removes every pending message, so a repeat loop cannot keep posting after
        // the view leaves the window.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /**
     * A value above the new maximum is lowered to it. The minimum is not checked here.
     */
    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        if (mValue > maxValue) {
            mValue = maxValue;
        }

        updateViews();
    }

    /**
     * The parameter shadows the field and is the amount to add. With the default maximum, for
     * example, 9999.9 + 0.25 is clamped to 10000.
     */
    private void increaseValue(float stepValue) {
        mValue += stepValue;
        if (mValue > maxValue) {
            mValue = maxValue;
        }
    }

    private void decreaseValue(float stepValue) {
        mValue -= stepValue;
        if (mValue < minValue) {
            mValue = minValue;
        }
    }

    public float getValue() {
        return mValue;
    }

    /**
     * Stored as given, without clamping; only the button states reflect where it falls relative to
     * the bounds.
     */
    public void setValue(float value) {
        mValue = value;

        updateViews();
    }

    /**
     * A step smaller than the current minimum is ignored. For example, with minimum 0.25, a step
     * of 0.1 leaves the step unchanged.
     */
    public void setStepValue(float stepValue) {
        if (stepValue >= minValue) {
            this.stepValue = stepValue;
            updateViews();
        }
    }

    /**
     * True when the step has no fractional part. A step of 1 gives true; a step of 0.25 casts to
     * 0, which differs from 0.25, so it gives false.
     */
    private boolean isIntegerStep() {
        return (int) stepValue == stepValue;
    }

    /**
     * All four numbers are stored without checks against each other. editable only turns typing in
     * the field on or off.
     */
    public void setValues(float value, float min, float max, float step, boolean editable) {
        mValue = value;
        minValue = min;
        maxValue = max;
        stepValue = step;
        qunatText.setEnabled(editable);

        updateViews();

    }

    private void updateViews() {

        // The format follows the step, not the value. With step 1 and value 2.75, the int cast
        // truncates and the text shows 2. Decimal steps show two places in the default locale, and
        // the input type is switched to match.
        if (isIntegerStep()) {
            qunatText.setText(String.format(Locale.getDefault(), "%d", (int) mValue));
            qunatText.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            qunatText.setText(String.format(Locale.getDefault(), "%.2f", mValue));
            qunatText.setInputType(InputType.TYPE_CLASS_NUMBER |
                    InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }

        // The comparisons are strict, so a value exactly at a bound disables that button. For
        // example, value 10000 with maximum 10000 disables plus.
        enablePlusMinusBtn(qunatPlusBtn, mValue < maxValue);
        enablePlusMinusBtn(qunatMinusBtn, mValue > minValue);

    }

    private void enablePlusMinusBtn(ImageButton btn, boolean enabled) {
        btn.setEnabled(enabled);

        if (!enabled) {
            // A disabled button gets a gray SRC_ATOP tint, and a null filter removes it again when
            // the button is re-enabled.
            btn.setColorFilter(ContextCompat.getColor(getContext(), R.color.sgButtonGraySecondary), PorterDuff.Mode.SRC_ATOP);
        } else {
            btn.setColorFilter(null);
        }


    }


}
