/*
 * Lists gender options, each with an integer code running consecutively from 0 for UNDEFINED to 16
 * for BIGENDER.
 */
package com.zallavia.common.entities_helper;

import androidx.annotation.Nullable;

public enum Gender {
    UNDEFINED(0x0000),
    FEMALE(0x0001),
    MALE(0x0002),
    OTHER(0x0003),
    PREFER_NOT_TO_SAY(0x0004),
    NON_BINARY(0x0005),
    TRANSGENDER(0x0006),
    GENDERQUEER(0x0007),
    AGENDER(0x0008),
    GENDERLESS(0x0009),
    CIS_MAN(0x000A),
    CIS_WOMAN(0x000B),
    TRANS_MAN(0x000C),
    TRAMS_WOMAN(0x000D),
    THIRD_GENDER(0x000E),
    TWO_SPIRIT(0x000F),
    BIGENDER(0x0010);

    public int value;

    Gender(int value) {
        this.value = value;
    }

    /**
     * Linear search by code that returns null for any value outside 0 to 16.
     */
    @Nullable
    public static Gender findByValue(int value) {
        for (Gender e : Gender.values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
