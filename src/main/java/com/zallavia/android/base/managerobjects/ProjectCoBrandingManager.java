/*
 * Keeps the app's partner-project state (project code, branding colors, room settings and feature
 * flags) in one process-wide instance that is rebuilt from shared preferences. refresh reads the
 * stored keys into a new instance and parses the stored features JSON. saveCoBrandingInfo adds '#'
 * to colors and starts the splash image download, then saveInfo writes the DTO to preferences and
 * reloads the instance from them. The feature getters use the parsed features when present and
 * fall back to per-flag defaults when not. resetInfo deletes the stored keys and restores the
 * theme color that was in place before the last save.
 */
package com.zallavia.android.base.managerobjects;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zallavia.android.base.actions.ActionRunner;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.base.helpers.debug.DebugHelper;
import com.zallavia.android.base.service.BackgroundWorkerService;
import com.zallavia.common.Mlog;
import com.zallavia.core.policy.MesPolicyManager;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.model.dataobject.User;
import com.zallavia.multiplatform.policy.project.ProjectPolicy;
import com.zallavia.multiplatform.policy.project.ProjectPolicyFactory;
import com.zallavia.network.v3.dt.ProjectCodeDto;
import com.zallavia.network.v3.dt.ProjectCodeFeaturesDto;
import com.zallavia.network.v3.dt.RoomSettingsDto;
import com.zallavia.network.v3.dt.TermsAndConditionsDto;

import java.util.ArrayList;

/**
 * Singleton whose fields mirror stored preferences. refresh swaps in a new object rather than
 * updating this one, so a reference kept from an earlier getInstance call goes on reading the old
 * values.
 */
public class ProjectCoBrandingManager {

    /**
     * Codes are compared against mProjectCode, and for some checks also mProjectName. Most checks
     * use equalsIgnoreCase, which returns false for a null argument, so an unset code never
     * matches.
     */
    public static final String PROJECT_CODE_PRADAXA_US = "PRADAXA_US";
    public static final String PROJECT_CODE_PRADAXA_US_OPTOUT = "PRADAXA_US_OPTOUT";
    public static final String PROJECT_CODE_FEATURES_TEST = "FEATURES_TEST";
    public static final String PROJECT_CODE_GILEAD_IL = "GILEAD_IL";
    public static final String PROJECT_CODE_NESTLE = "NESTLE";
    public static final String PROJECT_CODE_TAKEDA_GERMANY = "TAKEDA_GERMANY";
    public static final String PROJECT_CODE_TAKEDA_AUSTRIA = "TAKEDA_AUSTRIA";
    public static final String PROJECT_CODE_TAKEDA_US = "TAKEDA_US";
    public static final String PROJECT_CODE_PFIZER = "PFIZER";
    public static final String PROJECT_CODE_PFIZER_DEMO = "PFIZER_DEMO";
    public static final String PROJECT_CODE_COSENTYX = "NOVARTIS_US_COS";
    public static final String PROJECT_CODE_MAYZENT = "NOVARTIS_US_MAY";
    public static final String PROJECT_CODE_TECFIDERA = "BIOGEN_US_TEC";
    public static final String PROJECT_CODE_LASH_US_DUP = "LASH_US_DUP";
    public static final String PROJECT_CODE_PCYC_US_IMB = "PCYC_US_IMB";
    public static final String PROJECT_CODE_UCB_US_BRI = "UCB_US_BRI";
    public static final String PROJECT_CODE_UCB_US_VIM = "UCB_US_VIM";

    private static final String TAG = ProjectCoBrandingManager.class.getSimpleName();

    /**
     * Loaded from "project_code". setProjectCode writes the same value to both this field and
     * mProjectName.
     */
    private String mProjectCode;
    private String mProjectName;
    /**
     * Set only by saveInfo and read by resetInfo. A fresh instance from refresh starts with null
     * here.
     */
    private String mPrevThemeColor;
    public static final String PROJECT_CODE_NORDOCET = "NORDOCET";
    public static final String PROJECT_CODE_ONCLEGEN = "ONCLE_DEMO";
    public static final String PROJECT_CODE_COVID_19 = "EDH_COVID19";
    public static final String PROJECT_CODE_NOVARTIS_US_KES = "NOVARTIS_US_KES";

    /**
     * The room fields are loaded from the PREF_KEY_ROOM_* keys in refresh and are also written
     * directly by setRoomSettings and setRoomTerminationMessage.
     */
    private String mRoomMainPage;
    private String mRoomTheme;
    private String mRoomNavigationBarTitle;
    private String mRoomNavigationBarIconActive;
    private String mRoomNavigationBarIconInactive;
    private String mRoomTerminationMessage;

    /**
     * Null when no features JSON is stored or it failed to parse. Each feature getter then applies
     * its own default, which is true for most of them.
     */
    private ProjectCodeFeaturesDto mProjectFeaturesDto;

    private static ProjectCoBrandingManager sProjectCoBrandingManager;

    private ProjectCoBrandingManager() {
    }

    /**
     * Has the same effect as refresh. Both build a new instance from preferences.
     */
    public static void init(Context context) {
        refresh(context);
    }

    /**
     * Builds a complete new instance before assigning any field other than the code, so values
     * held only in memory on the old instance are dropped. LiveData.postValue delivers the code to
     * observers later, on the main thread.
     */
    public static void refresh(Context context) {
        sProjectCoBrandingManager = new ProjectCoBrandingManager();
        sProjectCoBrandingManager.mProjectCode = Config.loadStringPref("project_code", context);
        Project.projectCodeLiveData.postValue(sProjectCoBrandingManager.mProjectCode);
        sProjectCoBrandingManager.mProjectName = Config.loadStringPref("project_name", context);

        sProjectCoBrandingManager.mRoomMainPage = Config.loadStringPref("PREF_KEY_ROOM_MAIN_PAGE", context);
        sProjectCoBrandingManager.mRoomTheme = Config.loadStringPref("PREF_KEY_ROOM_THEME", context);
        sProjectCoBrandingManager.mRoomNavigationBarTitle = Config.loadStringPref("PREF_KEY_ROOM_NAV_TITLE", context);
        sProjectCoBrandingManager.mRoomNavigationBarIconActive = Config.loadStringPref("PREF_KEY_ROOM_NAV_ICON_ACTIVE", context);
        sProjectCoBrandingManager.mRoomNavigationBarIconInactive = Config.loadStringPref("PREF_KEY_ROOM_NAV_ICON_INACTIVE", context);
        sProjectCoBrandingManager.mRoomTerminationMessage = Config.loadStringPref("PREF_KEY_ROOM_TERMINATION_MESSAGE", context);

        // If parsing throws, the error is logged and the field keeps its initial null on the new
        // object, so the feature defaults apply.
        try {
            String featuresJson = Config.loadStringPref("PREF_KEY_CO_BRANDING_FEATURES", context);
            if (!TextUtils.isEmpty(featuresJson)) {
                sProjectCoBrandingManager.mProjectFeaturesDto = new Gson().fromJson(featuresJson, ProjectCodeFeaturesDto.class);
            } else {
                sProjectCoBrandingManager.mProjectFeaturesDto = null;
            }
        } catch (Exception e) {
            Mlog.e(TAG, "error in feature parsing", e);
        }

    }

    /**
     * Creates an empty instance only if refresh never ran. Such an instance has all fields null,
     * so it reports no project and default features.
     */
    public static ProjectCoBrandingManager getInstance() {
        if (sProjectCoBrandingManager == null) {
            sProjectCoBrandingManager = new ProjectCoBrandingManager();
        }
        return sProjectCoBrandingManager;
    }

    /**
     * Deletes only the code and name keys. Co-branding and room keys stay and are read again by
     * refresh.
     */
    public void resetProjectCode(Context context) {
        Config.deletePref("project_code", context);
        Config.deletePref("project_name", context);
        refresh(context);
    }

    /**
     * Exact case-insensitive match, so "PRADAXA_US_OPTOUT" does not count.
     */
    public boolean isPradaxa() {
        return PROJECT_CODE_PRADAXA_US.equalsIgnoreCase(mProjectName) || PROJECT_CODE_PRADAXA_US.equalsIgnoreCase(mProjectCode);
    }

    public boolean isNestle() {
        return PROJECT_CODE_NESTLE.equalsIgnoreCase(mProjectName) || PROJECT_CODE_NESTLE.equalsIgnoreCase(mProjectCode);
    }

    /**
     * Covers only the Germany and Austria codes. The US code has its own check in isTakedaUs.
     */
    public boolean isTakeda() {
        return PROJECT_CODE_TAKEDA_GERMANY.equalsIgnoreCase(mProjectCode) || PROJECT_CODE_TAKEDA_AUSTRIA.equalsIgnoreCase(mProjectCode);
    }

    public boolean isTakedaUs() {
        return PROJECT_CODE_TAKEDA_US.equalsIgnoreCase(mProjectCode);
    }

    /**
     * Same test as isTakeda(), but run on the code passed in instead of the stored one.
     */
    public boolean isTakeda(String projectCode) {
        return PROJECT_CODE_TAKEDA_GERMANY.equalsIgnoreCase(projectCode) || PROJECT_CODE_TAKEDA_AUSTRIA.equalsIgnoreCase(projectCode);
    }

    public boolean isPfizer() {
        return PROJECT_CODE_PFIZER_DEMO.equalsIgnoreCase(mProjectCode) || PROJECT_CODE_PFIZER_DEMO.equalsIgnoreCase(mProjectName);
    }

    public boolean isGilead() {
        return PROJECT_CODE_GILEAD_IL.equalsIgnoreCase(mProjectName) || PROJECT_CODE_GILEAD_IL.equalsIgnoreCase(mProjectCode);
    }

    /**
     * Matches by substring, case-sensitive for the constant, while the opt-out test ignores case.
     * Example: "NOVARTIS_US_COS_2" gives true and "NOVARTIS_US_COS_OptOut" gives false.
     */
    public boolean isCosentyx() {
        return !TextUtils.isEmpty(mProjectCode)
                && mProjectCode.contains(PROJECT_CODE_COSENTYX) &&
                !mProjectCode.toLowerCase().contains("optout");
    }

    public boolean isMayzent() {
        return !TextUtils.isEmpty(mProjectCode)
                && mProjectCode.contains(PROJECT_CODE_MAYZENT) &&
                !mProjectCode.toLowerCase().contains("optout");
    }

    public boolean isOnclegen() {
        return !TextUtils.isEmpty(mProjectCode)
                && mProjectCode.contains(PROJECT_CODE_ONCLEGEN) &&
                !mProjectCode.toLowerCase().contains("optout");
    }

    public boolean isTecfidera() {
        return PROJECT_CODE_TECFIDERA.equalsIgnoreCase(mProjectCode);
    }

    /**
     * Colors are fixed before saveInfo, so the stored values already carry '#'. Glide gets the
     * application context, so the download is tied to the application lifecycle and not to an
     * activity.
     */
    public void saveCoBrandingInfo(Context context, ProjectCodeDto projectCodeDto) {
        fixColorValues(projectCodeDto);

        // do the download with the application context
        downloadResources(context.getApplicationContext(), projectCodeDto);
        saveInfo(context, projectCodeDto);
    }


    /**
     * Does the same color fix and download as saveCoBrandingInfo but saves nothing. The DTO is
     * changed in place.
     */
    public void fetchCoBrandingInfoResources(Context context, ProjectCodeDto projectCodeDto) {
        fixColorValues(projectCodeDto);
        downloadResources(context.getApplicationContext(), projectCodeDto);
    }

    /**
     * Changes the DTO in place. Null and empty values are skipped because addHashTagToColorValue
     * reads charAt(0) and would throw on an empty string. themeColor is not touched here.
     */
    private void fixColorValues(ProjectCodeDto projectCodeDto) {
        if (!TextUtils.isEmpty(projectCodeDto.splashColor)) {
            projectCodeDto.splashColor = addHashTagToColorValue(projectCodeDto.splashColor);
        }

        ArrayList<ProjectCodeDto.IntroCard> introCards = projectCodeDto.cards;
        if (introCards != null) {
            for (ProjectCodeDto.IntroCard introCard : introCards) {
                if (!TextUtils.isEmpty(introCard.bgColor)) {
                    introCard.bgColor = addHashTagToColorValue(introCard.bgColor);
                }
                if (!TextUtils.isEmpty(introCard.textColor)) {
                    introCard.textColor = addHashTagToColorValue(introCard.textColor);
                }
            }
        }

        TermsAndConditionsDto termsAndConditions = projectCodeDto.termsAndConditions;
        if (termsAndConditions != null && !TextUtils.isEmpty(termsAndConditions.bgColor)) {
            termsAndConditions.bgColor = addHashTagToColorValue(projectCodeDto.termsAndConditions.bgColor);
        }
    }

    /**
     * Needs a non-empty value. Example: "FF8800" becomes "#FF8800", and "#FF8800" is returned as
     * is.
     */
    private String addHashTagToColorValue(String colorValue) {
        if (colorValue.charAt(0) != '#') {
            return "#".concat(colorValue);
        } else {
            return colorValue;
        }
    }

    /**
     * Writes the DTO's branding values to preferences, then rebuilds the singleton from them. Any
     * value that is only stored in a field must be carried over after the rebuild.
     */
    public void saveInfo(Context context, ProjectCodeDto projectCodeDto) {
        // The previous theme color is kept in memory so resetInfo can restore it. It is carried to
        // the instance built by the reload below, but lost if a later refresh replaces the instance
        // before resetInfo runs.
        mPrevThemeColor = Config.loadStringPref("PREF_KEY_CO_BRANDING_THEME_COLOR", context);

        Config.saveStringPref("PREF_KEY_CO_BRANDING_CODE", projectCodeDto.code, context);
        Config.saveStringPref("PREF_KEY_CO_BRANDING_SPLASH_BACKGROUND_COLOR", projectCodeDto.splashColor, context);
        Config.saveStringPref("PREF_KEY_CO_BRANDING_SPLASH_URL", projectCodeDto.splashImageUrl, context);
        Config.saveStringPref("PREF_KEY_CO_BRANDING_THEME_COLOR", projectCodeDto.themeColor, context);
        // Read back by isPurchaseAllowed only when no features object is loaded.
        Config.saveBooleanPref("PREF_KEY_CO_BRANDING_ALLOW_PURCHASE", projectCodeDto.allowPurchase, context);

        // The card colors are taken from the DTO after fixColorValues, so they carry '#' when
        // saveCoBrandingInfo was the caller.
        ArrayList<ProjectCodeDto.IntroCard> introCards = projectCodeDto.cards;
        // Only the first card's colors are saved. An empty list saves no card colors.
        if (introCards != null && !introCards.isEmpty()) {
            Config.saveStringPref("PREF_KEY_CO_BRANDING_BACKGROUND_COLOR", projectCodeDto.cards.get(0).bgColor, context);
            Config.saveStringPref("PREF_KEY_CO_BRANDING_TEXT_COLOR", projectCodeDto.cards.get(0).textColor, context);
        }

        // updateFeatures skips null, so a DTO without features leaves the earlier features JSON in
        // place. The init below then parses that earlier JSON.
        updateFeatures(context, projectCodeDto.features);

        // These calls write the room preferences and also set fields on this instance. The init
        // below replaces the instance and reads the same values back from preferences.
        setRoomSettings(context, projectCodeDto.roomSettings);
        setRoomTerminationMessage(context, projectCodeDto.customTerminationMessage);

        StyleHelper.saveCobrandingStyle(context, projectCodeDto.themeColor);


        Config.deletePref("PREF_KEY_APPTIMIZE_TIMELINE_PROMO_LAUNCH_TIME", context);


        //reload the manager from the saved prefs
        init(context);
        // After init, this is no longer the singleton, so the copy has to go to
        // sProjectCoBrandingManager directly.
        sProjectCoBrandingManager.mPrevThemeColor = mPrevThemeColor;

        // Started only after the singleton has been reloaded with the new project.
        BackgroundWorkerService.startActionCheckFeedForPartner(context);

    }

    /**
     * Stores the features as Gson JSON, which refresh parses back. mProjectFeaturesDto in memory
     * does not change until the next refresh.
     */
    public void updateFeatures(Context context, ProjectCodeFeaturesDto features) {
        if (features != null) {
            Config.saveStringPref("PREF_KEY_CO_BRANDING_FEATURES", new Gson().toJson(features), context);
        }
    }

    /**
     * Deletes the project code, the branding keys, the features and the room keys, then applies
     * the theme saved in mPrevThemeColor. That value is null unless saveInfo ran on this same
     * instance. resetProjectCode then deletes the name and refreshes, so the new instance has no
     * features and no room values.
     */
    public void resetInfo(Context context) {
        Config.deletePref("PREF_KEY_CO_BRANDING_CODE", context);
        Config.deletePref("project_code", context);
        Config.deletePref("PREF_KEY_CO_BRANDING_BACKGROUND_COLOR", context);
        Config.deletePref("PREF_KEY_CO_BRANDING_SPLASH_BACKGROUND_COLOR", context);
        Config.deletePref("PREF_KEY_CO_BRANDING_SPLASH_URL", context);
        Config.deletePref("PREF_KEY_CO_BRANDING_TEXT_COLOR", context);
        Config.deletePref("PREF_KEY_CO_BRANDING_THEME_COLOR", context);
        Config.deletePref("PREF_KEY_CO_BRANDING_ALLOW_COLOR_CHANGE", context);
        Config.deletePref("PREF_KEY_CO_BRANDING_SHOW_PREMIUM_BANNER", context);
        Config.deletePref("PREF_KEY_CO_BRANDING_FEATURES", context);
        //room
        Config.deletePref("PREF_KEY_ROOM_MAIN_PAGE", context);
        Config.deletePref("PREF_KEY_ROOM_THEME", context);
        Config.deletePref("PREF_KEY_ROOM_NAV_TITLE", context);
        Config.deletePref("PREF_KEY_ROOM_NAV_ICON_ACTIVE", context);
        Config.deletePref("PREF_KEY_ROOM_NAV_ICON_INACTIVE", context);
        Config.deletePref("PREF_KEY_ROOM_TERMINATION_MESSAGE", context);

        StyleHelper.saveCobrandingStyle(context, mPrevThemeColor);
        resetProjectCode(context);
    }



    /**
     * Starts a Glide fetch of the splash image. The returned target is discarded, so the call does
     * not wait for the download to finish.
     */
    private void downloadResources(final Context context, ProjectCodeDto projectCodeDto) {
        Glide.with(context).load(projectCodeDto.splashImageUrl).downloadOnly(0, 0);
    }

    /**
     * Reads the preference on each call, not an in-memory field, so a theme saved by saveInfo is
     * visible at once.
     */
    public String getThemeColor(Context context) {
        return Config.loadStringPref("PREF_KEY_CO_BRANDING_THEME_COLOR", context);
    }

    public String getRoomMainPage() {
        return mRoomMainPage;
    }

    public String getRoomTheme() {
        return mRoomTheme;
    }

    public String getRoomNavigationBarTitle() {
        return mRoomNavigationBarTitle;
    }

    public String getRoomNavigationBarIconActive() {
        return mRoomNavigationBarIconActive;
    }

    public String getRoomNavigationBarIconInactive() {
        return mRoomNavigationBarIconInactive;
    }

    public String getRoomTerminationMessage() {
        return mRoomTerminationMessage;
    }

    /**
     * Compares the enum constant's name case-insensitively. projectCodeDto.type must be non-null.
     */
    public boolean isCoBranding(ProjectCodeDto projectCodeDto) {
        return "cobranding".equalsIgnoreCase(projectCodeDto.type.name());
    }

    public String getProjectCode() {
        return mProjectCode;
    }

    /**
     * Writes the same value as code and name. When a singleton exists, only those two fields
     * change, and the features and room values stay as they were loaded. Otherwise init reads back
     * the values just saved.
     */
    public void setProjectCode(Context context, String projectCode) {
        Config.saveStringPref("project_code", projectCode, context);
        Config.saveStringPref("project_name", projectCode, context);
        if (sProjectCoBrandingManager != null) {
            sProjectCoBrandingManager.mProjectCode = projectCode;
            Project.projectCodeLiveData.postValue(projectCode);
            sProjectCoBrandingManager.mProjectName = projectCode;
        } else {
            init(context);
        }
    }

    /**
     * A null roomSettings stores null for all five keys and clears the matching fields. The event
     * is emitted only after the fields are set, so subscribers that call the getters see the new
     * values.
     */
    public void setRoomSettings(Context context, RoomSettingsDto roomSettings) {
        String mainPage = roomSettings == null ? null : roomSettings.getInitialPage();
        String theme = roomSettings == null ? null : roomSettings.getTheme();
        String navigationBarTitle = roomSettings == null ? null : roomSettings.getNavigationBarTitle();
        String navigationBarIconActive = roomSettings == null ? null : roomSettings.getNavigationBarIconActive();
        String navigationBarIconInactive = roomSettings == null ? null : roomSettings.getNavigationBarIconInactive();

        Config.saveStringPref("PREF_KEY_ROOM_MAIN_PAGE", mainPage, context);
        Config.saveStringPref("PREF_KEY_ROOM_THEME", theme, context);
        Config.saveStringPref("PREF_KEY_ROOM_NAV_TITLE", navigationBarTitle, context);
        Config.saveStringPref("PREF_KEY_ROOM_NAV_ICON_ACTIVE", navigationBarIconActive, context);
        Config.saveStringPref("PREF_KEY_ROOM_NAV_ICON_INACTIVE", navigationBarIconInactive, context);

        mRoomMainPage = mainPage;
        mRoomTheme = theme;
        mRoomNavigationBarTitle = navigationBarTitle;
        mRoomNavigationBarIconActive = navigationBarIconActive;
        mRoomNavigationBarIconInactive = navigationBarIconInactive;

        Project.roomSettingsUpdateEvent.onNext(new Object());
    }

    /**
     * Updates both the stored preference and the in-memory message, in the same way as
     * setRoomSettings.
     */
    public void setRoomTerminationMessage(Context context, String terminationMessage) {
        Config.saveStringPref("PREF_KEY_ROOM_TERMINATION_MESSAGE", terminationMessage, context);
        mRoomTerminationMessage = terminationMessage;
    }


    /**
     * Builds a new factory on each call. Returns null when the stored code has no policy,
     * including an unset code.
     */
    @Nullable
    public ProjectPolicy getProjectPolicy() {
        return new ProjectPolicyFactory().getByCode(mProjectCode);
    }

    /**
     * True exactly when getProjectPolicy would return non-null.
     */
    public boolean isConnectedToProgram() {
        return new ProjectPolicyFactory().getByCode(mProjectCode) != null;
    }

    /**
     * True for any non-empty code that does not contain "optout" in any letter case. Example:
     * "PRADAXA_US_OPTOUT" gives false.
     */
    public boolean isProjectUser() {
        return !TextUtils.isEmpty(mProjectCode) && !mProjectCode.toLowerCase().contains("optout");
    }

    /**
     * Checked in this order: features, then Takeda, then the debug setting, then true. Example:
     * with no features and code "TAKEDA_AUSTRIA", the result is false even when debug is enabled.
     */
    public boolean isSendAdverseEventsAllowed() {
        if (mProjectFeaturesDto != null) return !mProjectFeaturesDto.preventAdverseEvents;

        if (isTakeda())
            return false;

        if (DebugHelper.isEnabled()) {
            return DebugHelper.isSendAdverseEventsAllowed();
        }

        return true;
    }

    /**
     * Like most flags below, a missing features object means shown.
     */
    public boolean isFeedShareButtonsShown() {
        return (mProjectFeaturesDto == null || mProjectFeaturesDto.showShareButtonInFeedCard);
    }

    public boolean isTranslationCreditShown() {
        return (mProjectFeaturesDto == null || mProjectFeaturesDto.showTranslationCredits);
    }

    public boolean isShareZallaviaShown() {
        return (mProjectFeaturesDto == null || mProjectFeaturesDto.showShareZallavia);
    }

    public boolean isShowLeafletsForAllMedsInMedInfo() {
        return mProjectFeaturesDto == null || mProjectFeaturesDto.showLeafletsForAllMedsInMedInfo;
    }

    /**
     * The fallback here is not a plain true: with no features, the Takeda Germany and Austria
     * codes hide it.
     */
    public boolean isShowVucaForAllMedsInMedInfo() {
        if (mProjectFeaturesDto != null) return mProjectFeaturesDto.showVucaForAllMedsInMedInfo;

        return !isTakeda();
    }

    public boolean isShowLeafletsForAllMedsInFeed() {
        return mProjectFeaturesDto == null || mProjectFeaturesDto.showLeafletsForAllMedsInFeed;
    }

    public boolean isShowVucaForAllMedsInFeed() {
        if (mProjectFeaturesDto != null) return mProjectFeaturesDto.showVucaForAllMedsInFeed;

        return !isTakeda();
    }

    /**
     * Shown for users with no project policy, and always for Gilead.
     */
    public boolean showSkipSurvey() {
        return !isConnectedToProgram() || isGilead();
    }

    /**
     * Returns false for any user other than the owner, whatever the features say.
     */
    public boolean showSendReport(User user) {
        if (user.isMine())
            return mProjectFeaturesDto == null || mProjectFeaturesDto.canExportMed;

        return false;
    }

    public boolean isThemeChangesAllowed() {
        return (mProjectFeaturesDto == null || mProjectFeaturesDto.showThemeColor);
    }

    /**
     * With no features, reads the flag saveInfo stored, defaulting to true when the key is absent.
     */
    public boolean isPurchaseAllowed(Context context) {
        if (mProjectFeaturesDto == null)
            return Config.loadBooleanPref("PREF_KEY_CO_BRANDING_ALLOW_PURCHASE", true, context);
        else
            return mProjectFeaturesDto.allowPurchase;
    }

    /**
     * With no features, shown only when the code has no project policy.
     */
    public boolean showDdi() {
        if (mProjectFeaturesDto != null) return mProjectFeaturesDto.showDdi;

        return !isConnectedToProgram();
    }

    /**
     * Unlike the other flags, this defaults to false when no features are loaded.
     */
    public boolean isShowPremiumBadge() {
        return (mProjectFeaturesDto != null && mProjectFeaturesDto.showPremiumBadge);
    }

    public boolean isShowCondition() {
        return (mProjectFeaturesDto == null || mProjectFeaturesDto.showConditions);
    }

    /**
     * Debug settings can only hide the promo code, never force it on.
     */
    public boolean isPromoCodeShown() {
        if (DebugHelper.isEnabled() && !DebugHelper.showPromoCode())
            return false;

        return (mProjectFeaturesDto == null || mProjectFeaturesDto.showPromoCode);
    }

    public boolean isPillboxTypeShown() {
        if (mProjectFeaturesDto != null) return mProjectFeaturesDto.showPillboxType;

        return true;
    }

    /**
     * With no features, shown only for the Takeda Germany and Austria codes.
     */
    public boolean isFeedConsentPopupShown() {
        if (mProjectFeaturesDto != null) return mProjectFeaturesDto.showFeedConsentPopup;

        return isTakeda();
    }

    public boolean isBrandedSplashScreenShown() {
        return (mProjectFeaturesDto == null || mProjectFeaturesDto.hasBrandedSplashScreen);
    }

    public boolean isFaqShown() {
        return (mProjectFeaturesDto == null || mProjectFeaturesDto.showFaq);
    }

    /**
     * Debug settings can only force this on, never turn it off.
     */
    public boolean isPreventAdverseEventsMeasurements() {
        if (DebugHelper.isEnabled() && DebugHelper.isPreventAdverseEventsMeasurements())
            return true;

        return (mProjectFeaturesDto != null && mProjectFeaturesDto.preventAdverseEventsMeasurements);
    }

    /**
     * pharmacyEnabled is a Boolean, so a null value counts as enabled, the same as when no
     * features are loaded.
     */
    public boolean isPharmacyEnabled() {
        return mProjectFeaturesDto == null || mProjectFeaturesDto.pharmacyEnabled == null || mProjectFeaturesDto.pharmacyEnabled;
    }

    /**
     * Looks for the policy's secured code as a case-insensitive substring of the stored global
     * list. Example: list "ab12,cd34" and secured code "CD3" give true. An empty list, an empty
     * code or an unknown code gives false.
     */
    public static boolean isProjectActivated(String projectCode, Context ctx) {
        String activatedProjects = Config.loadStringPref("PREF_KEY_GLOBAL_PROJECTS_LIST", ctx);
        if (TextUtils.isEmpty(activatedProjects) || TextUtils.isEmpty(projectCode))
            return false;

        ProjectPolicy projectPolicy = new ProjectPolicyFactory().getByCode(projectCode);
        if (projectPolicy == null){
            return false;
        }
        String activationPrefix = projectPolicy.getSecuredCode();
        return activatedProjects.toLowerCase().contains(activationPrefix.toLowerCase());
    }

    public void performProjectTermination(Context ctx) {
        ActionRunner.startActionTerminateProject(ctx);
    }

    /**
     * A pending group never shows the option. Otherwise MesPolicyManager decides, and a null
     * answer means shown.
     */
    public static boolean isDoseOptionShown(ScheduleGroup scheduleGroup) {
        if (scheduleGroup.isPending()) {
            return false;
        }

        Boolean isShown = MesPolicyManager.INSTANCE.isDoseOptionShown(scheduleGroup);
        if (isShown != null) {
            return isShown;
        }

        return true;
    }

    /**
     * Any non-null room main page counts as a room project. Without one, the answer is the
     * policy's hasRoom flag, or false when the code has no policy.
     */
    public static boolean isRoomProject() {
        String mainPage = ProjectCoBrandingManager.getInstance().getRoomMainPage();
        if (mainPage != null) {
            return true;
        } else {
            ProjectPolicy projectPolicy = new ProjectPolicyFactory().getByCode(ProjectCoBrandingManager.getInstance().getProjectCode());
            if (projectPolicy == null){
                return false;
            } else {
                return projectPolicy.getHasRoom();
            }
        }
    }

    /**
     * Returns false for an empty id. Otherwise only Takeda US medications are checked.
     */
    public static boolean isProjectMed(String medExternalId, Context context) {
        if (TextUtils.isEmpty(medExternalId)) {
            return false;
        }

        return isTakedaUsMed(medExternalId, context);


    }

    /**
     * Needs both a med id that the Takeda US policy lists and an activated Takeda US project.
     */
    public static boolean isTakedaUsMed(String medExternalId, Context context) {
        boolean isTakedaUsMed = ProjectPolicy.TakedaUs.INSTANCE.hasMedId(medExternalId);
        return isTakedaUsMed && isProjectActivated(PROJECT_CODE_TAKEDA_US, context);
    }
}
