/*
 * Shared keys for the main screen: dialog and fragment tags, Intent extra names, screen identifier
 * strings and integer request codes for activity results. Fields in an interface are implicitly
 * public static final, so any class can read them, or implement the interface to use them
 * unqualified. The string values, not the constant names, are what code matches at runtime, so
 * changing a value changes which stored or incoming strings it matches.
 */
package com.zallavia.android.base.main.constants;

public interface MainActivityConstants {
    /**
     * Log tag, equal to the simple name MainActivity.
     */
    String TAG = "MainActivity";

    /**
     * These seven tag values are camelCase, while the group that follows repeats each constant's
     * own name as its value; lookups must use the exact string.
     */
    String FRAGMENT_ALLOW_NOTIFICATIONS = "allowNotifications";
    String FRAGMENT_VERIFICATION_FAILED = "verificationFailed";
    String FRAGMENT_VERIFICATION_EXPIRED = "verificationExpired";
    String FRAGMENT_MONITOR_NO_NOTIFICATIONS = "monitorNoNotifications";
    String FRAGMENT_WARNING_FOR_DEVICE_HUAWEI = "warningForDeviceHuawei";
    String FRAGMENT_WARNING_FOR_DEVICE_ZENFONE = "warningForDeviceZenfone";
    String FRAGMENT_ALLOW_NOTIFICATIONS_SAMSUNG = "allowNotificationsSamsung";

    String FRAGMENT_POPUP_REMOVE_SAFETY_NET = "FRAGMENT_POPUP_REMOVE_SAFETY_NET";
    String FRAGMENT_REMINDER_POPUP_BLOCKED = "FRAGMENT_REMINDER_POPUP_BLOCKED";
    String FRAGMENT_PROJECT_TERMINATION = "FRAGMENT_PROJECT_TERMINATION";
    String FRAGMENT_PFIZER_LEGACY = "FRAGMENT_PFIZER_LEGACY";
    String FRAGMENT_ADD_MED_FRIEND = "FRAGMENT_ADD_MED_FRIEND";
    String FRAGMENT_SUPPORT_WARNING = "FRAGMENT_SUPPORT_WARNING";
    String FRAGMENT_SYNC_MED_WITH_FRIEND = "FRAGMENT_SYNC_MED_WITH_FRIEND";

    /**
     * Dialog tags whose values match their constant names.
     */
    String SUCCESS_DIALOG_TAG = "SUCCESS_DIALOG_TAG";
    String TAG_FRAGMENT_PFIZER_DIALOG = "TAG_FRAGMENT_PFIZER_DIALOG";
    String TAG_FRAGMENT_TAKEDA_DIALOG = "TAG_FRAGMENT_TAKEDA_DIALOG";


    String EXTRA_BUNDLE_SHOW_REPORT_MENU = "EXTRA_BUNDLE_SHOW_REPORT_MENU";
    String EXTRA_BUNDLE_SHOW_PHONE = "EXTRA_BUNDLE_SHOW_PHONE";


    /**
     * Extras read when opening the edit-medication flow: an action and the group UUID it applies
     * to.
     */
    String EXTRA_EDIT_MED_ACTION = "EXTRA_EDIT_MED_ACTION";
    String EXTRA_EDIT_MED_GROUP_UUID = "EXTRA_EDIT_MED_GROUP_UUID";

    String EXTRA_EMAIL_CONFIRMATION_MANUAL_CODE_STATE = "EXTRA_EMAIL_CONFIRMATION_MANUAL_CODE_STATE";

    /**
     * The value EXTRA_SOURCE_FROM carries can be compared against EXTRA_SOURCE_FROM_TIMELINE_NTF,
     * which is a value rather than a key.
     */
    String EXTRA_SOURCE_FROM = "EXTRA_SOURCE_FROM";
    String EXTRA_SOURCE_FROM_TIMELINE_NTF = "EXTRA_SOURCE_FROM_TIMELINE_NTF";
    String COSENTYX_PHONE_DIAL = "COSENTYX_PHONE_DIAL";
    String COSENTYX_PHONE_CHARGES = "COSENTYX_PHONE_CHARGES";

    //New intent extras
    String EXTRA_GROUP = "EXTRA_GROUP";
    /**
     * Unlike the extras around them, these two keys are short camelCase words, "groupId" and
     * "itemId", not the constant name.
     */
    String EXTRA_GROUP_ID = "groupId";
    String EXTRA_ITEM_ID = "itemId";
    String EXTRA_FEED_MODE = "EXTRA_FEED_MODE";
    String EXTRA_SUCCESS_ADD_MED_POPUP_DATA = "EXTRA_SUCCESS_ADD_MED_POPUP_DATA";
    String EXTRA_FEED_CARD_ID = "EXTRA_FEED_CARD_ID";
    String EXTRA_USER_ID = "EXTRA_USER_ID";
    String EXTRA_FRAGMENT = "EXTRA_FRAGMENT";
    String EXTRA_PROMO_CODE_SWITCH = "EXTRA_PROMO_CODE_SWITCH";
    String EXTRA_POPUP = "EXTRA_POPUP";

    /**
     * Screen identifier strings; most match their constant name exactly.
     */
    String SCREEN_SETTINGS = "SCREEN_SETTINGS";
    String SCREEN_MED_LIST = "SCREEN_MED_LIST";
    String SCREEN_MED_LIST_SUREMED = "SCREEN_MED_LIST_SUREMED";
    String SCREEN_MED_INFO = "SCREEN_MED_INFO";
    String SCREEN_FEED = "SCREEN_FEED";
    String SCREEN_REMINDER_TROUBLESHOOTING = "SCREEN_REMINDER_TROUBLESHOOTING";
    String SCREEN_PHARMACY = "SCREEN_PHARMACY";
    String SCREEN_REFIL_LIST = "SCREEN_REFIL_LIST";
    String SCREEN_ROOM = "SCREEN_ROOM";
    String SCREEN_MAIN_TIMELINE = "SCREEN_MAIN_TIMELINE";
    String SCREEN_MAIN = "SCREEN_MAIN";
    String SCREEN_EDIT_MED = "SCREEN_EDIT_MED";
    String SCREEN_PHARMACY_COMPLETE_ORDER = "SCREEN_PHARMACY_COMPLETE_ORDER";
    /**
     * The one lowercase SCREEN_ value, so a match needs "cosentyx_room" exactly.
     */
    String SCREEN_COSENTYX_ROOM = "cosentyx_room";

    String SCREEN_MAX_REMINDER_SETTINGS = "SCREEN_MAX_REMINDER_SETTINGS";


    /**
     * Two state keys in different styles: one camelCase, one equal to its constant name.
     */
    String IS_WAITING_FOR_DOCTOR_EMAIL = "isWaitingForDoctorEmail";
    String STATE_POPUP_SHOWN = "STATE_POPUP_SHOWN";

    String INITIATOR = "initiator";


    /**
     * The three wake-up dialog values differ from their names, for example SCREEN_PILL_DIALOG is
     * "wakeUpPillDialog", while SCREEN_TAKE_PILL matches its name.
     */
    String SCREEN_PILL_DIALOG = "wakeUpPillDialog";
    String SCREEN_DOSE_DIALOG = "wakeUpDose";
    String SCREEN_MEASUREMENT_DIALOG = "wakeUpMeasurementDialog";
    String SCREEN_TAKE_PILL = "SCREEN_TAKE_PILL";


    // Activity result request codes
    int REQUEST_MEDLIST = 1;
    /**
     * Request codes must stay distinct so a result handler can tell which request returned; a new
     * code must not reuse any value already listed.
     */
    int REQUEST_ADD_USER = 2;
    int REQUEST_ADD_MED = 3;
    int REQUEST_MED_INFO = 4;
    int REQUEST_INVITE_BLOOD_PRESSURE = 5;
    int REQUEST_EDIT_USER = 6;
    int REQUEST_GOOGLE_FIT_AUTH = 7;
    int REQUEST_EDIT_MED_FRIEND = 8;
    int REQUEST_ADD_NOTE = 9;
    /**
     * The sequence jumps from 9 to 11; 10 is not assigned here.
     */
    int REQUEST_PREMIUM = 11;
    int REQUEST_MED_FRIEND_FIRST_CONNECTION = 12;
    int REQUEST_ADD_MEASUREMENT = 13;
    int REQUEST_ADD_DOSE = 14;
    int REQUEST_OPEN_SETTINGS = 15;
    int REQUEST_SWITCH_PILLBOX = 16;
    /**
     * 17 is the highest code listed, so a new code added above the range starts at 18.
     */
    int REQUEST_SWITCH_PILLBOX_AFTER_PROMO = 17;



    String ADD_FIRST_MED_NOTIFICATION = "addFirstMedNotification";
    /**
     * Boolean-style flags whose values match their constant names; ADD_FIRST_MED_NOTIFICATION is
     * camelCase instead.
     */
    String EXTRA_REFRESH_PILLBOX = "EXTRA_REFRESH_PILLBOX";
    String EXTRA_SHOW_MAIN_SCREEN = "EXTRA_SHOW_MAIN_SCREEN";
    String SCREEN_GENERAL_SETTINGS = "SCREEN_GENERAL_SETTINGS";
    String SCREEN_MORNING_REMINDER_SETTINGS = "SCREEN_MORNING_REMINDER_SETTINGS";
    String SCREEN_EVENING_REMINDER_SETTINGS = "SCREEN_EVENING_REMINDER_SETTINGS";
    String SCREEN_WEEKEND_MODE_SETTINGS = "SCREEN_WEEKEND_MODE_SETTINGS";
    String SCREEN_MEDICATION_REMINDERS_SETTINGS = "SCREEN_MEDICATION_REMINDERS_SETTINGS";

    /**
     * Extras for deep links: the link name, a group UUID for the take dialog, a timeline date, and
     * a room link.
     */
    String EXTRA_DEEP_LINK_NAME = "EXTRA_DEEP_LINK_NAME";
    String EXTRA_GROUP_UUID_FOR_TAKE_DIALOG_DEEPLINK = "EXTRA_GROUP_UUID_FOR_TAKE_DIALOG_DEEPLINK";
    String EXTRA_DATE_FOR_TIMELINE_DEEPLINK = "EXTRA_DATE_FOR_TIMELINE_DEEPLINK";
    String EXTRA_ROOM_DEEP_LINK = "EXTRA_ROOM_DEEP_LINK";

    String EXTRA_NEURA_EVENING_MODE = "EXTRA_NEURA_EVENING_MODE";

    /**
     * Extras that ask the main screen to show a snack bar after a survey or a canceled pending
     * email.
     */
    String EXTRA_SHOW_SNACK_BAR_SURVEY_SUCCESS = "EXTRA_SHOW_SNACK_BAR_SURVEY_SUCCESS";
    String EXTRA_SHOW_SNACK_BAR_PENDING_EMAIL_CANCELED = "EXTRA_SHOW_SNACK_BAR_PENDING_EMAIL_CANCELED";
}
