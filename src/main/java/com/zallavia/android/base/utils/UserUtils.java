/*
 * Looks up a theme color's id from its name and stores it on the given user.
 */
package com.zallavia.android.base.utils;

import android.content.Context;

import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.model.dataobject.User;

public class UserUtils {

    public static void setThemeColor(Context context, User user, String color) {
        int colorId = StyleHelper.getThemeColorId(context, color);
        user.setColorId(colorId);
    }
}
