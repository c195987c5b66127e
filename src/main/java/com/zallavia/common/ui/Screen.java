/*
 * Fixed set of screen identifiers returned by ScreenNameCallback.getScreenName, each constant
 * carrying a readable name set once by the constructor and returned by getReadableScreenName.
 * Readable names are mostly lowercase words separated by spaces, but several differ from their
 * constant names or from each other's spelling, so code that matches or stores them must use the
 * readable text exactly as written here. Constants are grouped only by position, with comment
 * headers marking sub-screens and settings.
 */
package com.zallavia.common.ui;

import androidx.annotation.Nullable;

/**
 * Enum of screen names, each with a readable name.
 */
public enum Screen {

    MAIN("main"),
    MEDICATION("med list"),
    FEED("feed updates"),
    REFILL("medication refill"),
    MORE("more"),
    ABOUT("about"),
    ADD_DOSE("add dose"),
    ADD_FIRST_MED("add first medication"),
    ADD_NOTE("add note"),
    EDIT_NOTE("edit note"),
    REMINDER("reminder"),
    APPOINTMENT_DETAILS("appointment details"),
    APPOINTMENT_LIST("appointments list"),
    CO_BRANDING_INTRO("co branding intro"),
    CO_BRANDING_INTRO_PFIZER("co branding intro pfizer"),
    CO_BRANDING_BOARDING("co branding boarding"),
    CYCLIC_MED_CONFIG("cyclic med config"),
    /**
     * The readable name differs from the constant: this one reports medfriend alert.
     */
    CROSS_ALARM("medfriend alert"),
    CORRUPTED_GROUP("corrupted group"),
    ADD_DEPENDENT("add dependent"),
    EDIT_DEPENDENT("edit dependent"),
    WHATS_NEW("whats new"),
    NEW_PASSWORD("new password"),
    SUPPORTIVE_MEDS_WIZARD("add supportive medication"),
    VUCA_VIDEO("medication video"),
    TRANSLATIONS_CREDITS("translations credits"),
    TIMEZONE_INDIVIDUAL_MEDS("timezone individual meds"),
    TIMEZONE_SELECT_REMINDERS("timezone select reminders"),
    TIMEZONE_CHANGE("timezone change"),
    THEME_SELECTION("theme selection"),
    TERMS_AND_CONDITIONS("terms and conditions"),
    EDIT_MED_WIZARD("edit medication"),
    ADD_MED_WIZARD("add medication"),
    SUREMED_SCHEDULE_SELECTION("suremed schedule selection"),
    SUREMED_HOURS_SELECTION("suremed hours selection"),
    SOUND_SETTINGS("sound settings"),
    SEND_REPORT("send report"),
    SEND_INVITE("send invite"),
    SAFETY_NET_PREFERENCES("safety net preferences"),
    /**
     * Written as on boarding in two words, unlike onboarding in REMINDER_ONBOARDING_SCREEN.
     */
    SAFETY_NET_ONBOARDING("safety net on boarding"),
    SAFETY_NET_ALL_DONE("safety net all done"),
    /**
     * The only readable name here with uppercase letters.
     */
    SAD_LOGIN_EXPLANATION("SAD explanation"),
    RINGTONE_LIST("ringtone list"),
    REPORT("report"),
    CONFIRM_DOCTOR_INVITE("confirm doctor invite"),
    POSITIVE_FEEDBACK("positive feedback"),
    /**
     * Reported as home screen style, which does not follow the constant name.
     */
    PILLBOX_TYPE_SELECTION("home screen style"),
    EMAIL_CONFIRMATION("email confirmation"),
    PENDING_EMAIL_CONFIRMATION("pending email confirmation"),
    EMAIL_CONFIRMATION_SUCCESS("email confirmation success"),
    NOTE("note"),
    REMINDER_MY_PLACES("reminder my places"),
    MEDFRIEND_FIRST_CONNECTION("medfriend first connection"),
    MED_DETAILS("medication details"),
    MEASUREMENTS_LIST("measurements list"),
    MEASUREMENT_DETAILS("measurement details"),
    MEASUREMENT_UNITS_SETTINGS("measurement units settings"),
    /**
     * The constant is plural but the readable name is singular, as with ADD_MEASUREMENTS.
     */
    EDIT_MEASUREMENTS("edit measurement"),
    ADD_MEASUREMENTS("add measurement"),
    MANAGE_ACCOUNT("manage account"),
    LEAFLET("medication leaflet"),
    INTERACTION_DETAILS("interaction details"),
    INTERACTION("interactions"),
    IAP("iap"),
    IAP_EXISTING("iap existing"),
    HUMAN_API_SUMMARY("human api meds summary"),
    HUMAN_API_IMPORT("human api import meds"),
    GET_COUPONS("get coupons"),
    /**
     * Mixed-case constant name, while its readable text is all lowercase.
     */
    FAQs("faqs"),
    EULA_TERM("eula terms"),
    EULA_PRIVACY("eula privacy"),
    /**
     * One screen name covers both adding and editing the profile.
     */
    EDIT_PROFILE("add or edit user profile"),
    DAY_PARTS("pillbox day parts"),
    INVITE_CODE_SENT("medfriend invitation sent"),
    BOARDING("boarding"),
    EDIT_DOSE("edit dose"),
    /**
     * Reported as settings main rather than a form of preferences.
     */
    PREFERENCES_MAIN("settings main"),
    DOCTOR_DETAILS("doctor details"),
    DOCTOR_MED_LIST("doctor med list"),
    /**
     * This readable name ends with a non-breaking space (U+00A0), so comparing it to the text
     * without that character fails.
     */
    DOCTOR_APPOINTMENT_LIST("doctor appointments list\u00a0"),
    EDIT_DOCTOR("edit doctor"),
    ADD_DOCTOR("add doctor"),
    EDIT_APPOINTMENT("edit appointment"),
    ADD_APPOINTMENT("add appointment"),
    EDIT_MEDFRIEND("edit medfriend"),
    SIGN_IN("sign in"),
    SIGN_UP("sign up"),
    PASSCODE("passcode"),
    SET_PASSCODE("set passcode"),
    ENTER_PASSCODE("enter passcode"),
    DIARY_LIST("diary entries list"),
    ADD_MED_FREIND("add medfriend"),
    RATE_US("rate us"),
    /**
     * Reported as recommend us rather than share.
     */
    SHARE("recommend us"),
    TAKE_DIALOG("take med dialog"),
    CONNECT_ICAP("connect icap"),
    DOCTOR_LIST("doctor list"),
    /**
     * The constant says popup while the readable name says dialog, as with
     * ENTER_INVITE_CODE_POPUP.
     */
    ENTER_MY_NAME_POPUP("enter my name dialog"),
    ENTER_INVITE_CODE_POPUP("enter invite code dialog"),
    HUMAN_API_CONNECT("human api connect"),
    SIDE_DRAWER("side drawer"),
    WIZARD_BRAND_SELECTION("brand selection"),
    WEB_VIEW("web view"),
    PHARMACY_WEB("pharmacy web"),
    SURVEY_WEB("survey web"),
    SPLASH("splash"),
    SCREEN_SLIDE_PAGER("screen slide pager"),
    PROMO_ACTIVITY("promo activity"),
    PROJECT_PROMO_ACTIVITY("project promo activity"),

    // Sub-screens
    MEASUREMENT_UPGRADE("measurement upgrade"),
    GOOGLE_FIT_CONNECT("google fit connect"),
    APP_UPGRADE("app upgrade"),
    ADD_MEDFRIEND_DIALOG("add medfriend intro"),

    // Settings
    GENERAL_SETTINGS("general settings"),
    MED_REMINDER_SETTINGS("med reminder settings"),
    MORNING_REMINDER_SETTINGS("morning reminder settings"),
    EVENING_REMINDER_SETTINGS("evening reminder settings"),
    WEEKEND_MODE_SETTINGS("weekend mode settings"),
    PILLBOX_HOUR_SETTINGS("pillbox hour settings"),
    NESTED_SETTINGS("nested screen settings"),
    SYNC_LOGIN("sync login"),

    CO_BRANDING_START_SUREMED("co branding start suremed"),

    /**
     * The only readable name joined by an underscore instead of a space.
     */
    SELECTED_MEASUREMENTS("selected_measurements"),

    BULK_ACTIONS("bulk actions"),

    TIMELINE("timeline"),
    REMINDER_PROMO("reminder promo"),
    TERMS_REFERENCE("terms reference"),
    SEARCH_CONDITION("search condition"),
    PROJECT_TERMINATION_DIALOG("project termination dialog"),
    ADD_MED_FLOW("add medication flow"),
    CHANGE_PASSWORD_PROMO_ACTIVITY("change password promo activity"),
    PROJECT_ROOM("project room"),
    PROJECT_PROFILE_SCREEN("project profile screen"),
    PROJECT_ADDITIONAL_INFO_SCREEN("project additional info screen"),
    PRESCRIBED_MED_SELECTION_SCREEN("prescribed med selection screen"),
    /**
     * NONE still carries real text, so it yields none rather than null.
     */
    NONE("none"),
    REMINDER_ONBOARDING_SCREEN("reminder onboarding screen"),
    REMINDER_TROUBLESHOOTING_SCREEN("reminder troubleshooting screen"),
    REMINDER_PROBLEM_INSTRUCTION_SCREEN("reminder problem instruction screen"),
    REMINDER_PROBLEM_GENERAL_SCREEN("reminder problem general screen"),
    REMINDER_ASK_SHOW_OVER_APPS_SCREEN("reminder ask to show over apps screen"),
    ASK_BACKGROUND_LOCATION_PERMISSION_SCREEN("ask for background location permission screen"),
    TEMPLATE_FLOW_LOAD_SCREEN("template flow load screen"),
    /**
     * Java allows this trailing comma before the semicolon that ends the constant list.
     */
    ;

    /**
     * Assigned only in the constructor; the enum has no setter.
     */
    private String readableScreenName;

    Screen(String readableScreenName) {
        this.readableScreenName = readableScreenName;
    }

    /**
     * Each constant passes a string literal, so every call returns non-null text here.
     */
    @Nullable
    public String getReadableScreenName() {
        return readableScreenName;
    }
}
