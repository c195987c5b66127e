/*
 * Static logging wrappers that forward each level to the matching Mlog call and return its int
 * result; none of them reads the Context argument. getMinimizedText cuts a message to a maximum
 * length.
 */
package com.zallavia.android.base.helpers;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zallavia.common.Mlog;

public class RemoteLog {

    private static final int MAX_MSG_LENGTH = 150;
    private static final int MAX_THROWABLE_LENGTH = 50;
    private static final int MAX_OVERALL_LENGTH = 200;

    public static int rd(Context c, String tag, String msg) {
        return Mlog.d(tag, msg);
    }

    public static int re(Context c, String tag, String msg, Throwable tr) {

        return Mlog.e(tag, msg, tr);
    }

    public static int re(Context c, String tag, String msg) {

        return Mlog.e(tag, msg);
    }

    public static int rw(Context c, String tag, String msg) {

        return Mlog.w(tag, msg);
    }

    public static int rw(Context c, String tag, String msg, Throwable tr) {

        return Mlog.w(tag, msg, tr);
    }

    public static int rw(Context c, String tag, Throwable tr) {

        return Mlog.w(tag, tr);
    }


    public static int rv(Context c, String tag, String msg) {

        return Mlog.v(tag, msg);
    }

    public static int ri(Context c, String tag, String msg) {

        return Mlog.i(tag, msg);
    }

    @NonNull
    private static String getMinimizedText(String msg, int maxMsgLength) {
        // Keeps only the first maxMsgLength characters: a 200-character message with a limit of
        // 150 returns 150 characters, and shorter text is returned as is. A null msg throws
        // NullPointerException.
        if (msg.length() > maxMsgLength) {
            return msg.substring(0, maxMsgLength);
        }
        return msg;
    }
}
