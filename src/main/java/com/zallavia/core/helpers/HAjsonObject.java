/*
 * Holds a product record read from JSON with Gson, where SerializedName maps the nested details,
 * organization, patient and info objects. The color, shape and name getters prefer the nested info
 * object when it is present. Otherwise they fall back to the default constants or to the top-level
 * private fields.
 */
package com.zallavia.core.helpers;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Locale;

public class HAjsonObject implements Serializable {

    public static final String PILL_DEFAULT_COLOR = "white";
    public static final String PILL_DEFAULT_SHAPE = "circle";

    public String id;
    public String providerID;

    public String source;
    public String ndcCode;

    public String createdAt;
    public String updatedAt;

    public boolean project;
    public String project_tag;
    public String provider;

    public String genericProductIndicator;
    public String dosageInfo;
    private String commonBrandName;
    private String productName;
    private String name;
    private String shape;
    private String color;
    public String instructions;
    @SerializedName("details")
    public Details details;
    @SerializedName("organization")
    public Organization organization;
    @SerializedName("patient")
    public Patient patient;
    @SerializedName("elsevierInfo")
    public ElsevierInfo elsevierInfo;

    public HAjsonObject() {
    }

    /**
     * Returns "white" when the info object is missing or its color is null or empty. getShape does
     * the same with "circle".
     */
    public String getColor() {
        return (elsevierInfo != null && !TextUtils.isEmpty(elsevierInfo.color)) ? elsevierInfo.color : PILL_DEFAULT_COLOR;
    }

    public String getShape() {
        return (elsevierInfo != null && !TextUtils.isEmpty(elsevierInfo.shape)) ? elsevierInfo.shape : PILL_DEFAULT_SHAPE;
    }

    /**
     * When the info object exists, its name is returned as is, even if null. Otherwise the first
     * non-empty value among name and product name is used, falling back to the common brand name.
     * Its first letter is uppercased in the default locale, and every "%" is removed, so "aspirin
     * 5%" becomes "Aspirin 5". If the fallback name is null or empty, the substring calls throw.
     */
    public String getName() {
        if (elsevierInfo != null)
            return elsevierInfo.name;
        else {
            String name = (!TextUtils.isEmpty(this.name)) ? this.name : ((!TextUtils.isEmpty(productName)) ? productName : commonBrandName);
            return (name.substring(0, 1).toUpperCase(Locale.getDefault()) + name.substring(1)).replace("%", "");
        }
    }


    public static class Patient implements Serializable {
        public String name;
    }

    public static class Organization implements Serializable {
        public String name;
        public String id;
        public String href;
    }


    /**
     * Strength has a float number and frequency an int number, each with its unit string.
     */
    public static class Details implements Serializable {

        @SerializedName("strength")
        public Strength strength;
        @SerializedName("frequency")
        public Frequency frequency;


        public static class Frequency implements Serializable {
            public int number;
            public String unit;
        }


        public static class Strength implements Serializable {
            public float number;
            public String unit;
        }

    }

    public static class ElsevierInfo implements Serializable {
        public String name;
        public String shape;
        public String color;
    }


}
