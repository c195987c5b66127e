package com.zallavia.android.base.client.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.zallavia.common.Mlog;
import com.zallavia.common.helpers.StringHelper;

import java.text.NumberFormat;
import java.text.ParseException;

@Deprecated
public class NumbersEditText extends EditText {
    public NumbersEditText(Context context) {
        super(context);
    }

    public NumbersEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumbersEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Parses with the default locale first, then retries with commas turned into dots; unparseable
     * text yields 0.
     */
    public float getNumber()
    {
        float numberFloat;
        try {
            /* Locale dependent number format */
            numberFloat = NumberFormat.getInstance().parse(getText().toString()).floatValue();
        } catch (ParseException e) {
            try {
                Mlog.e("getNumberFromString", "Error - formatting string to float, Trying second attempt");
                numberFloat = Float.valueOf(getText().toString().replace(",", "."));
            } catch (NumberFormatException nfe) {
                numberFloat = 0;
                Mlog.e("getNumberFromString", "Error - Could not format string to float");
            }
        }

        // Rounds to two decimals and writes the result back in the default locale format, so reading
        // the number also normalises the text, e.g. "1,234" may become "1,23" or "1,234" depending on locale.
        numberFloat = StringHelper.roundFloatAfterDot(numberFloat, 2);
        this.setText(NumberFormat.getInstance().format(numberFloat));

        return numberFloat;
    }
}
