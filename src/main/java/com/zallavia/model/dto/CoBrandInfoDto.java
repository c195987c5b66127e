/*
 * Describes a branding setup as plain serializable data: theme and splash values, a list of intro
 * cards, content for a terms screen and a set of feature switches. All fields are public and read
 * directly. Apart from toString, which lists fields for debugging output, the types hold no logic.
 * The nested types are static and serializable, so the whole tree can be serialized as one object.
 */
package com.zallavia.model.dto;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Each nested type also implements Serializable, because Java serialization needs every object
 * reachable from this one to be serializable.
 */
@Deprecated
public class CoBrandInfoDto implements Serializable {
    public String code;
    public String type;
    public String themeColor;
    public String pillboxType;
    public String splashColor;
    public String splashImageUrl;
    public ArrayList<IntroCard> cards;
    public String userTag;
    public CoBrandingTermsAndConditions termsAndConditions;
    /**
     * Separate from the allowPurchase flag inside features; nothing in this class keeps the two in
     * step.
     */
    public boolean allowPurchase;
    public ProjectFeaturesDto features;

    @Override
    public String toString() {
        // termsAndConditions and features print through their own toString. allowPurchase is left
        // out.
        return "CoBrandInfo{" +
                "code='" + code + '\'' +
                ", type='" + type + '\'' +
                ", themeColor='" + themeColor + '\'' +
                ", pillboxType='" + pillboxType + '\'' +
                ", splashColor='" + splashColor + '\'' +
                ", splashImageUrl='" + splashImageUrl + '\'' +
                ", cards=" + cards +
                ", userTag='" + userTag + '\'' +
                ", termsAndConditions=" + termsAndConditions +
                ", features=" + features +
                '}';
    }

    /**
     * One page of an intro sequence: colors, image URL, title, body text and labels for the next
     * and done buttons.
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

    public static class CoBrandingTermsAndConditions implements Serializable {
        /**
         * Constants for the two template values listed beside the template field.
         */
        public static final String TEMPLATE_WITHOUT_TERMS = "WITHOUT_TERMS";
        public static final String TEMPLATE_WITH_TERMS = "WITH_TERMS";
        public String logoUrl;
        public String title;
        public String text;
        public String order;
        public String bgColor;
        public String template; // WITH_TERMS, WITHOUT_TERMS
        public boolean showCloseButton;
        public String declineTitle;
        public String declineText;
        public String buttonAcceptText;
        public String buttonDeclineText;
        public String buttonStayText;
        public String buttonLeaveText;

        @Override
        public String toString() {
            // template, bgColor and showCloseButton are left out of this output.
            return "CoBrandingTermsAndConditions{" +
                    "logoUrl='" + logoUrl + '\'' +
                    ", title='" + title + '\'' +
                    ", text='" + text + '\'' +
                    ", order='" + order + '\'' +
                    ", declineTitle='" + declineTitle + '\'' +
                    ", declineText='" + declineText + '\'' +
                    ", buttonAcceptText='" + buttonAcceptText + '\'' +
                    ", buttonDeclineText='" + buttonDeclineText + '\'' +
                    ", buttonStayText='" + buttonStayText + '\'' +
                    ", buttonLeaveText='" + buttonLeaveText + '\'' +
                    '}';
        }
    }

    /**
     * Feature switches. Each primitive boolean left unset is false.
     */
    public static class ProjectFeaturesDto implements Serializable {
        public boolean canExportMed;
        public boolean showPromoCode;
        public boolean showDdi;
        public boolean showTranslationCredits;
        public boolean preventAdverseEvents;
        public boolean preventAdverseEventsMeasurements;
        public boolean showVucaForPartnerMedsInFeed;
        public boolean showVucaForPartnerMedsInMedInfo;
        public boolean showVucaForAllMedsInFeed;
        public boolean showVucaForAllMedsInMedInfo;
        public boolean showLeafletsForPartnerMedsInFeed;
        public boolean showLeafletsForPartnerMedsInMedInfo;
        public boolean showLeafletsForAllMedsInFeed;
        public boolean showLeafletsForAllMedsInMedInfo;

        public boolean hasBrandedSplashScreen;
        public boolean hasPremiumFeatures;
        public boolean allowPurchase;
        public boolean showShareZallavia;
        public boolean showHumanApiPharmacy;
        public boolean showHumanApiClinic;
        public boolean showPillboxType;
        public boolean showThemeColor;
        public boolean showPremiumBadge;
        public boolean showUpgradeToPremium;
        public boolean showShareButtonInFeedCard;
        public boolean showFaq;
        public boolean showConditions;
        public boolean showGoodRx;


        /**
         * A boxed Boolean, unlike the other flags, so it can be null to tell unset apart from
         * false. Callers must check for null before unboxing, or they get a NullPointerException.
         */
        public Boolean pharmacyEnabled;
        public boolean showTimeLine;

        public boolean showFeedConsentPopup;
        public boolean showFeedHealthday;
        public boolean showFeedWelcomeAndTips;

    }
}
