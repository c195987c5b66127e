/*
 * Base activity that the app's screens extend for shared lifecycle plumbing. It applies the saved
 * language before the context attaches and tracks foreground state between onResume and onPause.
 * It keeps event-bus and shared-preference listeners registered only while resumed. It runs two
 * kinds of progress UI, a ProgressDialog that survives recreation through the saved state and a
 * full-screen fragment whose show and hide requests are held while fragment transactions are not
 * allowed. It gates startActivity on the app's inactive flag and restarts or finishes itself when
 * the inactive-process broadcast arrives. Every lifecycle step is also forwarded to an optional
 * ActivityCallbacks.
 */
package com.zallavia.android.base.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.transition.Fade;
import android.transition.Slide;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import com.zallavia.android.base.activities.initial.InitialActivity;
import com.zallavia.android.base.callbacks.ActivityCallbacks;
import com.zallavia.android.base.client.fragments.FullScreenDialogFragment;
import com.zallavia.android.base.client.fragments.PermissionExplanationDialogFragment;
import com.zallavia.android.base.dialogs.GenericMessageDialog;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.PermissionsHelper;
import com.zallavia.android.base.helpers.SnackbarBuilder;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.base.interfaces.ScreenNameCallback;
import com.zallavia.android.base.managerobjects.UserActivityRequestComponent;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Mlog;
import com.zallavia.common.events.BusProvider;
import com.zallavia.model.dataobject.User;

public abstract class DefaultAppCompatActivity extends AppCompatActivity implements PermissionExplanationDialogFragment.DialogListener,
        SharedPreferences.OnSharedPreferenceChangeListener, ScreenNameCallback {

    private static final String TAG = "DefaultAppCompatActivity";

    public static final String INACTIVE_PROCESS_STARTED_RECEIVER_ACTION = "INACTIVE_PROCESS_STARTED_RECEIVER_ACTION";

    /**
     * Pending full-screen-fragment request kept in fragmentState: nothing pending, show, or hide.
     */
    private static final int NONE = 0;
    private static final int SHOW = 1;
    private static final int HIDE = 2;
    protected ProgressDialog progressDialog;

    private boolean isBusRegistered;

    private int fragmentState = NONE;

    /**
     * True only from onResumeFragments until onPause; while false, fragment show and hide calls
     * are recorded rather than run.
     */
    private boolean mAllowFragment;
    /**
     * When set, onResume calls showProgress(mProgressText), so the dialog is shown again after a
     * pause or after recreation.
     */
    private boolean mShowProgressInOnResume;
    @StringRes
    private int mProgressText;

    private boolean mIsAppOnForeground;

    private ActivityCallbacks mActivityCallbacks;

    private MyApplication mApp;
    private boolean useBusProvider;

    private InactiveAppReceiver mInactiveAppReceiver;

    @Override
    protected void onCreate(final Bundle savedState) {
        super.onCreate(savedState);

        // The receiver lives from here until onDestroy unregisters it, so the inactive broadcast
        // is handled even while the activity is paused.
        registerReceiver();

        // Reset on every create, so a subclass must call disableBusProvider after super.onCreate
        // and before onResume for it to take effect.
        useBusProvider = true;

        mApp = getApplicationContext();
        // A saved state whose restoreProgress flag is true means a dialog was open when state was
        // saved; onResume will reopen it with the saved text, falling back to message_pleasewait.
        if (savedState != null) {
            if (savedState.getBoolean("restoreProgress", false)) {
                mProgressText = savedState.getInt("progressText", R.string.message_pleasewait);
                mShowProgressInOnResume = true;
            }
        } else {
            // Only a fresh launch reports the user-activity request, and only when the source is
            // the shortcut or widget value, so a recreation does not report it twice.
            if (getIntent().hasExtra("EXTRA_SOURCE_FROM")) {
                String sourceFrom = getIntent().getStringExtra("EXTRA_SOURCE_FROM");
                if ("shortcut_on_android_7.1_and_higher".equals(sourceFrom) || "Widget".equals(sourceFrom)) {
                    UserActivityRequestComponent.send(this);
                }
            }
        }
        if (mActivityCallbacks != null) {
            mActivityCallbacks.onActivityCreated(this, savedState);
        }
    }

    protected boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    protected void disableBusProvider() {
        useBusProvider = false;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The stored language is applied to the incoming context before super attaches it, so
        // resources of this activity resolve in that locale.
        String pref = Config.loadLanguagePref(newBase);
        if (pref != null) {
            Config.setLocale(pref, newBase);
        }
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mActivityCallbacks != null) {
            mActivityCallbacks.onActivityStarted(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsAppOnForeground = true;
        // isBusRegistered keeps register and unregister paired, so repeated onResume calls
        // register once.
        if (useBusProvider && !isBusRegistered) {
            BusProvider.getInstance().register(this);
            isBusRegistered = true;
        }

        if (mShowProgressInOnResume) {
            showProgress(mProgressText);
        }
        // Preference changes reach onSharedPreferenceChanged only between onResume and onPause.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);

        if (mActivityCallbacks != null) {
            mActivityCallbacks.onActivityResumed(this);
        }
    }

    private void registerReceiver() {
        mInactiveAppReceiver = new InactiveAppReceiver();
        ContextCompat.registerReceiver(this, mInactiveAppReceiver,
                new IntentFilter(INACTIVE_PROCESS_STARTED_RECEIVER_ACTION),
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    protected void showEmptyFragment() {
        FullScreenDialogFragment.newInstance(false, false)
                .show(getSupportFragmentManager(), FullScreenDialogFragment.class.getSimpleName());
    }

    public void showProgressFragment(boolean whiteBackground) {
        showProgressFragment(whiteBackground, null);
    }

    /**
     * Returns at once if a fragment with this tag is already visible. Before onResumeFragments it
     * only records SHOW, which onResumeFragments later replays with whiteBackground false and no
     * colour.
     */
    public void showProgressFragment(boolean whiteBackground, @Nullable Integer backgroundColor) {
        if (isProgressShown()) {
            return;
        }

        if (!mAllowFragment) {
            fragmentState = SHOW;
        } else {
            fragmentState = NONE;
            FullScreenDialogFragment.newInstance(whiteBackground, true, backgroundColor)
                    .show(getSupportFragmentManager(), FullScreenDialogFragment.class.getSimpleName());
        }
    }

    /**
     * Mirrors the show path. The last request made while fragments are not allowed wins: show then
     * hide while paused leaves HIDE.
     */
    public void hideProgressFragment() {
        if (!mAllowFragment) {
            fragmentState = HIDE;
        } else {
            fragmentState = NONE;
            FullScreenDialogFragment.dismissFragment(this);
        }
    }

    public boolean isProgressShown() {
        FullScreenDialogFragment currentFragment = (FullScreenDialogFragment) getSupportFragmentManager().findFragmentByTag(FullScreenDialogFragment.class.getSimpleName());
        return currentFragment != null && currentFragment.isVisible();
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // The flag is set before the replay, so the replayed call takes the immediate branch and
        // resets fragmentState to NONE.
        mAllowFragment = true;
        if (fragmentState == SHOW) {
            showProgressFragment(false);
        } else if (fragmentState == HIDE) {
            hideProgressFragment();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAllowFragment = false;
        mIsAppOnForeground = false;
        // If unregister throws, the flag stays true, so the next onResume does not register a
        // second time.
        if (useBusProvider && isBusRegistered) {
            try {
                BusProvider.getInstance().unregister(this);
                isBusRegistered = false;
            } catch (Exception e) {
                Mlog.e(TAG, "Failed to unregister event bus", e);
            }
        }
        UIHelper.hideKeyboard(this);
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);

        if (mActivityCallbacks != null) {
            mActivityCallbacks.onActivityPaused(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mActivityCallbacks != null) {
            mActivityCallbacks.onActivityStopped(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (mInactiveAppReceiver != null) {
            unregisterReceiver(mInactiveAppReceiver);
            mInactiveAppReceiver = null;
        }

        if (mActivityCallbacks != null) {
            mActivityCallbacks.onActivityDestroyed(this);
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Hiding first means, when fragments are allowed, the full-screen progress fragment is
        // dismissed before the activity finishes.
        hideProgressFragment();

        super.finish();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // hideProgress returns true only if a dialog was actually dismissed. For example, a
        // showing "please wait" dialog during rotation saves restoreProgress=true and its string
        // id, and onCreate then re-arms it.
        if (hideProgress()) {
            outState.putBoolean("restoreProgress", true);
            outState.putInt("progressText", mProgressText);
            // hideProgress cleared this flag, so it is set again to reopen the dialog in onResume
            // if the activity is not recreated.
            mShowProgressInOnResume = true;
        }

        super.onSaveInstanceState(outState);

        if (mActivityCallbacks != null) {
            mActivityCallbacks.onActivitySaveInstanceState(this, outState);
        }
    }

    protected void showProgress() {
        showProgress(R.string.message_pleasewait);
    }

    /**
     * The text id is stored first so a later save or resume can rebuild the same dialog. Any open
     * dialog is closed before a new one opens, so only one is tracked.
     */
    protected void showProgress(@StringRes int progressTextRes) {
        mProgressText = progressTextRes;
        hideProgress();
        mShowProgressInOnResume = true;
        // The dialog is indeterminate and not cancelable, so only hideProgress closes it.
        progressDialog = ProgressDialog.show(this, null, getString(progressTextRes), true, false);
    }

    protected boolean hideProgress() {
        // Cleared even when no dialog is showing, so a pending re-show from a restored state is
        // cancelled too.
        mShowProgressInOnResume = false;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
            return true;
        }

        return false;
    }

    @Override
    public MyApplication getApplicationContext() {
        // The cast requires the application class to be MyApplication; any other class fails with
        // ClassCastException.
        return (MyApplication) super.getApplicationContext();
    }

    @SuppressLint("NewApi")
    protected void setMaterialTransitions(int edge) {
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            Slide slide = new Slide();
            // edge is handed to Slide.setSlideEdge, which takes Gravity edge constants.
            slide.setSlideEdge(edge);
            getWindow().setEnterTransition(slide);

            Fade fade = new Fade();
            getWindow().setReenterTransition(fade);
        }
    }

    protected void setMaterialTransitions() {
        Fade fade;
        fade = new Fade();
        getWindow().setEnterTransition(fade);
        fade = new Fade();
        getWindow().setReenterTransition(fade);
    }

    public void startActivityWithTransitions(Intent fromIntent) {
        ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(this);
        ContextCompat.startActivity(this, fromIntent, optionsCompat.toBundle());
    }

    public void setStatusBarColor(@ColorInt int color) {
        getWindow().setStatusBarColor(color);
    }

    public void showSnackBar(@StringRes int resStringId) {
        getSnackbarBuilder().message(resStringId).show();
    }

    public void showSnackBar(String text) {
        getSnackbarBuilder().message(text).duration(0).show();
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showSnackBar(String text, int duration) {
        getSnackbarBuilder().message(text).duration(duration).show();
    }

    /**
     * Only helper results 0 and 2 lead anywhere here. 0 calls permissionAllowed and 2 shows the
     * app-settings snackbar. Any other value does nothing in this method.
     */
    protected void requestPermission(String permission, int permissionResponseCode, String requestPermissionKey, String requestPermissionText, String gotoAppInfoReason) {
        int result = PermissionsHelper.requestPermission(this, permission, permissionResponseCode, requestPermissionKey, requestPermissionText);
        if (result == 0) {
            permissionAllowed(permissionResponseCode);
        } else if (result == 2) {
            permissionDeniedNeverShowAgain(permissionResponseCode, gotoAppInfoReason);
        }
    }

    protected void requestLocation(final int permissionResponseCode) {
        int result = PermissionsHelper.requestLocationPermission(this, permissionResponseCode);
        if (result == 0) {
            permissionAllowed(permissionResponseCode);
        } else if (result == 2) {
            // The location permission name is wrapped in single quotes and inserted into the
            // never-show-again message.
            permissionDeniedNeverShowAgain(permissionResponseCode, getString(R.string.permission_never_show_again, "'" + getString(R.string.permissions_access_fine_location_name) + "'"));
        }
    }

    protected void permissionDeniedNeverShowAgain(final int permissionResponseCode, String gotoAppInfoReason) {
        // The snackbar's action opens this app's settings screen, the remaining route once the
        // system stops showing the permission prompt.
        getSnackbarBuilder().message(gotoAppInfoReason)
                .action(R.string.permissions_app_info, view -> PermissionsHelper.openAppSettings(DefaultAppCompatActivity.this)).duration(0).show();
    }

    @NonNull
    public SnackbarBuilder getSnackbarBuilder() {
        return new SnackbarBuilder(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request codes 0 and 2 are mapped to permissionGranted or permissionDenied; other
        // codes are ignored, so a subclass using other codes must override this method.
        switch (requestCode) {
            case 0:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    permissionGranted(requestCode);
                } else {
                    permissionDenied(requestCode);
                }
                break;

            case 2:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    permissionGranted(requestCode);
                } else {
                    permissionDenied(requestCode);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Hooks that subclasses override. permissionAllowed runs when the helper reports the
     * permission already held, and permissionGranted or permissionDenied run after the system
     * dialog answers.
     */
    protected void permissionAllowed(int permissionResponseCode) {
        //do nothing
    }

    protected void permissionGranted(int permissionResponseCode) {
        //do nothing
    }

    protected void permissionDenied(int permissionResponseCode) {
        //do nothing
    }

    protected void showNetworkErrorMsg() {
        GenericMessageDialog.newInstance(getString(R.string.title_network_error), getString(R.string.msg_network_error_no_connection))
                .show(getFragmentManager(), GenericMessageDialog.class.getSimpleName());
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        //do nothing
    }

    public boolean isAppOnForeground() {
        return this.mIsAppOnForeground;
    }

    public void restartApp() {
        Intent intent = new Intent(DefaultAppCompatActivity.this, InitialActivity.class);
        // NEW_TASK with CLEAR_TASK removes the current task so InitialActivity starts as the only
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The bypass is needed because the overridden startActivity drops every intent while the
        // app is inactive.
        openActivityInInactiveAppMode(intent);
        finish();
    }

    @Override
    public void startActivity(Intent intent) {
        // Every startActivity call in this activity, including startActivityWithTransitions
        // through ContextCompat, is silently dropped while the app is flagged inactive.
        if (!Config.isAppInactive(this)) {
            super.startActivity(intent);
        }
    }

    public void openActivityInInactiveAppMode(Intent intent){
        super.startActivity(intent);
    }

    public User getCurrentUser() {
        if (mApp == null) {
            mApp = getApplicationContext();
        }
        return mApp.getCurrentUser();
    }

    public void setCurrentUser(User user) {
        // mApp is assigned in onCreate; unlike getCurrentUser, these accessors do not reassign it,
        // so they need onCreate to have run.
        mApp.setCurrentUser(user);
    }

    public User getDefaultUser() {
        return mApp.getDefaultUser();
    }

    public void setDefaultUser(User user) {
        mApp.setDefaultUser(user);
    }

    public void registerActivityCallbacks(ActivityCallbacks activityCallbacks) {
        mActivityCallbacks = activityCallbacks;
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();

        if (mActivityCallbacks != null) {
            mActivityCallbacks.onUserInteraction();
        }
    }

    @Override
    public void onPermissionExplanationContinueClicked() {
        // do nothing
    }

    @Override
    public void onPermissionExplanationRefuseClicked() {
        // do nothing
    }

    // this receiver listens for the inactive process launch broadcast:
    // restarts the app when in foreground, otherwise finishes the activity
    private class InactiveAppReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (INACTIVE_PROCESS_STARTED_RECEIVER_ACTION.equals(action)) {
                // mIsAppOnForeground holds only between onResume and onPause, so a visible
                // activity restarts the app while a background one just finishes.
                if (mIsAppOnForeground) {
                    Mlog.v(TAG, "InactiveAppReceiver.onReceive() restart app");
                    restartApp();
                } else {
                    Mlog.v(TAG, "InactiveAppReceiver.onReceive() finish activity");
                    finish();
                }
            }
        }
    }
}
