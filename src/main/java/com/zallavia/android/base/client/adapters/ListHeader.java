/*
 * Holds the non-null text of a header row in a list. The text is set once and the object is
 * serializable.
 */
package com.zallavia.android.base.client.adapters;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class ListHeader implements Serializable {

    private final String mText;

    public ListHeader(@NonNull String text) {
        mText = text;
    }

    @NonNull
    public String getText() {
        return mText;
    }
}
