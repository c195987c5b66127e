/*
 * Part of the PHONE STAND-IN (stubs/device): the phone's wall clock. It runs with Robolectric's SystemClock, which the
 * phone moves (Device.advance, and a little at each step), from the JVM's time when the phone started. PhoneRunner has
 * Robolectric load the app's packages through Instrumentor, which points the app's own reads of the time
 * (System.currentTimeMillis, new Date(), Calendar.getInstance) at this clock and leaves everything else as it is.
 */
package com.zallavia.device;

import android.os.SystemClock;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.robolectric.internal.bytecode.ClassDetails;
import org.robolectric.internal.bytecode.ClassInstrumentor;
import org.robolectric.internal.bytecode.ClassNodeProvider;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

public final class PhoneClock {

    /** The app's packages, whose reads of the time the phone answers (the phone's own and the backend's are not). */
    static final String[] APP = {"com.zallavia.", "com.alvizo.", "com.google.zxing.client.android."};
    private static final String[] NOT_APP = {"com.zallavia.device.", "com.zallavia.server."};
    private static final String CLOCK = "com/zallavia/device/PhoneClock";

    /** The wall time when SystemClock read 0. */
    private static long bootTime;
    private static TimeZone home;

    private PhoneClock() {
    }

    /** A new phone: its clock shows the JVM's time, in the JVM's time zone. Called before each start of the app. */
    public static void reset() {
        bootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        if (home == null) home = TimeZone.getDefault();
        TimeZone.setDefault(home);
    }

    public static long currentTimeMillis() {
        return bootTime + SystemClock.elapsedRealtime();
    }

    /** What SystemClock.elapsedRealtime() reads when the wall clock shows the given time. */
    static long elapsedAt(long wallTime) {
        return wallTime - bootTime;
    }

    public static Date now(Date d) {
        d.setTime(currentTimeMillis());
        return d;
    }

    public static Calendar now(Calendar c) {
        c.setTimeInMillis(currentTimeMillis());
        return c;
    }

    /** Robolectric's instrumentor, which rewrites only the time reads in the app's classes. */
    public static class Instrumentor extends ClassInstrumentor {
        @Override
        public byte[] instrument(ClassDetails details, InstrumentationConfiguration config, ClassNodeProvider provider) {
            if (!in(details.getName(), APP)) return super.instrument(details, config, provider);
            if (in(details.getName(), NOT_APP)) return details.getClassBytes();
            ClassNode c = new ClassNode();
            new ClassReader(details.getClassBytes()).accept(c, 0);
            boolean changed = false;
            for (MethodNode m : c.methods) {
                for (AbstractInsnNode i : m.instructions.toArray()) {
                    if (!(i instanceof MethodInsnNode)) continue;
                    MethodInsnNode call = (MethodInsnNode) i;
                    String target = call.owner + "." + call.name + call.desc;
                    if (target.equals("java/lang/System.currentTimeMillis()J")) {
                        call.owner = CLOCK;
                    } else if (target.equals("java/util/Date.<init>()V")) {
                        m.instructions.insert(call, new MethodInsnNode(Opcodes.INVOKESTATIC, CLOCK, "now", "(Ljava/util/Date;)Ljava/util/Date;"));
                    } else if (target.startsWith("java/util/Calendar.getInstance(")) {
                        m.instructions.insert(call, new MethodInsnNode(Opcodes.INVOKESTATIC, CLOCK, "now", "(Ljava/util/Calendar;)Ljava/util/Calendar;"));
                    } else {
                        continue;
                    }
                    changed = true;
                }
            }
            if (!changed) return details.getClassBytes();
            ClassWriter w = new ClassWriter(0);
            c.accept(w);
            return w.toByteArray();
        }

        private static boolean in(String name, String[] packages) {
            for (String p : packages) if (name.startsWith(p)) return true;
            return false;
        }
    }
}
