/*
 * Turns a fixed set of screen-name strings into Intents that open the matching screen, so a caller
 * holding only a name can navigate. Most names map to their own activity class. Several map to
 * MainActivity with an EXTRA_DEEP_LINK_NAME value naming the part to show, and one maps to an
 * implicit VIEW intent aimed at this app's own package. A name that matches no case yields null,
 * so callers must check the result before starting it.
 */
package com.zallavia.android.base.managerobjects;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zallavia.android.base.activities.AddMedFriendActivity;
import com.zallavia.android.base.activities.AddNoteActivity;
import com.zallavia.android.base.activities.PreferencesScreenActivity;
import com.zallavia.android.base.activities.RingtoneListActivity;
import com.zallavia.android.base.activities.appointments.AppointmentsListActivity;
import com.zallavia.android.base.activities.diary.DiaryActivity;
import com.zallavia.android.base.activities.doctors.DoctorListActivity;
import com.zallavia.android.base.activities.refill.RefillActivity;
import com.zallavia.android.base.activities.report.ReportActivity;
import com.zallavia.android.base.helpers.TrackersHelper;
import com.zallavia.android.base.main.MainActivity;

/**
 * this class is the refrence screen of how to open a
 * specific activity by simply knowing it's name.
 */
public class ScreenReferenceHelper {


    /**
     * These string values are the keys the switch below matches exactly; renaming a value changes
     * which incoming names resolve.
     */
    public static final String SCREEN__HOME_SCREEN = "home_screen";


    // region - Settings screens Ids
    public static final String SCREEN__SETTINGS = "settings";
    public static final String SCREEN__MEDTONES_SCREEN = "medtones";
    public static final String SCREEN__WEEKEND_MODE_SETTINGS = "weekend_mode_settings";
    // endregion - Settings screens Ids

    public static final String SCREEN__MEDS_LIST = "meds_list";
    public static final String SCREEN__ADD_APPOINTMENT = "add_appointment";

    public static final String SCREEN__APPOINTMENTS_LIST = "appointments_list";
    public static final String SCREEN__DOCTORS_LIST = "doctors_list";
    public static final String SCREEN__ADD_MEDFRIEND = "invite_med_friend";

    public static final String SCREEN__DIARY_LIST = "diary_list";
    public static final String SCREEN__DIARY_NOTE = "diary_note";

    public static final String SCREEN__HOME_SCREEN_ADD_DOSE_LIST = "add_dose_list";
    public static final String SCREEN__HOME_SCREEN_ADD_MEASUREMENT_DIALOG = "add_measurement";
    public static final String SCREEN__HOME_SCREEN_ADD_HEALTH_TRACKER = "add_trackers";

    public static final String SCREEN__REFILL_SCREEN = "refill_screen";

    public static final String SCREEN__MONTHLY_REPORT = "monthly_report";
    public static final String SCREEN__WEEKLY_REPORT = "weekly_report";

    /**
     * A null screenName throws NullPointerException, because Java's switch on a String calls
     * hashCode on it. An unmatched name falls through every case and returns null. The context is
     * only used to build component intents and read the package name.
     */
    public static Intent getIntentByScreenName(String screenName, Context application) {
        Intent intent = null;
        switch (screenName) {
            case SCREEN__HOME_SCREEN:
                intent = new Intent( application, MainActivity.class );
                intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TASK );
                break;

            case SCREEN__SETTINGS:
                intent = new Intent( application, PreferencesScreenActivity.class );
                break;

            case SCREEN__MEDTONES_SCREEN:
                intent = new Intent( application, RingtoneListActivity.class );
                break;

            case SCREEN__WEEKEND_MODE_SETTINGS:
                // Weekend mode settings are reached through MainActivity and an extra value, not
                // through PreferencesScreenActivity like the general settings case.
                intent = new Intent( application, MainActivity.class );
                intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
                intent.putExtra("EXTRA_DEEP_LINK_NAME", "SCREEN_WEEKEND_MODE_SETTINGS");
                break;

            case SCREEN__MEDS_LIST:
                intent = new Intent( application, MainActivity.class );
                // Unlike the other MainActivity cases except home, this one adds no CLEAR_TOP
                // flag.
                intent.putExtra( "EXTRA_DEEP_LINK_NAME", "SCREEN_MED_LIST" );
                break;

            case SCREEN__ADD_APPOINTMENT:
                // Builds the same intent as the appointments list case; no extra tells the two
                // apart.
                intent = new Intent(application, AppointmentsListActivity.class);
                break;

            case SCREEN__APPOINTMENTS_LIST:
                intent = new Intent( application, AppointmentsListActivity.class );
                break;

            case SCREEN__DOCTORS_LIST:
                intent = new Intent(application, DoctorListActivity.class);
                break;

            case SCREEN__ADD_MEDFRIEND:
                intent = new Intent(application, AddMedFriendActivity.class);
                break;

            case SCREEN__HOME_SCREEN_ADD_DOSE_LIST:
                intent = new Intent( application, MainActivity.class );
                intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
                // The extra values passed to MainActivity are plain strings in two naming styles,
                // SCREEN_ ones and wakeUp ones; each is passed exactly as written here.
                intent.putExtra( "EXTRA_DEEP_LINK_NAME", "wakeUpDose" );
                break;

            case SCREEN__HOME_SCREEN_ADD_MEASUREMENT_DIALOG:
                intent = new Intent( application, MainActivity.class );
                intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
                intent.putExtra( "EXTRA_DEEP_LINK_NAME",
                                 "wakeUpMeasurementDialog" );
                break;

            // The add-tracker flow that the More screen opens for a user without trackers.
            case SCREEN__HOME_SCREEN_ADD_HEALTH_TRACKER:
                // An implicit VIEW intent on the URI that TrackersHelper returns for false.
                // setPackage limits resolution to components of this app, so no other installed
                // app can answer it.
                intent = new Intent( Intent.ACTION_VIEW, Uri.parse( new TrackersHelper().getScreenUri( false ) ) );
                intent.setPackage( application.getPackageName() );
                break;
            case SCREEN__DIARY_LIST:
                intent = new Intent(application, DiaryActivity.class);
                break;

            case SCREEN__DIARY_NOTE:
                intent = new Intent(application, AddNoteActivity.class);
                // CLEAR_TOP reuses an AddNoteActivity already in the back stack, closing what is
                // above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;

            case SCREEN__MONTHLY_REPORT:
                intent = new Intent(application, ReportActivity.class);
                // Monthly sets timePeriod to 30; the weekly case below sets no timePeriod extra at
                // all.
                intent.putExtra("timePeriod", 30);
                break;

            case SCREEN__WEEKLY_REPORT:
                intent = new Intent(application, ReportActivity.class);
                break;

            case SCREEN__REFILL_SCREEN:
                intent = new Intent(application, RefillActivity.class);
                break;
        }
        return intent;
    }
}
