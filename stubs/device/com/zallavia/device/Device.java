/*
 * PHONE STAND-IN (stubs/device): what a phone does around the app, on Robolectric. It starts activities and services
 * the way Android does (from the manifest, following every intent the app sends, finishing, handing results back),
 * lets the app's threads settle between steps, delivers due alarms as the clock moves, and reads the screen: the
 * activity, its visible views with ids and texts, a dialog, toasts and posted notifications, and a PNG of it.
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
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

public class Device {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();
    private final java.util.concurrent.ExecutorService jobThread = java.util.concurrent.Executors.newSingleThreadExecutor();
    private final java.util.concurrent.atomic.AtomicInteger jobsRunning = new java.util.concurrent.atomic.AtomicInteger();
    private final Application app;
    private final File screens;
    private int step;
    private int toastsSeen;
    /** Whether each screen is printed (the phone session prints; tests may not). */
    public boolean echo = true;

    /** @param screens where the PNG of each screen goes, or null for none */
    public Device(Application app, File screens) {
        this.app = app;
        this.screens = screens;
        if (screens != null) screens.mkdirs();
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
            case "tap": {
                View v = find(arg, false);
                if (v == null) { System.out.println("phone: nothing to tap named '" + arg + "'"); return; }
                View target = v.isClickable() ? v : clickableParent(v);
                if (!target.isEnabled()) { System.out.println("phone: '" + arg + "' is disabled"); return; }
                target.performClick();
                break;
            }
            case "type": {
                String[] p = arg.split("\\s+", 2);
                View v = find(p[0], true);
                if (!(v instanceof TextView)) { System.out.println("phone: no field '" + p[0] + "'"); return; }
                v.requestFocus();
                ((TextView) v).setText(p.length > 1 ? p[1] : "");
                break;
            }
            case "back": {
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
            default:
                System.out.println("phone: unknown command (tap, type, back, open, clock, notification)");
        }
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
        pi.send();
    }

    /** Moves the clock forward in steps, firing each alarm when its time comes. */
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
            if (due > end) break;
            long wait = Math.max(0, due - SystemClock.elapsedRealtime());
            ShadowLooper.idleMainLooper(wait, TimeUnit.MILLISECONDS);
            System.out.println("phone: alarm " + describe(next.operation));
            alarms.fireAlarm(next);
            settle();
        }
        long rest = end - SystemClock.elapsedRealtime();
        if (rest > 0) ShadowLooper.idleMainLooper(rest, TimeUnit.MILLISECONDS);
    }

    private static long elapsedAt(ShadowAlarmManager.ScheduledAlarm a) {
        boolean rtc = a.type == AlarmManager.RTC || a.type == AlarmManager.RTC_WAKEUP;
        return rtc ? SystemClock.elapsedRealtime() + (a.triggerAtTime - System.currentTimeMillis()) : a.triggerAtTime;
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
            busy |= finishFinished();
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
        if (startActivities(sa) || finishFinished() || !PhoneJobScheduler.work.isEmpty()) settle();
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
                System.out.println("phone: outside the app: " + intent);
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
                    while (stack.size() > i + 1) destroy(stack.remove(stack.size() - 1));
                    ActivityController<? extends Activity> c = stack.get(i);
                    c.newIntent(intent);
                    c.resume();
                    System.out.println("phone: brought " + cls.getSimpleName() + " to the front");
                    return;
                }
            }
        }
        ActivityController<? extends Activity> prev = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (prev != null && !prev.get().isFinishing()) prev.pause();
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
        boolean any = false;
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
            }
        }
        return any;
    }

    private void destroy(ActivityController<? extends Activity> c) {
        try {
            c.pause().stop().destroy();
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

    // ---- looking at the screen ----

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    public Dialog showingDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i).isShowing()) return shown.get(i);
        return null;
    }

    private View find(String key, boolean field) {
        List<View> roots = new ArrayList<>();
        Dialog d = showingDialog();
        if (d != null && d.getWindow() != null) roots.add(d.getWindow().getDecorView());
        if (top() != null) roots.add(top().getWindow().getDecorView());
        for (View r : roots) { View v = byId(r, key); if (v != null) return v; }
        for (View r : roots) { View v = byText(r, key, field); if (v != null) return v; }
        return null;
    }

    private View byId(View v, String name) {
        if (!v.isShown()) return null;
        if (v.getId() != View.NO_ID && name.equals(idName(v))) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) { View f = byId(g.getChildAt(i), name); if (f != null) return f; }
        }
        return null;
    }

    private View byText(View v, String text, boolean field) {
        if (!v.isShown()) return null;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (text.equalsIgnoreCase(String.valueOf(t.getText()).trim()) || text.equalsIgnoreCase(String.valueOf(t.getHint()))) {
                if (!field || v instanceof EditText) return v;
                // a label: the field beside it
                View f = v.getParent() instanceof ViewGroup ? firstField((ViewGroup) v.getParent()) : null;
                if (f != null) return f;
            }
        }
        if (v.getContentDescription() != null && text.equalsIgnoreCase(v.getContentDescription().toString())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) { View f = byText(g.getChildAt(i), text, field); if (f != null) return f; }
        }
        return null;
    }

    private static View firstField(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (c instanceof EditText && c.isShown()) return c;
            if (c instanceof ViewGroup) { View f = firstField((ViewGroup) c); if (f != null) return f; }
        }
        return null;
    }

    private static View clickableParent(View v) {
        View p = v;
        while (p != null && !p.isClickable()) p = p.getParent() instanceof View ? (View) p.getParent() : null;
        return p == null ? v : p;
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
                    .append(text == null ? "" : " \"" + text + "\"").append(v.isEnabled() ? "" : " (disabled)").append('\n');
            indent += "  ";
        }
        if (container) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent, out);
        }
    }

    private static String idName(View v) {
        if ((v.getId() >>> 24) == 0) return "id" + v.getId(); // an id set in code, not a resource
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return Integer.toHexString(v.getId());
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
}
