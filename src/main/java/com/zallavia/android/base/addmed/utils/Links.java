/*
 * Holds one public string constant: the address of a PDF document.
 */
package com.zallavia.android.base.addmed.utils;

public class Links {
    public static final String NINLARO_US_PATIENT_INFO = "https://www.patient-info.example/patient-information.pdf";
}
