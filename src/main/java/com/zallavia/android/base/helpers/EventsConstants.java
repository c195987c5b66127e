/*
 * Holds fixed strings for recorded events: event names, attribute keys, attribute values, source
 * labels and super-property names, grouped only by the comment headings, plus nested interfaces
 * that bundle related keys and values and prebuild android.util.Pair key-value objects. No logic
 * runs here and no state changes. Each String field is static, final and set from a literal, so it
 * is a compile-time constant that the compiled code of its callers copies, and a changed value
 * takes effect only once that code is rebuilt. Many constants share the same text, so code that
 * reads a recorded string back cannot tell which constant produced it.
 */
package com.zallavia.android.base.helpers;

import android.util.Pair;

/**
 * Only static members are declared, so an instance would carry no data; with no declared
 * constructor Java supplies a public no-argument one. Members of the nested interfaces are
 * implicitly public, static and final, so they are reached from anywhere as
 * EventsConstants.Interface.NAME. Because the String fields are constants they can serve as switch
 * case labels, but two constants with the same text in one switch give a duplicate-label compile
 * error.
 */
public class EventsConstants {

    /**
     * Holds the event name only. The portrait and landscape values further down are separate
     * constants, and nothing in this class ties them to this name.
     */
    public static final String SCREEN_ORIENTATION_EVENT = "screen orientation";
    /**
     * Attribute key with the plain text "attribute". No other key here has that text, so an
     * attribute recorded under it stays apart from "type", "value" or "action".
     */
    public static final String EV_KEY_ATTRIBUTE = "attribute";

    //------------
    // Edit DOSE
    //------------
    public static final String ZALLAVIA_EV_DOSE_EDITED = "Dose Edited";
    /**
     * Sits beside ZALLAVIA_EV_ADD_DOSE ("add dose"). The two differ in case and wording, so they
     * report as separate events.
     */
    public static final String ZALLAVIA_EV_DOSE_ADDED = "Dose Added";
    /**
     * Shares the "skipped survey" prefix with EV_SKIPPED_SURVEY_DISMISSED. A prefix test on
     * "skipped survey" picks up both but not EV_SKIPPED_REASON_SELECTED, which starts "skipped
     * reason".
     */
    public static final String EV_SKIPPED_SURVEY_SHOWN = "skipped survey shown";
    /**
     * "shown" is also the value of ZALLAVIA_EV_DESC_SHOWN, PARAM_ACTION_SHOWN and
     * Troubleshooting.ACTION_SHOWN. Anything reading these back sees one string no matter which
     * constant produced it.
     */
    public static final String EV_VALUE_SHOWN = "shown";
    public static final String EV_SKIPPED_SURVEY_DISMISSED = "skipped survey dismissed";
    /**
     * Same text as ZALLAVIA_EV_DESC_CANCEL, PARAM_CANCEL, PARAM_ACTION_CANCEL and
     * ZALLAVIA_EV_DESC_TIMER_CAP_CANCEL.
     */
    public static final String EV_VALUE_CANCEL = "cancel";
    /**
     * Past tense "closed". EV_VALUE_CLOSE and PARAM_ACTION_CLOSE hold "close", so the choice
     * between them changes the recorded text.
     */
    public static final String EV_VALUE_CLOSED = "closed";
    public static final String EV_SKIPPED_REASON_SELECTED = "skipped reason selected";
    public static final String EV_KEY_REASON = "reason";

    //------------
    // Reminder Experiment
    //------------
    public static final String EV_REMINDER_EXPERIMENT_APPTIMIZE_VARIANT = "Reminder Experiment variant";

    //------------
    // Skip Reason Toggle
    //------------
    public static final String EV_SKIP_SURVEY_TOGGLE = "Skip reason toggle";
    public static final String EV_SKIP_SURVEY_APPTIMIZE_VARIANT = "Apptimize variant";

    //------------
    // ONCE Events
    //------------
    public static final String ZALLAVIA_EV_TAKE = "take";
    /**
     * Each "all" constant is its single form plus " all", as "take" becomes "take all". This holds
     * for take, skip, snooze and reschedule; "start now", "repeat alarm check" and the button
     * names below have no such pair.
     */
    public static final String ZALLAVIA_EV_TAKE_ALL = "take all";
    public static final String ZALLAVIA_EV_SKIP = "skip";
    public static final String ZALLAVIA_EV_SKIP_ALL = "skip all";
    public static final String ZALLAVIA_EV_SNOOZE = "snooze";
    public static final String ZALLAVIA_EV_SNOOZE_ALL = "snooze all";
    public static final String ZALLAVIA_EV_START_NOW = "start now";
    public static final String ZALLAVIA_EV_RESCHEDULE = "reschedule";
    public static final String ZALLAVIA_EV_RESCHEDULE_ALL = "reschedule all";
    /**
     * The recorded text is the three words "repeat alarm check", though the constant's name ends
     * at ALARM.
     */
    public static final String ZALLAVIA_EV_REPEAT_ALARM = "repeat alarm check";
    public static final String ZALLAVIA_EV_BACK_BUTTON = "back button";
    public static final String ZALLAVIA_EV_X_BUTTON = "x button";
    public static final String ZALLAVIA_EV_LAUNCH_APP = "launch app";

    //------------
    // LOGIN SCREENS
    //------------
    public static final String ZALLAVIA_EV_REGISTRATION_DONE = "registration done";
    /**
     * The two login-warning names share the prefix "Login warning - tap " with a spaced hyphen.
     * Only the last word, proceed or cancel, tells them apart.
     */
    public static final String ZALLAVIA_EV_LOGIN_WARNING_TAP_PROCEED = "Login warning - tap proceed";
    public static final String ZALLAVIA_EV_LOGIN_WARNING_TAP_CANCEL = "Login warning - tap cancel";
    /**
     * The word order is "sign up completed email", with the channel last, not in the order of the
     * constant's name.
     */
    public static final String ZALLAVIA_EV_SIGNUP_EMAIL_COMPLETED = "sign up completed email";
    public static final String ZALLAVIA_EV_SIGNUP_CLICKED = "sign up clicked";
    public static final String ZALLAVIA_EV_PRIVACY_POLICY_LINK_TAPPED = "Privacy policy link tapped";
    public static final String ZALLAVIA_EV_TERMS_LINK_TAPPED = "Terms link tapped";
    /**
     * These three have no ZALLAVIA_EV_ prefix but hold event texts in the same lower-case, spaced
     * style as the prefixed ones around them. The prefix is part of the Java name only and never
     * reaches the recorded string.
     */
    public static final String LOGIN_TAPPED = "login tapped";
    public static final String FORGOT_PASSWORD_TAPPED = "forgot password tapped";
    public static final String LEGACY_GOOGLE_PLUS_TAPPED = "legacy google plus tapped";
    public static final String ZALLAVIA_EV_TRY_TO_REGISTER_WITH_GOOGLE = "try to register with google";
    /**
     * Values in this group use an "af_" snake_case form instead of spaced words. The value is what
     * gets recorded, so search the data by it, for example "af_complete_registration" for
     * EV_AF_CONFIRMATION_COMPLETED.
     */
    public static final String EV_AF_CONFIRMATION_COMPLETED = "af_complete_registration";
    public static final String EV_AF_RATE_DIALOG_SHOWN = "af_rate";
    /**
     * This constant records "af_initiated_checkout". Its name and its value describe different
     * things, so the recorded text cannot be inferred from the name.
     */
    public static final String EV_AF_PRADAXA_MED = "af_initiated_checkout";
    public static final String EV_AF_ACHIEVEMENT_UNLOCKED = "af_achievement_unlocked";
    /**
     * Records "af_level_achieved", not an add-med string. Match on the value when reading the
     * data.
     */
    public static final String EV_AF_ADD_MED = "af_level_achieved";
    //reused technic
    public static final String EV_AF_PURCHASE_COMPLETED = "af_search";
    public static final String EV_AF_PILL_ACTION = "af_add_payment_info";
    public static final String EV_AF_BECAME_PFIZER_USER = "af_add_to_cart";
    public static final String EV_AF_APPROVE_BY_MED_FRIEND = "af_spent_credits";
    public static final String EV_AF_BECAME_TAKEDA_USER = "af_add_to_wishlist";

    /**
     * camelCase value "notificationFallback", unlike the spaced names around it. The key
     * EV_KEY_FALLBACK_SUCCESS on the next line is camelCase too ("fallbackSuccess").
     */
    public static final String EV_NOTIFICATION_FALLBACK_RECIEVED = "notificationFallback";
    public static final String EV_KEY_FALLBACK_SUCCESS = "fallbackSuccess";
    public static final String EV_LOGIN_ERROR = "login error";
    public static final String EV_USER_ISNT_CREATED_ON_SERVER = "user is not created on server";
    /**
     * The text keeps the inner capital, "user unAuthorized". A case-sensitive match on "user
     * unauthorized" would miss it.
     */
    public static final String EV_USER_UNAUTHORIZED = "user unAuthorized";
    //------------
    // Medfriend
    //------------
    public static final String EV_MEDFRIEND_SHOW_POPUP = "Medfriend - show pop up";
    public static final String EV_MEDFRIEND_TAP_ICON_FROM_CONTACT = "Medfriend - tap icon from contacts";
    public static final String EV_MEDFRIEND_INVITEE_LAUNCH_APP_FROM_BRANCH_LINK = "Medfriend invitee - launch app from branch link";
    public static final String EV_MEDFRIEND_INVITEE_SYNC_ALL_MY_MEDS_SWITCH_OFF = "Medfriend invitee - sync all my meds - switch off";
    public static final String EV_MEDFRIEND_INVITEE_SYNC_ALL_MY_MEDS_FINISH = "Medfriend invitee - sync all my meds - finish";
    public static final String EV_MEDFRIEND_INVITEE_ENTER_MEDFRIEND_CODE_TAP_SAVE = "Medfriend invitee - enter Medfriend Code - tap Save";
    /**
     * This value is a prefix of both the "tap Save" and the "tap no code" values beside it. A
     * startsWith check on it would match all three, so compare with equals to single it out.
     */
    public static final String EV_MEDFRIEND_INVITEE_ENTER_MEDFRIEND_CODE_TAP = "Medfriend invitee - enter Medfriend Code - tap";
    public static final String EV_MEDFRIEND_INVITEE_ENTER_MEDFRIEND_CODE_TAP_NO_CODE = "Medfriend invitee - enter Medfriend Code - tap no code";
    public static final String EV_MEDFRIEND_TAP_OK_ON_ADD_CURRENT_USER_DETAILS_SCREEN = "Medfriend - tap ok on add current user details screen";
    public static final String EV_MEDFRIEND_SHOW_ADD_CURRENT_USER_DETAILS_SCREEN = "Medfriend - show add current user details screen";
    public static final String EV_MEDFRIEND_TAP_SEND = "Medfriend - tap send Invitation";
    public static final String EV_MEDFRIEND_CANCEL_AFTER_SENDING = "Medfriend - cancel after sending";
    public static final String EV_MEDFRIEND_RESEND_INVITE = "Medfriend - resend invite";
    public static final String EV_MEDFRIEND_CONFIRMATION_SHOWN = "Medfriend - confirmation shown";
    public static final String EV_MEDFRIEND_TAP_INVITE = "Medfriend - tap Invite";
    public static final String EV_MEDFRIEND_MISSED_DOSE_TAP_CONTACT = "Medfriend missed dose - tap contact";
    public static final String EV_MEDFRIEND_MISSED_DOSE_ALERT_SHOWN = "Medfriend missed dose - alert shown";
    /**
     * "Medfriend missed dose - tap contact" is a prefix of this value, so the same
     * equals-not-startsWith caution applies to the pair.
     */
    public static final String EV_MEDFRIEND_MISSED_DOSE_TAP_CONTACT_METHOD = "Medfriend missed dose - tap contact method";
    //------------
    // MedTones
    //------------
    public static final String EV_NAME_SOUND_SETTINGS = "sound settings";
    public static final String EV_NAME_TAP_CUSTOM_SOUND_SELECT = "tap on select custom sound";
    public static final String EV_NAME_CUSTOM_SOUND_SAVED = "custom sound saved";
    //------------
    // App Events
    //------------
    public static final String ZALLAVIA_EV_GDPR_NOTIFICATION = "GDPR notification ";
    /**
     * Capitalised "Infecting app alert". ZALLAVIA_SUPERPROP_INFECTED_APP is "infecting app" in
     * lower case, so in a case-sensitive check neither text contains the other.
     */
    public static final String ZALLAVIA_EV_INFECT_APP_ALERT = "Infecting app alert";
    public static final String ZALLAVIA_EV_PREMIUM_PROMO = "premium promo";
    public static final String ZALLAVIA_EV_PREMIUM_EXISTING_INTRO = "premium existing intro";
    /**
     * Written with camelCase "timeZone". EV_TIME_ZONE_AUTO_DETECTION and EV_TIME_ZONE_IS_REFRESHED
     * use the single word "timezone", so a case-sensitive search for one spelling misses the
     * other.
     */
    public static final String ZALLAVIA_EV_TIME_ZONE_CHANGED = "timeZone changed";
    /**
     * Despite the "EV" prefix, this and the next three are descriptive attribute keys for
     * ZALLAVIA_EV_TIME_ZONE_CHANGED, not event names.
     */
    public static final String ZALLAVIA_EV_TIME_ZONE_OFFSET_DESCRIPTION = "hours offSet between previous timeZone to new one";
    public static final String ZALLAVIA_EV_TIME_ZONE_IS_SHOW_UI_DESCRIPTION = "is show UI message to user";
    public static final String ZALLAVIA_EV_CURRENT_TIME_ZONE_ID_DESCRIPTION = "current timeZone id";
    public static final String ZALLAVIA_EV_PREVIOUS_TIME_ZONE_ID_DESCRIPTION = "previous timeZone id";
    //------------
    // App Event values
    //------------
    public static final String ZALLAVIA_EV_PILLBOX_DIALOG_SHOWN = "pillbox dialog shown";
    public static final String ZALLAVIA_EV_PILLBOX_CHOSEN = "pillbox chosen";
    //------------
    // Login Actions
    //------------
    public static final String ZALLAVIA_EV_LOGIN = "log in";
    public static final String ZALLAVIA_EV_SIGN_IN = "sign in";
    public static final String ZALLAVIA_EV_BACK_FROM_MEDICINE = "back from add medicine";

    //------------
    // Geofencing
    //------------
    public static final String ZALLAVIA_EV_GEOFENCING = "geofencing";

    /**
     * Same text, "delete dose", as EV_VALUE_DELETE_DOSE, so one switch cannot carry both as case
     * labels.
     */
    public static final String ZALLAVIA_EV_DELETE_DOSE = "delete dose";
    //------------
    // Edit Med Actions
    //------------
    public static final String ZALLAVIA_EV_UPGRADE_TO_PREMIUM = "upgrade to premium clicked";
    public static final String ZALLAVIA_EV_SAVE_MEDICINE = "save medicine";
    public static final String ZALLAVIA_EV_DELETE_MEDICINE = "delete medicine";
    //------------
    //Add med
    //------------
    public static final String ZALLAVIA_EV_ADD_MEDICINE = "add medicine";

    //------------
    // AddMed full flow
    //------------
    public static final String EV_KEY_LENGTH_OF_ADD_MED_FLOW = "Length of the add med flow";
    public static final String EV_KEY_NUMBER_MED_ADDED_BEFORE = "Number of meds added before";

    //------------
    // Experiments
    //------------
    public static final String ZALLAVIA_EV_EXPERIMENT_ACTION = "action experiment";
    public static final String ZALLAVIA_EV_EXPERIMENT_RUN = "run experiment";
    public static final String ZALLAVIA_EV_EXPERIMENT_DISMISS = "dismiss experiment";
    //------------
    // Survey
    //------------
    public final static String EV_SURVEY_POPUP_SHOWN = "surveyPopupShown";
    public final static String EV_SURVEY_CANCEL_TAP = "surveyCancelTap";
    public final static String EV_SURVEY_ANSWER_NOW_TAP = "surveyAnswerNowTap";
    public final static String EV_SURVEY_PUSH_NTF_SHOWN = "surveyPushNotifShown";
    public final static String EV_SURVEY_PUSH_NOTIF_TAP = "surveyPushNotifTap";
    public final static String SURVEY_THANK_YOU_SNACK_BAR_SHOWN = "surveyThankYouSnackBarShown";
    public final static String EV_KEY_SURVEY_ID = "surveyId";

    //------------
    // Events Attributes
    //------------
    public final static String EV_ATTR_AGGRESSIVE = "aggressive";
    public final static String EV_VALUE_LATER = "later";

    //------------
    // Events Values
    //------------
    public final static String EV_VALUE_OK = "ok";
    public final static String EV_VALUE_ALLOW = "allow";
    /**
     * "now" and EV_VALUE_ON_TIME's "on time" are short forms. ZALLAVIA_EV_DESC_PILL_TAKEN_NOW
     * ("now used") and ZALLAVIA_EV_DESC_PILL_TAKEN_ON_TIME ("on time used") add " used", so those
     * pairs differ as strings.
     */
    public final static String EV_VALUE_NOW = "now";
    public final static String EV_VALUE_PICK_EXACT_TIME = "pick exact time";
    /**
     * Same text as ZALLAVIA_EV_RESCHEDULE. Only the role (event name or value) separates them.
     */
    public final static String EV_VALUE_RESCHEDULE = "reschedule";
    public final static String EV_VALUE_ON_TIME = "on time";
    /**
     * "no" and "yes" repeat ZALLAVIA_EV_DESC_NO and ZALLAVIA_EV_DESC_YES exactly, so a stored "no"
     * cannot show which constant wrote it.
     */
    public final static String EV_VALUE_NO = "no";
    public final static String EV_VALUE_YES = "yes";
    /**
     * Same text as ZALLAVIA_EV_TAKE.
     */
    public static final String EV_VALUE_TAKE = "take";
    public static final String EV_VALUE_EDIT_DOSE = "edit dose";
    public static final String EV_VALUE_DELETE_DOSE = "delete dose";
    /**
     * "delete med" uses the short form, while ZALLAVIA_EV_DELETE_MEDICINE is "delete medicine".
     * The two do not compare equal.
     */
    public static final String EV_VALUE_DELETE_MED = "delete med";
    /**
     * Three history choices. "delete history" is contained in "delete all history" only as
     * separate words, not as a prefix, so a startsWith check on "delete history" does not catch
     * the all-history value.
     */
    public final static String EV_VALUE_KEEP_HISTORY = "keep history";
    public final static String EV_VALUE_DELETE_HISTORY = "delete history";
    public final static String EV_VALUE_DELETE_ALL_HISTORY = "delete all history";
    public final static String EV_VALUE_AGREE = "agree";
    public final static String EV_VALUE_DENY = "deny";
    public final static String EV_VALUE_LEGACY = "legacy";
    /**
     * "decline" is also the text of ZALLAVIA_EV_DESC_DECLINE.
     */
    public final static String EV_VALUE_DECLINE = "decline";
    public static final String EV_VALUE_SIGN_ME_UP = "sign me up";
    public static final String EV_VALUE_UPGRADE = "upgrade";
    public static final String EV_VALUE_PHONE = "phone";
    public static final String EV_VALUE_TABLET = "tablet";
    /**
     * "on" and "off" are bare words. A contains check for "on" would also match many longer values
     * here, such as "reason" or "action", so use equals.
     */
    public final static String EV_VALUE_ON = "on";
    public final static String EV_VALUE_OFF = "off";
    public static final String EV_VALUE_PORTRAIT = "portrait";
    public static final String EV_VALUE_LANDSCAPE = "landscape";
    /**
     * "close" is also PARAM_ACTION_CLOSE.
     */
    public static final String EV_VALUE_CLOSE = "close";
    /**
     * "tapped" is also Troubleshooting.ACTION_INSTRUCTIONS_TAPPED, which
     * PAIR_EDIT_INSTRUCTIONS_ACTION carries as its second element.
     */
    public static final String EV_VALUE_TAPPED = "tapped";
    /**
     * Same text as ZALLAVIA_EV_SKIP.
     */
    public static final String EV_VALUE_SKIP = "skip";
    /**
     * "untake" and EV_VALUE_UNSKIP's "unskip" are "un" plus the plain verb, so "take" and "skip"
     * are suffixes of them. An endsWith test on "take" would also catch "untake" and "long take".
     */
    public static final String EV_VALUE_UNTAKE = "untake";
    /**
     * "med info" and EV_VALUE_EDIT_MED's "edit med" are also the texts of
     * ZALLAVIA_EV_SOURCE_MED_INFO and ZALLAVIA_EV_SOURCE_EDIT_MED. A value and a source can
     * therefore hold the same string.
     */
    public static final String EV_VALUE_MED_INFO = "med info";
    public static final String EV_VALUE_EDIT_MED = "edit med";
    public static final String EV_VALUE_LONG_TAKE = "long take";
    public final static String EV_VALUE_INJECTION_TRACKER = "injection tracker";
    /**
     * Written "addmed" as one word, unlike the spaced "add med" used elsewhere, so matching on
     * "add med" misses it.
     */
    public final static String ZALLAVIA_EV_ADD_MED_USER_ACTION = "addmed user action";
    /**
     * The text is "popup preferences clicked", while the constant's name speaks of a notification.
     * Go by the text.
     */
    public final static String EV_VALUE_POP_UP_NOTIFIACTION_CLICKED = "popup preferences clicked";
    public final static String EV_VALUE_SETTINGS_CLICKED = "settings clicked";
    /**
     * Same text as ZALLAVIA_EV_SNOOZE.
     */
    public final static String EV_VALUE_SNOOZE = "snooze";
    public final static String EV_VALUE_UNSKIP = "unskip";
    public static final String EV_VALUE_DELETE = "delete";
    public static final String EV_VALUE_EDIT = "edit";
    //------------
    // New Add Med Events
    //------------
    public final static String EV_ADD_MED_OPENED = "New Add Med: Add Med Opened";
    /**
     * snake_case "add_med_flow", the only underscore form in this block. It never equals the
     * spaced "add med" texts.
     */
    public final static String ZALLAVIA_EV_ADD_MED_FLOW = "add_med_flow";
    public final static String ZALLAVIA_EV_ADD_APPOINTMENT = "add appointment";
    /**
     * Same text as ZALLAVIA_EV_DESC_ADD_DOCTOR.
     */
    public final static String ZALLAVIA_EV_ADD_DOCTOR = "add doctor";
    public final static String ZALLAVIA_EV_ADD_DOSE = "add dose";
    /**
     * The text is singular, "add measurement", though the constant's name is plural.
     */
    public final static String ZALLAVIA_EV_ADD_MEASUREMENTS = "add measurement";
    public final static String EV_ADD_MED_MED_SELECTED = "New Add Med: Med Selected";
    /**
     * Same text as ZALLAVIA_EV_SOURCE_ADD_DEPENDANT.
     */
    public static final String ZALLAVIA_EV_ADD_DEPENDENT = "add dependent";
    //------------------------
    // Onboarding
    //------------------------
    public final static String EV_MORNING_REMINDER_SET_ON = "morning reminder - turned on";
    public final static String EV_MORNING_REMINDER_SET_OFF = "morning reminder - turned off";
    public final static String EV_MORNING_REMINDER_CHANGE_TIME_TO_AS_NEEDED = "Changed med to as needed";
    public final static String EV_MORNING_REMINDER_CHANGE_TIME = "Changed reminder time";
    //------------------------
    // Refill Reminder On off
    //------------------------
    public final static String EV_REFILL_REMINDER_TURN_ON = "Refill reminder \u2013 Turned on";
    public final static String EV_REFILL_REMINDER_TURN_OFF = "Refill reminder \u2013 Turned off";
    //------------------------
    // Push
    //------------------------
    public final static String EV_PUSH_SHOWN = "Push - Shown";
    public final static String EV_PUSH_DISMISSED = "Push - Dismissed";
    public final static String EV_PUSH_CLICKED = "Push - Clicked";
    public final static String EV_SYNC_REGISTERED_GUEST_FAILED = "sync registered guest failed";
    //------------------------
    // TIMELINE
    //------------------------
    public final static String EV_FAB_CLICK = "fab click";
    /**
     * Source value "feed". ZALLAVIA_EV_SOURCE_FEED is "feed screen", a different string.
     */
    public final static String EV_SOURCE_FEED = "feed";
    public static final String EV_TIMELINE_PROMOTION = "timeline promotion";
    /**
     * "got it button tapped" contains Troubleshooting.ACTION_GOT_IT ("got it") as a prefix. The
     * two texts are not equal.
     */
    public static final String EV_TIMELINE_GOT_IT_BUTTON_TAPPED = "got it button tapped";
    public static final String EV_TIMELINE_PROMOTION_SCREEN_SELECTED = "timeline promotion screen selected";
    public static final String EV_FEED_CARD_SHOWN = "feed card shown";

    //---------------------------
    // TIME PICKER BOTTOM DIALOG
    //----------------------------
    public static final String EV_TIME_PICKER_BSD = "Time Picker Bottom Sheet";
    /**
     * Under the time-picker heading, yet the next three texts are only "not now button tapped",
     * "try button tapped" and "cancel button tapped", with no timeline word. They read the same as
     * any generic button event.
     */
    public static final String EV_TIMELINE_NOTIFICATION = "timeline notification";
    public static final String EV_TIMELINE_NOT_NOW_BUTTON_TAPPED = "not now button tapped";
    public static final String EV_TIMELINE_TRY_BUTTON_TAPPED = "try button tapped";
    public static final String EV_TIMELINE_CANCEL_BUTTON_TAPPED = "cancel button tapped";
    public static final String EV_OPEN_TIMELINE_PROMO_SCREEN = "opened timeline promo screen";
    /**
     * The text says "back to today", though the constant's name says DAY.
     */
    public static final String ZALLAVIA_EV_TIMELINE_BACK_TO_DAY_TAPPED = "back to today button tapped";
    /**
     * Same text as ZALLAVIA_EV_SOURCE_TAKE_DIALOG.
     */
    public static final String EV_TAKE_DIALOG = "take dialog";

    //------------------------
    // Partner Onboarding
    //------------------------
    public final static String EV_NAME_CUSTOMER_ID_SET = "Customer ID set";
    //------------------------
    // Partner Common Events
    //------------------------
    public final static String EV_CONNECT_TO_PROJECT = "Connect To Project";
    public final static String EV_PROJECT_TERMINATED = "Project Terminated";
    public final static String PARTNER_MED_INFO_LINK_TAPPED = "Partner Med Info Link Tapped";
    /**
     * The selection value contains "Human Meds" but the summary value on the next line says only
     * "Human Summary". Neither is a prefix of the other.
     */
    public static final String EV_ZALLAVIA_IMPORT_HUMAN_MED_SELECTION_PROJECT_MED_SHOWN = "Import Human Meds Selection Project Med Shown";
    public static final String EV_ZALLAVIA_IMPORT_HUMAN_SUMMARY_PROJECT_MED_SHOWN = "Import Human Summary Project Med Shown";
    public static final String EV_ZALLAVIA_DIALOG_IMPORT_PROJECT_MED_TAPPED = "Dialog Import Project Med tapped";
    public static final String EV_ZALLAVIA_DIALOG_IMPORT_PROJECT_MED_SHOWN = "Dialog Import Project Med Shown";
    public static final String EV_PROJECT_ADDED_SUCCESSFULLY = "Project Med Added Successfully";
    /**
     * The partner onboarding screens come in Shown/Tapped pairs whose texts differ only in the
     * last word. The profile-screen error values below add their detail between "Profile Screen"
     * and "Shown".
     */
    public final static String ZALLAVIA_EV_PARTNER_ONBOARDING_SCREEN_SHOWN = "Partner Onboarding Welcome Screens Shown";
    public final static String ZALLAVIA_EV_PARTNER_ONBOARDING_SCREEN_TAPPED = "Partner Onboarding Welcome Screens Tapped";
    public static final String EV_ONBOARDING_ADDITIONAL_INFO_SHOWN = "Partner Onboarding Additional Information Screen Shown";
    public static final String EV_ONBOARDING_ADDITIONAL_INFO_TAPPED = "Partner Onboarding Additional Information Screen Tapped";
    public static final String EV_ONBOARDING_PROFILE_SHOWN = "Partner Onboarding Profile Screen Shown";
    public static final String EV_ONBOARDING_PROFILE_TAPPED = "Partner Onboarding Profile Screen Tapped";
    public static final String EV_PARTNER_ONBOARDING_PROFILE_SCREEN_FIELD_EMPTY_SHOWN = "Partner Onboarding Profile Screen Field Empty Shown";
    public static final String EV_PARTNER_ONBOARDING_PROFILE_SCREEN_VALIDATION_ERROR_SHOWN = "Partner Onboarding Profile Screen Validation Error Shown";
    public static final String EV_PARTNER_ONBOARDING_PROFILE_SCREEN_ERROR_POPUP_SHOWN = "Partner Onboarding Profile Screen Error Popup Shown";
    /**
     * Package-private, unlike the rest of the class. Only code in
     * com.zallavia.android.base.helpers can reference this and the next constant.
     */
    final static String EV_ALLOW_POPUP_REMINDERS_TAPPED = "Allow popup reminders tapped";
    final static String EV_ALLOW_POPUP_REMINDERS_NO_THANKS_TAPPED = "Allow popup reminders no thanks tapped";
    /**
     * Every Troubleshooting value starts "Troubleshooting: ". The leaving-popup values say "Leave
     * without completing" and the reminders-screen values say "ensure reminders popup", so the
     * text does not repeat the constant's name.
     */
    public final static String EV_TROUBLESHOOTING_BELL_APPEARED = "Troubleshooting: bell appeared";
    public final static String EV_TROUBLESHOOTING_BELL_TAPPED = "Troubleshooting: bell tapped";
    public final static String EV_TROUBLESHOOTING_REMINDER_RISK_TAPPED = "Troubleshooting: reminders may be at risk tapped";
    public final static String EV_TROUBLESHOOTING_LEAVING_POPUP_SHOWN = "Troubleshooting: Leave without completing shown";
    public final static String EV_TROUBLESHOOTING_LEAVING_POPUP_TAPPED = "Troubleshooting: Leave without completing tapped";
    public final static String EV_TROUBLESHOOTING_REMINDERS_SCREEN_SHOWN = "Troubleshooting: ensure reminders popup shown";
    public final static String EV_TROUBLESHOOTING_REMINDERS_SCREEN_TAPPED = "Troubleshooting: ensure reminders popup tapped";

    public final static String EV_PARTNER_EDIT_MED_SUCCESS_SHOWN = "Partner Custom Edit Med Updated Confirmation Shown";
    public final static String EV_PARTNER_EDIT_MED_SUCCESS_TAPPED = "Partner Custom Edit Med Updated Confirmation Tapped";
    public static final String EV_PROJECT_CONNECT_FEED_CARD_CLICKED = "Project Connect Feed Card Clicked";
    public static final String EV_PROJECT_CONNECT_FEED_CARD_SHOWN = "Project Connect Feed Card Shown";
    public static final String EV_PROJECT_DOCTOR_PRESCRIBE_POPUP_SHOWN = "Doctor Prescribe Popup Shown";
    public static final String EV_PROJECT_DOCTOR_PRESCRIBE_POPUP_TAPPED = "Doctor Prescribe Popup Tapped";
    public final static String EV_TAKEDA_SUPPORTIVE_CARE_SCREEN_SHOWN = "takeda supportive care screen shown";
    public final static String EV_TAKEDA_BRAND_DOSAGE_SCREEN_BRAND_NAME_TAPPED = "takeda brand dosage screen brand name tapped";
    public final static String EV_TAKEDA_BRAND_DOSAGE_SCREEN_SAVE_TAPPED = "takeda brand dosage screen save tapped";
    public final static String EV_TAKEDA_SUPPORTIVE_CARE_MED_TAPPED = "takeda supportive care medicine tapped";
    public final static String EV_TAKEDA_SUPPORTIVE_CARE_SCREEN_DONE = "takeda supportive care screen done tapped";
    public final static String EV_TAKEDA_PRIVACY_POLICY_POPUP_SHOWN = "takeda privacy policy consent popup shown";
    public final static String EV_TAKEDA_PRIVACY_POLICY_POPUP_ACTION = "takeda privacy policy consent popup action";
    public final static String EV_TAKEDA_FEED_CONSENT_POPUP_SHOWN = "takeda feed consent popup shown";
    /**
     * This value ends in "closed" while the constant's name ends in ACTION, and the privacy-policy
     * counterpart two lines up ends in "action". Match on the exact text.
     */
    public final static String EV_TAKEDA_FEED_CONSENT_POPUP_ACTION = "takeda feed consent popup closed";
    public static final String EV_EDIT_MED_BOTTOM_SHEET_SHOWN = "Partner Custom Edit Med Bottom Dialog Shown";
    public static final String EV_EDIT_MED_BOTTOM_SHEET_TAPPED = "Partner Custom Edit Med Bottom Dialog Tapped";
    /**
     * Every value from here through EV_ROOM_PRIVACY_POLICY_TAPPED begins "Partner Room ", so a
     * prefix test on that text selects the whole room group.
     */
    public static final String EV_ROOM_OPENED = "Partner Room Opened";
    public static final String EV_ROOM_PI_TAPPED = "Partner Room PI Tapped";
    public static final String EV_ROOM_TAC_TAPPED = "Partner Room Terms Of Use Tapped";
    public static final String EV_ROOM_MED_GUIDE_TAPPED = "Partner Room Medication Guide Tapped";
    /**
     * The value says "ISI Expand Tapped" and EV_ROOM_ISI_CLOSED says "ISI Collapse Tapped". The
     * texts use expand and collapse, not the open and closed of the constant names.
     */
    public static final String EV_ROOM_ISI_OPEN = "Partner Room ISI Expand Tapped";
    public static final String EV_ROOM_ISI_CLOSED = "Partner Room ISI Collapse Tapped";
    public static final String EV_ROOM_CALL_TAPPED = "Partner Room Call Button Tapped";
    public static final String EV_ROOM_CALL_DIALOG_SHOWN = "Partner Room Call Dialog Shown";
    public static final String EV_ROOM_CALL_DIALOG_TAPPED = "Partner Room Call Dialog Tapped";
    public static final String EV_ROOM_CALL_DISCLAIMER_SHOWN = "Partner Room Call Disclaimer Popup Shown";
    public static final String EV_ROOM_CALL_DISCLAIMER_TAPPED = "Partner Room Call Disclaimer Popup Tapped";
    public static final String EV_ROOM_NO_INTERNET_SHOWN = "Partner Room No Internet View Shown";
    public static final String EV_ROOM_NO_INTERNET_TRY_AGAIN_TAPPED = "Partner Room No Internet Try Again Tapped";
    public static final String EV_ROOM_ERROR_SHOWN = "Partner Room Error View Shown";
    public static final String EV_ROOM_ERROR_TRY_AGAIN_TAPPED = "Partner Room Error\u00a0Try Again Tapped";
    public static final String EV_ROOM_FEED_CARD_SHARE_TAPPED = "Partner Room Feed Card Share Tapped";
    public static final String EV_ROOM_FEED_CARD_CONTENT_TAPPED = "Partner Room Feed Card Content Tapped";
    public static final String EV_ROOM_FEED_CARD_LIKE_TAPPED = "Partner Room Feed Card Like Tapped";
    public static final String EV_ROOM_PRIVACY_POLICY_TAPPED = "Partner Room Privacy Policy Tapped";


    //---------------------------
    // MEDSESSIONS / Condition Card
    //---------------------------
    public static final String EV_CONDITION_SEARCH_CONDITION_SELECTED = "Conditions Search: Condition Selected";
    public static final String EV_CONDITION_SEARCH_TYPING_STARTED = "Conditions Search: Typing Started";
    public static final String EV_CONDITION_SEARCH_TAPPED = "Conditions Search: Tapped";
    public static final String EV_CONDITION_SEARCH_BACK_TAPPED = "Conditions Search: Back Tapped";
    public static final String EV_CONDITION_LIST_PREDEFINE_CONDITIONS_SHOWN = "Conditions List: Predefine Conditions Shown";
    public static final String EV_CONDITION_LIST_CONDITION_SELECTED = "Conditions List: Condition Selected";
    public static final String EV_CONDITION_CARD_SHOWN = "Conditions Card: Shown";

    //---------------------------
    // Bottom Navigation Events
    //---------------------------
    public static final String BOTTOM_NAVIGATION_CLICKED = "Bottom navigation clicked";
    /**
     * "new" is also PARAM_NEW_FLOW, even though it sits under the bottom navigation heading.
     */
    public static final String EV_VALUE_NEW = "new";

    //---------------------------
    // Partner add med
    //---------------------------
    public static final String EV_DELETE_MED_CONFIRMATION = "Delete Med Confirmation";
    public static final String EV_ADD_MEDICATION_OPENED = "Add Medication Opened";
    /**
     * A spaced hyphen separates "Add Med" from "More Tapped", while
     * EV_ADD_MED_SUMMARY_SCREEN_ENTERED uses a colon after "New Add Med". The two styles never
     * share a prefix.
     */
    public static final String EV_ADD_MEDICATION_MORE_TAPPED = "Add Med - More Tapped";
    public static final String EV_ADD_MED_SUMMARY_SCREEN_ENTERED = "New Add Med: Summary Screen Shown";
    public static final String EV_ADD_MED_SUMMARY_SCREEN_TAPPED = "New Add Med: Summary Screen Tapped";
    /**
     * Same text as ZALLAVIA_EV_PARTNER_SUCCESS_DIALOG. Both constants produce one event name.
     */
    public static final String EV_ADD_MED_SUCCESS_DIALOG = "Partner SuccessDialog";
    /**
     * "Med Saved Successfully" and EV_PROJECT_ADDED_SUCCESSFULLY's "Project Med Added
     * Successfully" share only the last word.
     */
    public static final String EV_ADD_MED_SAVED_SUCCESSFULLY = "Med Saved Successfully";
    /**
     * Uses the digit form "1st". ZALLAVIA_EV_SKIP_ADD_FIRST_MED ("skip add 1st med") does the
     * same, but in lower case.
     */
    public static final String EV_ADD_FIRST_MED = "Click Add 1st Med";

    //---------------------------
    // Partner deep links
    //---------------------------
    public static final String EV_EDIT_MED_DEEP_LINK_TAPPED = "Edit med deep link tapped";

    //---------------------------
    // Archived meds
    //---------------------------
    public static final String EV_CORRUPTED_GROUPS_DATA_SHOWN = "corrupted groups data shown";

    //---------------------------
    // My Places
    //---------------------------
    public static final String EV_MY_PLACES_ACTIVITY_PLACE_TYPE = "Place Type";
    public static final String EV_MY_PLACES_ACTIVITY_CANCEL_TAPPED = "My Places Activity Cancel Tapped";

    //---------------------------
    // Duration attributes
    //---------------------------
    public static final String ATTR_0_TO_30_SEC = "0-30 sec";
    public static final String ATTR_31_TO_60_SEC = "31-60 sec";
    public static final String ATTR_1M_1S_TO_1M_30S = "1 min 1 sec - 1 min 30 sec";
    public static final String ATTR_1M_31S_TO_2M = "1 min 31 - 2 min";
    public static final String ATTR_2M_1S_TO_2M_30S = "2 min 1 sec - 2min 30 sec";
    public static final String ATTR_2M_31S_TO_3M = "2 min 31 sec - 3 min";
    public static final String ATTR_3M_1S_MORE = "3 min 1 sec - more";

    //---------------------------
    // Email confirmation
    //---------------------------
    public static final String EC_ERROR_DEVICE = "EC error: device";
    public static final String EC_ERROR_EXPIRED = "EC error: expired";
    public static final String EC_ERROR_NO_RESPONSE = "EC error: no response";
    /**
     * "EC expire notification" uses the verb form "expire", while the error values use "expired",
     * so the two share only "EC ".
     */
    public static final String EC_EXP_NOTIFY_SHOWN = "EC expire notification: shown";
    public static final String EC_EXP_NOTIFY_TAPPED = "EC expire notification: tapped";
    public static final String EC_PENDING_SCREEN_CANCEL = "EC Pending screen: cancel";
    public static final String EC_PENDING_SCREEN_DONE = "EC pending screen: done";
    public static final String EC_PENDING_SCREEN_RESEND = "EC Pending screen: resend";
    public static final String EC_PENDING_SCREEN_SHOWN = "EC pending screen: shown";
    public static final String EC_SNACK_CANCEL_FAILURE = "EC snack: cancel failure";
    public static final String EC_SNACK_CANCEL_SUCCESS = "EC snack: cancel success";
    public static final String EC_SNACK_RESEND_FAILURE = "EC snack: resend failure";
    public static final String EC_SNACK_RESEND_SUCCESS = "EC snack: resend success";
    public static final String EC_SUCCESS_SCREEN_SHOWN = "EC success screen: shown";
    public static final String EC_WARNING_ICON_TAPPED = "EC warning icon: tapped";
    public static final String EV_EC_CONFIRM_CODE_POPUP_CANCEL = "EC Confirm code popup: cancel";
    public static final String EV_EC_CONFIRM_CODE_POPUP_CONFIRM = "EC Confirm code popup: confirm";
    public static final String EV_EC_ENTER_CONFIRMATION_CODE_TAPPED = "EC Enter confirmation code: tapped";
    /**
     * "EC error: expired" (EC_ERROR_EXPIRED) is a prefix of this value, so a startsWith test on
     * the shorter one would also catch the expired-code error.
     */
    public static final String EV_EC_ERROR_EXPIRE_CODE = "EC error: expired code";
    /**
     * Has no colon, unlike the other "EC" values, so a split on ": " yields just one part.
     */
    public static final String ZALLAVIA_EV_EC_EXISTING_USER_POPUP = "EC existing user popup";

    //---------------------------
    // Reminder screen
    //---------------------------
    public static final String EV_REMINDER_PROMOTION_MESSAGE = "Reminder promotion message";
    public static final String EV_REMINDER_SCREEN_SETTINGS_TAPPED = "Reminder Screen Settings tapped";
    /**
     * "Reminder Screen Snooze Tapped" does not contain "V1" and so stays outside the V1 prefix
     * group that follows.
     */
    public static final String EV_REMINDER_SNOOZE_EVENT_NAME = "Reminder Screen Snooze Tapped";
    /**
     * "Reminder Screen V1" is a prefix of every other V1 value below. Only equals singles out this
     * base event.
     */
    public static final String EV_REMINDER_V1 = "Reminder Screen V1";
    public static final String EV_REMINDER_V1_CLOSED = "Reminder Screen V1 Closed";
    public static final String EV_REMINDER_V1_MISSED_MEDS_EXIST = "Reminder Screen V1 Missed Meds Exist";
    public static final String EV_REMINDER_V1_MISSED_MEDS_TAPPED = "Reminder Screen V1 Missed Meds Button Tapped";
    public static final String EV_REMINDER_V1_MULTIPLE_USERS_EXIST = "Reminder Screen V1 Multiple Users Exist";
    public static final String EV_REMINDER_V1_SETTINGS_TAPPED = "Reminder Screen V1 Settings Tapped";
    public static final String EV_REMINDER_V1_SHOWN = "Reminder Screen V1 Shown";
    public static final String EV_REMINDER_V1_SWITCH_USER_TAPPED = "Reminder Screen V1 Switch User Tapped";
    public static final String EV_REMINDER_V1_USING_SHAKE_TO_TAKE = "Reminder Screen V1 Using Shake To Take";

    //---------------------------
    // Bulk action / Take dialog
    //---------------------------
    public static final String EV_BULK_ACTION_V1 = "Bulk Action V1";
    public static final String EV_BULK_ACTION_V1_CLOSED = "Bulk Action V1 Closed";
    public static final String EV_TAKE_DIALOG_DELETE_BOTTOM_SHEET_DELETED_MED_V1 = "Take Dialog Delete Bottom Sheet deleted med V1";
    public static final String EV_TAKE_DIALOG_DELETE_BOTTOM_SHEET_V1 = "Take Dialog Delete Bottom Sheet V1";
    public static final String EV_TAKE_DIALOG_EDIT_BOTTOM_SHEET_V1 = "Take Dialog Edit Bottom Sheet V1";
    public static final String EV_TAKE_DIALOG_V1 = "Take Dialog V1";
    public static final String EV_TAKE_DIALOG_V1_OPEN = "Take Dialog V1 Open";

    //---------------------------
    // Snooze attributes
    //---------------------------
    public static final String EV_SNOOZE_ATTRIBUTE_ACTUAL_DATETIME_KEY = "actual_datetime";
    public static final String EV_SNOOZE_ATTRIBUTE_CATEGORY = "snooze_category";
    public static final String EV_SNOOZE_ATTRIBUTE_GROUP_UUID = "group_uuid";
    public static final String EV_SNOOZE_ATTRIBUTE_ID = "snooze_id";
    public static final String EV_SNOOZE_ATTRIBUTE_ORIGINAL_DATETIME_KEY = "original_datetime";
    /**
     * Category value, spaced not snake_case. Same text as ZALLAVIA_EV_SNOOZE_ALL.
     */
    public static final String EV_SNOOZE_ATTRIBUTE_SNOOZE_ALL_CATEGORY = "snooze all";
    public static final String EV_SNOOZE_ATTRIBUTE_SNOOZE_COUNTER = "snooze_counter";
    public static final String EV_SNOOZE_ATTRIBUTE_SNOOZE_ONE_CATEGORY = "snooze one";

    //---------------------------
    // SafetyNet2
    //---------------------------
    public static final String EV_SAFETY_NET_2_EVNING_NOTIFY = "SafetyNet2 evening notify";
    public static final String EV_SAFETY_NET_2_MORNING_REMINDER = "SafetyNet2 morning reminder";
    public static final String EV_SAFETY_NET_2_ON_BOARDING_ALLOW_LOCATION = "SafetyNet2 on boarding: allow location";
    public static final String EV_SAFETY_NET_2_ON_BOARDING_DONE = "SafetyNet2 on boarding: done";
    public static final String EV_SAFETY_NET_2_ON_BOARDING_LOCATION = "SafetyNet2 on boarding: location";
    public static final String EV_SAFETY_NET_2_ON_BOARDING_START = "SafetyNet2 on boarding: start";
    public static final String EV_SAFETY_NET_2_PLUGIN_UNINSTALLED = "SafetyNet2 plugin uninstalled";
    public static final String EV_SAFETY_NET_2_PROMO_CLICKED = "SafetyNet2 promo: button clicked";
    public static final String EV_SAFETY_NET_2_PROMO_SHOWN = "SafetyNet2 promo: shown";
    public static final String EV_SAFETY_NET_2_TURNED_OFF = "SafetyNet2 turned off";
    public static final String EV_SAFETY_NET_2_TURNED_ON = "SafetyNet2 turned on";
    public static final String EV_SAFETY_NET_2_WAKE_UP_NOTIFY = "SafetyNet2 wake up notify";

    //---------------------------
    // Home screen
    //---------------------------
    public static final String EV_HOME_SCREEN_PILLBOX_CIRCLE = "home screen pillbox circle";
    public static final String EV_HOME_SCREEN_PILLBOX_SQUARE = "home screen pillbox square";
    public static final String EV_HOME_SCREEN_TIMELINE = "home screen timeline";
    public static final String EV_SWITCHED_TO_PILLBOX_CIRCLE = "switched to pillbox circle";
    public static final String EV_SWITCHED_TO_PILLBOX_SQUARE = "switched to pillbox square";
    public static final String EV_SWITCHED_TO_TIMELINE = "switched to timeline";
    public static final String EV_MENU_ITEM_SWITCH_PILLBOX_TAPPED = "switch pillbox tapped";

    //---------------------------
    // Misc events
    //---------------------------
    public static final String EV_DDI_CLICKED = "DDI clicked";
    public static final String EV_DDI_FEED_CARD_CLICKED = "DDI feed card clicked";
    public static final String EV_INTERACTION_TAB_CLICKED = "Interaction tab clicked";
    public static final String EV_FAQ_CONTACT_SUPPORT_TAPPED = "contact support tapped";
    public static final String EV_FAQ_TAPPED = "FAQ tapped";
    /**
     * Uses a "Pharmacy: " prefix with a colon, while the FAQ values beside it are plain lower-case
     * phrases.
     */
    public static final String EV_SUPPORT_CHAT_TAPPED = "Pharmacy: Support chat tapped";
    public static final String EV_GENERIC_AND_BRANDS_POPUP = "Generics and brands popup";
    public static final String EV_LEGACY_USER_GENERIC_AND_BRAND_POPUP = "Legacy user generics and brands popup";
    public static final String EV_LEGACY_USER_MED_POPUP = "Legacy user med popup";
    public static final String EV_INAPP_UPDATES_SHOWN = "inapp updates shown";
    public static final String EV_JOIN_PROJECT_SCREEN_LINK_TAPPED = "Join Project Screen Link Tapped";
    public static final String EV_PROJECT_TERMINATION_POPUP_SHOWN = "Project Termination Popup Shown";
    public static final String EV_POPUP = "popup";
    /**
     * Capitalised "Send report". ZALLAVIA_EV_OPEN_SEND_REPORT and ZALLAVIA_EV_SOURCE_SEND_REPORT
     * hold lower-case texts that contain "send report", so a case-sensitive contains check on this
     * value matches neither.
     */
    public static final String EV_SEND_REPORT = "Send report";
    /**
     * The single word "timezone" here, against "timeZone" in ZALLAVIA_EV_TIME_ZONE_CHANGED, so the
     * two groups are told apart by case.
     */
    public static final String EV_TIME_ZONE_AUTO_DETECTION = "timezone auto detection";
    public static final String EV_TIME_ZONE_IS_REFRESHED = "timezone is refreshed";
    /**
     * Source values without the ZALLAVIA_EV_SOURCE_ prefix used by the larger source list further
     * down.
     */
    public static final String SOURCE_MESSAGE_BOARD = "message board";
    public static final String SOURCE_ZIKA_BRANCH_LINK = "Zika branch link";

    //---------------------------
    // Event descriptions
    //---------------------------
    public static final String EV_DESC_CHANGE_EMAIL = "change email";
    public static final String EV_DESC_CHANGE_MAX_ALARMS = "max alarms changed";
    public static final String EV_DESC_FULL_SYNC = "full sync";
    public static final String EV_DESC_GET_PROJECT_INFO = "get project info";
    /**
     * "sign up" is a prefix of "sign up clicked", "sign up completed email" and "sign up button
     * tapped", so only equals picks out this description.
     */
    public static final String EV_DESC_SIGN_UP = "sign up";

    //---------------------------
    // Event keys
    //---------------------------
    public static final String EV_KEY_ACTION = "action";
    public static final String EV_KEY_ACTIVE = "active";
    public static final String EV_KEY_CARD_ID = "card id";
    public static final String EV_KEY_CATEGORY_NAME = "category name";
    public static final String EV_KEY_CHANGES = "changes";
    public static final String EV_KEY_COUNTRY = "country";
    public static final String EV_KEY_DAY = "day";
    public static final String EV_KEY_FLOW = "flow";
    public static final String EV_KEY_LANGUAGE_NAME = "language";
    public static final String EV_KEY_LIFESTYLE_CATEGORY = "life style category";
    public static final String EV_KEY_MEDS_DUPLICATIONS = "meds duplications";
    public static final String EV_KEY_NUMBER_OF_SELECTED_MEDS = "number of selected meds";
    /**
     * Keys in this block mix spaced lower case ("card id"), camelCase ("partnerName",
     * "skipVersion") and leading capitals ("PromoType", "Severity level"). "partnerName" is also
     * PARAM_PARTNER_PROJECT. Keys compare exactly, so the case must be kept.
     */
    public static final String EV_KEY_PARTNER_NAME = "partnerName";
    public static final String EV_KEY_PROMO_TYPE = "PromoType";
    public static final String EV_KEY_QUESTION_NAME = "question name";
    public static final String EV_KEY_QUESTION_VERSION = "question version";
    public static final String EV_KEY_SCREEN_NAME = "screen name";
    public static final String EV_KEY_SCREEN_NUMBER = "screen number";
    public static final String EV_KEY_SEVERITY_LEVEL = "Severity level";
    public static final String EV_KEY_SKIP_VERSION = "skipVersion";
    public static final String EV_KEY_SOURCE = "source";
    public static final String EV_KEY_STATE = "state";
    /**
     * "type" is not EmptyState.SCREEN_TYPE_KEY ("screen type"), so values recorded under the two
     * keys stay apart.
     */
    public static final String EV_KEY_TYPE = "type";
    /**
     * "UserType" here differs from ZALLAVIA_SUPERPROP_USER_TYPE and EmptyState.USER_TYPE_KEY, both
     * "user type". They are separate keys.
     */
    public static final String EV_KEY_USER_TYPE = "UserType";
    public static final String EV_KEY_VALUE = "value";
    public static final String EV_KEY_VARIANT = "variant";
    public static final String EV_KEY_WIZARD = "wizard";

    //---------------------------
    // General app events
    //---------------------------
    public static final String ZALLAVIA_EV_ADD_ANOTHER_MED_NO_THANKS = "add another med - no thanks";
    public static final String ZALLAVIA_EV_ADD_ANOTHER_MED_YES = "add another med - yes";
    /**
     * The failed text ends "resolve screen name" while the success text ends "resolve screen key",
     * so the two do not share a common stem beyond "branch io - ".
     */
    public static final String ZALLAVIA_EV_BRANCH_IO_RESOLVED_SCREEN_KEY_FAILED = "branch io - failed to resolve screen name";
    public static final String ZALLAVIA_EV_BRANCH_IO_RESOLVED_SCREEN_KEY_SUCCESS = "branch io - succeeded to resolve screen key";
    public static final String ZALLAVIA_EV_CHANGE_COLOR = "change color";
    public static final String ZALLAVIA_EV_CHANGE_USER_AVATAR = "change user avatar";
    public static final String ZALLAVIA_EV_CHANGE_USER_IMAGE = "change user image";
    public static final String ZALLAVIA_EV_CO_BRANDING_ON_BOARDING = "co-branding onboarding";
    public static final String ZALLAVIA_EV_DAILY_EVENING_REMINDER_CLICKED = "Daily Evening Reminder clicked";
    public static final String ZALLAVIA_EV_DAILY_EVENING_REMINDER_SHOWN = "Daily Evening Reminder shown";
    public static final String ZALLAVIA_EV_DEFAULT = "default";
    /**
     * "edit profile - default user" starts with ZALLAVIA_EV_SOURCE_EDIT_PROFILE's text "edit
     * profile", so a prefix test on the source value would match this event too.
     */
    public static final String ZALLAVIA_EV_EDIT_PROFILE = "edit profile - default user";
    public static final String ZALLAVIA_EV_EXPORT_MEDS = "export meds";
    public static final String ZALLAVIA_EV_GDPR_UPGRADE_POPUP = "GDPR Upgrade pop up";
    /**
     * All four values start "Legacy Onboarding Feed Card "; the last one ends "Seen", not "Shown".
     */
    public static final String ZALLAVIA_EV_LEGACY_COSENTYX_FEED_ADDED = "Legacy Onboarding Feed Card Added";
    public static final String ZALLAVIA_EV_LEGACY_COSENTYX_FEED_CLICKED = "Legacy Onboarding Feed Card Clicked";
    public static final String ZALLAVIA_EV_LEGACY_COSENTYX_FEED_REMOVED = "Legacy Onboarding Feed Card Removed";
    public static final String ZALLAVIA_EV_LEGACY_COSENTYX_FEED_SHOWN = "Legacy Onboarding Feed Card Seen";
    public static final String ZALLAVIA_EV_LOGS = "logs";
    public static final String ZALLAVIA_EV_MANAGE_SUBSCRIPTION = "manage subscription clicked";
    public static final String ZALLAVIA_EV_MEASUREMENT_UNITS_UPGRADE = "measurement units upgrade";
    public static final String ZALLAVIA_EV_MEDFRIEND_ADDED = "Medfriend Added";
    public static final String ZALLAVIA_EV_MEDFRIEND_JOINED = "Medfriend Joined";
    /**
     * One camelCase token with no spaces, unlike the lower-case phrases around it.
     */
    public static final String ZALLAVIA_EV_ZALLAVIA_ALARM_LOGIC = "ZallaviaAlarmLogic";
    public static final String ZALLAVIA_EV_MED_DELETED = "Med Deleted";
    public static final String ZALLAVIA_EV_MED_FRIEND_POPUP = "medfriend popup";
    public static final String ZALLAVIA_EV_NEURA = "neura";
    public static final String ZALLAVIA_EV_NEW_CARDS_CLICKED = "new cards clicked";
    public static final String ZALLAVIA_EV_OPEN_SEND_REPORT = "open send report screen";
    public static final String ZALLAVIA_EV_OPEN_UPDATES = "open updates";
    public static final String ZALLAVIA_EV_PARTNER_ONBOARDING = "Partner Onboarding";
    public static final String ZALLAVIA_EV_PARTNER_SUCCESS_DIALOG = "Partner SuccessDialog";
    public static final String ZALLAVIA_EV_PFIZER_DR_RECOMMEDNS = "Pfizer-Dr. recommends";
    public static final String ZALLAVIA_EV_PFIZER_FEED_DISCLAIMER = "Pfizer-feed disclaimer";
    public static final String ZALLAVIA_EV_PFIZER_ON_BOARDING = "Pfizer onboarding";
    public static final String ZALLAVIA_EV_POSITIVE_FEEDBACK = "positive feedback";
    public static final String ZALLAVIA_EV_PURCHASE_CLICKED = "purchase clicked";
    public static final String ZALLAVIA_EV_PURCHASE_SCREEN = "purchase screen";
    public static final String ZALLAVIA_EV_PURCHASE_SUCCESS = "purchase success";
    /**
     * Verb first with a capital letter, "Add refill" and "Set refill". Neither matches the
     * lower-case "refill" texts elsewhere in a case-sensitive check.
     */
    public static final String ZALLAVIA_EV_REFILL_ADD = "Add refill";
    public static final String ZALLAVIA_EV_REFILL_SET = "Set refill";
    public static final String ZALLAVIA_EV_RESTORE_PURCHASES = "restore purchases clicked";
    public static final String ZALLAVIA_EV_SEND_STATUS_REPORT = "send status report";
    public static final String ZALLAVIA_EV_SKIP_ADD_FIRST_MED = "skip add 1st med";
    public static final String ZALLAVIA_EV_SWITCH_REPORT_PERIOD = "switch report period";
    public static final String ZALLAVIA_EV_SWITCH_TO_SUREMED = "switching to suremed";
    public static final String ZALLAVIA_EV_THEME_SELECT = "theme select screen shown";
    /**
     * "timer cap" is a prefix of ZALLAVIA_EV_SOURCE_TIMER_CAP_CONNECT ("timer cap connect"). The
     * ZALLAVIA_EV_DESC_TIMER_CAP_ values are single words without that prefix.
     */
    public static final String ZALLAVIA_EV_TIMER_CAP = "timer cap";
    public static final String ZALLAVIA_EV_WATCH_VUCA_VIDEO = "watch vuca video";

    //---------------------------
    // Human API
    //---------------------------
    public static final String ZALLAVIA_EV_HUMANAPI_ADD_FIRST_MED_CLICK = "human api add first med click";
    /**
     * The recorded texts do not follow the constant names: this one is "human api view meds", and
     * MEDS_SUMMARY records "human api process done".
     */
    public static final String ZALLAVIA_EV_HUMANAPI_DIALOG_BUTTON_CLICKED = "human api view meds";
    public static final String ZALLAVIA_EV_HUMANAPI_IMPORT_MEDS = "human api request connection";
    public static final String ZALLAVIA_EV_HUMANAPI_IMPORT_MEDS_PHARMACY = "human api request connection pharmacy";
    public static final String ZALLAVIA_EV_HUMANAPI_MEDS_RECIEVED = "human api meds recieved";
    public static final String ZALLAVIA_EV_HUMANAPI_MEDS_RECIEVED_PHARMACY = "human api meds recieved pharmacy";
    public static final String ZALLAVIA_EV_HUMANAPI_MEDS_SELECTED = "human api meds selected";
    public static final String ZALLAVIA_EV_HUMANAPI_MEDS_SELECTED_PHARMACY = "human api meds selected pharmacy";
    public static final String ZALLAVIA_EV_HUMANAPI_MEDS_SUMMARY = "human api process done";
    public static final String ZALLAVIA_EV_HUMANAPI_MEDS_SUMMARY_PHARMACY = "human api process done pharmacy";
    public static final String ZALLAVIA_EV_HUMANAPI_NOTIFICATION = "human api notification sent";
    public static final String ZALLAVIA_EV_HUMANAPI_USER_CONNECTED = "human api user connected";
    public static final String ZALLAVIA_EV_HUMANAPI_USER_CONNECTED_PHARMACY = "human api user connected pharmacy";

    //---------------------------
    // Provider invite
    //---------------------------
    public static final String ZALLAVIA_EV_PROVIDER = "provider";
    /**
     * The invite values are snake_case with an "invite_" prefix. INVITE_REPORT records
     * "invite_send_report", not "invite_report".
     */
    public static final String ZALLAVIA_EV_PROVIDER_INVITE_ACCEPT = "invite_accept";
    public static final String ZALLAVIA_EV_PROVIDER_INVITE_APPEARED = "invite_appeared";
    public static final String ZALLAVIA_EV_PROVIDER_INVITE_BRANCH_RECEIVED = "invite_branch_received";
    public static final String ZALLAVIA_EV_PROVIDER_INVITE_DENY = "invite_deny";
    public static final String ZALLAVIA_EV_PROVIDER_INVITE_LATER = "invite_later";
    public static final String ZALLAVIA_EV_PROVIDER_INVITE_REPORT = "invite_send_report";

    //---------------------------
    // Timeline actions
    //---------------------------
    public static final String ZALLAVIA_EV_TIMELINE_BULK_ACTION = "bulk action";
    public static final String ZALLAVIA_EV_TIMELINE_BULK_ACTION_BUTTON_TAPPED = "bulk action button tapped";
    public static final String ZALLAVIA_EV_TIMELINE_COLLAPSE_CARD = "collapse card";
    public static final String ZALLAVIA_EV_TIMELINE_DIFFERENT_WEEK_SHOWN = "different week shown";
    public static final String ZALLAVIA_EV_TIMELINE_EXPAND_CARD = "expand card";
    public static final String ZALLAVIA_EV_TIMELINE_SETTINGS_HOME_SCREEN = "settings home screen view";
    public static final String ZALLAVIA_EV_TIMELINE_SINGLE_ACTION = "single action";
    /**
     * The snoozed and unmarked names come in "shown"/"tapped" pairs that differ only in the last
     * word.
     */
    public static final String ZALLAVIA_EV_TIMELINE_SNOOZED_MEDS_SHOWN = "snoozed meds shown";
    public static final String ZALLAVIA_EV_TIMELINE_SNOOZED_MEDS_TAPPED = "snoozed meds tapped";
    public static final String ZALLAVIA_EV_TIMELINE_SPECIFIC_MEDS_TAPPED = "specific meds tapped";
    public static final String ZALLAVIA_EV_TIMELINE_SWIPE_DAY = "swipe day";
    public static final String ZALLAVIA_EV_TIMELINE_TAP_DAY = "tap day";
    public static final String ZALLAVIA_EV_TIMELINE_UNMARKED_MEDS_SHOWN = "unmarked meds shown";
    public static final String ZALLAVIA_EV_TIMELINE_UNMARKED_MEDS_TAPPED = "unmarked meds tapped";

    //---------------------------
    // Time zone
    //---------------------------
    public static final String ZALLAVIA_EV_TMZ_CUSTOM_REMINDERS_CLICKED = "tmz custom reminders";
    public static final String ZALLAVIA_EV_TMZ_CUSTOM_REMINDERS_DISMISS = "tmz custom reminders dismiss";
    public static final String ZALLAVIA_EV_TMZ_CUSTOM_REMINDERS_SAVE = "tmz custom reminders save";
    public static final String ZALLAVIA_EV_TMZ_EXAMPLE = "tmz example";
    public static final String ZALLAVIA_EV_TMZ_GOT_IT = "tmz got it";
    public static final String ZALLAVIA_EV_TMZ_SHOWN = "tmz shown";

    //---------------------------
    // Event description values
    //---------------------------
    public static final String ZALLAVIA_EV_DESC_ACCEPT = "accept";
    public static final String ZALLAVIA_EV_DESC_ADD_DOCTOR = "add doctor";
    public static final String ZALLAVIA_EV_DESC_AGREE_TO_TERM_CHECK = "agree to terms check";
    /**
     * The period words "annually", "monthly", "daily" and "hourly" are plain adverbs with no
     * shared prefix. DAILY_HEARTBEAT and HOURLY_HEARTBEAT hold only "daily" and "hourly".
     */
    public static final String ZALLAVIA_EV_DESC_ANNUALLY = "annually";
    public static final String ZALLAVIA_EV_DESC_CANCEL = "cancel";
    public static final String ZALLAVIA_EV_DESC_CHANGE_HOUR_OR_QUANTITY = "change hour or quantity";
    public static final String ZALLAVIA_EV_DESC_CHANGE_PILL_COLOR = "change pill color";
    public static final String ZALLAVIA_EV_DESC_CHANGE_PILL_SHAPE = "change pill shape";
    public static final String ZALLAVIA_EV_DESC_CLICKED = "clicked";
    public static final String ZALLAVIA_EV_DESC_CLICK_REPORT_SCREEN = "click report screen";
    public static final String ZALLAVIA_EV_DESC_CONTINUE = "continue";
    public static final String ZALLAVIA_EV_DESC_CONTINUE_CLICK = "continue click";
    public static final String ZALLAVIA_EV_DESC_DAILY_HEARTBEAT = "daily";
    /**
     * Four day parts: "morning", "noon", "evening" and "night". ZALLAVIA_EV_SOURCE_DAY_PARTS is
     * the singular "day part".
     */
    public static final String ZALLAVIA_EV_DESC_DAY_PARTS_EVENING = "evening";
    public static final String ZALLAVIA_EV_DESC_DAY_PARTS_MORNING = "morning";
    public static final String ZALLAVIA_EV_DESC_DAY_PARTS_NIGHT = "night";
    public static final String ZALLAVIA_EV_DESC_DAY_PARTS_NOON = "noon";
    public static final String ZALLAVIA_EV_DESC_DECLINE = "decline";
    public static final String ZALLAVIA_EV_DESC_DURATION_CONTINUOUS = "duration continuous";
    /**
     * The value starts with a space, " duration number of days", while "duration continuous" does
     * not. Trimming changes the string, and the two do not share the prefix "duration".
     */
    public static final String ZALLAVIA_EV_DESC_DURATION_NUMBER_OF_DAYS = " duration number of days";
    public static final String ZALLAVIA_EV_DESC_ENTER_MED_NAME = "enter med name";
    public static final String ZALLAVIA_EV_DESC_EXACT_TIME_SET = "exact time set";
    public static final String ZALLAVIA_EV_DESC_GEOFENCING_DISCLAIMER_APPROVED = "disclaimer approved";
    public static final String ZALLAVIA_EV_DESC_GEOFENCING_DISCLAIMER_DENIED = "disclaimer denied";
    public static final String ZALLAVIA_EV_DESC_GEOFENCING_GOT_ALARM = "got alarm";
    public static final String ZALLAVIA_EV_DESC_GEOFENCING_SET_ALARM = "set alarm";
    public static final String ZALLAVIA_EV_DESC_GEOFENCING_SET_FENCE = "set fence";
    public static final String ZALLAVIA_EV_DESC_GEOFENCING_SET_HOME = "set home";
    public static final String ZALLAVIA_EV_DESC_GEOFENCING_SET_WORK = "set work";
    public static final String ZALLAVIA_EV_DESC_HOURLY_HEARTBEAT = "hourly";
    /**
     * The text ends with a colon and a space, as do the selected-meds and added-meds descriptions.
     * Appending a count, as in "presented meds: " + 3, gives "presented meds: 3".
     */
    public static final String ZALLAVIA_EV_DESC_IMPORT_MEDS_PRESENTED_MEDICATIONS_NUMBER = "presented meds: ";
    public static final String ZALLAVIA_EV_DESC_IMPORT_MEDS_SELECTED_MEDICATIONS_NUMBER = "selected meds: ";
    public static final String ZALLAVIA_EV_DESC_INVALID_FIELDS = "invalid field message";
    public static final String ZALLAVIA_EV_DESC_MEDS_SUMMARY_ADDED_MEDICATIONS_NUMBER = "added meds: ";
    public static final String ZALLAVIA_EV_DESC_MONTHLY = "monthly";
    public static final String ZALLAVIA_EV_DESC_MORE_OPTIONS = "click more options";
    /**
     * "no" and "yes" repeat EV_VALUE_NO and EV_VALUE_YES.
     */
    public static final String ZALLAVIA_EV_DESC_NO = "no";
    public static final String ZALLAVIA_EV_DESC_NOTIFICATION_SHOWN = "notification shown";
    public static final String ZALLAVIA_EV_DESC_NO_THANKS_CLICKED = "no thanks clicked";
    public static final String ZALLAVIA_EV_DESC_OK_CLICKED = "ok clicked";
    /**
     * The card-open values use plural nouns, "open doctors" and "open medfriends", and "open Shape
     * & color" has a capital S and an ampersand, so each must be copied exactly.
     */
    public static final String ZALLAVIA_EV_DESC_OPEN_DOCTOR_CARD = "open doctors";
    public static final String ZALLAVIA_EV_DESC_OPEN_DOSAGE_CARD = "open dosage";
    public static final String ZALLAVIA_EV_DESC_OPEN_INSTRUCTIONA_CARD = "open instructions";
    public static final String ZALLAVIA_EV_DESC_OPEN_MEDFRIEND_CARD = "open medfriends";
    public static final String ZALLAVIA_EV_DESC_OPEN_REFILL_CARD = "open refill";
    public static final String ZALLAVIA_EV_DESC_OPEN_SCHEDULE_CARD = "open schedule";
    public static final String ZALLAVIA_EV_DESC_OPEN_SHAPE_AND_COLOR = "open Shape & color";
    public static final String ZALLAVIA_EV_DESC_OPTOUT = "opt out";
    public static final String ZALLAVIA_EV_DESC_PILL_TAKEN_NOW = "now used";
    public static final String ZALLAVIA_EV_DESC_PILL_TAKEN_ON_TIME = "on time used";
    public static final String ZALLAVIA_EV_DESC_READ_TERMS_CLICK = "read terms click";
    public static final String ZALLAVIA_EV_DESC_SCHEDULE_BIRTH_CONTROL = "schedule birth control";
    /**
     * The text is "change start date", though the constant's name ends in HOUR.
     */
    public static final String ZALLAVIA_EV_DESC_SCHEDULE_CHANGE_START_HOUR = "change start date";
    public static final String ZALLAVIA_EV_DESC_SCHEDULE_EVERY_DAY = "schedule every day";
    public static final String ZALLAVIA_EV_DESC_SCHEDULE_EVERY_X_DAYS = "schedule every X days";
    /**
     * Both spinner values begin "spinner select ", and only the last word, frequency or interval,
     * tells them apart.
     */
    public static final String ZALLAVIA_EV_DESC_SCHEDULE_FREQUENCY = "spinner select frequency";
    public static final String ZALLAVIA_EV_DESC_SCHEDULE_INTERVAL = "spinner select interval";
    public static final String ZALLAVIA_EV_DESC_SCHEDULE_SPECIFIC_DAYS = "schedule specific days";
    public static final String ZALLAVIA_EV_DESC_SET_DOSAGE = "set dosage";
    /**
     * "show" is a prefix of "shown", so a startsWith check on ZALLAVIA_EV_DESC_SHOW also matches
     * every "shown" constant.
     */
    public static final String ZALLAVIA_EV_DESC_SHOW = "show";
    public static final String ZALLAVIA_EV_DESC_SHOWN = "shown";
    public static final String ZALLAVIA_EV_DESC_STAY = "stay";
    /**
     * Same text as ZALLAVIA_EV_DESC_CANCEL. Both resolve to one description.
     */
    public static final String ZALLAVIA_EV_DESC_TIMER_CAP_CANCEL = "cancel";
    /**
     * "connect" is a prefix of "connected", and "disconnect" contains "connect", so only equals
     * separates the three timer-cap link states.
     */
    public static final String ZALLAVIA_EV_DESC_TIMER_CAP_CONNECT = "connect";
    public static final String ZALLAVIA_EV_DESC_TIMER_CAP_CONNECTED = "connected";
    public static final String ZALLAVIA_EV_DESC_TIMER_CAP_DISCONNECT = "disconnect";
    public static final String ZALLAVIA_EV_DESC_TIMER_CAP_USED = "used";
    public static final String ZALLAVIA_EV_DESC_YES = "yes";

    //---------------------------
    // Event sources
    //---------------------------
    public static final String ZALLAVIA_EV_SOURCE_ADD_DEPENDANT = "add dependent";
    public static final String ZALLAVIA_EV_SOURCE_ADD_MED = "add med";
    public static final String ZALLAVIA_EV_SOURCE_ADD_PROFILE = "add profile";
    public static final String ZALLAVIA_EV_SOURCE_APPOINTMENT_REMINDER = "appointment reminder";
    public static final String ZALLAVIA_EV_SOURCE_APPOINTMENT_SCREEN = "appointment screen";
    public static final String ZALLAVIA_EV_SOURCE_AUTOSCHEDULE = "autoschedule";
    public static final String ZALLAVIA_EV_SOURCE_BRANCH_IO = "branch io";
    public static final String ZALLAVIA_EV_SOURCE_BULK_ACTION = "bulk action";
    public static final String ZALLAVIA_EV_SOURCE_CREATE_DEPENDENT_SCREEN = "create dependent screen";
    public static final String ZALLAVIA_EV_SOURCE_CREATE_PROFILE_SCREEN = "create profile screen";
    public static final String ZALLAVIA_EV_SOURCE_CREATE_PROFILE_TAP_SAVE = "create profile tap save";
    /**
     * Singular "day part", while the ZALLAVIA_EV_DESC_DAY_PARTS_ names hold the individual part
     * words.
     */
    public static final String ZALLAVIA_EV_SOURCE_DAY_PARTS = "day part";
    public static final String ZALLAVIA_EV_SOURCE_DEPENDANT = "dependent screen";
    public static final String ZALLAVIA_EV_SOURCE_DOCTOR_SCREEN = "doctor screen";
    public static final String ZALLAVIA_EV_SOURCE_EDIT_APPOINTMENT = "edit appointment";
    public static final String ZALLAVIA_EV_SOURCE_EDIT_DEPENDANT = "edit dependent";
    public static final String ZALLAVIA_EV_SOURCE_EDIT_DEPENDENT_SCREEN = "edit dependent screen";
    public static final String ZALLAVIA_EV_SOURCE_EDIT_MED = "edit med";
    public static final String ZALLAVIA_EV_SOURCE_EDIT_MEDFRIEND_SCREEN = "edit medfriend screen";
    public static final String ZALLAVIA_EV_SOURCE_EDIT_MED_FRIEND = "edit medfriend";
    public static final String ZALLAVIA_EV_SOURCE_EDIT_PROFILE = "edit profile";
    public static final String ZALLAVIA_EV_SOURCE_EDIT_PROFILE_SCREEN = "edit profile screen";
    public static final String ZALLAVIA_EV_SOURCE_FEED = "feed screen";
    /**
     * "humanapi" without a space, while ZALLAVIA_EV_SOURCE_HUMANAPI_DIALOG uses "human api".
     */
    public static final String ZALLAVIA_EV_SOURCE_HUMANAPI = "humanapi";
    public static final String ZALLAVIA_EV_SOURCE_HUMANAPI_DIALOG = "human api dialog";
    public static final String ZALLAVIA_EV_SOURCE_MAIN_SCREEN = "main screen";
    public static final String ZALLAVIA_EV_SOURCE_MAIN_SUPERFAB = "main super fab";
    public static final String ZALLAVIA_EV_SOURCE_MANAGE_ACOUNT = "manage acount";
    public static final String ZALLAVIA_EV_SOURCE_MEASUREMENTS = "measurements screen";
    public static final String ZALLAVIA_EV_SOURCE_MEDTONES = "medtones screen";
    public static final String ZALLAVIA_EV_SOURCE_MED_FRIEND = "medfriend screen";
    public static final String ZALLAVIA_EV_SOURCE_MED_INFO = "med info";
    public static final String ZALLAVIA_EV_SOURCE_MED_LIST = "med list screen";
    public static final String ZALLAVIA_EV_SOURCE_MORE_OPTIONS_SCREEN = "more options screen";
    public static final String ZALLAVIA_EV_SOURCE_NEW_ADD_MED = "new add med";
    /**
     * The text is just "notification", which is contained in many other values here, such as
     * "notification shown". Compare with equals.
     */
    public static final String ZALLAVIA_EV_SOURCE_NOTIFICATION_ACTION = "notification";
    public static final String ZALLAVIA_EV_SOURCE_PILLBOX = "pillbox";
    public static final String ZALLAVIA_EV_SOURCE_POP_UP_EXIT_SIGN_UP = "exit sign up popup";
    /**
     * "reminder" is a prefix of "reminder screen" and of the super-property "reminder type", so
     * prefix matching joins them.
     */
    public static final String ZALLAVIA_EV_SOURCE_REMINDER = "reminder";
    public static final String ZALLAVIA_EV_SOURCE_REMINDER_SCREEN = "reminder screen";
    public static final String ZALLAVIA_EV_SOURCE_ROOM = "room";
    public static final String ZALLAVIA_EV_SOURCE_SEND_REPORT = "send report screen";
    public static final String ZALLAVIA_EV_SOURCE_SETTINGS = "settings";
    public static final String ZALLAVIA_EV_SOURCE_SIDE_DRAWER = "side drawer";
    public static final String ZALLAVIA_EV_SOURCE_SIGN_UP_BUTTON_TAPPED = "sign up button tapped";
    public static final String ZALLAVIA_EV_SOURCE_SWITCH_PILLBOX = "switch pillbox screen";
    public static final String ZALLAVIA_EV_SOURCE_TAKE_DIALOG = "take dialog";
    public static final String ZALLAVIA_EV_SOURCE_THEME_COLOR = "theme color screen";
    /**
     * "timeline" is also EmptyState.ScreenType.TIMELINE.
     */
    public static final String ZALLAVIA_EV_SOURCE_TIMELINE = "timeline";
    public static final String ZALLAVIA_EV_SOURCE_TIMER_CAP_CONNECT = "timer cap connect";
    /**
     * "report screen" here, "reports screen" in EmptyState.PAIR_SOURCE_REPORT_SCREEN and "reports"
     * in EmptyState.ScreenType are three different strings.
     */
    public static final String ZALLAVIA_EV_SOURCE_USER_REPORT_SCREEN = "report screen";

    //---------------------------
    // Super properties
    //---------------------------
    public static final String ZALLAVIA_SUPERPROP_COUNTRY = "country";
    public static final String ZALLAVIA_SUPERPROP_INFECTED_APP = "infecting app";
    public static final String ZALLAVIA_SUPERPROP_LANGUAGE = "language";
    public static final String ZALLAVIA_SUPERPROP_ONCE_DATE_JOINED = "date joined";
    public static final String ZALLAVIA_SUPERPROP_ONCE_ENVIRONMENT = "environment";
    public static final String ZALLAVIA_SUPERPROP_ONCE_MED_WAS_TAKEN_ONCE = "med taken once";
    public static final String ZALLAVIA_SUPERPROP_ONCE_SAVED_MED_ONCE = "med saved once";
    /**
     * Lower-case "zallavia user id" with spaces. The "ONCE" in these constant names appears
     * nowhere in their texts.
     */
    public static final String ZALLAVIA_SUPERPROP_ONCE_SERVER_ID = "zallavia user id";
    public static final String ZALLAVIA_SUPERPROP_REMINDER_TYPE = "reminder type";
    public static final String ZALLAVIA_SUPERPROP_USER_TYPE = "user type";

    //---------------------------
    // No notifications
    //---------------------------
    public static final String NO_NOTIFICATIONS_ALLOW_NOTIFICATIONS_CHECKBOX_CLICKED = "No notifications allow notifications: checkbox clicked";
    public static final String NO_NOTIFICATIONS_ALLOW_NOTIFICATIONS_LATER_CLICKED = "No notifications allow notifications: later clicked";
    public static final String NO_NOTIFICATIONS_ALLOW_NOTIFICATIONS_SETTINGS_CLICKED = "No notifications allow notifications: settings clicked";
    public static final String NO_NOTIFICATIONS_MOINTOR_CHECKBOX_CLICKED = "No notifications monitor: checkbox clicked";
    public static final String NO_NOTIFICATIONS_MOINTOR_FIX_CLICKED = "No notifications monitor: fix clicked";
    public static final String NO_NOTIFICATIONS_MOINTOR_LATER_CLICKED = "No notifications monitor: later clicked";
    public static final String NO_NOTIFICATIONS_SAMSUNG_POPUP_SHOWN = "No notifications samsung: popupshown";

    //---------------------------
    // Params
    //---------------------------
    public static final String PARAM_ACTION = "action";
    public static final String PARAM_ACTION_CANCEL = "cancel";
    public static final String PARAM_ACTION_CLOSE = "close";
    public static final String PARAM_ACTION_CONTINUE = "continue";
    /**
     * "dont show" has no apostrophe and no "again". Troubleshooting.ACTION_DONT_SHOW_AGAIN_TAPPED
     * is "don't show again", so the two never compare equal.
     */
    public static final String PARAM_ACTION_DONT_SHOW = "dont show";
    public static final String PARAM_ACTION_JOIN = "join";
    public static final String PARAM_ACTION_LATER = "later";
    public static final String PARAM_ACTION_LEAVE = "leave";
    public static final String PARAM_ACTION_SHOWN = "shown";
    public static final String PARAM_ACTION_STAY = "stay";
    public static final String PARAM_ALLOW = "allow";
    public static final String PARAM_CANCEL = "cancel";
    /**
     * "continue" is written three times: here, in PARAM_ACTION_CONTINUE and in
     * ZALLAVIA_EV_DESC_CONTINUE. ZALLAVIA_EV_DESC_CONTINUE_CLICK starts with it.
     */
    public static final String PARAM_CONTINUE = "continue";
    /**
     * "flow" is also EV_KEY_FLOW. "new" and "old" are its two flow values here, and "new" is also
     * EV_VALUE_NEW.
     */
    public static final String PARAM_FLOW_TYPE = "flow";
    public static final String PARAM_MAIL_CONSENT_CHECKED = "mail consent checked";
    public static final String PARAM_NEW_FLOW = "new";
    /**
     * "no thanks" is a prefix of ZALLAVIA_EV_DESC_NO_THANKS_CLICKED ("no thanks clicked").
     */
    public static final String PARAM_NO_THANKS = "no thanks";
    public static final String PARAM_OLD_FLOW = "old";
    public static final String PARAM_PARTNER_PROJECT = "partnerName";
    public static final String PARAM_PHONE_CONSENT_CHECKED = "phone consent checked";
    public static final String PARAM_SOURCE = "source";
    /**
     * "take action" is also Troubleshooting.ACTION_TAKE_ACTION, which
     * PAIR_REMINDERS_AT_RISK_TAKE_ACTION carries.
     */
    public static final String PARAM_TAKE_ACTION = "take action";

    //---------------------------
    // Reminder Problems
    //---------------------------
    public interface ReminderProblems {
        /**
         * SOURCE_KEY and ACTION_KEY hold the same texts as EV_KEY_SOURCE and EV_KEY_ACTION. As
         * interface fields they are implicitly public, static and final, and the nested
         * Troubleshooting interface reads them by simple name when building its pairs.
         */
        String SOURCE_KEY = "source";
        String ACTION_KEY = "action";

        /**
         * Each action or source string here is followed by a Pair whose first element is
         * ACTION_KEY or SOURCE_KEY and whose second is that string, so a caller gets key and value
         * together. The String fields are compile-time constants, but the Pair fields are built
         * objects: each is created once, when this interface is first initialized, and reading
         * only a String constant does not start that initialization.
         */
        interface Troubleshooting {
            String ACTION_LATER_TAPPED = "later";
            /**
             * PAIR_LATER_TAPPED_ACTION and PAIR_REMINDERS_AT_RISK_LATER_ACTION both hold
             * ("action", "later"). android.util.Pair.equals compares both elements, so the two
             * compare equal and a recorded pair cannot show which one was used.
             */
            Pair<String, String> PAIR_LATER_TAPPED_ACTION = new Pair<>(ACTION_KEY, ACTION_LATER_TAPPED);

            String ACTION_RESOLVE_TAPPED = "resolve";
            Pair<String, String> PAIR_RESOLVE_TAPPED_ACTION = new Pair<>(ACTION_KEY, ACTION_RESOLVE_TAPPED);

            String ACTION_DONT_SHOW_AGAIN_TAPPED = "don't show again";
            Pair<String, String> PAIR_DONT_SHOW_AGAIN_TAPPED_ACTION = new Pair<>(ACTION_KEY, ACTION_DONT_SHOW_AGAIN_TAPPED);

            String ACTION_LEAVE_TAPPED = "leave";
            Pair<String, String> PAIR_LEAVE_TAPPED_ACTION = new Pair<>(ACTION_KEY, ACTION_LEAVE_TAPPED);

            String ACTION_STAY_TAPPED = "stay";
            Pair<String, String> PAIR_STAY_TAPPED_ACTION = new Pair<>(ACTION_KEY, ACTION_STAY_TAPPED);

            String ACTION_TAKE_ACTION = "take action";
            /**
             * This pair is ("action", "take action"), so the word "action" appears in both the key
             * and the value.
             */
            Pair<String, String> PAIR_REMINDERS_AT_RISK_TAKE_ACTION = new Pair<>(ACTION_KEY, ACTION_TAKE_ACTION);

            String ACTION_LATER_ACTION = "later";
            Pair<String, String> PAIR_REMINDERS_AT_RISK_LATER_ACTION = new Pair<>(ACTION_KEY, ACTION_LATER_ACTION);

            String ACTION_SHOWN = "shown";
            Pair<String, String> PAIR_ALL_SET_SHOWN_ACTION = new Pair<>(ACTION_KEY, ACTION_SHOWN);

            String ACTION_GOT_IT = "got it";
            /**
             * "got it" is a prefix of EV_TIMELINE_GOT_IT_BUTTON_TAPPED's text, though the two are
             * different strings.
             */
            Pair<String, String> PAIR_GOT_IT_ACTION = new Pair<>(ACTION_KEY, ACTION_GOT_IT);

            String SOURCE_ON_BOARDING = "onboarding";
            /**
             * The source pairs use SOURCE_KEY ("source") with four values. "onboarding" is one
             * word here, while the SafetyNet2 values write "on boarding".
             */
            Pair<String, String> PAIR_ONBOARDING_SOURCE = new Pair<>(SOURCE_KEY, SOURCE_ON_BOARDING);

            String SOURCE_TROUBLESHOOTING = "troubleshooting";
            Pair<String, String> PAIR_TROUBLESHOOTING_SOURCE = new Pair<>(SOURCE_KEY, SOURCE_TROUBLESHOOTING);

            String SOURCE_SYSTEM_POP_UP = "system popup";
            /**
             * "system popup" has a space, while EV_VALUE_POP_UP_NOTIFIACTION_CLICKED's "popup
             * preferences clicked" writes "popup" as one word inside a longer phrase.
             */
            Pair<String, String> PAIR_SYSTEM_POP_UP_SOURCE = new Pair<>(SOURCE_KEY, SOURCE_SYSTEM_POP_UP);

            String SOURCE_INSTRUCTIONS = "instructions";
            Pair<String, String> PAIR_INSTRUCTIONS_SOURCE = new Pair<>(SOURCE_KEY, SOURCE_INSTRUCTIONS);

            //---------- INSTRUCTIONS-----------------

            String ACTION_INSTRUCTIONS_TAPPED = "tapped";
            /**
             * The two instruction pairs are ("action", "tapped") and ("action", "different option
             * selected"). "tapped" repeats EV_VALUE_TAPPED.
             */
            Pair<String, String> PAIR_EDIT_INSTRUCTIONS_ACTION = new Pair<>(ACTION_KEY, ACTION_INSTRUCTIONS_TAPPED);

            String ACTION_OPTION_SELECTED = "different option selected";
            Pair<String, String> PAIR_EDIT_INSTRUCTIONS_SELECTED_OPTION_ACTION = new Pair<>(ACTION_KEY, ACTION_OPTION_SELECTED);


        }
    }

    //---------------------------
    // Empty State
    //---------------------------
    public interface EmptyState {

        /**
         * SOURCE_KEY repeats ReminderProblems.SOURCE_KEY and STATE_KEY repeats EV_KEY_STATE.
         * SCREEN_TYPE_KEY is "screen type", not EV_KEY_TYPE's "type".
         */
        String SOURCE_KEY = "source";
        String STATE_KEY = "state";
        String SCREEN_TYPE_KEY = "screen type";
        String USER_TYPE_KEY = "user type";

        /**
         * The source values are written inline as literals, not taken from ScreenType. "med
         * cabinet" equals ScreenType.MED_CABINET, while "reports screen" and "timeline screen" add
         * " screen" to ScreenType.REPORTS and ScreenType.TIMELINE.
         */
        Pair<String, String> PAIR_SOURCE_REPORT_SCREEN = new Pair<>(SOURCE_KEY, "reports screen");
        Pair<String, String> PAIR_SOURCE_TIMELINE_SCREEN = new Pair<>(SOURCE_KEY, "timeline screen");
        Pair<String, String> PAIR_SOURCE_MED_LIST_SCREEN = new Pair<>(SOURCE_KEY, "med cabinet");

        /**
         * Three state pairs under "state". "not empty" contains "empty", so a contains check on
         * the empty value also matches the not-empty one; compare with equals.
         */
        Pair<String, String> PAIR_STATE_EMPTY = new Pair<>(STATE_KEY, "empty");
        Pair<String, String> PAIR_STATE_NOT_EMPTY = new Pair<>(STATE_KEY, "not empty");
        Pair<String, String> PAIR_STATE_REGULAR = new Pair<>(STATE_KEY, "regular");

        /**
         * Six title-case event names. Five of them end "Button Tapped", and the entry event says
         * "Empty Screen Entered".
         */
        interface Name {
            String EMPTY_STATE_ENTERED = "Empty Screen Entered";
            String ADD_MED_BUTTON_TAPPED = "Add Med Button Tapped";
            String SELECT_MEASUREMENTS_BUTTON_TAPPED = "Select Measurements Button Tapped";
            String ADD_DOCTORS_BUTTON_TAPPED = "Add Doctors Button Tapped";
            String ADD_APPOINTMENTS_BUTTON_TAPPED = "Add Appointments Button Tapped";
            String ADD_NOTE_BUTTON_TAPPED = "Add Note Button Tapped";
        }

        /**
         * Nine plain lower-case screen values. No Pair in this class joins them with
         * SCREEN_TYPE_KEY, so a caller pairs key and value itself.
         */
        interface ScreenType {
            String REPORTS = "reports";
            String TIMELINE = "timeline";
            String MED_CABINET = "med cabinet";
            String MEASUREMENTS = "measurements";
            String DOCTORS = "doctors";
            String APPOINTMENTS = "appointments";
            String NOTES = "notes";
            String REFILLS = "refills";
            String UPDATES = "updates";
        }

        /**
         * Three lower-case one-word values. "medfriend" differs in case from the "Medfriend" event
         * names, so a case-sensitive match keeps them apart.
         */
        interface UserType {
            String DEPENDENT = "dependent";
            String MAIN = "main";
            String MED_FRIEND = "medfriend";
        }
    }

    //---------------------------
    // Med Reminder
    //---------------------------
    public interface MedReminder {

        /**
         * All three names start "Navigation: " and end "setting tapped", the same "Navigation: "
         * form that PasscodeFlow uses for its navigation names.
         */
        String REMINDER_TEXT_TAPPED_EVENT_NAME = "Navigation: reminder text setting tapped";
        String SNOOZE_DURATION_TAPPED_EVENT_NAME = "Navigation: snooze duration setting tapped";
        String MAX_ALARM_TAPPED_EVENT_NAME = "Navigation: max alarm setting tapped";
    }

    /**
     * Values mix two forms: "Navigation: ..." names and "... tap ..." names for settings and alert
     * buttons. PASSCODE_SETTINGS_SCREEN_DISABLE lacks the TAP in its constant name, but its text
     * still ends "tap disable".
     */
    public interface PasscodeFlow {
        // Passcode flow
        String NAVIGATION_TO_ENTER_PASSCODE = "Navigation: Enter passcode";
        /**
         * "Re-enter Passcode" capitalises Passcode, while NAVIGATION_TO_ENTER_PASSCODE writes
         * "Enter passcode" in lower case. A case-sensitive match on one spelling misses the other.
         */
        String NAVIGATION_TO_RE_ENTER_PASSCODE = "Navigation: Re-enter Passcode";
        String PASSCODE_SETTINGS_TAP_ENABLE = "Passcode settings screen tap enable";
        String PASSCODE_SETTINGS_TAP_CHANGE = "Passcode settings screen tap change passcode";
        String PASSCODE_SETTINGS_SCREEN_DISABLE = "Passcode settings screen tap disable";

        // Create account from passcode settings
        String NOTIFICATION_ALERT_SHOWN = "Navigation: Passcode - popup notification alert";
        String NOTIFICATION_ALERT_TAP_CONTINUE = "Passcode popup notification alert screen tap continue";
        String NOTIFICATION_ALERT_TAP_CANCEL = "Passcode popup notification alert screen tap cancel";
        String NAVIGATION_TO_CANNOT_SET_POP_UP_ALERT = "Navigation: Cannot set popup notification alert";
        String NAVIGATION_TO_CREATE_ACCOUNT_ALERT = "Navigation: Create account alert";
        String CREATE_ACCOUNT_ALERT_TAP_CREATE = "Create account alert tap create account";
        String CREATE_ACCOUNT_ALERT_TAP_MAYBE_LATER = "Create account alert tap maybe later";
    }

}
