/*
 * Carries a list of indications, two display flags and a result code.
 */
package com.zallavia.model.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class IndicationListDto {
    public ArrayList<Indication> indicationList;
    public boolean hideSearchCondition;
    public boolean hideIndicationList;
    public int resultCode;

    public static class Indication {
        public String indication;
        /**
         * Maps the JSON key default, a reserved word in Java, onto isDefault.
         */
        @SerializedName("default")
        public boolean isDefault;
    }
}
