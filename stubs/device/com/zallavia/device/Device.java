/*
 * PHONE STAND-IN (stubs/device): what a phone does around the app, on Robolectric. It starts activities and services
 * the way Android does (from the manifest, following every intent the app sends, finishing, handing results back),
 * lets the app's threads settle between steps, delivers due alarms and runs due jobs as the clock moves, delivers
 * pushes and time-zone changes, hosts a home-screen widget, prints what the app sends to other apps, and reads the
 * screen: the activity, its visible views with ids and texts, a dialog, toasts and posted notifications, and a PNG of it.
 * The phone session (Phone) and the tests drive the app through it, with the commands that Phone lists.
 */
package com.zallavia.device;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

public class Device {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** The activities beneath a notification's back stack, created (the nearest first) when the user comes back to them. */
    private final List<Intent> beneath = new ArrayList<>();
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();
    private final java.util.Map<JobService, JobInfo> jobsStarted = new java.util.HashMap<>();
    private final java.util.concurrent.ExecutorService jobThread = java.util.concurrent.Executors.newSingleThreadExecutor();
    private final java.util.concurrent.atomic.AtomicInteger jobsRunning = new java.util.concurrent.atomic.AtomicInteger();
    private final Application app;
    private final File screens;
    private int step;
    private int toastsSeen;
    private int broadcastsSeen;
    private int widget;
    private String widgetShown = "";
    /** Whether each screen is printed (the phone session prints; tests may not). */
    public boolean echo = true;

    /** @param screens where the PNG of each screen goes, or null for none */
    public Device(Application app, File screens) {
        this.app = app;
        this.screens = screens;
        if (screens != null) screens.mkdirs();
        // a phone has a camera
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        phoneServices();
    }

    /** Starts the launcher activity, as tapping the app's icon does. */
    public void launch() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        startActivity(launcher, null);
        settle();
    }

    /** Runs one command line (see Phone), lets the app settle, and returns what the screen shows. */
    public String run(String line) throws Exception {
        try {
            command(line);
        } catch (Throwable t) {
            System.out.println("phone: " + t);
            t.printStackTrace(System.out);
        }
        settle();
        return show(line);
    }

    // ---- commands ----

    public void command(String line) throws Exception {
        String[] w = line.split("\\s+", 2);
        String arg = w.length > 1 ? w[1] : "";
        switch (w[0].toLowerCase(Locale.ROOT)) {
            case "tap":
                tap(arg);
                break;
            case "type": {
                String[] p = arg.split("\\s+", 2);
                View v = find(p[0], true);
                if (v instanceof ViewGroup) v = onlyField((ViewGroup) v);
                if (!(v instanceof TextView)) { System.out.println("phone: no field '" + p[0] + "'"); return; }
                v.requestFocus();
                ((TextView) v).setText(p.length > 1 ? p[1] : "");
                // a number picker takes the typed number when its field loses focus, as when the user moves on
                if (v.getParent() instanceof android.widget.NumberPicker) v.clearFocus();
                break;
            }
            case "back": {
                if (asking != null) { answerPermissions(false); break; }
                if (pickingFor != null) { pick(null); break; }
                if (settingsFor != null) { closeSettings(); break; }
                Dialog d = showingDialog();
                if (d != null) d.onBackPressed(); else if (top() != null) top().onBackPressed();
                break;
            }
            case "open":
                openLink(arg);
                break;
            case "clock":
                advance(parseDuration(arg));
                break;
            case "notification":
                notification(arg);
                break;
            case "menu":
                menu(arg);
                break;
            case "push":
                push(arg);
                break;
            case "timezone":
                TimeZone.setDefault(TimeZone.getTimeZone(arg));
                System.out.println("phone: time zone " + TimeZone.getDefault().getID());
                app.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED).putExtra("time-zone", TimeZone.getDefault().getID())
                        .setPackage(app.getPackageName()));
                break;
            case "widget":
                widget();
                break;
            case "pick":
                pick(arg);
                break;
            case "calendar":
                System.out.print(calendar.print());
                break;
            case "place":
                place(arg);
                break;
            case "locale":
                locale(arg);
                break;
            default:
                System.out.println("phone: unknown command (tap, type, back, open, clock, notification, menu, push, timezone, widget,"
                        + " calendar, place, locale, pick)");
        }
    }

    /** A finger on a view: by id (the n-th of several that share it) or text; a row of a list, also one scrolled off. */
    private void tap(String arg) {
        if (settingsFor != null) {
            if (dangerousPermissions().contains(arg)) shadowOf(app).grantPermissions("android.permission." + arg);
            else System.out.println("phone: the settings screen has no permission '" + arg + "'");
            return;
        }
        if (asking != null && (arg.equalsIgnoreCase("Allow") || arg.equalsIgnoreCase("Don't allow"))) {
            answerPermissions(arg.equalsIgnoreCase("Allow"));
            return;
        }
        Matcher nth = Pattern.compile("(\\S+)\\s+(\\d+)").matcher(arg);
        List<View> hits = new ArrayList<>();
        if (nth.matches()) for (View r : roots()) byId(r, nth.group(1), hits);
        if (!hits.isEmpty()) {
            int n = Integer.parseInt(nth.group(2));
            hits = hits.size() >= n ? hits.subList(n - 1, n) : new ArrayList<>();
        } else {
            for (View r : roots()) byId(r, arg, hits);
            if (hits.isEmpty()) for (View r : roots()) byText(r, arg, false, hits);
        }
        // of several, the one that answers a finger: clickable, or a row of a list
        View target = null;
        for (View h : hits) {
            View t = h;
            while (!t.isClickable() && t.getParent() instanceof View && !(t.getParent() instanceof AdapterView)) t = (View) t.getParent();
            if (target == null || !answers(target) && answers(t)) target = t;
        }
        if (target == null) {
            if (!tapRow(arg)) System.out.println("phone: nothing to tap named '" + arg + "'");
            return;
        }
        if (!target.isEnabled()) { System.out.println("phone: '" + arg + "' is disabled"); return; }
        if (!target.isClickable() && target.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) target.getParent();
            int at = list.getPositionForView(target);
            list.performItemClick(target, at, list.getItemIdAtPosition(at));
        } else {
            target.performClick();
        }
    }

    private static boolean answers(View v) {
        return v.isClickable() || v.getParent() instanceof AdapterView;
    }

    /** Scrolls the lists on screen to a row with the text and taps it. */
    private boolean tapRow(String text) {
        List<View> lists = new ArrayList<>();
        for (View r : roots()) lists(r, lists, false);
        for (View l : lists) {
            AdapterView<?> list = (AdapterView<?>) l;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, (ViewGroup) list);
                if (byText(row, text, false) != null) {
                    list.setSelection(i);
                    list.performItemClick(row, i, list.getItemIdAtPosition(i));
                    return true;
                }
            }
        }
        return false;
    }

    private static void lists(View v, List<View> out, boolean hidden) {
        if (v.getVisibility() != View.VISIBLE && !hidden) return;
        if (v instanceof AdapterView) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i), out, hidden);
    }

    /** Picks an item of the resumed activity's options menu (the action bar and its overflow), by id name or title. */
    private void menu(String arg) {
        Activity a = top();
        if (a == null) { System.out.println("phone: no activity"); return; }
        Menu menu = new RoboMenu(a);
        a.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        a.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            boolean named = arg.equals(idName(a.getResources(), item.getItemId()));
            if (item.isVisible() && (named || arg.equalsIgnoreCase(String.valueOf(item.getTitle())))) {
                if (!item.isEnabled()) { System.out.println("phone: menu item '" + arg + "' is disabled"); return; }
                a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
                return;
            }
        }
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) if (menu.getItem(i).isVisible()) items.append(" '").append(menu.getItem(i).getTitle()).append('\'');
        System.out.println("phone: no menu item '" + arg + "'; the menu has" + (items.length() == 0 ? " nothing" : items));
    }

    /** A push from the server (an FCM data message: type and key=value pairs), as the messaging SDK hands it to the app. */
    private void push(String arg) throws Exception {
        String[] p = arg.trim().split("\\s+(?=[\\w.-]+=)");
        Bundle data = new Bundle();
        data.putString("type", p[0]);
        for (int i = 1; i < p.length; i++) data.putString(p[i].substring(0, p[i].indexOf('=')), p[i].substring(p[i].indexOf('=') + 1));
        ResolveInfo ri = app.getPackageManager().resolveService(new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        if (ri == null) { System.out.println("phone: the app takes no pushes"); return; }
        Class<? extends FirebaseMessagingService> cls = Class.forName(ri.serviceInfo.name).asSubclass(FirebaseMessagingService.class);
        Robolectric.buildService(cls).create().get().onMessageReceived(new RemoteMessage(data));
    }

    /**
     * Places the app's home-screen widget as a launcher does (binds it, sends the update) once, then prints it and
     * the rows of its list, which the launcher asks of the app's RemoteViewsService.
     */
    private void widget() throws Exception {
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        if (widget == 0) {
            Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName());
            List<ResolveInfo> providers = app.getPackageManager().queryBroadcastReceivers(update, 0);
            if (providers.isEmpty()) { System.out.println("phone: the app has no widget"); return; }
            ComponentName provider = new ComponentName(app.getPackageName(), providers.get(0).activityInfo.name);
            widget = 1;
            widgets.bindAppWidgetIdIfAllowed(widget, provider);
            app.sendBroadcast(update.setComponent(provider).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {widget}));
            settle();
        }
        View view = shadowOf(widgets).getViewFor(widget);
        if (view == null) { System.out.println("phone: the widget shows nothing"); return; }
        StringBuilder out = new StringBuilder("widget:\n");
        List<View> lists = new ArrayList<>();
        lists(view, lists, true);
        if (lists.isEmpty()) dump(view, "  ", out);
        for (View l : lists) {
            AdapterView<?> list = (AdapterView<?>) l;
            if (list.getAdapter() == null) continue;
            // the launcher binds the list's RemoteViewsService and loads its rows
            Intent service = (Intent) list.getAdapter().getClass().getMethod("getRemoteViewsServiceIntent").invoke(list.getAdapter());
            android.widget.RemoteViewsService.RemoteViewsFactory rows = Robolectric.buildService(
                    Class.forName(service.getComponent().getClassName()).asSubclass(android.widget.RemoteViewsService.class), service)
                    .create().get().onGetViewFactory(service);
            rows.onCreate();
            rows.onDataSetChanged();
            out.append("  #").append(idName(l)).append(": ").append(rows.getCount()).append(" rows\n");
            for (int i = 0; i < rows.getCount(); i++) dump(rows.getViewAt(i).apply(app, (ViewGroup) l), "    ", out);
            if (rows.getCount() == 0 && list.getEmptyView() != null) dump(list.getEmptyView(), "    ", out);
        }
        widgetShown = out.toString();
    }

    public void openLink(String uri) throws Exception {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE)
                .setPackage(app.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i, null);
    }

    private void notification(String arg) throws Exception {
        String[] p = arg.split("\\s+", 2);
        StatusBarNotification[] all = nm().getActiveNotifications();
        int n = Integer.parseInt(p[0]) - 1;
        if (n < 0 || n >= all.length) { System.out.println("phone: no notification " + p[0]); return; }
        Notification no = all[n].getNotification();
        PendingIntent pi = no.contentIntent;
        if (p.length > 1 && no.actions != null) {
            pi = null;
            for (Notification.Action a : no.actions)
                if (String.valueOf(a.title).equalsIgnoreCase(p[1])) pi = a.actionIntent;
            if (pi == null) { System.out.println("phone: notification has no action '" + p[1] + "'"); return; }
        }
        if (pi == null) { System.out.println("phone: notification has nothing to open"); return; }
        if ((no.flags & Notification.FLAG_AUTO_CANCEL) != 0 && p.length == 1) nm().cancel(all[n].getTag(), all[n].getId());
        Intent[] intents = shadowOf(pi).getSavedIntents();
        if (shadowOf(pi).isActivityIntent() && intents.length > 1) {
            // a back stack (TaskStackBuilder): as Android does, only its top activity is created now
            if ((intents[0].getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                while (!stack.isEmpty()) destroy(stack.remove(stack.size() - 1));
                beneath.clear();
            }
            beneath.addAll(Arrays.asList(intents).subList(0, intents.length - 1));
            startActivity(intents[intents.length - 1], top());
            return;
        }
        pi.send();
    }

    /** Moves the clock forward in steps, firing each alarm and running each scheduled job when its time comes. */
    public void advance(long ms) throws Exception {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        long end = SystemClock.elapsedRealtime() + ms;
        while (true) {
            // the alarm due first (Robolectric keeps them in the order they were set)
            ShadowAlarmManager.ScheduledAlarm next = null;
            long due = Long.MAX_VALUE;
            for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
                if (elapsedAt(a) < due) { next = a; due = elapsedAt(a); }
            }
            Object[] job = PhoneJobScheduler.nextJob();
            if (job != null && (Long) job[1] < due) { next = null; due = (Long) job[1]; }
            if (due > end) break;
            long wait = Math.max(0, due - SystemClock.elapsedRealtime());
            ShadowLooper.idleMainLooper(wait, TimeUnit.MILLISECONDS);
            if (next == null) {
                runJob((JobInfo) job[0]);
            } else {
                System.out.println("phone: alarm " + describe(next.operation));
                alarms.fireAlarm(next);
            }
            settle();
        }
        long rest = end - SystemClock.elapsedRealtime();
        if (rest > 0) ShadowLooper.idleMainLooper(rest, TimeUnit.MILLISECONDS);
    }

    private static long elapsedAt(ShadowAlarmManager.ScheduledAlarm a) {
        boolean rtc = a.type == AlarmManager.RTC || a.type == AlarmManager.RTC_WAKEUP;
        return rtc ? PhoneClock.elapsedAt(a.triggerAtTime) : a.triggerAtTime;
    }

    /** Runs a scheduled job as the system does: its JobService starts it on the main thread with the job's parameters. */
    private void runJob(JobInfo job) {
        PhoneJobScheduler.started(job);
        try {
            Class<? extends JobService> cls = Class.forName(job.getService().getClassName()).asSubclass(JobService.class);
            System.out.println("phone: job " + cls.getSimpleName());
            JobParameters params = new JobParameters(null, null, job.getId(), job.getExtras(), job.getTransientExtras(), null, 0,
                    false, false, false, null, null, null);
            JobService service = Robolectric.buildService(cls).create().get();
            if (service.onStartJob(params)) jobsStarted.put(service, job);
        } catch (Throwable t) {
            System.out.println("phone: job " + job.getService().getClassName() + " failed: " + t);
            t.printStackTrace(System.out);
        }
    }

    private static long parseDuration(String s) {
        s = s.trim().toLowerCase(Locale.ROOT);
        char u = s.charAt(s.length() - 1);
        long n = Long.parseLong(Character.isDigit(u) ? s : s.substring(0, s.length() - 1));
        switch (u) {
            case 'd': return TimeUnit.DAYS.toMillis(n);
            case 'h': return TimeUnit.HOURS.toMillis(n);
            case 'm': return TimeUnit.MINUTES.toMillis(n);
            default: return TimeUnit.SECONDS.toMillis(n);
        }
    }

    // ---- what Android does between steps ----

    /** Runs the main looper and follows started activities and services until the app is quiet. */
    public void settle() throws Exception {
        ShadowApplication sa = shadowOf(app);
        long quietSince = System.currentTimeMillis();
        long start = quietSince;
        while (System.currentTimeMillis() - start < 15_000) {
            boolean busy = false;
            ShadowLooper.idleMainLooper();
            Intent next;
            busy |= startActivities(sa);
            // Robolectric hands back the newest first; a phone starts them in the order the app sent them
            List<Intent> started = new ArrayList<>();
            while ((next = sa.getNextStartedService()) != null) started.add(0, next);
            for (Intent i : started) { startService(i); busy = true; }
            Object[] job;
            while ((job = PhoneJobScheduler.next()) != null) { runJobWork(job); busy = true; }
            busy |= jobsRunning.get() > 0;
            busy |= appWorking();
            busy |= finishFinished();
            busy |= relaunch();
            // a job that finished asking to run again is due after its back-off time
            for (java.util.Map.Entry<JobService, JobInfo> j : new ArrayList<>(jobsStarted.entrySet())) {
                if (!shadowOf(j.getKey()).getIsJobFinished()) continue;
                jobsStarted.remove(j.getKey());
                if (shadowOf(j.getKey()).getIsRescheduleNeeded()) PhoneJobScheduler.retry(j.getValue());
            }
            // a service that stopped itself is destroyed, as Android does
            for (ServiceController<? extends Service> sc : new ArrayList<>(services)) {
                if (shadowOf(sc.get()).isStoppedBySelf()) { services.remove(sc); sc.destroy(); busy = true; }
            }
            List<Intent> broadcasts = sa.getBroadcastIntents();
            for (; broadcastsSeen < broadcasts.size(); broadcastsSeen++) {
                Intent b = broadcasts.get(broadcastsSeen);
                String to = b.getComponent() != null ? b.getComponent().getPackageName() : b.getPackage();
                if (to != null && !to.equals(app.getPackageName())) System.out.println("phone: broadcast to another app: " + describeIntent(b));
            }
            // a short wait lets background threads (network, database) post their results
            if (!busy) {
                Thread.sleep(50);
                if (!shadowOf(android.os.Looper.getMainLooper()).isIdle()) busy = true;
            }
            if (busy) quietSince = System.currentTimeMillis();
            else if (System.currentTimeMillis() - quietSince > 400) break;
        }
        // tasks posted with a short delay (animations, splash waits) run as time passes on a phone
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        if (startActivities(sa) || finishFinished() || !PhoneActivity.recreating.isEmpty() || !PhoneJobScheduler.work.isEmpty()) settle();
    }

    /** Whether another thread is running the app's code (a call to the server, a retry's wait), not idle in a pool. */
    private static boolean appWorking() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            Thread.State state = t.getKey().getState();
            if (t.getKey() == Thread.currentThread() || state == Thread.State.WAITING) continue;
            for (StackTraceElement e : t.getValue()) {
                String c = e.getClassName();
                if (c.startsWith("com.zallavia.") && !c.startsWith("com.zallavia.device.") && !c.startsWith("com.zallavia.server.")) return true;
            }
        }
        return false;
    }

    private boolean startActivities(ShadowApplication sa) {
        List<Intent> started = new ArrayList<>();
        Intent next;
        while ((next = sa.getNextStartedActivity()) != null) started.add(0, next);
        for (Intent i : started) startActivity(i, top());
        return !started.isEmpty();
    }

    /**
     * Runs one piece of work that the app enqueued for a JobIntentService, as the system's job does: the service is
     * created on the main thread and its onHandleWork runs on a background thread, one piece after another.
     */
    private void runJobWork(Object[] job) {
        ComponentName cn = PhoneJobScheduler.service(job);
        try {
            Class<? extends Service> cls = Class.forName(cn.getClassName()).asSubclass(Service.class);
            Intent work = PhoneJobScheduler.intent(job);
            System.out.println("phone: job " + cls.getSimpleName() + " " + (work.getAction() == null ? "" : work.getAction()));
            Service service = Robolectric.buildService(cls, work).create().get();
            java.lang.reflect.Method handle = androidx.core.app.JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
            handle.setAccessible(true);
            jobsRunning.incrementAndGet();
            jobThread.execute(() -> {
                try {
                    handle.invoke(service, work);
                } catch (Throwable t) {
                    Throwable cause = t instanceof java.lang.reflect.InvocationTargetException ? t.getCause() : t;
                    System.out.println("phone: job " + cn.getClassName() + " failed: " + cause);
                    cause.printStackTrace(System.out);
                } finally {
                    jobsRunning.decrementAndGet();
                }
            });
        } catch (Throwable t) {
            System.out.println("phone: job " + cn.getClassName() + " failed: " + t);
        }
    }

    private void startActivity(Intent intent, Activity caller) {
        ComponentName cn = intent.getComponent();
        if (cn == null || !cn.getPackageName().equals(app.getPackageName()) && !isOwn(cn)) {
            ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
            if (ri == null || ri.activityInfo == null || !app.getPackageName().equals(ri.activityInfo.packageName)) {
                if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) return; // the system's dialog, shown with the screen
                if (android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(intent.getAction()) && caller != null) {
                    openSettings(caller);
                    return;
                }
                if (isPicker(intent) && caller != null) {
                    openPicker(caller, intent);
                    return;
                }
                if (answerAccountPicker(intent, caller)) return;
                System.out.println("phone: outside the app: " + describeIntent(intent));
                return;
            }
            cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
            intent = new Intent(intent).setComponent(cn);
        }
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(cn.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("phone: no such activity " + cn.getClassName());
            return;
        }
        int flags = intent.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
            while (!stack.isEmpty()) destroy(stack.remove(stack.size() - 1));
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().getClass() == cls) {
                    boolean stopped = i < stack.size() - 1;
                    while (stack.size() > i + 1) destroy(stack.remove(stack.size() - 1));
                    ActivityController<? extends Activity> c = stack.get(i);
                    c.newIntent(intent); // as Android does, it takes the intent while stopped, then starts again
                    if (stopped) c.restart();
                    c.resume();
                    System.out.println("phone: brought " + cls.getSimpleName() + " to the front");
                    return;
                }
            }
        }
        ActivityController<? extends Activity> prev = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        // the activity on top pauses before the new one starts, also when it is finishing
        if (prev != null && prev.get().isResumed()) prev.pause();
        System.out.println("phone: starting " + cls.getName() + describeExtras(intent));
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        stack.add(c);
        c.setup();
        if (prev != null && !prev.get().isFinishing()) prev.stop();
    }

    private boolean isOwn(ComponentName cn) {
        try {
            app.getPackageManager().getActivityInfo(cn, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Destroys finished activities, hands their results back and resumes the one below. */
    private boolean finishFinished() {
        // what a finishing activity started comes first, as on a phone: the activity below it is not shown in between
        boolean any = false;
        while (startActivities(shadowOf(app))) any = true;
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (!c.get().isFinishing()) continue;
            any = true;
            stack.remove(i);
            Activity done = c.get();
            System.out.println("phone: " + done.getClass().getSimpleName() + " finished");
            if (i > 0) {
                Activity below = stack.get(i - 1).get();
                org.robolectric.shadows.ShadowActivity sd = shadowOf(done);
                org.robolectric.shadows.ShadowActivity.IntentForResult req = shadowOf(below).peekNextStartedActivityForResult();
                if (req != null) {
                    shadowOf(below).getNextStartedActivityForResult();
                    shadowOf(below).receiveResult(req.intent, sd.getResultCode(), sd.getResultIntent());
                }
            }
            destroy(c);
            if (i > 0 && i == stack.size()) {
                ActivityController<? extends Activity> under = stack.get(i - 1);
                under.restart();
                under.resume();
            } else if (stack.isEmpty() && !beneath.isEmpty()) {
                startActivity(beneath.remove(beneath.size() - 1), null);
            }
        }
        return any;
    }

    private void destroy(ActivityController<? extends Activity> c) {
        try {
            if (c.get().isResumed()) c.pause();
            c.stop().destroy();
        } catch (Throwable t) {
            System.out.println("phone: while closing " + c.get().getClass().getSimpleName() + ": " + t);
        }
    }

    private void startService(Intent intent) {
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            ResolveInfo ri = app.getPackageManager().resolveService(intent, 0);
            if (ri == null) { System.out.println("phone: no service for " + intent); return; }
            cn = new ComponentName(ri.serviceInfo.packageName, ri.serviceInfo.name);
        }
        try {
            Class<? extends Service> cls = Class.forName(cn.getClassName()).asSubclass(Service.class);
            System.out.println("phone: service " + cls.getSimpleName() + " " + (intent.getAction() == null ? "" : intent.getAction()));
            ServiceController<? extends Service> sc = Robolectric.buildService(cls, intent).create();
            services.add(sc);
            sc.startCommand(0, services.size());
        } catch (Throwable t) {
            System.out.println("phone: service " + cn.getClassName() + " failed: " + t);
        }
    }

    // ---- the phone's location, account, calendar and language ----

    /** The phone's Google account, which the system's account picker answers with. */
    public static final String ACCOUNT = "phone.owner@gmail.com";
    private PhoneCalendar calendar;

    /** A phone has location (on), geofencing (PhoneGeofencing), a Google account and its calendar (PhoneCalendar). */
    private void phoneServices() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_NETWORK, true);
        shadowOf((android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        PhoneGeofencing.reset();
        PhoneActivity.recreating.clear();
        shadowOf(android.accounts.AccountManager.get(app)).addAccount(new android.accounts.Account(ACCOUNT, "com.google"));
        calendar = Robolectric.setupContentProvider(PhoneCalendar.class, android.provider.CalendarContract.AUTHORITY);
        calendar.addAccountCalendar(ACCOUNT, "com.google");
    }

    /**
     * The system's account picker (AccountManager.newChooseAccountIntent): with one account of the asked types and no
     * need to prompt it answers at once with that account, as a phone does; otherwise (no such account) it is cancelled.
     */
    private boolean answerAccountPicker(Intent intent, Activity caller) {
        if (intent.getComponent() == null || !intent.getComponent().getClassName().equals("android.accounts.ChooseTypeAndAccountActivity")) return false;
        String[] types = intent.getStringArrayExtra("allowableAccountTypes");
        List<android.accounts.Account> found = new ArrayList<>();
        for (android.accounts.Account acc : android.accounts.AccountManager.get(app).getAccounts()) {
            if (types == null || Arrays.asList(types).contains(acc.type)) found.add(acc);
        }
        org.robolectric.shadows.ShadowActivity.IntentForResult req = caller == null ? null : shadowOf(caller).getNextStartedActivityForResult();
        if (req == null) return true;
        if (found.size() == 1) {
            System.out.println("phone: account picker answers " + found.get(0).name);
            shadowOf(caller).receiveResult(req.intent, Activity.RESULT_OK, new Intent()
                    .putExtra(android.accounts.AccountManager.KEY_ACCOUNT_NAME, found.get(0).name)
                    .putExtra(android.accounts.AccountManager.KEY_ACCOUNT_TYPE, found.get(0).type));
        } else {
            System.out.println("phone: account picker has no account to give; cancelled");
            shadowOf(caller).receiveResult(req.intent, Activity.RESULT_CANCELED, null);
        }
        return true;
    }

    /** The phone moves to a place of its database (as PhoneGeocoder finds it): its location changes and fences fire. */
    private void place(String name) throws Exception {
        List<android.location.Address> found = new android.location.Geocoder(app).getFromLocationName(name, 1);
        if (found == null || found.isEmpty()) { System.out.println("phone: no place '" + name + "'"); return; }
        android.location.Location at = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        at.setLatitude(found.get(0).getLatitude());
        at.setLongitude(found.get(0).getLongitude());
        at.setAccuracy(10);
        at.setTime(System.currentTimeMillis());
        at.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        System.out.println("phone: at " + found.get(0).getAddressLine(0));
        shadowOf((android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(at);
        PhoneGeofencing.moveTo(at);
    }

    /**
     * The phone's language changes (a BCP 47 tag, e.g. es or es-MX): the resources take it, the app is told of the new
     * configuration and LOCALE_CHANGED, and the activity on screen is relaunched.
     */
    private void locale(String tag) {
        Locale l = Locale.forLanguageTag(tag);
        org.robolectric.RuntimeEnvironment.setQualifiers("+" + l.getLanguage() + (l.getCountry().isEmpty() ? "" : "-r" + l.getCountry()));
        Locale.setDefault(l);
        System.out.println("phone: language " + Locale.getDefault().toLanguageTag());
        android.content.res.Configuration config = new android.content.res.Configuration(app.getResources().getConfiguration());
        app.onConfigurationChanged(config);
        app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        if (!stack.isEmpty()) stack.get(stack.size() - 1).configurationChange(config);
    }

    /** Relaunches the activities that asked for it (PhoneActivity) while they are in the stack and not finishing. */
    private boolean relaunch() {
        if (PhoneActivity.recreating.isEmpty()) return false;
        List<Activity> asked = new ArrayList<>(PhoneActivity.recreating);
        PhoneActivity.recreating.clear();
        for (Activity a : asked) {
            for (ActivityController<? extends Activity> c : stack) {
                if (c.get() != a || a.isFinishing() || a.isDestroyed()) continue;
                System.out.println("phone: relaunching " + a.getClass().getSimpleName());
                c.recreate();
            }
        }
        return true;
    }

    // ---- the system's permission dialog ----

    /** The permission request that the system's dialog shows, until the user answers it. */
    private org.robolectric.shadows.ShadowActivity.PermissionsRequest asking;
    private Activity askingActivity;
    private final java.util.Set<Object> answered = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());

    /** The request of the top activity that no one has answered yet (the system shows its dialog), or null. */
    private org.robolectric.shadows.ShadowActivity.PermissionsRequest permissionAsked() {
        if (asking != null && (askingActivity.isFinishing() || askingActivity.isDestroyed())) asking = null;
        Activity a = top();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest r = a == null ? null : shadowOf(a).getLastRequestedPermission();
        if (r != null && !answered.contains(r)) { asking = r; askingActivity = a; }
        return asking;
    }

    /** The user's answer in the system's dialog: the permissions are granted or denied and the activity is told. */
    private void answerPermissions(boolean allow) {
        String[] perms = asking.requestedPermissions;
        int[] results = new int[perms.length];
        java.util.Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) shadowOf(app).grantPermissions(perms); else shadowOf(app).denyPermissions(perms);
        answered.add(asking);
        Activity a = askingActivity;
        int code = asking.requestCode;
        asking = null;
        askingActivity = null;
        a.onRequestPermissionsResult(code, perms, results);
    }

    /** The activity that opened the system settings on the app's details page, while they are open. */
    private Activity settingsFor;

    private void openSettings(Activity caller) {
        settingsFor = caller;
        System.out.println("phone: system settings, the app's details");
        if (caller == top()) stack.get(stack.size() - 1).pause().stop();
    }

    /** Back from the settings: the app is shown again and, if it asked for a result, gets one (cancelled, as settings answer). */
    private void closeSettings() {
        Activity a = settingsFor;
        settingsFor = null;
        ActivityController<? extends Activity> c = a == top() ? stack.get(stack.size() - 1) : null;
        if (c != null) c.restart();
        org.robolectric.shadows.ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        if (req != null) shadowOf(a).receiveResult(req.intent, Activity.RESULT_CANCELED, null);
        if (c != null) c.resume();
    }

    /** The platform's runtime permissions: those that the user allows or not (the rest are granted at install). */
    private static final List<String> RUNTIME = java.util.Arrays.asList("ACCESS_FINE_LOCATION", "ACCESS_COARSE_LOCATION",
            "ACCESS_BACKGROUND_LOCATION", "CAMERA", "RECORD_AUDIO", "READ_CONTACTS", "WRITE_CONTACTS", "READ_CALENDAR",
            "WRITE_CALENDAR", "READ_EXTERNAL_STORAGE", "WRITE_EXTERNAL_STORAGE", "READ_MEDIA_IMAGES", "ACTIVITY_RECOGNITION",
            "BODY_SENSORS", "POST_NOTIFICATIONS", "READ_PHONE_STATE", "CALL_PHONE", "SEND_SMS", "READ_SMS");

    /** The runtime permissions that the app's manifest asks for, by their short names (ACCESS_FINE_LOCATION...). */
    private List<String> dangerousPermissions() {
        List<String> out = new ArrayList<>();
        try {
            String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            for (String perm : asked == null ? new String[0] : asked) {
                if (perm.startsWith("android.permission.") && RUNTIME.contains(perm.substring(19))) out.add(perm.substring(19));
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    // ---- the system's file picker ----

    /** The activity that asked the system's file picker for a file (OPEN_DOCUMENT, GET_CONTENT), while it is open. */
    private Activity pickingFor;
    private Intent picking;

    private static boolean isPicker(Intent i) {
        return Intent.ACTION_OPEN_DOCUMENT.equals(i.getAction()) || Intent.ACTION_GET_CONTENT.equals(i.getAction());
    }

    private void openPicker(Activity caller, Intent intent) {
        pickingFor = caller;
        picking = intent;
        System.out.println("phone: file picker, " + describeIntent(intent));
        if (caller == top()) stack.get(stack.size() - 1).pause().stop();
    }

    /** The types that the picker offers: the intent's type, or the types it lists (image/png, image/*...). */
    private static List<String> pickerTypes(Intent i) {
        String[] listed = i.getStringArrayExtra(Intent.EXTRA_MIME_TYPES);
        return listed != null && listed.length > 0 ? Arrays.asList(listed) : Arrays.asList(i.getType() == null ? "*/*" : i.getType());
    }

    /**
     * The user's choice in the picker: the named file (a path on this machine) if it is of a type offered, or none
     * (back). The app is shown again and gets the file's uri, as the picker answers.
     */
    private void pick(String path) {
        if (pickingFor == null) { System.out.println("phone: no file picker is open"); return; }
        Intent data = null;
        if (path != null) {
            File f = new File(path).getAbsoluteFile();
            if (!f.isFile()) { System.out.println("phone: no file " + f); return; }
            String type = java.net.URLConnection.guessContentTypeFromName(f.getName());
            boolean offered = false;
            for (String t : pickerTypes(picking)) {
                offered |= t.equals("*/*") || type != null && (t.equals(type) || t.endsWith("/*") && type.startsWith(t.substring(0, t.length() - 1)));
            }
            if (!offered) { System.out.println("phone: the picker offers only " + pickerTypes(picking) + ", not " + type); return; }
            Uri uri = Uri.fromFile(f);
            data = new Intent().setDataAndType(uri, type).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (picking.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)) data.setClipData(android.content.ClipData.newRawUri(f.getName(), uri));
            System.out.println("phone: picked " + uri);
        }
        Activity a = pickingFor;
        pickingFor = null;
        picking = null;
        ActivityController<? extends Activity> c = a == top() ? stack.get(stack.size() - 1) : null;
        if (c != null) c.restart();
        org.robolectric.shadows.ShadowActivity.IntentForResult req;
        do req = shadowOf(a).getNextStartedActivityForResult(); while (req != null && !isPicker(req.intent));
        if (req != null) shadowOf(a).receiveResult(req.intent, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
        if (c != null) c.resume();
    }

    // ---- looking at the screen ----

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    public Dialog showingDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i).isShowing()) return shown.get(i);
        return null;
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        Dialog d = showingDialog();
        if (d != null && d.getWindow() != null) roots.add(d.getWindow().getDecorView());
        if (top() != null) roots.add(top().getWindow().getDecorView());
        return roots;
    }

    private View find(String key, boolean field) {
        List<View> ids = new ArrayList<>();
        for (View r : roots()) byId(r, key, ids);
        if (!ids.isEmpty()) return ids.get(0);
        for (View r : roots()) { View v = byText(r, key, field); if (v != null) return v; }
        return null;
    }

    /** The one text field of a container (a field that has no id or hint of its own); else the container. */
    private static View onlyField(ViewGroup g) {
        View field = null;
        for (int i = 0; i < g.getChildCount(); i++) {
            if (!(g.getChildAt(i) instanceof android.widget.EditText)) continue;
            if (field != null) return g;
            field = g.getChildAt(i);
        }
        return field == null ? g : field;
    }

    /** The visible views with the id name, in the order of the tree. */
    private void byId(View v, String name, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.getId() != View.NO_ID && name.equals(idName(v))) out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) byId(g.getChildAt(i), name, out);
        }
    }

    private View byText(View v, String text, boolean field) {
        List<View> hits = new ArrayList<>();
        byText(v, text, field, hits);
        return hits.isEmpty() ? null : hits.get(0);
    }

    /** The visible views with the text, hint or description, in the order of the tree (for a field, the field a label names). */
    private void byText(View v, String text, boolean field, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (text.equalsIgnoreCase(String.valueOf(t.getText()).trim()) || text.equalsIgnoreCase(String.valueOf(t.getHint()))) {
                // a label: the field beside it
                View f = !field || v instanceof EditText ? v : v.getParent() instanceof ViewGroup ? firstField((ViewGroup) v.getParent()) : null;
                if (f != null) out.add(f);
            }
        }
        if (v.getContentDescription() != null && text.equalsIgnoreCase(v.getContentDescription().toString())) out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) byText(g.getChildAt(i), text, field, out);
        }
    }

    private static View firstField(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (c instanceof EditText && c.getVisibility() == View.VISIBLE) return c;
            if (c instanceof ViewGroup) { View f = firstField((ViewGroup) c); if (f != null) return f; }
        }
        return null;
    }

    public String show(String what) throws Exception {
        StringBuilder out = new StringBuilder();
        step++;
        out.append("---- screen ").append(step).append(" (").append(what).append(") ----\n");
        Activity a = top();
        if (a == null) {
            out.append("(no activity: the app is closed)\n");
        } else {
            out.append("activity: ").append(a.getClass().getName()).append(a.getTitle() == null ? "" : "  title=\"" + a.getTitle() + "\"").append('\n');
            dump(a.getWindow().getDecorView(), "  ", out);
        }
        Dialog d = showingDialog();
        if (d != null) {
            out.append("dialog: ").append(d.getClass().getName()).append('\n');
            if (d.getWindow() != null) dump(d.getWindow().getDecorView(), "  ", out);
        }
        if (settingsFor != null) {
            out.append("system settings: the app's details; permissions (tap one to allow it, back to return):");
            for (String perm : dangerousPermissions()) {
                boolean on = app.checkSelfPermission("android.permission." + perm) == PackageManager.PERMISSION_GRANTED;
                out.append(' ').append(perm).append(on ? " [allowed]" : " [not allowed]");
            }
            out.append('\n');
        }
        if (pickingFor != null) {
            out.append("system file picker: ").append(String.join(", ", pickerTypes(picking)))
                    .append(" (pick <file> chooses one, back returns to the app)\n");
        }
        if (permissionAsked() != null) {
            out.append("system dialog: allow the app ").append(String.join(", ", asking.requestedPermissions))
                    .append("?  [Allow] [Don't allow]\n");
        }
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (int i = toastsSeen; i < toasts.size(); i++) {
            out.append("toast: \"").append(ShadowToast.getTextOfLatestToast()).append("\"\n");
        }
        toastsSeen = toasts.size();
        StatusBarNotification[] posted = nm().getActiveNotifications();
        for (int i = 0; i < posted.length; i++) {
            Notification n = posted[i].getNotification();
            out.append("notification ").append(i + 1).append(": \"").append(n.extras.getCharSequence(Notification.EXTRA_TITLE))
                    .append("\" \"").append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append('"');
            if (n.actions != null) for (Notification.Action act : n.actions) out.append(" [").append(act.title).append(']');
            out.append('\n');
        }
        out.append(widgetShown);
        widgetShown = "";
        if (a != null && screens != null) out.append(screenshot(a, d));
        if (echo) System.out.print(out);
        return out.toString();
    }

    public NotificationManager nm() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private void dump(View v, String indent, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = v.getId() == View.NO_ID ? null : idName(v);
        String text = null;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) text = t.toString().replace("\n", "\\n");
            else if (v instanceof EditText && ((TextView) v).getHint() != null) text = "hint: " + ((TextView) v).getHint();
        }
        boolean container = v instanceof ViewGroup;
        if (id != null || text != null || !container) {
            out.append(indent).append(v.getClass().getSimpleName()).append(id == null ? "" : " #" + id)
                    .append(text == null ? "" : " \"" + text + "\"").append(v.isEnabled() ? "" : " (disabled)")
                    .append(v instanceof android.widget.Checkable && ((android.widget.Checkable) v).isChecked() ? " (checked)" : "").append('\n');
            indent += "  ";
        }
        if (container) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent, out);
        }
    }

    private static String idName(View v) {
        return idName(v.getResources(), v.getId());
    }

    private static String idName(android.content.res.Resources r, int id) {
        if ((id >>> 24) == 0) return "id" + id; // an id set in code, not a resource
        try {
            return r.getResourceEntryName(id);
        } catch (Exception e) {
            return Integer.toHexString(id);
        }
    }

    private String screenshot(Activity a, Dialog d) throws Exception {
        View root = a.getWindow().getDecorView();
        int w = root.getWidth(), h = root.getHeight();
        if (w <= 0 || h <= 0) return "";
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        root.draw(c);
        if (d != null && d.getWindow() != null) {
            View dv = d.getWindow().getDecorView();
            if (dv.getWidth() > 0) {
                c.drawColor(Color.argb(120, 0, 0, 0));
                c.save();
                c.translate((w - dv.getWidth()) / 2f, Math.max(0, h - dv.getHeight()) / 2f);
                dv.draw(c);
                c.restore();
            }
        }
        File out = new File(screens, String.format(Locale.ROOT, "%02d-%s.png", step, a.getClass().getSimpleName()));
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        return "(screen written to " + out.getPath() + ")\n";
    }

    private static String describe(PendingIntent pi) {
        Intent i = shadowOf(pi).getSavedIntent();
        return i == null ? String.valueOf(pi) : String.valueOf(i.getComponent() == null ? i.getAction() : i.getComponent().getShortClassName()
                + (i.getAction() == null ? "" : " " + i.getAction()));
    }

    private static String describeExtras(Intent i) {
        return i.getData() == null ? "" : " " + i.getData();
    }

    /** An intent with its target and extras (an intent in the extras too), as another app receives it. */
    static String describeIntent(Intent i) {
        StringBuilder s = new StringBuilder(String.valueOf(i.getAction()));
        if (i.getData() != null) s.append(' ').append(i.getData());
        if (i.getType() != null) s.append(" type=").append(i.getType());
        String to = i.getComponent() != null ? i.getComponent().flattenToShortString() : i.getPackage();
        if (to != null) s.append(" to ").append(to);
        Bundle extras = i.getExtras();
        if (extras != null) for (String k : new TreeSet<>(extras.keySet())) {
            Object v = extras.get(k);
            s.append(' ').append(k).append('=').append(v instanceof Intent ? "[" + describeIntent((Intent) v) + "]"
                    : v instanceof Object[] ? Arrays.toString((Object[]) v) : v);
        }
        return s.toString().replace("\n", "\\n");
    }
}
