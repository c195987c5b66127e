/*
 * Reports whether Google Play services are usable on the device: true only when
 * GoogleApiAvailability returns SUCCESS, and false for any other status code.
 */
package com.zallavia.android.base.helpers;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class GoogleHelper {

    public static boolean isGooglePlayServicesAvailable(Context context) {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(context);

        return resultCode == ConnectionResult.SUCCESS ? true : false;
    }

}
