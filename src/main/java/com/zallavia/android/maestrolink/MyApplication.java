/*
 * Sets up process-wide state when the app starts and hands it to the rest of the app. onCreate
 * stores the instance and context in static fields, builds the dependency component, runs the
 * shared initializer and attaches lifecycle observers. The provider methods then read from that
 * component, so they must not be called before onCreate has set it. The default and current users
 * are loaded lazily from the database, cached, and guarded by one lock. The class also reacts to
 * configuration changes, memory trimming and system broadcasts by reapplying the locale, ending
 * the session or announcing when a sync starts and ends.
 */
package com.zallavia.android.maestrolink;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.os.Build;
import android.os.PowerManager;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.zallavia.android.base.activities.passcode.PasscodeStateHandler;
import com.zallavia.android.base.geofence.LocationServicesStatusBroadcastReceiver;
import com.zallavia.android.base.helpers.EventsHelper;
import com.zallavia.android.base.helpers.debug.DebugHelper;
import com.zallavia.android.base.managerobjects.ApplicationInitializer;
import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager;
import com.zallavia.android.base.managerobjects.SessionManager;
import com.zallavia.android.maestrolink.di.AppComponent;
import com.zallavia.android.maestrolink.di.AppComponentProvider;
import com.zallavia.android.maestrolink.di.AppModule;
import com.zallavia.android.maestrolink.di.DaggerAppComponent;
import com.zallavia.android.maestrolink.lifecycle.LifecycleCallbackCompositor;
import com.zallavia.common.Common;
import com.zallavia.common.Mlog;
import com.zallavia.common.domain.ThemeAssetsLoader;
import com.zallavia.common.router.RouteNavigator;
import com.zallavia.model.dataobject.User;
import com.zallavia.network.v3.ZallaviaResources;
import com.zallavia.network.v3.events.EventParams;
import com.zallavia.network.v3.events.EventsRecorder;
import com.zallavia.room.di.RoomAppComponentProvider;
import com.zallavia.room.di.room.RoomComponent;
import com.zallavia.room.di.room.RoomProjectModule;
import com.zallavia.room.di.room.RoomTrackerModule;
import com.zallavia.room.domain.RoomContentSource;
import com.zallavia.room.domain.RoomContentSourceProvider;
import com.zallavia.room.domain.RoomPhotoManagerProvider;
import com.zallavia.room.domain.RoomPhotoProvider;
import com.zallavia.room.domain.ThemeAssetsLoaderProvider;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

public class MyApplication extends Application implements
    RoomAppComponentProvider,
    AppComponentProvider,
    RoomContentSourceProvider,
    ThemeAssetsLoaderProvider,
    RoomPhotoManagerProvider {

    public static String TAG = MyApplication.class.getSimpleName();
    /**
     * A single monitor guards both cached users. Java monitors are reentrant, so getCurrentUser
     * can call getDefaultUser while it already holds this lock.
     */
    private static final Object USER_LOCK = new Object();
    @SuppressLint("StaticFieldLeak")
    public static MyApplication sInstance;
    @SuppressLint("StaticFieldLeak")
    public static Context sContext;
    /**
     * Taken when the class is initialised, which happens before this instance is created and
     * before onCreate runs.
     */
    public static Long sProcessStartedAt = System.currentTimeMillis();
    private LifecycleCallbackCompositor lifecycleCallbackCompositor;
    private boolean sessionSyncProgressRunning;
    private User currentUser;
    private User defaultUser;
    private boolean mTestMode = false;

    /**
     * Null until onCreate builds it. The component and provider methods and the user lookups below
     * dereference it.
     */
    private AppComponent component;
    /** The phone's language, as its configuration last gave it. */
    private String phoneLanguage;

    @Override
    public RoomComponent getRoomProjectComponent() {
        return component.getRoomProjectComponent(new RoomProjectModule());
    }

    @Override
    public RoomComponent getRoomTrackerComponent() {
        return component.getRoomTrackerComponent(new RoomTrackerModule());
    }

    @Override
    public AppComponent getAppComponent() {
        return component;
    }

    private AppComponent createComponent() {
        return DaggerAppComponent.builder().appModule(new AppModule(this)).build();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Recorded at startup so onConfigurationChanged can tell a language switch apart from
        // other configuration changes.
        phoneLanguage = getResources().getConfiguration().locale.getLanguage();
        // Both statics are set before anything below runs, so code reached from the following
        // calls can already read them.
        sInstance = this;
        sContext = this;
        Common.newInstance(this, true);
        DebugHelper.init();
        // Built before ApplicationInitializer.init, so anything that init reaches through
        // getAppComponent finds it set.
        component = createComponent();
        ApplicationInitializer.init(this);
        // The compositor is assigned inside the registration call, and both observers are added
        // after it is registered with the app.
        registerActivityLifecycleCallbacks(lifecycleCallbackCompositor = new LifecycleCallbackCompositor());
        lifecycleCallbackCompositor.registerObserver(new PasscodeStateHandler());
        lifecycleCallbackCompositor.registerObserver(new RouteNavigator());

        EventsHelper.leaveBreadcrumb("MyApplication.onCreate()");
    }

    @NotNull
    @Override
    public RoomContentSource provideRoomContentSource() {
        return component.getRoomContentSource();
    }

    @NotNull
    @Override
    public ThemeAssetsLoader provideThemeAssetsLoader() {
        return component.getThemeAssetsLoader();
    }

    /**
     * isDeviceIdleMode needs API 23, which is why callers must be on at least M. The receiver only
     * logs entry into idle mode, and no reference to it is kept.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    void registerDozeModeReceiver(final Context context) {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                // getSystemService can return null; the broadcast is then ignored.
                if (powerManager == null) return;
                if (powerManager.isDeviceIdleMode()) {
                    Mlog.monitor("app in dose mode");
                }
            }
        }, new IntentFilter(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED));
    }

    /**
     * Registers the receiver on the application, then calls refreshState so the current provider
     * state is picked up without waiting for the first PROVIDERS_CHANGED broadcast.
     */
    public void registerLocationServicesStateReceiver() {
        LocationServicesStatusBroadcastReceiver broadcastReceiver = new LocationServicesStatusBroadcastReceiver();
        registerReceiver(broadcastReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
        broadcastReceiver.refreshState(this);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // the user's language choice applies again; when the phone's language changed, the server's strings follow
        ApplicationInitializer.handleLocale(this);
        String language = configuration.locale.getLanguage();
        // For example, if phoneLanguage is "en" and the new configuration says "de", the field
        // becomes "de" and the localization manager is told. A rotation that keeps "en" skips this
        // block.
        if (!language.equals(phoneLanguage)) {
            phoneLanguage = language;
            component.getServerLocalizationManager().onLocaleChanged();
        }
    }

    public boolean isSessionSyncProgressRunning() {
        return sessionSyncProgressRunning;
    }

    /**
     * Broadcasts BROADCAST_FULLSYNC_START for true and BROADCAST_FULLSYNC_END for false, even when
     * the flag already had that value.
     */
    public void setSessionSyncProgressRunning(boolean sessionSyncProgressRunning) {
        this.sessionSyncProgressRunning = sessionSyncProgressRunning;

        if (sessionSyncProgressRunning) {
            sendBroadcast(new Intent("BROADCAST_FULLSYNC_START"));
        } else {
            sendBroadcast(new Intent("BROADCAST_FULLSYNC_END"));
        }
    }

    /**
     * Queries the database only while the cache is null. A failed or null read leaves the cache
     * null, so the next call tries again.
     */
    public User getDefaultUser() {
        synchronized (USER_LOCK) {
            if (defaultUser == null) {
                try {
                    defaultUser = component.getUserDao().getDefault();
                } catch (Exception e) {
                    Mlog.e(TAG, "MyApplication: error reading default user from db!");
                }
            }
        }
        return defaultUser;
    }

    public void setDefaultUser(User defaultUser) {
        synchronized (USER_LOCK) {
            Mlog.i(TAG, "setDefaultUser: " + defaultUser);
            this.defaultUser = defaultUser;
        }
    }

    /**
     * On first use this falls back to the default user and tags recorded events with that user's
     * server id. A user supplied through setCurrentUser is cached without that tagging.
     */
    public User getCurrentUser() {
        synchronized (USER_LOCK) {
            if (currentUser == null) {
                currentUser = getDefaultUser();
                if (currentUser != null) {
                    ZallaviaResources.getInstance().eventsRecorder.setGlobalAttributes(new Pair<>(EventParams.CurrentUserId, currentUser.getServerId()));
                }
            }
            return currentUser;
        }
    }

    /**
     * user must not be null, because its id is read whenever either cached user is set.
     */
    public void updateUser(User user) {
        synchronized (USER_LOCK) {
            // the kept users are replaced by the updated copy of the same row
            if (defaultUser != null && defaultUser.getId() == user.getId()) defaultUser = user;
            if (currentUser != null && currentUser.getId() == user.getId()) currentUser = user;
        }
    }

    /**
     * Passing null clears the cache, so the next getCurrentUser call falls back to the default
     * user again.
     */
    public void setCurrentUser(@Nullable User user) {
        synchronized (USER_LOCK) {
            currentUser = user;
        }
    }


    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // TRIM_MEMORY_UI_HIDDEN is delivered once the app's UI is no longer visible, so the
        // session ends when the user leaves the app.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            SessionManager.INSTANCE.endSession();
        }
    }

    public boolean isTestMode() {
        return mTestMode;
    }

    /**
     * Turns on test mode and debug logging; nothing in this class turns them off again.
     */
    public void uiTestHook() {
        mTestMode = true;
        Mlog.setDebugMode(true);
    }

    public EventsRecorder getEventsRecorder() {
        return ZallaviaResources.getInstance().eventsRecorder;
    }

    public ProjectCoBrandingManager getProjectCoBrandingManager() {
        return ProjectCoBrandingManager.getInstance();
    }

    @NotNull
    @Override
    public RoomPhotoProvider getRoomPhotoProvider() {
        return getAppComponent().getPhotoProvider();
    }
}
