/*
 * Checks once, when the singleton is created, whether any enabled accessibility service belongs to
 * a package in a fixed block list, and keeps the first match with its display name. init must run
 * before any other static method, since they all read the static instance without a null check.
 * showAlarmIfNeeded shows a non-cancelable dialog about the match unless it was postponed this
 * session or turned off in preferences. It then compares the detection with a flag saved in
 * default SharedPreferences, and when they differ and a default user exists, it saves the new
 * value, sends stats and enqueues an AlarmService update.
 */
package com.zallavia.android.base.helpers;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.zxing.client.android.AlarmService;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Mlog;
import com.zallavia.model.dataobject.User;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class InfectingAppsHelper {

    /**
     * Help page opened by the dialog's positive button.
     */
    private static final String FAQ_URL = "http://www.app-vendor.example/faqs/why-did-my-reminders-stop-working";
    /**
     * Set once by init and read by every other static method.
     */
    private static InfectingAppsHelper instance;
    private Application mApplication;
    /**
     * Set only by the later button and kept only in memory, never saved.
     */
    private boolean mWasShownThisSession = false;
    /**
     * Null means no listed service was found. It is computed once in the constructor and never
     * refreshed, so a service enabled afterwards is not seen by this instance.
     */
    private InfectingApp mInfectingApp = null;

    /**
     * Holds the saved detection result, so the stats and the AlarmService update run only when
     * detection changes.
     */
    private static final String KEY_INFECTED_APP_EXISTS = "KEY_INFECTED_APP_EXISTS";

    /**
     * Package names compared exactly against the package of each enabled accessibility service.
     */
    private final Set<String> sBlacklist;



    private InfectingAppsHelper(Application application) {
        mApplication = application;
        sBlacklist = new HashSet<>();
        sBlacklist.add("com.cleanmaster.mguard");
        sBlacklist.add("com.cmcm.lite");
        sBlacklist.add("com.cleanmaster.mguard_x86");
        sBlacklist.add("com.cleanmaster.boost");
        sBlacklist.add("com.qihoo.security");
        sBlacklist.add("com.qihoo.security.lite");

        // Detection reads mApplication and sBlacklist, so it must run after both are set.
        mInfectingApp = detectBlackListedInfectingApp();
    }

    /**
     * The first call wins: later calls ignore their argument and return the existing instance.
     */
    public static InfectingAppsHelper init(Application application) {
        if (instance != null) return instance;

        instance = new InfectingAppsHelper(application);
        return instance;
    }

    public static void showAlarmIfNeeded(final Activity activity) {

        boolean shouldShow = hasInfectingApp();
        // This preference is set by the never button.
        boolean disabledByUser = Config.loadBooleanPref("PREF_KEY_DISABLE_INFECTED_APPS_REMINDER", activity);

        // The dialog appears only when a listed app was found, it was not postponed this session,
        // and the user has not turned it off.
        if ( (instance.mWasShownThisSession == false) && shouldShow && (!disabledByUser) ) {
            // The local exception type gives the Crashlytics report a distinct class, with the
            // package name as its message.
            class InfectedAppException extends Exception {
                public InfectedAppException(String packageName) {
                    super(packageName);
                }
            }
            FirebaseCrashlytics.getInstance().recordException(new InfectedAppException(instance.mInfectingApp.packageName));

            final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.AlertDialogCustom).create();
            // Inflated without a parent, since the dialog receives the view through setView below.
            ViewGroup contentView = (ViewGroup) activity.getLayoutInflater().inflate(
                    R.layout.infecting_apps_dialog, null);

            TextView title = (TextView) contentView.findViewById(R.id.textViewTitle);
            title.setText(R.string.alert_clmstr_title);

            TextView message = (TextView) contentView.findViewById(R.id.textViewMessage);
            // The message format gets the blocked app's label, which is empty if the label was not
            // found, and this app's own name.
            message.setText(activity.getString(R.string.alert_clmstr_msg,
                    instance.mInfectingApp.name, activity.getString(R.string.app_inapp_name)));

            Button buttonOpenBrowser = (Button) contentView.findViewById(R.id.buttonPositive);
            buttonOpenBrowser.setText(activity.getString(R.string.alert_clmstr_first_btn));
            // Opens the help page and dismisses the dialog without setting the session flag, so a
            // later call can show the dialog again.
            buttonOpenBrowser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent faqIntent = new Intent(android.content.Intent.ACTION_VIEW);
                    faqIntent.setData(Uri.parse(FAQ_URL));
                    activity.startActivity(faqIntent);

                    dialog.dismiss();
                }
            });

            final Button btnNegative = (Button) contentView.findViewById(R.id.buttonNegative);
            btnNegative.setText(activity.getString(R.string.btn_later));
            // Postpones the dialog for this session only.
            btnNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    instance.mWasShownThisSession = true;
                    dialog.dismiss();
                }
            });

            final Button btnNever = (Button) contentView.findViewById(R.id.buttonNever);
            // The layout may lack this button. When pressed, it saves the preference that
            // suppresses the dialog on later calls.
            if (btnNever != null){
                btnNever.setText(activity.getString(R.string.btn_nothanks));
                btnNever.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Config.saveBooleanPref("PREF_KEY_DISABLE_INFECTED_APPS_REMINDER", true, activity);
                        dialog.dismiss();
                    }
                });
            }

            CheckBox cbDoNotShowAgain = (CheckBox) contentView.findViewById(R.id.checkBoxNever);
            // Checking the box swaps the later button for the never button with a 200 ms
            // animation, and unchecking swaps them back. The box itself saves nothing.
            if (cbDoNotShowAgain != null) {
                cbDoNotShowAgain.setText(activity.getString(R.string.checkbox_do_not_show_again));
                cbDoNotShowAgain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            AnimationHelper.getSwitchViewFadeOutAndInAnim(btnNegative, btnNever, 200L).start();
                        } else {
                            AnimationHelper.getSwitchViewFadeOutAndInAnim(btnNever, btnNegative, 200L).start();
                        }
                    }
                });
            }

            dialog.setView(contentView);
            // Back presses and outside touches can't close the dialog, so the user has to press
            // one of its buttons.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

        // This part runs whether or not the dialog was shown. Example: with a saved flag of false,
        // detection true and a default user, it saves true, sends stats and enqueues the update,
        // and the next call sees the two values equal and does nothing. With no default user
        // nothing is saved, so the change is tried again on a later call.
        Application application = instance.mApplication;
        boolean hasInfectingAppFlag = hasInfectingAppFlag();
        // The cast requires the Application given to init to be a MyApplication.
        User defaultUser = ((MyApplication) application).getDefaultUser();
        if ((defaultUser != null) && (hasInfectingAppFlag != shouldShow)) {
            saveHasInfectingAppFlag(shouldShow);
            EventsHelper.sendInfectingAppsStats(activity, shouldShow);
            Intent intent = new Intent(application, AlarmService.class);
            intent.putExtra("handledUser", defaultUser);
            intent.setAction("update_my_user");
            AlarmService.enqueueWork(application, intent);
        }
    }

    /**
     * Reads instance directly, so init must have been called first.
     */
    public static boolean hasInfectingApp() {
        return instance.mInfectingApp != null;
    }

    @Nullable
    private InfectingApp detectBlackListedInfectingApp() {

        // Returns the first enabled accessibility service whose package is listed. A service whose
        // info can't be read is skipped, and a failure to get the list at all gives null, the same
        // as no match.
        try {
            List<AccessibilityServiceInfo> runningServices = ((AccessibilityManager)mApplication.getSystemService(Context.ACCESSIBILITY_SERVICE))
                    .getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);

            for (AccessibilityServiceInfo service : runningServices) {

                try {
                    ResolveInfo resolveInfo = service.getResolveInfo();
                    ServiceInfo serviceInfo = resolveInfo.serviceInfo;
                    String packageName = serviceInfo.packageName;

                    if (sBlacklist.contains(packageName)) {
                        Mlog.monitor("app in black list: " +  packageName);
                        InfectingApp infectingApp = new InfectingApp();
                        infectingApp.packageName = packageName;
                        infectingApp.name = getAppName(packageName);
                        return infectingApp;
                    }
                } catch (Exception ex) {
                    // skip this service and check the next one
                }
            }
        } catch (Exception ex) {
            // ignored, treated as no infecting app
        }

        return null;
    }

    /**
     * Returns the app's label, or an empty string when the package is not installed.
     */
    private String getAppName(String packageName) {
        String name = "";

        try {
            PackageManager packageManager = mApplication.getPackageManager();
            ApplicationInfo ai = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            name = String.valueOf(packageManager.getApplicationLabel(ai));
        } catch (PackageManager.NameNotFoundException e) {
            name = "";
        }

        return name;
    }


    /**
     * Holds the matched package and its label for the dialog text and the crash report.
     */
    private class InfectingApp {
        String name;
        String packageName;
    }

    private static boolean hasInfectingAppFlag() {
        // Uses the default SharedPreferences of the application passed to init.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(instance.mApplication);
        return sp.getBoolean(KEY_INFECTED_APP_EXISTS, false);
    }

    private static void saveHasInfectingAppFlag(boolean hasInfectingApp) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(instance.mApplication);
        // apply writes in the background, so the new value is visible in memory at once but may
        // not be on disk yet.
        sp.edit().putBoolean(KEY_INFECTED_APP_EXISTS, hasInfectingApp).apply();
    }
}
