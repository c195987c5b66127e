/*
 * Stand-in for com.yarolegovich:discrete-scrollview (not served): changes an item's look by its
 * distance from the centre, position -1 (one item to the start) .. 0 (centred) .. 1.
 */
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public interface DiscreteScrollItemTransformer {
    void transformItem(View item, float position);
}
