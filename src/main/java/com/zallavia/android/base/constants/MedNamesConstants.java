/*
 * Lowercase medication names kept as public string constants.
 */
package com.zallavia.android.base.constants;

public class MedNamesConstants {
    public static final String DABIGATRAN = "dabigatran";
    public static final String PRADAXA = "pradaxa";
    public static final String NINLARO = "ninlaro";
}
