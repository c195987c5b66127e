/*
 * Wipes the app's local user state for a reset or a sign-out. removeAllData is the entry point: it
 * stops scheduled work and notifications, clears the preference files while carrying a few keys
 * across, empties the databases and in-memory users, and then reruns ApplicationInitializer.
 * logout first revokes Google sign-in access and logs out of ZallaviaResources, then calls
 * removeAllData without keeping the installation id, and finally deletes the Firebase token. The
 * private steps keep no state of their own; they act on the application's component graph and
 * preference files, and the context passed in must resolve to a MyApplication.
 */
package com.zallavia.android.base.managerobjects

import android.app.Application
import android.app.job.JobScheduler
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.text.TextUtils

import androidx.core.app.NotificationManagerCompat
import androidx.security.crypto.EncryptedSharedPreferences

import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.GoogleApiClient
import com.zallavia.android.base.activities.initial.interfaces.BranchResolverImpl
import com.zallavia.android.base.data.ItemsRepository
import com.zallavia.android.base.helpers.Config
import com.zallavia.android.base.managealarms.data.ItemAlarmAction
import com.zallavia.android.base.managealarms.data.PrefsDataSource
import com.zallavia.android.base.service.FirebaseInstanceToken
import com.zallavia.android.base.utils.AlarmUtils
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.network.v3.ZallaviaResources

import io.branch.referral.Branch

import kotlinx.coroutines.runBlocking

class AppReset {
    companion object {
        @JvmStatic
        private fun resetDbs(context: Application) {
            MyApplication.sInstance.appComponent.appDatabase.resetDb(context)
            // The cast throws ClassCastException if the application is not a MyApplication;
            // clearing both user fields drops the in-memory copies left behind by the database
            // reset above.
            val myApplication: MyApplication = context as MyApplication
            myApplication.defaultUser = null
            myApplication.currentUser = null
            ItemAlarmAction(true, PrefsDataSource(context)).run(context)
            // runBlocking holds the calling thread until the suspending table clear finishes, so
            // the DAO deletes below run only after it.
            runBlocking {
                MyApplication.sInstance
                    .appComponent.roomContentSource.clearRoomTbl()
            }
            MyApplication.sInstance.appComponent.hookDao.deleteAll()
            MyApplication.sInstance.appComponent.themeRepository.clearThemeDb()
            MyApplication.sInstance.appComponent.trackerGroupModelDao.deleteAll()
            MyApplication.sInstance.appComponent.trackerItemModelDao.deleteAll()
        }

        @JvmStatic
        private fun resetPrefs(context: Application, keepInstallationId: Boolean) {
            // Values that must survive the reset are read before any file is cleared, because
            // afterwards they would read back as defaults.
            val lastVersion: Int = Config.loadIntPref("app_version_code", context)
            val savedCountry: String? = Config.loadStringPref("PREF_KEY_COUNTRY", context)
            val appsFlyerData : String? = Config.loadStringPref("PREF_KEY_APPSFLYER_DATA", context)
            val installationId : String? = Config.loadStringPref("PREF_KEY_INSTALLATION_ID", context)

            // Marks PreferenceManager's default-values flag as unset, so setDefaultValues with
            // readAgain false writes the XML defaults again after the wipe.
            resetPreferencesHasSetDefaultValues(context)

            val defaultSharedPrefs : SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
            val inactiveAppPrefs : SharedPreferences = context.getSharedPreferences("PREF_INACTIVE_APP_FILE_NAME", Context.MODE_PRIVATE)
            val logoutPrefs : SharedPreferences = context.getSharedPreferences("PREF_LOGOUT_FILE_NAME", Context.MODE_PRIVATE)

            // commit writes synchronously, so each file is empty on disk before the saved values
            // are written back below.
            defaultSharedPrefs.edit().clear().commit()
            inactiveAppPrefs.edit().clear().commit()
            logoutPrefs.edit().clear().commit()

            // The encrypted store has to be opened before it can be cleared, and none of its keys
            // are carried over.
            val encryptedSharedPrefs : SharedPreferences = EncryptedSharedPreferences.create(
                "secret_shared_prefs_file",
                "file_encryption",
                context,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )

            encryptedSharedPrefs.edit().clear().commit()

            // Version code and country are always written back with whatever was loaded, while the
            // next two keys are restored only under a condition.
            Config.saveIntPref("app_version_code", lastVersion, context)
            Config.saveStringPref("PREF_KEY_COUNTRY", savedCountry, context)

            // AppsFlyer data is restored only if it was non-empty, so a null or empty value is not
            // written back.
            if (!TextUtils.isEmpty(appsFlyerData)) {
                Config.saveStringPref("PREF_KEY_APPSFLYER_DATA", appsFlyerData, context)
            }

            // logout passes false here, so a full logout also discards the installation id.
            if (keepInstallationId) {
                Config.saveStringPref("PREF_KEY_INSTALLATION_ID", installationId, context)
            }

        }

        @JvmStatic
        private fun resetPreferencesHasSetDefaultValues(context: Context) {

            val editor = context
                .getSharedPreferences("_has_set_default_values", Context.MODE_PRIVATE)
                .edit()
            editor.putBoolean("_has_set_default_values", false)
            editor.commit()
        }

        @JvmStatic
        private fun resetSettings(context: Application) {
            // The safe cast gives null rather than throwing if the service is unavailable;
            // cancelAll then cancels every job this app has scheduled.
            val jobScheduler : JobScheduler? = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as? JobScheduler
            jobScheduler?.cancelAll()
            ItemsRepository.destroyInstance()
            // The morning and evening alarms are switched off with false, and the next two helpers
            // are also given false with 0.
            AlarmUtils.enableMorningAlarm(context, false)
            AlarmUtils.enableEveningAlarm(context, false)
            AlarmUtils.setPositiveFeedbackNotification(context, false, 0)
            AlarmUtils.setSingleMorningAlarm(context, false, 0)
            AlarmUtils.cancelAppointmentsAlarms(context)
            NotificationManagerCompat.from(context).cancelAll()

            // Branch logout is attempted only when BranchResolverImpl reports the SDK as
            // initialized.
            if (BranchResolverImpl.initialized) {
                val branch = Branch.getInstance()
                branch.logout()
            }
        }

        /**
         * removes all personal data. if needed, keeps only installation id as is
         *
         * @param context
         */
        @JvmStatic
        fun removeAllData(context: Context, keepInstallationId: Boolean) {
            val application: Application = context.applicationContext as Application
            // Order matters: scheduled work is cancelled before prefs and databases are cleared,
            // and ApplicationInitializer.init runs last so it starts from the emptied state.
            resetSettings(context.applicationContext as Application)
            resetPrefs(application, keepInstallationId)
            resetDbs(application)
            ApplicationInitializer.init(context)
        }

        /**
         * signs the user out and removes all data, including the installation id
         *
         * @param context
         */
        @JvmStatic
        fun logout(context: Context) {

            val signInOptions : GoogleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .build()

            val googleApiClient : GoogleApiClient? = GoogleApiClient.Builder(context)
            .addApi(Auth.GOOGLE_SIGN_IN_API, signInOptions)
            .build()

            // A client that was just built without connecting usually reports not connected, in
            // which case access is revoked through the sign-in client instead.
            if (null != googleApiClient) {
                if (googleApiClient.isConnected) {
                    Auth.GoogleSignInApi.revokeAccess(googleApiClient)
                } else {
                    GoogleSignIn.getClient(context, signInOptions).revokeAccess()
                }
            }

            // The server-side logout happens before the local wipe, and
            // FirebaseInstanceToken.delete runs only after removeAllData has returned.
            ZallaviaResources.getInstance().logout()

            removeAllData(context, false)
            FirebaseInstanceToken.delete()
        }
    }
}
