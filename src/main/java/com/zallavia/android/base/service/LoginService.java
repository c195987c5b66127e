/*
 * Performs a login for a given user and password in the background while holding a partial wake
 * lock. start packs the user, the password and whether the application already has a default user
 * into the intent. The worker thread then acquires the lock, runs doAction and releases the lock
 * in finally. doAction unpacks the extras, builds a LoginDto and passes it with the guest flag to
 * a new LoginController.
 */
package com.zallavia.android.base.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import androidx.annotation.Nullable;

import com.zallavia.android.base.managerobjects.LoginController;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Mlog;
import com.zallavia.model.dataobject.User;
import com.zallavia.network.v3.dt.LoginDto;

/**
 * Background service for login.
 * Runs the login while holding a partial wake lock.
 */
public class LoginService extends IntentService {
    
    private static final String TAG = LoginService.class.getSimpleName();
    
    public static final String EXTRA_USER = "EXTRA_USER";
    public static final String EXTRA_LOGIN_FROM_GUEST = "EXTRA_LOGIN_FROM_GUEST";
    public static final String EXTRA_PASSWORD = "EXTRA_PASSWORD";
    
    public LoginService() {
        super("LoginService");
    }
    
    public static void start(Context context, User user, String pass) {
        Intent service = new Intent(context, LoginService.class);
        service.putExtra(EXTRA_USER, user);
        // Evaluated when start is called, not when the intent is handled: true if a default user
        // exists at that moment.
        service.putExtra(EXTRA_LOGIN_FROM_GUEST, isLoginFromExistingUser(context));
        service.putExtra(EXTRA_PASSWORD, pass);
        context.startService(service);        
    }
    
    @Override
    protected void onHandleIntent(Intent intent) {
        Mlog.v(TAG, "-- onHandleIntent start --");
        PowerManager.WakeLock wakeLock = null;
        try {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AlarmService PARTIAL_WAKE_LOCK");
            // Acquired before doAction and released in finally, so the device stays awake for the
            // whole login and the lock is dropped on any exception.
            wakeLock.acquire();
            doAction(intent);
        } catch (Exception e) {
            Mlog.e(TAG, "onHandleIntent", e);
        } finally {
            if (wakeLock != null) {
                wakeLock.release();
            }
        }
        Mlog.v(TAG, "-- onHandleIntent end --");
    }
    
    protected void doAction(@Nullable Intent intent) {
        // If the user extra is missing, user.getEmail() throws; onHandleIntent catches and logs
        // this.
        User user = (User) intent.getSerializableExtra(EXTRA_USER);
        boolean loginFromGuest = intent.getBooleanExtra(EXTRA_LOGIN_FROM_GUEST, false);
        String pass = intent.getStringExtra(EXTRA_PASSWORD);
        LoginDto loginDto = LoginController.createLoginDto(user.getEmail(), pass, null, this);
        LoginController manager = new LoginController();
        manager.login(this, loginDto, loginFromGuest);
    }
    
    private static boolean isLoginFromExistingUser(Context context) {
        MyApplication app = (MyApplication) context.getApplicationContext();
        // Reports whether the application currently has a default user; that result is sent as the
        // login-from-guest flag.
        return (app.getDefaultUser() != null);
    }
}
