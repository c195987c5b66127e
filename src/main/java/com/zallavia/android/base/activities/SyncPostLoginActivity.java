package com.zallavia.android.base.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.squareup.otto.Subscribe;
import com.zallavia.android.base.activities.initial.InitialActivity;
import com.zallavia.android.base.eventbus.LoginEvent;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.main.MainActivity;
import com.zallavia.android.base.managerobjects.AppReset;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Mlog;
import com.zallavia.common.ui.Screen;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Waits while the login's full data sync (LoginController, in LoginService) runs, then opens the main screen. If the
 * sync fails, the half-loaded data is removed and the app starts over.
 */
public class SyncPostLoginActivity extends DefaultAppCompatActivity {

    private static final String TAG = SyncPostLoginActivity.class.getSimpleName();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private boolean ended;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync_post_login);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // the sync may have ended while this screen was not in front: its result is kept as a preference
        onLoginResult(new LoginEvent(Config.loadIntPref("PREF_KEY_LOGIN_RESULT", this, -1)));
    }

    @Subscribe
    public void onLoginResult(LoginEvent event) {
        // the end of the sync comes once as an event and may be read again from the preference
        if (ended || (event.result != LoginEvent.DONE && event.result != LoginEvent.SYNC_FAILED)) return;
        ended = true;
        if (event.result == LoginEvent.DONE) {
            openMainScreen();
        } else {
            Mlog.e(TAG, "login sync failed");
            resetApp();
        }
    }

    private void openMainScreen() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void resetApp() {
        disposables.add(Observable.fromCallable(new SyncPostLoginResetCallable(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ignored -> {
                    showToast(getString(R.string.toast_error_tryagain));
                    Intent intent = new Intent(this, InitialActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }, error -> finish()));
    }

    /**
     * Removes all app data: the background part of resetApp, run by SyncPostLoginResetCallable.
     */
    public void resetAppInBackground() {
        AppReset.removeAllData(getApplicationContext(), true);
    }

    @Override
    public void onBackPressed() {
        // The sync has to finish first.
    }

    @Override
    protected void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }

    @NonNull
    @Override
    public Screen getScreenName() {
        return Screen.SYNC_LOGIN;
    }

    @Override
    public boolean isEventShouldSend() {
        return true;
    }
}
