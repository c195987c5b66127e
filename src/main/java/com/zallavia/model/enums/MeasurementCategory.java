/*
 * Eight categories a Measurement can hold as its category.
 */
package com.zallavia.model.enums;

public enum MeasurementCategory {
    Cholesterol,
    Fitness,
    Glucose,
    HIV,
    Imaging,
    Lab,
    Others,
    Vitals
}
