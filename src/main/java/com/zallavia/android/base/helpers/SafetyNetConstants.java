/*
 * String constants shared between the client package and a plugin package: one action string, the
 * two package names, three web addresses, the camel-case event names for user states, and the key
 * for an extra that carries an event name. The events are grouped by home, work, sleep, transport,
 * sport and other places. Nothing here reads or routes them. Code that sends an event and code
 * that receives it must use exactly the same value, because Java string comparison is exact and
 * case-sensitive.
 */
package com.zallavia.android.base.helpers;

/**
 * Declares only public static final String fields and no methods, so it serves as a namespace and
 * is never instantiated for its behaviour.
 */
public class SafetyNetConstants {
    /**
     * Any component matching on this action compares the whole string, so changing the value cuts
     * off code still using the old one.
     */
    public static final String SEND_TO_ZALLAVIA_INTENT_NEURA_ACTION = "com.zallavia.plugin.safetynet.EVENT_NEURA";
    public static final String PLUGIN_PKG_NAME = "com.zallavia.plugin.safetynet";
    /**
     * The plugin and the client have different package names, so code aimed at one app must pick
     * the matching constant rather than reuse the other.
     */
    public static final String ZALLAVIA_PKG_NAME = "com.zallavia.android.client";


    public static final String NEURA_URL = "http://www.theneura.com";
    public static final String NEURA_TERMS_URL = "https://www.theneura.com/eula/";
    public static final String NEURA_PRIVACY_URL = "https://www.theneura.com/privacy-policy/";

    //main user states events
    public static final String EVENT_STARTED_WALKING = "userStartedWalking";
    /**
     * Each value is the field's meaning written in camel case and prefixed with "user". Code that
     * compares event names must use these exact values, not the field names.
     */
    public static final String EVENT_FINISHED_WALKING = "userFinishedWalking";
    public static final String EVENT_STARTED_RUNNING = "userStartedRunning";
    public static final String EVENT_FINISHED_RUNNING = "userFinishedRunning";
    public static final String EVENT_LEFT_HOME = "userLeftHome";
    public static final String EVENT_IS_ON_THE_WAY_HOME = "userIsOnTheWayHome";
    public static final String EVENT_ARRIVED_HOME = "userArrivedHome";
    public static final String EVENT_ARRIVED_HOME_BY_WALKING = "userArrivedHomeByWalking";
    public static final String EVENT_ARRIVED_HOME_BY_RUNNING = "userArrivedHomeByRunning";

    //main user states events - work
    public static final String EVENT_IS_ON_THE_WAY_TO_WORK = "userIsOnTheWayToWork";
    public static final String EVENT_LEFT_WORK = "userLeftWork";
    /**
     * The field name and its value are spelled differently, so callers must use this exact field
     * name to reach the value userArrivedToWorkByRunning.
     */
    public static final String EVENT_ARRIVED_WORK_BY_RUNNIGN = "userArrivedToWorkByRunning";
    public static final String EVENT_ARRIVED_TO_WORK_BY_WALKING = "userArrivedToWorkByWalking";
    public static final String EVENT_ARRIVED_TO_WORK = "userArrivedToWork";

    public static final String EVENT_WOKE_UP = "userWokeUp";
    public static final String EVENT_IS_ABOUT_TO_GO_TO_SLEEP = "userIsAboutToGoToSleep";

    // Transport states
    public static final String EVENT_STARTED_DRIVING = "userStartedDriving";
    public static final String EVENT_STARTED_TRANSIT_BY_WALKING = "userStartedTransitByWalking";
    public static final String EVENT_FINISHED_DRIVING = "userFinishedDriving";
    public static final String EVENT_FINISHED_TRANSIT_BY_WALKING = "userFinishedTransitByWalking";

    //Sport event
    public static final String EVENT_LEFT_GYM = "userLeftGym";
    public static final String EVENT_ARRIVED_TO_GYM = "userArrivedToGym";
    /**
     * The value writes WorkOut with a capital O, and matching is case-sensitive, so
     * "userStartedWorkout" would not equal it.
     */
    public static final String EVENT_STARTED_WORKOUT = "userStartedWorkOut";
    public static final String EVENT_FINISHED_WORKOUT = "userFinishedWorkOut";


    // other events
    public static final String EVENT_ARRIVED_TO_NODE = "userArrivedToNode";
    public static final String EVENT_LEFT_NODE = "userLeftNode";
    public static final String EVENT_ARRIVED_HOME_FROM_WORK = "userArrivedHomeFromWork";
    /**
     * The value is spelled "Airport" although the field name is spelled differently, so compare
     * against the field and not a retyped string.
     */
    public static final String EVENT_LEFT_AIROPORT = "userLeftAirport";
    public static final String EVENT_ARRIVED_WORK_FROM_HOME = "userArrivedWorkFromHome";
    public static final String EVENT_LEFT_HOSPITAL = "userLeftHospital";
    public static final String EVENT_GOT_UP = "userGotUp";
    public static final String EVENT_IS_ON_THE_WAY_TO_ACTIVE_ZONE = "userIsOnTheWayToActiveZone";
    public static final String EVENT_ARRIVED_ACTIVE_ZONE = "userArrivedAtActiveZone";
    public static final String EVENT_LEFT_ACTIVE_ZONE = "userLeftActiveZone";
    public static final String EVENT_ARRIVED_AT_AIROPORT = "userArrivedAtAirport";
    public static final String EVENT_ARRIVED_AT_CAFE = "userArrivedAtCafe";
    public static final String EVENT_LEFT_CAFE = "userLeftCafe";
    public static final String EVENT_ARRIVED_AT_RESTAURANT = "userArrivedAtRestaurant";
    public static final String EVENT_LEFT_RESTAURANT = "userLeftRestaurant";
    public static final String EVENT_LEFT_SCHOOL_CAMPUS = "userLeftSchoolCampus";
    public static final String EVENT_ARRIVED_AT_SCHOOL_CAMPUS = "userArrivedAtSchoolCampus";
    public static final String EVENT_ARRIVED_AT_CLINIC = "userArrivedAtClinic";
    /**
     * This value ends in "1Hour" while the two-hour one ends in "2Hours", so the names cannot be
     * built by substituting the number.
     */
    public static final String EVENT_IS_IDLE_FOR_1_HOURS = "userIsIdleFor1Hour";
    public static final String EVENT_IS_IDLE_FOR_2_HOURS = "userIsIdleFor2Hours";
    public static final String EVENT_STARTED_SLEEPING = "userStartedSleeping";
    /**
     * The value writes "WeekEnd" with a capital E, so a case-sensitive comparison against
     * "Weekend" fails.
     */
    public static final String EVENT_WOKE_UP_IN_WEEKEND_MODE = "userWokeUpInWeekEndMode";
    public static final String EVENT_ARRIVED_AT_PHARMACY = "userArrivedAtPharmacy";
    public static final String EVENT_ARRIVED_AT_GROCERY_STORE = "userArrivedAtGroceryStore";
    public static final String EVENT_ARRIVED_AT_HOSPITAL = "userArrivedAtHospital";
    public static final String EVENT_IS_IDLE_AT_HOME = "userIsIdleAtHome";


    /**
     * The key string is identical to the field name. Senders and receivers must agree on it to
     * store and read the event name.
     */
    public static final String EXTRA_NEURA_EVENT_NAME = "EXTRA_NEURA_EVENT_NAME";
}
