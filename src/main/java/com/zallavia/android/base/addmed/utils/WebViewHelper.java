/*
 * Opens a PDF address in another app and tests whether a URL ends in ".pdf". The opener first asks
 * for an app that shows the address as application/pdf; if none is found it logs and retries with
 * an untyped view intent, and if that fails it only logs.
 */
package com.zallavia.android.base.addmed.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zallavia.common.Mlog;

public class WebViewHelper {

    private static final String TAG = "WebViewHelper";

    public static void redirectLinkToPdfViewer(Context context, String pdfUrl) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(pdfUrl), "application/pdf");
            // Lets the activity start from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intent);
        } catch (ActivityNotFoundException e1) {
            Mlog.e(TAG, "redirectPdfFileError", e1);
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pdfUrl));
                context.startActivity(intent);
            } catch (ActivityNotFoundException e2) {
                Mlog.e(TAG, "redirectPdfFileError", e2);
            }
        }
    }

    public static boolean isPdfUrl(String url) {
        // Case-sensitive; a URL under four characters is compared whole and so never matches, and
        // a null URL throws.
        String ex = url.length() >= 4 ? url.substring(url.length() - 4) : url;
        return ex.equals(".pdf");
    }
}
