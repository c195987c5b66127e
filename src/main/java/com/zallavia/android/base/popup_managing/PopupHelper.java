/*
 * Verifies that an activity is an instance of at least one of the given classes, throwing
 * IllegalArgumentException otherwise.
 */
package com.zallavia.android.base.popup_managing;

import android.app.Activity;

public class PopupHelper {

    public static void checkInstanceOf(Activity activity, Class... classes) {
        if (classes == null) {
            return;
        }

        StringBuilder classesString = new StringBuilder();
        boolean isInstance = false;
        for (Class clazz : classes) {
            isInstance = clazz.isInstance(activity);
            if (isInstance) {
                break;
            }

            classesString.append(clazz.getSimpleName());
            classesString.append(", ");
        }

        // An empty class list also throws here, since isInstance stays false; only a null array
        // skips the check.
        if (!isInstance) {
            throw new IllegalArgumentException("Activity must be instance of " + classesString.toString());
        }
    }
}
