/*
 * Holds the non-null text of a plain text row in a list. The text is set once and the object is
 * serializable.
 */
package com.zallavia.android.base.client.adapters;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class ListTextItem implements Serializable {

    private final String mText;

    public ListTextItem(@NonNull String text) {
        mText = text;
    }

    @NonNull
    public String getText() {
        return mText;
    }
}
