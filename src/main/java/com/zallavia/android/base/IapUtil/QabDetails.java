/*
 * Returns the first three letters of this class's simple name, upper-cased, so renaming the class
 * changes the result.
 */
package com.zallavia.android.base.IapUtil;

public class QabDetails {
    public static String getDetails() {
        return QabDetails.class.getSimpleName().substring(0,3).toUpperCase();
    }
}
