/*
 * Bridges the startup activity and the legacy link handling: it hands the referring params to
 * LegacyBranchManager with a listener that forwards the resolved request code and extras to
 * LegacySplashHelper.start, and on failure falls back to the default flow with no extras.
 */
package com.zallavia.android.base.activities.initial.legacy;

import android.os.Bundle;

import androidx.activity.ComponentActivity;

import com.zallavia.android.maestrolink.MyApplication;

import java.util.Map;

public class LegacyStartupHelper {

    /**
     * These codes are shared by LegacyBranchManager's resolution and LegacySplashHelper's switch,
     * so a new code needs a case in both.
     */
    public static final int REQUEST_CODE_DEFAULT = 0;
    public static final int REQUEST_CODE_INVITE_MED_FRIEND = 1;
    public static final int REQUEST_CODE_DEEP_LINK = 2;
    public static final int REQUEST_CODE_INVITE_PROVIDER = 3;
    public static final int REQUEST_CODE_INVITE_PROJECT = 4;
    public static final int REQUEST_CODE_CO_BRANDING = 7;
    public static final int REQUEST_CODE_EMAIL_CONFIRMATION = 9;

    public static void runLegacy(ComponentActivity activity, Map<String, Object> params) {
        LegacyBranchManager.runLegacyBranchLogic(MyApplication.sContext,
                params,
                new LegacyBranchManager.DeepLinkListener() {
                    @Override
                    public void resolved(int requestCode, Bundle branchIoExtras) {
                        LegacySplashHelper.start(activity, requestCode, branchIoExtras);
                    }

                    @Override
                    public void failed() {
                        LegacySplashHelper.start(activity, REQUEST_CODE_DEFAULT, null);
                    }
                }
        );
    }
}
