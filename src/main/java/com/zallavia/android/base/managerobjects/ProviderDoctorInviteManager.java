/*
 * Runs the provider-invite flow, keyed by an invite code kept in preferences. startProviderFlow
 * either opens the confirm screen, when the welcome flag is set, or accepts the invite at once.
 * For an existing user, accepting first queues a background fetch of the doctor's details. It then
 * sends an acceptance to the server, opens the next screen and marks the doctor as one to keep.
 * Once a default user exists, sendResponseInviteRequest deletes the code, so isProviderCodeExist
 * and shouldStartProviderFlow return false afterwards. removeDoctorIfNeeded deletes the stored
 * doctor and clears the flow's flags unless the keep flag was set.
 */
package com.zallavia.android.base.managerobjects;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.zxing.client.android.AlarmService;
import com.zallavia.android.base.activities.ProviderConfirmDoctorInviteActivity;
import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.ConnectProviderDoctorResponseHandler;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.main.MainActivity;
import com.zallavia.android.base.modules.addfirstmed.AddFirstMedActivity;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Mlog;
import com.zallavia.db.base.dao.DoctorDao;
import com.zallavia.model.dataobject.Doctor;
import com.zallavia.model.dataobject.User;
import com.zallavia.network.v3.ZallaviaResources;
import com.zallavia.network.v3.dt.ProviderInviteApproveDto;

public class ProviderDoctorInviteManager {
    private static final String TAG = ProviderDoctorInviteManager.class.getSimpleName();

    /**
     * Resolved once, when the class is first used, from the application singleton's component, so
     * MyApplication.sInstance must already be set before any member of this class is touched.
     */
    private static DoctorDao doctorDao = MyApplication.sInstance.getAppComponent().getDoctorDao();

    public static String getProviderCode(Context context) {
        return Config.loadStringPref( "PREF_KEY_DOCTOR_INVITE_CODE", context );
    }

    public static boolean isProviderCodeExist(Context context) {
        String providerCode = getProviderCode( context );
        // Null and empty both count as no code.
        return !TextUtils.isEmpty( providerCode );
    }

    public static void fetchDoctorInfo(Context context, String providerCode) {
        Mlog.d( TAG, "start fetching invite doctor info" );
        // The fetch runs later on AlarmService's work queue, not on the calling thread; the code
        // is copied into the intent extra, so later changes to the preference do not affect this
        // request.
        Intent fetchIntent = new Intent( context, AlarmService.class );
        fetchIntent.setAction( "ACTION_FETCH_DOCTOR_DETAILS" );
        fetchIntent.putExtra( "EXTRA_DOCTOR_INVITE_CODE", providerCode );
        AlarmService.enqueueWork(context, fetchIntent);
    }

    public static void startProviderFlow(Activity activity, boolean isNewUser) {
        boolean shouldShowProviderWelcomeScreen = Config.loadBooleanPref( "PREF_KEY_BRANCH_SHOULD_SHOW_PROVIDER_WELCOME", activity );

        if( shouldShowProviderWelcomeScreen ){
            Intent providerWelcomeIntent = new Intent( activity, ProviderConfirmDoctorInviteActivity.class );
            providerWelcomeIntent.putExtra( "new_user", isNewUser );
            // CLEAR_TOP with SINGLE_TOP reuses a confirm screen already in the back stack, closing
            // everything above it, instead of stacking a second copy; the current activity is then
            // finished.
            providerWelcomeIntent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP );
            activity.startActivity(providerWelcomeIntent);
            activity.overridePendingTransition( android.R.anim.fade_in, android.R.anim.fade_out );
            activity.finish();
        }
        else {
            if (!isNewUser) {
                // The code must be read here, before sendResponseInviteRequest below deletes it
                // from preferences; reversing the two calls would leave nothing to fetch with.
                String providerCode = getProviderCode( activity );
                if( providerCode != null ) {
                    ProviderDoctorInviteManager.fetchDoctorInfo( activity, providerCode );
                }
            }
            sendResponseInviteRequest(activity, true);
            openNextActivity( activity, isNewUser );

            // The keep flag makes a later removeDoctorIfNeeded leave the doctor in the database.
            // Deleting the welcome flag stops the next call from routing to the confirm screen
            // again.
            Config.saveBooleanPref( "PREF_KEY_BRANCH_SHOULD_HAVE_SAVED_DOCTOR", true, activity );
            Config.deletePref( "PREF_KEY_BRANCH_SHOULD_SHOW_PROVIDER_WELCOME", activity );
        }
    }

    public static void sendResponseInviteRequest(Context context, boolean isAccepted) {
        // With no default user nothing is sent and the invite code stays stored.
        User user = ((MyApplication) context.getApplicationContext()).getDefaultUser();
        if( user != null ) {
            String providerCode = Config.loadStringPref( "PREF_KEY_DOCTOR_INVITE_CODE", context );
            ProviderInviteApproveDto body = new ProviderInviteApproveDto( isAccepted );
            // The request is queued asynchronously and its reply goes to
            // ConnectProviderDoctorResponseHandler. Any exception while building or queuing it is
            // logged and swallowed.
            try {
                ZallaviaResources.getInstance().providerInviteResource()
                        .respondToProviderInvitation( user.getServerId(), providerCode, body )
                        .enqueue( ConnectProviderDoctorResponseHandler.class );
            } catch (Exception exception) {
                Mlog.e( TAG, "unable to send provider invite approve", exception );
            }
            // Runs whether or not the request was queued, so the same code is not sent twice.
            Config.deletePref( "PREF_KEY_DOCTOR_INVITE_CODE", context );
        }
        else {
            Mlog.e( TAG, "Error while trying to create accept doctor invite request, user is NULL" );
        }
    }

    private static void openNextActivity(Activity activity, boolean isNewUser) {
        if (isNewUser) {
            openAddFirstMed(activity, true);
        } else {
            openMainActivity(activity);
        }
    }

    private static void openAddFirstMed(Activity activity, boolean isProviderFlow) {
        Intent addFirstMedIntent = new Intent( activity, AddFirstMedActivity.class );
        // setFlags replaces any flags already on the intent, rather than adding to them.
        addFirstMedIntent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );

        // Add the doctor created in provider flow to add first med screen
        if( isProviderFlow && doctorDao.getFirstDoctor() != null ) {
            addFirstMedIntent.putExtra( "EXTRA_DOCTOR", doctorDao.getFirstDoctor() );
        }

        activity.startActivity( addFirstMedIntent );
        activity.overridePendingTransition( android.R.anim.fade_in, R.anim.fade_out_long );
        activity.finish();
    }

    private static void openMainActivity(Activity activity) {
        Intent mainActivityIntent = new Intent( activity, MainActivity.class );
        mainActivityIntent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
        activity.startActivity( mainActivityIntent );
        activity.overridePendingTransition(android.R.anim.fade_in, R.anim.fade_out_long);
        activity.finish();
    }

    public static boolean shouldAddDoctor(Context context) {
        // Defaults to true when the flag was never saved.
        return Config.loadBooleanPref( "PREF_KEY_BRANCH_SHOULD_ADD_DOCTOR", true, context );
    }

    /**
     * Returns true when a co-branding code is saved
     */
    private static boolean hasCobrandingCode(Context context) {
        String coBrandingCode = Config.loadStringPref( "PREF_KEY_BRANCH_CO_BRANDING_CODE", context );
        return !TextUtils.isEmpty( coBrandingCode );
    }

    public static boolean shouldStartProviderFlow( Context context ) {
        // A saved co-branding code suppresses the provider flow even when an invite code exists.
        return isProviderCodeExist( context ) && !hasCobrandingCode( context );
    }

    /**
     * Removes the saved provider doctor from the db in case user didn't choose to save the doctor.
     */
    public static void removeDoctorIfNeeded(Context context) {

        // The default is false, so a flag that was never saved also leads to deletion.
        // startProviderFlow's accept branch is what sets it to true.
        if( !Config.loadBooleanPref( "PREF_KEY_BRANCH_SHOULD_HAVE_SAVED_DOCTOR", false, context ) ) {
            // In case user dismissed the doctor acceptance, need to remove the doctor which was saved on db from provider flow.
            String doctorId = Config.loadStringPref( "PREF_KEY_BRANCH_LAST_SAVED_DOCTOR", null, context );
            // With no recorded doctor id, the database is not touched, but the flags below are
            // still cleared.
            if( doctorId != null ) {
                Doctor doctor = doctorDao.getDoctorById( doctorId );
                doctorDao.deleteDoctor(doctor);
            }

            // Clearing all four flow flags lets a later invite start from a clean state. This only
            // happens inside the branch, so when the keep flag is true every flag stays as it was.
            Config.deletePref( "PREF_KEY_BRANCH_SHOULD_HAVE_SAVED_DOCTOR", context );
            Config.deletePref( "PREF_KEY_BRANCH_LAST_SAVED_DOCTOR", context );
            Config.deletePref( "PREF_KEY_BRANCH_SHOULD_ADD_DOCTOR", context );
            Config.deletePref( "PREF_KEY_BRANCH_SHOULD_SHOW_PROVIDER_WELCOME", context );

        }
    }
}
