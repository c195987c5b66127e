/*
 * Feature switches bound from a JSON object. Most are primitive booleans, so a missing key reads
 * as false. pharmacyEnabled is a Boolean and can also stay null. Unknown keys are ignored, so new
 * server flags do not break binding. With no toString override, printing the enclosing object
 * shows only the default class-and-hash form for this part.
 */
package com.zallavia.network.v3.dt;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProjectCodeFeaturesDto implements Serializable {

    @JsonProperty("canExportMed")
    public boolean canExportMed;
    @JsonProperty("preventAdverseEvents")
    public boolean preventAdverseEvents;
    @JsonProperty("preventAdverseEventsMeasurements")
    public boolean preventAdverseEventsMeasurements;
    /**
     * Boxed, unlike its neighbours, so callers must handle null when the key is absent or sent as
     * null before unboxing, or they get a NullPointerException.
     */
    @JsonProperty("pharmacyEnabled")
    public Boolean pharmacyEnabled;
    @JsonProperty("showPillboxType")
    public boolean showPillboxType;
    @JsonProperty("showDdi")
    public boolean showDdi;
    @JsonProperty("showConditions")
    public boolean showConditions;
    @JsonProperty("showShareZallavia")
    public boolean showShareZallavia;
    @JsonProperty("hasBrandedSplashScreen")
    public boolean hasBrandedSplashScreen;

    @JsonProperty("showUpgradeToPremium")
    public boolean showUpgradeToPremium;
    @JsonProperty("showPremiumBadge")
    public boolean showPremiumBadge;
    @JsonProperty("hasPremiumFeatures")
    public boolean hasPremiumFeatures;

    @JsonProperty("showFaq")
    public boolean showFaq;
    /**
     * This and showThemeColor below have namesakes directly on ProjectCodeDto. The two copies are
     * bound independently and can disagree.
     */
    @JsonProperty("allowPurchase")
    public boolean allowPurchase;

    @JsonProperty("showPromoCode")
    public boolean showPromoCode;
    @JsonProperty("showThemeColor")
    public boolean showThemeColor;

    // Human API
    @JsonProperty("showHumanApiPharmacy")
    public boolean showHumanApiPharmacy;
    @JsonProperty("showHumanApiClinic")
    public boolean showHumanApiClinic;

    // Feed
    @JsonProperty("showLeafletsForAllMedsInFeed")
    public boolean showLeafletsForAllMedsInFeed;

    @JsonProperty("showLeafletsForAllMedsInMedInfo")
    public boolean showLeafletsForAllMedsInMedInfo;

    @JsonProperty("showVucaForAllMedsInFeed")
    public boolean showVucaForAllMedsInFeed;

    @JsonProperty("showVucaForAllMedsInMedInfo")
    public boolean showVucaForAllMedsInMedInfo;

    @JsonProperty("showTranslationCredits")
    public boolean showTranslationCredits;

    @JsonProperty("showFeedHealthday")
    public boolean showFeedHealthday;
    
    /**
     * When true, the text shown comes from feedConsentPopupText on ProjectCodeDto, not from this
     * class.
     */
    @JsonProperty("showFeedConsentPopup")
    public boolean showFeedConsentPopup;
    
    @JsonProperty("showFeedWelcomeAndTips")
    public boolean showFeedWelcomeAndTips;

    /**
     * Like the other primitives here, this stays false unless the JSON sets it to true.
     */
    @JsonProperty("showShareButtonInFeedCard")
    public boolean showShareButtonInFeedCard;

}
