/*
 * Holds one static link constant, the patient information document opened from the app.
 */
package com.zallavia.android.base.helpers;

public class Links {

    public static final String NINLARO_US_PATIENT_INFO = "https://www.ninlaro.com/patient-information.pdf";

}
