/*
 * Project configuration bound from JSON by Jackson through public fields. Unknown properties are
 * ignored. Nested objects bind into the features, room settings and terms types and into a list of
 * intro cards. Implementing Serializable also lets the object go through Java serialization. The
 * hand-written toString gives a one-line summary for logs.
 */
package com.zallavia.network.v3.dt;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRawValue;
import com.zallavia.network.v3.dt.enumeration.ProjectType;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProjectCodeDto implements Serializable {

    /**
     * Starts at 1, so a response that omits resultCode still reads as 1 rather than the int
     * default 0.
     */
    @JsonProperty("resultCode")
    public int resultCode = 1;

    @JsonProperty("id")
    public int id;

    @JsonProperty(required = true)
    public String code;

    @JsonProperty("type")
    public ProjectType type;

    @JsonProperty("themeColor")
    public String themeColor;
    @JsonProperty("themePrimaryColor")
    public String themePrimaryColor;
    @JsonProperty("themeSecondaryColor")
    public String themeSecondaryColor;
    /**
     * With no name given, this maps to the JSON key customTerminationMessage.
     */
    @JsonProperty
    public String customTerminationMessage;

    @JsonProperty("splashColor")
    public String splashColor;

    @JsonProperty("splashImageUrl")
    public String splashImageUrl;

    /**
     * JsonRawValue is disabled, so the list is written as a normal JSON array rather than its
     * toString() text. Reading still binds a normal JSON array.
     */
    @JsonProperty("cards")
    @JsonRawValue(false)
    public ArrayList<IntroCard> cards;

    @JsonProperty("termsAndConditions")
    public TermsAndConditionsDto termsAndConditions;

    @JsonProperty("userTag")
    public String userTag;

    @JsonProperty("feedTag")
    public String feedTag;

    /**
     * These flags are primitives, so a missing key leaves them false. The features object holds
     * its own allowPurchase and showThemeColor, bound separately.
     */
    @JsonProperty
    public boolean allowPurchase;

    @JsonProperty
    public boolean showThemeColor;

    @JsonProperty
    public ProjectCodeFeaturesDto features;

    @JsonProperty
    public RoomSettingsDto roomSettings;

    // Feed
    @JsonProperty("feedConsentPopupText")
    public String feedConsentPopupText;

    @JsonProperty("roomMainPage")
    public String roomMainPage;

    @JsonProperty("roomTheme")
    public String roomTheme;

    @Override
    public String toString() {
        // Covers most fields but leaves out customTerminationMessage, roomSettings, roomMainPage
        // and roomTheme. The cards list prints through ArrayList.toString, which calls
        // IntroCard.toString on each element.
        return "ProjectCodeDto(resultCode=" + resultCode +
                ", id=" + id +
                ", code=" + code +
                ", type=" + type +
                ", themeColor=" + themeColor +
                ", themePrimaryColor=" + themePrimaryColor +
                ", themeSecondaryColor=" + themeSecondaryColor +
                ", splashColor=" + splashColor +
                ", splashImageUrl=" + splashImageUrl +
                ", cards=" + cards +
                ", termsAndConditionsDto=" + termsAndConditions +
                ", userTag=" + userTag +
                ", feedTag=" + feedTag +
                ", allowPurchase=" + allowPurchase +
                ", showThemeColor=" + showThemeColor +
                ", features=" + features +
                ", feedConsentPopupText=" + feedConsentPopupText +
                ")";
    }

    /**
     * The fields have no annotations, so Jackson matches them by their exact public field names.
     */
    public static class IntroCard implements Serializable {
        public String bgColor;
        public String textColor;
        public String imgUrl;
        public String title;
        public String text;
        public String buttonNextText;
        public String buttonDoneText;

        @Override
        public String toString() {
            // Wraps each value in single quotes, so a null field shows as 'null' and an empty one
            // as ''.
            return "IntroCard{" +
                    "bgColor='" + bgColor + '\'' +
                    ", textColor='" + textColor + '\'' +
                    ", imgUrl='" + imgUrl + '\'' +
                    ", title='" + title + '\'' +
                    ", text='" + text + '\'' +
                    ", buttonNextText='" + buttonNextText + '\'' +
                    ", buttonDoneText='" + buttonDoneText + '\'' +
                    '}';
        }
    }
}
